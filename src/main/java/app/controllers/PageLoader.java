/*
 * Loads four kinds of content (about, reading-plan page, support and a lectio guide) with one
 * cache-then-network pattern and publishes them through observable values. Each loader shows
 * progress, reads the stored copy and posts it at once if present, then always enqueues a network
 * request. On success the server copy is posted and stored only when nothing was cached or its
 * update date differs. On failure an info dialog appears only when no cached copy was shown. The
 * collaborator fields must be set before any loader runs.
 */
package app.controllers;

import app.biblia.db.PageDaoBase;
import app.biblia.db.LectioDao;

import app.util.HtmlUtils;
import app.observable.ObservableValue;

import android.app.Activity;

import com.fensara.biblia.R;
import com.fensara.biblia.models.LectioPage;
import com.fensara.biblia.models.Page;
import com.fensara.biblia.services.ApiService;
import com.fensara.biblia.services.ProgressDialogService;

import java.sql.SQLException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class PageLoader {
    ProgressDialogService progress;
    PageDaoBase pageDao;
    LectioDao lectioDao;
    Activity activity;
    ApiService apiService;
    /**
     * aboutState receives plain content strings from both loadAbout and loadSupport, while
     * pageState and lectioState receive model objects.
     */
    public ObservableValue aboutState = new ObservableValue();
    public ObservableValue pageState = new ObservableValue();
    public ObservableValue lectioState = new ObservableValue();

    static void postAboutText(PageLoader loader, String content) {
        loader.postText(content);
    }

    private void postText(String content) {
        // The about text gets a link to the open source licences, labelled from a string resource.
        aboutState.setValue(HtmlUtils.insertAtBodyEnd(content, HtmlUtils.linkHtml(activity.getString(R.string.about_page_style))));
    }

    public void loadAbout() {
        progress.showProgressView();
        Page aboutPage = null;
        try {
            // Type 1 identifies the about page. The server result is given the same type before it
            // is stored, so this lookup finds it next time.
            aboutPage = pageDao.findByType(1);
            if (aboutPage != null) {
                postText(aboutPage.getContent());
                // Progress is hidden as soon as cached content is shown. The callback hides it
                // again, which covers the case with no cache.
                progress.hideProgressView();
            }
        } catch (SQLException e) {
            // A database error leaves the cached page null, so the network result alone decides
            // what is shown, and a failure then shows the dialog.
            e.printStackTrace();
        }
        final Page finalAboutPage = aboutPage;
        // Retrofit's enqueue delivers these callbacks on the main thread, after loadAbout has
        // returned.
        apiService.aboutApi().getAbout().enqueue(new Callback() {
            @Override
            public void onFailure(Call response, Throwable t) {
                t.printStackTrace();
                progress.hideProgressView();
                if (finalAboutPage == null) progress.showInfoDialog();
            }
            @Override
            public void onResponse(Call response, Response onResponse) {
                progress.hideProgressView();
                // A non-successful response only hides progress, with no dialog even when nothing
                // was cached.
                if (onResponse.isSuccessful()) {
                    Page result = (Page) onResponse.body();
                    // With a cached page, the fresh data is copied into it and that object is
                    // saved, so the existing record is updated; otherwise the result itself is
                    // saved. An equal update date means nothing is reposted or saved.
                    if (finalAboutPage == null || !finalAboutPage.getUpdateDate().equals(result.getUpdateDate())) {
                        // postAboutText reaches the private postText from inside the callback, so
                        // the licence link is added to server content too.
                        postAboutText(PageLoader.this, result.getContent());
                        result.setType(1);
                        if (finalAboutPage != null) {
                            finalAboutPage.copyData(result);
                            pageDao.updatePage(finalAboutPage);
                            return;
                        }
                        pageDao.updatePage(result);
                    }
                }
            }
        });
    }

    public void loadLectio() {
        progress.showProgressView();
        LectioPage lectioPage = null;
        try {
            lectioPage = lectioDao.getGuide();
            if (lectioPage != null) {
                lectioState.setValue(lectioPage);
                progress.hideProgressView();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        final LectioPage finalLectioPage = lectioPage;
        apiService.lectioDivinaApi().getLectioGuide().enqueue(new Callback() {
            @Override
            public void onFailure(Call response, Throwable t) {
                t.printStackTrace();
                progress.hideProgressView();
                if (finalLectioPage == null) progress.showInfoDialog();
            }
            @Override
            public void onResponse(Call response, Response onResponse) {
                progress.hideProgressView();
                if (onResponse.isSuccessful()) {
                    LectioPage result = (LectioPage) onResponse.body();
                    // The rule is the same as for the about page: the guide is replaced and saved
                    // only when nothing was cached or its update date differs, reusing the cached
                    // object if there is one.
                    if (finalLectioPage == null || !finalLectioPage.getUpdateDate().equals(result.getUpdateDate())) {
                        lectioState.setValue(result);
                        if (finalLectioPage != null) {
                            finalLectioPage.copyData(result);
                            lectioDao.saveGuide(finalLectioPage);
                            return;
                        }
                        lectioDao.saveGuide(result);
                    }
                }
            }
        });
    }

    public void loadPage(int pageNumber) {
        progress.showProgressView();
        Page page = null;
        try {
            // The plan page is looked up by its number, and the fetched copy is stored with type
            // 2.
            page = pageDao.findPlanPage(pageNumber);
            if (page != null) {
                pageState.setValue(page);
                progress.hideProgressView();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        final Page finalPage = page;
        apiService.readingPlansApi().getPage(pageNumber).enqueue(new Callback() {
            @Override
            public void onFailure(Call response, Throwable t) {
                t.printStackTrace();
                progress.hideProgressView();
                if (finalPage == null) progress.showInfoDialog();
            }
            @Override
            public void onResponse(Call response, Response onResponse) {
                progress.hideProgressView();
                if (onResponse.isSuccessful()) {
                    Page result = (Page) onResponse.body();
                    if (finalPage == null || !finalPage.getUpdateDate().equals(result.getUpdateDate())) {
                        pageState.setValue(result);
                        result.setType(2);
                        if (finalPage != null) {
                            finalPage.copyData(result);
                            pageDao.updatePage(finalPage);
                            return;
                        }
                        pageDao.updatePage(result);
                    }
                }
            }
        });
    }

    public void loadSupport() {
        progress.showProgressView();
        Page supportPage = null;
        try {
            supportPage = pageDao.findByType(0);
            if (supportPage != null) {
                // Support content is posted to aboutState as is, without the licence link that
                // postText adds to the about text.
                aboutState.setValue(supportPage.getContent());
                progress.hideProgressView();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        final Page finalSupportPage = supportPage;
        apiService.supportApi().getSupport().enqueue(new Callback() {
            @Override
            public void onFailure(Call response, Throwable t) {
                t.printStackTrace();
                progress.hideProgressView();
                if (finalSupportPage == null) progress.showInfoDialog();
            }
            @Override
            public void onResponse(Call response, Response onResponse) {
                progress.hideProgressView();
                if (onResponse.isSuccessful()) {
                    Page result = (Page) onResponse.body();
                    if (finalSupportPage == null || !finalSupportPage.getUpdateDate().equals(result.getUpdateDate())) {
                        aboutState.setValue(result.getContent());
                        // Type 0 identifies the support page and matches the findByType(0) lookup
                        // above.
                        result.setType(0);
                        if (finalSupportPage != null) {
                            finalSupportPage.copyData(result);
                            pageDao.updatePage(finalSupportPage);
                            return;
                        }
                        pageDao.updatePage(result);
                    }
                }
            }
        });
    }
}
