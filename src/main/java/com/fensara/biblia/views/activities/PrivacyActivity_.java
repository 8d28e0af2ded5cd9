package com.fensara.biblia.views.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;

import com.fensara.biblia.R;
import com.rey.material.widget.ProgressView;

import java.util.HashMap;
import java.util.Map;

public final class PrivacyActivity_
    extends HelpWebActivity
    implements l2.a_2, l2.b_2
{

    private final l2.c_2 viewInjector = new l2.c_2();
    /**
     * Not read or written anywhere in this class.
     */
    private final Map viewIds = new HashMap();

    private void injectServices(Bundle savedInstanceState) {
        // Only registers this activity with the notifier; nothing is injected.
        l2.c_2.b(this);
    }

    public static PrivacyActivityBuilder builder(Context context) {
        return new PrivacyActivityBuilder(context);
    }

    @Override
    public void b(l2.a_2 finder) {
        this.webView = ((WebView) finder.e(R.id.webview));
        this.progressView = ((ProgressView) finder.e(R.id.activity_help_web_pb_loading));
        setupToolbar();
    }

    @Override
    public View e(int id) {
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Make this activity's notifier current while services are injected, then restore the previous one
        l2.c_2 previousViewInjector = l2.c_2.c(viewInjector);
        injectServices(savedInstanceState);
        // The base onCreate runs inside the notifier scope set just above.
        super.onCreate(savedInstanceState);
        l2.c_2.c(previousViewInjector);
        setContentView(2131492897);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload rebinds the views, so a replaced layout updates webView
        // and progressView.
        viewInjector.a(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewInjector.a(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewInjector.a(this);
    }

    public static class PrivacyActivityBuilder
        extends k2.a_2
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public PrivacyActivityBuilder(Context context) {
            super(context, PrivacyActivity_.class);
        }

        @Override
        public k2.e_2 h(int requestCode) {
            {
                if (supportFragment!= null) {
                    supportFragment.startActivityForResult(b, requestCode);
                } else {
                    if (fragment!= null) {
                        fragment.startActivityForResult(b, requestCode, c);
                    } else {
                        Context context = a;
                        if (context instanceof Activity) {
                            ActivityCompat.startActivityForResult(((Activity) context), b, requestCode, c);
                        } else {
                            context.startActivity(b, c);
                        }
                    }
                }
                return new k2.e_2(a);
            }
        }

    }

}
