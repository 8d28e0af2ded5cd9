/*
 * Hosts the app's single fragment container behind a navigation drawer and decides which screen it
 * shows. onCreate applies the theme and restores the title and the initialization flag. It then
 * either hands a deep link to the navigator or starts the first-run intro. setupDrawer wires the
 * drawer and runs showStartupScreen, which syncs content and then opens a start screen chosen from
 * the launching intent's "open" extra. Drawer items, back presses and the interface callbacks all
 * replace the fragment in R.id.fragment_container. The flags backExitEnabled, weltatixOnBack and
 * widgetOnBack decide what back does. Screens that need the network show a dialog instead of
 * opening when offline.
 */
package com.fensara.biblia.views.activities;

import callbacks.BackNavigationHost;
import callbacks.DrawerActivity;
import callbacks.HostActivity;
import callbacks.PermissionCallback;
import callbacks.SettingsHostActivity;
import listeners.BackPressListener;

import app.biblia.db.BibleDao;
import app.biblia.db.BookDao;
import app.biblia.db.ChapterDao;
import app.biblia.db.FavouriteVersesDao;
import app.biblia.db.PrayerDaoBase;
import app.biblia.db.PrayerTypeDaoBase;
import app.biblia.db.ReadingDaoBase;
import app.biblia.db.VerseNumberDaoBase;

import app.weltatix.fragments.InjectedWeltatixFragment;

import app.controllers.MainControllerBase;

import app.prayers.PrayerChoiceFragment;
import app.prayers.PrayerViewFragment;

import app.prefs.AppSettings;

import app.reading.LectioDivinaScrollFragment;

import app.reading2.PrayerTypeFragment;

import app.ui.base.LocalizedActivity;


import com.afollestad.materialdialogs.MaterialDialog;

import reporting.CrashReporter;
import reporting.ReporterConfig;

import app.util.AppGlobals;
import app.util.AppState;
import app.util.NetworkUtils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.fensara.biblia.R;
import com.fensara.biblia.models.Book;
import com.fensara.biblia.models.Chapter;
import com.fensara.biblia.models.FavouriteVerses;
import com.fensara.biblia.models.Prayer;
import com.fensara.biblia.models.User;
import com.fensara.biblia.models.UserData;
import com.fensara.biblia.services.ApiService;
import com.fensara.biblia.services.ContentSyncService;
import com.fensara.biblia.services.DialogHelper;
import com.fensara.biblia.services.FavouriteVersesManager;
import com.fensara.biblia.services.LanguagesService;
import com.fensara.biblia.services.PrefsStore;
import com.fensara.biblia.services.ProgressDialogService;
import com.fensara.biblia.services.SynchronizationServiceBase;
import com.fensara.biblia.services.ThemeServiceBase;
import com.fensara.biblia.services.TtsAndroidService_;
import com.fensara.biblia.views.AccountCardView;

import fragments.BookFragment;
import fragments.InjectedChapterFragment;
import fragments.InjectedReadingFragment;
import fragments.ExtendedSearchFragment;
import fragments.ExtrasListFragment;
import fragments.InjectedDictionaryListFragment;
import fragments.InjectedSaintReaderFragment;
import fragments.InjectedSettingsFragment;
import fragments.ListFragment;
import fragments.NotesListFragment;
import fragments.StaticPageFragment;
import fragments.UserSuggestionFragment;

import ui.favorites.FavoritesTabsContainer;

import java.sql.SQLException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class MainActivityBase extends LocalizedActivity implements NavigationView.OnNavigationItemSelectedListener, HostActivity, DrawerActivity, SettingsHostActivity, BackNavigationHost {

    public static final Boolean DEBUG = false;
    FragmentManager fragmentManager = getSupportFragmentManager();
    PrefsStore preferences;
    AppState session;
    ProgressDialogService ttsController;
    ContentSyncService accountService;
    SynchronizationServiceBase bookmarkRepository;
    BibleDao contentCache;
    DialogHelper snackbarFactory;
    VerseNumberDaoBase pageStore;
    ReadingDaoBase planStore;
    PrayerTypeDaoBase settingsStore;
    MainControllerBase appNavigator;
    ChapterDao chapterRepository;
    PrayerDaoBase prayerRepository;
    LanguagesService languages;
    ThemeServiceBase themeManager;
    FavouriteVersesDao remoteConfig;
    ApiService apiService;
    BookDao bookRepository;
    FavouriteVersesManager favouritesService;
    MaterialDialog snackbar;
    boolean firstStart;
    boolean rodoPending;
    Toolbar toolbar;
    DrawerLayout drawerLayout;
    com.google.android.material.navigation.NavigationView navigationView;
    ActionBarDrawerToggle drawerToggle;
    /**
     * Opens or closes the drawer. It is installed as the toolbar's navigation listener whenever
     * back navigation is switched off.
     */
    View.OnClickListener drawerClickListener = view -> {
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            drawerLayout.openDrawer(Gravity.START);
        }
    };
    View.OnClickListener backClickListener = view -> onBackPressed();
    String title;
    FirebaseAnalytics analytics;
    UserData userData;
    /**
     * Set only when onCreate receives saved state.
     */
    boolean restored;
    /**
     * Progress view returned by the startup dialog. onOffline keeps it so it can become a retry
     * prompt. It stays null when startup went straight to the start screen.
     */
    ViewGroup offlineView;
    /**
     * Makes openStartScreen choose a screen only once. It is saved in onSaveInstanceState, so a
     * recreated activity keeps the fragment it already shows.
     */
    boolean fragmentInitialized;
    /**
     * True for two seconds after a first back press while backExitEnabled is set. A second press
     * inside that window finishes the activity.
     */
    boolean exitPending;
    boolean backExitEnabled;
    boolean widgetOnBack;
    boolean weltatixOnBack;
    /**
     * Day handed back to the weltatix screen when back is pressed; it may be null.
     */
    Integer weltatixDay;
    /**
     * Set in onDestroy so that the asynchronous startup callback does not open a screen after the
     * activity is gone.
     */
    boolean destroyed;
    /**
     * True while the intro activity is running. setupDrawer returns early until onActivityResult
     * clears this flag.
     */
    boolean introShown;
    /**
     * On a grant, runs the callback the navigator stored. On a denial on API 23 and above, the
     * dialog appears only when the system says no rationale should be shown.
     */
    private final ActivityResultLauncher permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
        if (isGranted) {
            appNavigator.runPermissionCallback();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    !shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS")) {
                snackbar = snackbarFactory.createTitledMessageDialog(getString(R.string.dlg_title_attention), getString(R.string.dlg_link_added_permission));
                snackbar.show();
            }
        }
    });

    private void resetExitFlag() {
        exitPending = false;
    }

    /**
     * Startup goes straight to the start screen only when three things hold: the stored "were
     * changes downloaded" flag is set, AppSettings reports data loaded, and a network exists.
     * Otherwise it shows a progress dialog and waits for the sync callbacks. For example, a fresh
     * install with the flag unset shows the dialog even when online.
     */
    private void showStartupScreen() {
        offlineView = null;
        boolean changesDownloaded = preferences.getBoolean2("were changes downloaded", false)
                && AppSettings.getInstance().isDataLoaded()
                && isNetworkAvailable(this);
        if (!changesDownloaded) offlineView = ttsController.showProgressDialog();
        else {
            migrateOldBookmarks();
            openStartScreen();
        }
        // The sync runs in both cases. Its callbacks switch to the UI thread before touching
        // views.
        accountService.sync(changesDownloaded, new StartupListener() {
            @Override
            public void onOnline() {
                runOnUiThread(() -> {
                    migrateOldBookmarks();
                    bookmarkRepository.syncUserData(null);
                    // The destroyed check stops a late sync result from committing fragments on a
                    // finished activity.
                    if (!destroyed) openStartScreen();
                });
            }

            @Override
            public void onOffline() {
                runOnUiThread(() -> {
                    // offlineView is null when startup did not show the progress dialog, so there
                    // is then no retry prompt to show.
                    if (offlineView != null) {
                        offlineView.findViewById(R.id.retry_button).setOnClickListener(view -> onRetryClick(view));
                        offlineView.findViewById(R.id.indicatorView).setVisibility(View.GONE);
                        offlineView.findViewById(R.id.tryAgainGroup).setVisibility(View.VISIBLE);
                    }
                });
            }

            private void onRetryClick(View view) {
                // Retry reruns the whole startup sequence, which shows a new progress dialog and
                // starts a new sync.
                showStartupScreen();
            }
        });
    }

    private void handleDeepLink(String intentData) {
        String[] split = intentData.split("/deep-link/");
        if (split.length < 2) {
            showIntroIfFirstStart();
            return;
        }
        String path = split[1];
        appNavigator.handleDeepLink(path, getIntent());
    }

    /**
     * Runs its loop only while the stored "oldBookmarks" value is 0. It copies each counted entry
     * from the old "pref" store into favourites, one verse per entry.
     */
    private void migrateOldBookmarks() {
        if (preferences.getInt2("oldBookmarks", 0) == 0) {
            SharedPreferences oldPrefs = getSharedPreferences("pref", Context.MODE_PRIVATE);
            int fileSize = oldPrefs.getInt("bookmarksCounter", 0);
            for (int i = 1; i <= fileSize; i++) {
                // Old bookmarks pack verse, chapter and book indices into the three low bytes
                int packed = oldPrefs.getInt(i + "bookmarks", Integer.MIN_VALUE);
                // For example, packed 0x030A05 gives verse 5, chapter 10 and book 3, which are
                // looked up as book 4, chapter 11. A missing entry defaults to Integer.MIN_VALUE,
                // whose low bytes are all zero, so it becomes book 1, chapter 1, verse 0.
                int verse = packed & 0x0000ff;
                int chapter = (packed >> 8) & 0x0000ff;
                int book = (packed >> 16) & 0x0000ff;
                try {
                    // The stored indices are 0-based, while the repository lookup takes 1-based
                    // numbers.
                    Chapter chapterObj = chapterRepository.findByBookAndNumber(book + 1, chapter + 1);
                    favouritesService.saveVerses(new FavouriteVerses(chapterObj, chapterObj.getBook().getShortTitle(), chapterObj.getNumber(), verse, verse, true));
                } catch (SQLException e) {
                    // A failed lookup skips only that entry, and the loop goes on.
                    e.printStackTrace();
                }
            }
        }
        // Written after the loop whatever happened inside it, so later calls skip the migration.
        preferences.putInt("oldBookmarks", 1);
    }

    /**
     * Opens the remembered chapter only when online; offline it shows the attention dialog.
     */
    private void openLastChapter() {
        if (!NetworkUtils.isOnline(this)) {
            snackbar = snackbarFactory.createTitledMessageDialog(getString(R.string.dlg_title_attention), getString(R.string.error_no_network));
            snackbar.show();
        } else {
            // A book number of 0 means no chapter is remembered, so the book list opens instead.
            if (appNavigator.getBookNumber() == 0) {
                fragmentManager.beginTransaction().replace(R.id.fragment_container, BookFragment.builder().build(), "bible_fragment").commitAllowingStateLoss();
            } else {
                try {
                    Book book = bookRepository.findByNumber(appNavigator.getBookNumber());
                    Chapter chapter = chapterRepository.findByNumberInBook(appNavigator.getChapterNumber(), book);
                    fragmentManager.beginTransaction().replace(R.id.fragment_container, InjectedChapterFragment.newBuilder().chapter(chapter).verse(appNavigator.getOpenTarget()).build(), "chapter_fragment").commitAllowingStateLoss();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void openPrayerOrWidget(){
        try {
            // Falls back to the home list both when no prayer matches the id and when the query
            // throws.
            Prayer prayer = prayerRepository.findById(appNavigator.getPrayerId());
            if (prayer != null) {
                fragmentManager.beginTransaction().replace(R.id.fragment_container, PrayerViewFragment.newInstance().prayer(prayer).build(), "prayers_fragment").commitAllowingStateLoss();
            } else
                fragmentManager.beginTransaction().replace(R.id.fragment_container, ListFragment.newBuilder().build(), "widget_fragment").commitAllowingStateLoss();
        } catch (SQLException sql) {
            sql.printStackTrace();
            fragmentManager.beginTransaction().replace(R.id.fragment_container, ListFragment.newBuilder().build(), "widget_fragment").commitAllowingStateLoss();
        }
    }

    /**
     * Rebuilds the drawer's header card. Logged-in users get their server profile, or the locally
     * stored user details if the request fails. Logged-out users get a card built with null data.
     */
    private void refreshNavHeader() {
        if (DEBUG) Log.d("MainActivity", "replaceNavHeader");
        if (apiService.isLoggedIn()) {
            apiService.userApi().getUserData().enqueue(new Callback() {
                @Override
                public void onFailure(Call call, Throwable t) {
                    navigationView.removeHeaderView(navigationView.getHeaderView(0));
                    User user = new User();
                    user.load(getBaseContext());
                    navigationView.addHeaderView(new AccountCardView(MainActivityBase.this, new UserData(user.getEmail(), user.getFirstName(), user.getLastName())));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // Kept for the suggestions screen, which receives it from
                    // onNavigationItemSelected. It may be null when the response has no body.
                    userData = (UserData) response.body();
                    if (response.isSuccessful()) navigationView.addHeaderView(new AccountCardView(MainActivityBase.this, ((UserData) response.body())));
                    else {
                        // An unsuccessful response also checks whether the approval screen must be
                        // shown before the local-user card is added.
                        showRodoIfNeeded();
                        User user = new User();
                        user.load(getBaseContext());
                        navigationView.addHeaderView(new AccountCardView(MainActivityBase.this, new UserData(user.getEmail(), user.getFirstName(), user.getLastName())));
                    }
                    // Runs after the new card is added, so it removes whatever header is at index
                    // 0 at that moment.
                    navigationView.removeHeaderView(navigationView.getHeaderView(0));
                }
            });
        } else {
            navigationView.removeHeaderView(navigationView.getHeaderView(0));
            navigationView.addHeaderView(new AccountCardView(this, null));
        }
    }

    /**
     * The stored "rodoApproval" flag defaults to true, so the approval activity opens until that
     * flag is stored as false. The NEW_TASK and CLEAR_TASK flags start it in a fresh task in place
     * of this one.
     */
    public void showRodoIfNeeded() {
        rodoPending = preferences.getBoolean2("rodoApproval", true);
        if (rodoPending) {
            Intent intent2 = new Intent(this, RODOActivity_.class);
            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent2);
        }
    }

    public ActivityResultLauncher getPermissionLauncher() {
        return permissionLauncher;
    }

    /**
     * Besides hiding the soft keyboard, this runs the first-run intro check. The drawer calls it
     * each time it opens.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(navigationView.getWindowToken(), 0);
        showIntroIfFirstStart();
    }

    /**
     * Always refreshes the nav header and dismisses the startup dialog. The screen itself is
     * chosen only on the first call per activity instance, as fragmentInitialized guards.
     */
    void openStartScreen(){
        refreshNavHeader();
        ttsController.dismissDialogOnUiThread();
        if (!fragmentInitialized) {
            fragmentInitialized = true;
            // When the navigator has no position yet, it is seeded from the stored "book" and
            // "chapter" values, which default to 0.
            if (appNavigator.isUnset()) {
                appNavigator.setBookNumber(preferences.getInt2("book", 0));
                appNavigator.setChapterNumber(preferences.getInt2("chapter", 0));
                appNavigator.prepareVerseLink();
            }
            Intent intent = getIntent();
            if (intent != null && intent.getExtras() != null && intent.hasExtra("open")) {
                String openExtra = intent.getExtras().getString("open");
                if (openExtra != null)
                    switch (openExtra) {
                        case "Search":
                        case "Favourites":
                        case "Plan":
                        case "Bible":
                        case "Weltatix":
                        case "Prayer-by-id":
                        case "Prayers":
                        case "Settings":
                        case "Readings":
                        case "BibleOnFragment":
                            break;
                        default:
                            openExtra = "Main";
                            break;
                    }
                // A null extra skips both switches and also ends on the home list.
                if (openExtra != null) {
                    switch (openExtra) {
                        case "Search":
                            fragmentManager.beginTransaction().replace(R.id.fragment_container, ExtendedSearchFragment.builder().build(), "search_fragment").commitAllowingStateLoss();
                            break;
                        case "Favourites":
                            fragmentManager.beginTransaction().replace(R.id.fragment_container, FavoritesTabsContainer.newBuilder().build(), "favourites_fragment").commitAllowingStateLoss();
                            break;
                        case "Readings":
                            if (NetworkUtils.isOnline(this)) {
                                fragmentManager.beginTransaction().replace(R.id.fragment_container, InjectedReadingFragment.builder().build(), "readings_fragment").commitAllowingStateLoss();
                            } else {
                                snackbar = snackbarFactory.createTitledMessageDialog(getString(R.string.dlg_title_attention), getString(R.string.error_no_network));
                                snackbar.show();
                            }
                            break;
                        case "BibleOnFragment":
                            // Opens the verse whose book, chapter and verse numbers were stored
                            // under the "drawn … provider" preference keys, each defaulting to 0.
                            openVerse(preferences.getInt2("drawn book number provider", 0), preferences.getInt2("drawn chapter number provider", 0), preferences.getInt2("drawn verse number provider", 0));
                            break;
                        case "Plan":
                            fragmentManager.beginTransaction().replace(R.id.fragment_container, PrayerTypeFragment.newInstance().build(), "reading_plans_fragment").commitAllowingStateLoss();
                            break;
                        case "Bible":
                            openLastChapter();
                            break;
                        case "Weltatix":
                            fragmentManager.beginTransaction().replace(R.id.fragment_container, InjectedWeltatixFragment.newBuilder().build(), "weltatix_fragment").commitAllowingStateLoss();
                            break;
                        case "Settings":
                            fragmentManager.beginTransaction().replace(R.id.fragment_container, InjectedSettingsFragment.createBuilder().build(), "reading_plans_fragment").commitAllowingStateLoss();
                            break;
                        case "Prayers":
                            fragmentManager.beginTransaction().replace(R.id.fragment_container, PrayerChoiceFragment.newInstance().build(), "prayers_fragment").commitAllowingStateLoss();
                            break;
                        case "Prayer-by-id":
                            if (NetworkUtils.isOnline(this)) openPrayerOrWidget();
                            else {
                                snackbar = snackbarFactory.createTitledMessageDialog(getString(R.string.dlg_title_attention), getString(R.string.error_no_network));
                                snackbar.show();
                            }
                            break;
                        default:
                            fragmentManager.beginTransaction().replace(R.id.fragment_container, ListFragment.newBuilder().build(), "widget_fragment").commitAllowingStateLoss();
                    }
                } else
                    fragmentManager.beginTransaction().replace(R.id.fragment_container, ListFragment.newBuilder().build(), "widget_fragment").commitAllowingStateLoss();
            } else fragmentManager.beginTransaction().replace(R.id.fragment_container, ListFragment.newBuilder().build(), "widget_fragment").commitAllowingStateLoss();
        }
    }

    void onAfterStart() {}

    /**
     * Reports true whenever any active network is present. It does not check whether that network
     * actually reaches the internet.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null;
    }

    /**
     * A failed lookup only prints the error, and the current fragment stays in place.
     */
    public void openVerse(int bookNumber, int chapterNumber, int verseNumber) {
        try {
            Book book = bookRepository.findByNumber(bookNumber);
            Chapter chapter = chapterRepository.findByNumberInBook(chapterNumber, book);
            fragmentManager.beginTransaction().replace(R.id.fragment_container, InjectedChapterFragment.newBuilder().chapter(chapter).verse(String.valueOf(verseNumber)).build(), "chapter_fragment").commitAllowingStateLoss();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Not added to the back stack, so back does not return to the replaced fragment.
     */
    @Override
    public void replaceFragment(Fragment fragment, String tag) {
        // 4097: fragment open transition
        fragmentManager.beginTransaction().setTransition(4097).replace(R.id.fragment_container, fragment, tag).commit();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Flag 1 is POP_BACK_STACK_INCLUSIVE, so popping up to and including the first entry
        // clears the whole back stack before the new screen opens.
        if (fragmentManager.getBackStackEntryCount() > 0) fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(0).getId(), 1);
        switch (id) {
            case R.id.nav_fragment_home:
                fragmentManager.beginTransaction().replace(R.id.fragment_container, ListFragment.newBuilder().build(), "widget_fragment").commit();
                break;
            case R.id.nav_fragment_bible:
                fragmentManager.beginTransaction().replace(R.id.fragment_container, BookFragment.builder().build(), "bible_fragment").commit();
                break;
            case R.id.nav_fragment_readings:
                if (NetworkUtils.isOnline(this)) fragmentManager.beginTransaction().replace(R.id.fragment_container, InjectedReadingFragment.builder().build(), "readings_fragment").commit();
                else {
                    snackbar = snackbarFactory.createTitledMessageDialog(getString(R.string.dlg_title_attention), getString(R.string.error_no_network));
                    snackbar.show();
                }
                break;
            case R.id.nav_fragment_lecrio:
                fragmentManager.beginTransaction().replace(R.id.fragment_container, LectioDivinaScrollFragment.newInstance().build(), "lectiodivina_fragment").commit();
                break;
            case R.id.nav_fragment_weltatix:
                fragmentManager.beginTransaction().replace(R.id.fragment_container, InjectedWeltatixFragment.newBuilder().build(), "weltatix_fragment").commit();
                break;
            case R.id.nav_fragment_prayers:
                fragmentManager.beginTransaction().replace(R.id.fragment_container, PrayerChoiceFragment.newInstance().build(), "prayers_fragment").commit();
                break;
            case R.id.nav_fragment_day_patron:
                if (NetworkUtils.isOnline(this)) fragmentManager.beginTransaction().replace(R.id.fragment_container, InjectedSaintReaderFragment.builder().build(), "day_patron_fragment").commit();
                else {
                    snackbar = snackbarFactory.createTitledMessageDialog(getString(R.string.dlg_title_attention), getString(R.string.error_no_network));
                    snackbar.show();
                }
                break;
            case R.id.nav_fragment_reading_plan:
                fragmentManager.beginTransaction().replace(R.id.fragment_container, PrayerTypeFragment.newInstance().build(), "reading_plans_fragment").commit();
                break;
            case R.id.nav_extras:
                fragmentManager.beginTransaction().replace(R.id.fragment_container, ExtrasListFragment.builder().build(), "extras_fragment").commit();
                break;
            case R.id.nav_fragment_favourites:
                fragmentManager.beginTransaction().replace(R.id.fragment_container, FavoritesTabsContainer.newBuilder().build(), "favourites_fragment").commit();
                break;
            case R.id.nav_fragment_search:
                fragmentManager.beginTransaction().replace(R.id.fragment_container, ExtendedSearchFragment.builder().build(), "search_fragment").commit();
                break;
            case R.id.nav_fragment_notes:
                fragmentManager.beginTransaction().replace(R.id.fragment_container, NotesListFragment.newBuilder().build(), "notes_fragment").commit();
                break;
            case R.id.nav_fragment_dictionary:
                fragmentManager.beginTransaction().replace(R.id.fragment_container, InjectedDictionaryListFragment.builder().build(), "dictionary_fragment").commit();
                break;
            case R.id.nav_fragment_settings:
                fragmentManager.beginTransaction().replace(R.id.fragment_container, InjectedSettingsFragment.createBuilder().build(), "settings_fragment").commit();
                break;
            case R.id.nav_fragment_support:
                if (NetworkUtils.isOnline(this)) fragmentManager.beginTransaction().replace(R.id.fragment_container, StaticPageFragment.newBuilder().pageType(0).build(), "support_fragment").commit();
                else {
                    snackbar = snackbarFactory.createTitledMessageDialog(getString(R.string.dlg_title_attention), getString(R.string.error_no_network));
                    snackbar.show();
                }
                break;
            case R.id.nav_fragment_suggestions:
                // Passes the profile saved by refreshNavHeader. It is null when that request has
                // not succeeded.
                fragmentManager.beginTransaction().replace(R.id.fragment_container, UserSuggestionFragment.builder().userData(userData).build(), "suggestion_fragment").commit();
                break;
            case R.id.nav_fragment_info:
                if (NetworkUtils.isOnline(this)) fragmentManager.beginTransaction().replace(R.id.fragment_container, StaticPageFragment.newBuilder().pageType(1).build(), "info_fragment").commit();
                else {
                    snackbar = snackbarFactory.createTitledMessageDialog(getString(R.string.dlg_title_attention), getString(R.string.error_no_network));
                    snackbar.show();
                }
                break;
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    /**
     * Swaps the toolbar between a back arrow that calls onBackPressed and the drawer indicator
     * with its toggle listener.
     */
    @Override
    public void setBackNavigationEnabled(boolean useBack) {
        if (useBack) {
            drawerToggle.setDrawerIndicatorEnabled(false);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
            toolbar.setNavigationOnClickListener(backClickListener);
        } else {
            drawerToggle.setDrawerIndicatorEnabled(true);
            toolbar.setNavigationOnClickListener(drawerClickListener);
        }
    }

    @Override
    public void setBackExitEnabled(boolean enabled) {
        backExitEnabled = enabled;
    }

    @Override
    public void setWidgetOnBack(boolean enabled) {
        widgetOnBack = enabled;
    }

    /**
     * Enabling weltatix-on-back also switches the toolbar to the back arrow.
     */
    @Override
    public void setWeltatixOnBack(boolean enabled, Integer day) {
        weltatixDay = day;
        weltatixOnBack = enabled;
        setBackNavigationEnabled(enabled);
    }

    @Override
    public void replaceFragmentAnimated(Fragment fragment, String tag) {
        // Added to the back stack with slide animations, so a back press pops it and plays the
        // reverse slide.
        fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_right).addToBackStack(null).replace(R.id.fragment_container, fragment, tag).commit();
    }

    /**
     * Does nothing while the intro is showing; onActivityResult calls it again afterward. Startup
     * begins here, and the menu items are then shown or hidden by whether the current language
     * enables each feature.
     */
    void setupDrawer() {
        if (introShown) return;
        setSupportActionBar(toolbar);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                hideKeyboard();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }
        };
        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.syncState();
        // Reassigned here as well as at field init, so the field always holds this activity's
        // manager.
        fragmentManager = getSupportFragmentManager();
        navigationView.setNavigationItemSelectedListener(this);
        toolbar.setTitle(this.title);
        invalidateOptionsMenu();
        AppGlobals.init(getApplicationContext());
        showStartupScreen();
        navigationView.getMenu().findItem(R.id.nav_fragment_reading_plan).setVisible(languages.isFeatureEnabled(LanguagesService.LanguageFeature.MENU_READING_SCHEDULE));
        navigationView.getMenu().findItem(R.id.nav_fragment_dictionary).setVisible(languages.isFeatureEnabled(LanguagesService.LanguageFeature.MENU_DICTIONARY));
        navigationView.getMenu().findItem(R.id.nav_fragment_lecrio).setVisible(languages.isFeatureEnabled(LanguagesService.LanguageFeature.MENU_LECTIO_DIVINA));
        navigationView.getMenu().findItem(R.id.nav_fragment_day_patron).setVisible(languages.isFeatureEnabled(LanguagesService.LanguageFeature.MENU_DAY_PATRON));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2137 is the request code that showIntroIfFirstStart uses. When the intro returns, the
        // drawer setup that was skipped now runs.
        if (requestCode == 2137) {
            introShown = false;
            setupDrawer();
        }
        // A result of 1 for request 1 refreshes the account header.
        if (requestCode == 1 && resultCode == 1) refreshNavHeader();
    }

    /**
     * The order of checks matters. An open drawer closes first. The double-press exit comes next,
     * then the weltatix and widget overrides, and then the default handling.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) drawer.closeDrawer(Gravity.START);
        else {
            if (backExitEnabled) {
                // For example, with backExitEnabled set, one press shows the toast, and a second
                // press within 2000 ms finishes. After that the reset clears the flag and one
                // press only shows the toast again.
                if (exitPending) finish();
                else {
                    exitPending = true;
                    Toast.makeText(this, R.string.press_back_exit, Toast.LENGTH_SHORT).show();
                    new Handler().postDelayed(this::resetExitFlag, 2000L);
                }
                return;
            }
            if (weltatixOnBack) {
                // The same inclusive pop as drawer navigation: it clears the back stack before the
                // weltatix screen is put back.
                if (fragmentManager.getBackStackEntryCount() > 0) fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(0).getId(), 1);
                // Reopens the weltatix for the remembered day instead of leaving the screen.
                replaceFragment(InjectedWeltatixFragment.newBuilder().day(weltatixDay).build(), "weltatix_fragment");
            } else if (widgetOnBack) replaceFragment(ListFragment.newBuilder().build(), "widget_fragment");
            else {
                // With an empty back stack, back returns to the home list instead of leaving the
                // activity.
                if (fragmentManager.getBackStackEntryCount() == 0) replaceFragment(ListFragment.newBuilder().build(), "widget_fragment");
                else {
                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                    // A fragment implementing BackPressListener can consume back first. Default
                    // handling runs only when it declines.
                    if (!(fragment instanceof BackPressListener) || !((BackPressListener) fragment).onBackPressed()) super.onBackPressed();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // AppSettings and the analytics instance are set up before anything else reads them.
        AppSettings.initializeInstance2(getApplicationContext());
        analytics = FirebaseAnalytics.getInstance(getApplicationContext());
        destroyed = false;
        // The theme must be chosen before super.onCreate, because it applies to the views inflated
        // afterward.
        if (themeManager.isDarkMode()) setTheme(R.style.DefaultTheme_Dark_NoActionBar);
        else setTheme(R.style.DefaultTheme_Light_NoActionBar);
        themeManager.applyScreenBlanking();
        super.onCreate(savedInstanceState);
        CrashReporter.getInstance().init(ReporterConfig.createDefault(getApplicationContext()));
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            fragmentInitialized = savedInstanceState.getBoolean("fragmentInitialized", false);
            restored = true;
        }
        // When a deep link is present, the direct intro check is skipped, because handleDeepLink
        // makes that check itself if the link has no marker.
        String deepLinkPath = appNavigator.getDeepLinkPath(getIntent());
        if (deepLinkPath != null) {
            handleDeepLink(deepLinkPath);
            return;
        }
        showIntroIfFirstStart();
    }

    @Override
    protected void onDestroy() {
        // Closes the startup dialog and stops the text-to-speech service. It then marks the
        // activity destroyed for the sync callbacks.
        ttsController.dismissDialogOnUiThread();
        stopService(new Intent(this, TtsAndroidService_.class));
        destroyed = true;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Reloads the shared app state on each resume.
        this.session = AppState.getInstance();
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Saved under the same keys that onCreate reads back.
        savedInstanceState.putBoolean("fragmentInitialized", fragmentInitialized);
        savedInstanceState.putString("title", title);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void setTitle(CharSequence title) {
        // The title is stored so it survives recreation and can be reapplied by setupDrawer.
        this.title = title.toString();
        getSupportActionBar().setTitle(title);
    }

    public void onLinkRequested(PermissionCallback permissionCallback) {
        appNavigator.requestPermission(permissionCallback);
    }

    public void showIntroIfFirstStart() {
        // Reads "firstStart", which defaults to true. It is stored as false right after the intro
        // is launched, so the intro opens only once.
        firstStart = preferences.getBoolean2("firstStart", true);
        if (firstStart) {
            introShown = true;
            startActivityForResult(new Intent(this, IntroActivity.class), 2137);
            preferences.putBoolean("firstStart", false);
        }
    }

    /**
     * Result of the startup content sync. onOnline leads to the start screen, and onOffline leads
     * to the retry prompt.
     */
    public interface StartupListener {
        void onOnline();

        void onOffline();
    }
}
