/*
 * Sets up the privacy page on top of the help web screen. onCreate makes its own notifier current
 * and registers with it, runs the base onCreate, restores the notifier and inflates the privacy
 * layout. Inflation fires onViewChanged, which binds the web view and loading indicator and then
 * calls setupToolbar; every setContentView overload does the same. The nested builder launches the
 * page with no extras.
 */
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

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

/**
 * Concrete privacy screen that the builder targets, adding view binding to the inherited web-page
 * logic.
 */
public final class PrivacyActivity_
    extends HelpWebActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Current only while injectServices runs, which is when this activity registers as its
     * listener.
     */
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();
    private final Map viewIds = new HashMap();

    /**
     * Only registers the listener; there are no services or extras. It must run while viewInjector
     * is current.
     */
    private void injectServices(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static PrivacyActivityBuilder builder(Context context) {
        return new PrivacyActivityBuilder(context);
    }

    /**
     * setupToolbar runs after both fields are assigned. An id missing from the current layout
     * leaves its field null.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        this.webView = ((WebView) finder.internalFindViewById(R.id.webview));
        this.progressView = ((ProgressView) finder.internalFindViewById(R.id.activity_help_web_pb_loading));
        setupToolbar();
    }

    @Override
    public View internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Registration happens before the base onCreate, the old notifier is restored before
     * inflation, and setContentView then fires onViewChanged.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Make this activity's notifier current while services are injected, then restore the previous one
        OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
        injectServices(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewInjector);
        setContentView(R.layout.activity_privacy);
    }

    /**
     * Notifies after super inflates so lookups find the new views; the overloads below follow the
     * same order.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewInjector.notifyViewChanged(this);
    }

    /**
     * fragment and supportFragment are never assigned, so startForResult always takes the context
     * branch.
     */
    public static class PrivacyActivityBuilder
        extends ActivityIntentBuilder<PrivacyActivityBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public PrivacyActivityBuilder(Context context) {
            super(context, PrivacyActivity_.class);
        }

        /**
         * An Activity context gets the result under requestCode; any other Context only starts the
         * page.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            {
                if (supportFragment!= null) {
                    supportFragment.startActivityForResult(intent, requestCode);
                } else {
                    if (fragment!= null) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        Context context = this.context;
                        if (context instanceof Activity) {
                            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                        } else {
                            context.startActivity(intent, lastOptions);
                        }
                    }
                }
                return new PostActivityStarter(context);
            }
        }

    }

}
