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

import java.util.HashMap;
import java.util.Map;

import app.controllers.MainController;

@SuppressLint("NonConstantResourceId")
public final class MainActivity_
    extends MainActivityBase
    implements l2.a_2, l2.b_2
{

    private final l2.c_2 viewInjector = new l2.c_2();
    /**
     * Not read or written anywhere in this class.
     */
    private final Map viewIds = new HashMap();

    private void injectServices(Bundle savedInstanceState) {
        l2.c_2.b(this);
        // Field names differ from the factories that fill them; the order of assignment is the
        // order each factory is created.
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
        // onAfterStart is called after every service field is set, inside the notifier scope and
        // before the base onCreate.
        onAfterStart();
    }

    public static MainActivityBuilder builder(Context context) {
        return new MainActivityBuilder(context);
    }

    @Override
    public void b(l2.a_2 finder) {
        this.toolbar = ((Toolbar) finder.e(R.id.appbar));
        this.drawerLayout = ((DrawerLayout) finder.e(R.id.activity_main_drawer_layout));
        this.navigationView = ((NavigationView) finder.e(R.id.activity_main_nav_view));
        // Called after the toolbar, drawer and navigation view are assigned, so initViews sees
        // them.
        initViews();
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
        // Every service exists before the base onCreate runs.
        super.onCreate(savedInstanceState);
        l2.c_2.c(previousViewInjector);
        setContentView(2131492896);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static class MainActivityBuilder
        extends k2.a_2
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public MainActivityBuilder(Context context) {
            super(context, MainActivity_.class);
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
