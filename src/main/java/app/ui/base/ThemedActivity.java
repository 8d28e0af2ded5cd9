package app.ui.base;

import android.os.Bundle;

import com.fensara.biblia.R;
import com.fensara.biblia.services.ThemeService;

/**
 * Base Activity class customizing some extra behaviour, which
 * concerns to handling both dark and light theme for Activities
 * that inherit this.
 */
public abstract class ThemedActivity extends LocalizedActivity {

    /**
     * The theme has to be set before super.onCreate so that views inflated during creation get the
     * right styling.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final boolean darkModeOn = ThemeService.create(this).isDarkMode();

        if(darkModeOn)
            setTheme(R.style.AppTheme_Dark);
        else setTheme(R.style.AppTheme);

        super.onCreate(savedInstanceState);
    }
}
