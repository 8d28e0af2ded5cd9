/*
 * Sets up the main screen. onCreate makes its own notifier current and creates its controller,
 * services and repositories. It then calls onAfterStart, runs the base onCreate, restores the
 * notifier and inflates the main layout. Inflation fires onViewChanged, which binds the toolbar,
 * drawer and navigation view and then sets up the drawer. This screen reads no extras and does not
 * override setIntent, and its builder is reached through intent() rather than builder().
 */
package com.fensara.biblia.views.activities;

import app.biblia.db.BibleRepository;
import app.biblia.db.BookRepository;
import app.biblia.db.ChapterRepository;
import app.biblia.db.FavouriteVersesRepository;
import app.biblia.db.PrayerDao;
import app.biblia.db.PrayerTypeDao;
import app.biblia.db.ReadingDao;
import app.biblia.db.VerseNumberDao;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.fensara.biblia.R;
import com.fensara.biblia.services.BibleSyncService;
import com.fensara.biblia.services.ContextApiService;
import com.fensara.biblia.services.DefaultLanguagesService;
import com.fensara.biblia.services.FavouriteVersesManagerImpl;
import com.fensara.biblia.services.FeedbackService;
import com.fensara.biblia.services.SharedPrefsService;
import com.fensara.biblia.services.SynchronizationService;
import com.fensara.biblia.services.ThemeService;
import com.fensara.biblia.services.DialogService;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

import app.controllers.MainController;

/**
 * Concrete main-screen class launched through MainActivityBuilder. It adds dependency setup and
 * view binding to the inherited logic.
 */
@SuppressLint("NonConstantResourceId")
public final class MainActivity_
    extends MainActivityBase
    implements HasViews, OnViewChangedListener
{

    /**
     * Made current only during injectServices, so the registration there attaches this activity to
     * it.
     */
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();
    private final Map viewIds = new HashMap();

    /**
     * onAfterStart is called after every dependency here is assigned, but before the base onCreate
     * and before onViewChanged has bound the toolbar, drawer or navigation view.
     */
    private void injectServices(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        appNavigator = MainController.create(this, null);
        apiService = ContextApiService.fromContextAndObject(this, null);
        accountService = BibleSyncService.create(this, null);
        preferences = SharedPrefsService.createWithTarget(this, null);
        languages = DefaultLanguagesService.create(this, null);
        bookRepository = BookRepository.create(this, null);
        bookmarkRepository = SynchronizationService.createWithExtra(this, null);
        chapterRepository = ChapterRepository.create(this, null);
        favouritesService = FavouriteVersesManagerImpl.create(this, null);
        prayerRepository = PrayerDao.create(this, null);
        settingsStore = PrayerTypeDao.create(this, null);
        contentCache = BibleRepository.create(this, null);
        planStore = ReadingDao.create(this, null);
        ttsController = FeedbackService.create(this, null);
        pageStore = VerseNumberDao.create(this, null);
        remoteConfig = FavouriteVersesRepository.create(this, null);
        themeManager = ThemeService.createWithExtra(this, null);
        snackbarFactory = DialogService.create(this, null);
        onAfterStart();
    }

    /**
     * The builder has no with-methods, so launches through it add no extras of their own.
     */
    public static MainActivityBuilder intent(Context context) {
        return new MainActivityBuilder(context);
    }

    /**
     * Reruns on each setContentView, so setupDrawer runs again whenever content is replaced; a
     * missing id leaves its field null.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        this.toolbar = ((Toolbar) finder.internalFindViewById(R.id.toolbar));
        this.drawerLayout = ((DrawerLayout) finder.internalFindViewById(R.id.drawer_layout));
        this.navigationView = ((NavigationView) finder.internalFindViewById(R.id.activity_main_nav_view));
        // Called after the toolbar, drawer and navigation view are assigned, so setupDrawer sees
        // them.
        setupDrawer();
    }

    @Override
    public View internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Dependencies and onAfterStart complete before the base onCreate. The old notifier is
     * restored before inflation, and the closing setContentView fires onViewChanged.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Make this activity's notifier current while services are injected, then restore the previous one
        OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
        injectServices(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewInjector);
        setContentView(R.layout.activity_main);
    }

    /**
     * Notifies after super inflates so the lookups see the new views; the two overloads below do
     * the same.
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
     * fragment and supportFragment are never assigned, so startForResult always uses the context.
     */
    public static class MainActivityBuilder
        extends ActivityIntentBuilder<MainActivityBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public MainActivityBuilder(Context context) {
            super(context, MainActivity_.class);
        }

        /**
         * An Activity context gets the result under requestCode; any other Context only starts the
         * screen.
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
