package app.ui.base;

import app.util.LocaleContextWrapper;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base Activity class customizing some extra behaviour, which
 * concerns to handling language localization for Activities
 * that inherit this.
 */
public abstract class LocalizedActivity extends AppCompatActivity {

    /**
     * The locale is applied before the base context is attached, so every resource lookup in the
     * activity uses it. When it is not needed, the original context is passed through unchanged.
     */
    @Override
    protected void attachBaseContext(Context base) {
        Context context = LocaleContextWrapper.shouldAttachLocale(base)
                ? LocaleContextWrapper.wrap(base) : base;
        super.attachBaseContext(context);
    }
}
