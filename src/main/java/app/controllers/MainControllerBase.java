/*
 * Holds the main screen's state: a selected book and chapter, a text for opening a verse, a prayer
 * id, and a pending notification-permission callback. handleDeepLink fills this state from a link
 * path and tags the intent with an "open" extra, while getDeepLinkPath decides which intents carry
 * a usable path. requestPermission either runs the callback at once or goes through a rationale
 * dialog or the activity's permission launcher, after which runPermissionCallback must be called.
 * A subclass sets the collaborator fields, and activity must be non-null for the permission
 * methods.
 */
package app.controllers;

import callbacks.PermissionCallback;

import app.biblia.db.VerseNumberDaoBase;
import app.biblia.db.BookDao;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.fensara.biblia.R;
import com.fensara.biblia.models.Book;
import com.fensara.biblia.models.Chapter;
import com.fensara.biblia.services.DialogHelper;
import com.fensara.biblia.services.PrefsStore;
import com.fensara.biblia.services.BookReferenceParser;
import com.fensara.biblia.views.activities.MainActivityBase;

public abstract class MainControllerBase {
    MainActivityBase activity;
    VerseNumberDaoBase dataSource;
    PrefsStore verseService;
    BookDao prayerRepository;
    BookReferenceParser chapterService;
    DialogHelper dialogService;
    private int prayerId;
    private String openTarget;

    private void requestNotificationPermission() {
        if (this.activity.shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS")) {
            // When the system says a rationale should be shown, a dialog explains it and its OK
            // action launches the request; otherwise the request starts straight away.
            this.dialogService.buildDialog(this.activity.getString(R.string.notification_permission_title), this.activity.getString(R.string.notification_permission_message), this.activity.getString(R.string.ok), null, null, () -> requestPermissionNow(), null, null, Boolean.TRUE).show();
        } else {
            this.activity.getPermissionLauncher().launch("android.permission.POST_NOTIFICATIONS");
        }
    }

    private void requestPermissionNow() {
        this.activity.getPermissionLauncher().launch("android.permission.POST_NOTIFICATIONS");
    }

    public void prepareVerseLink() {
        // The verse number comes from the stored "verse" preference, or 10 when it is absent, and
        // is combined with the current book and chapter numbers.
        this.openTarget = this.dataSource.getNumberText(this.bookNumber, this.chapterNumber, this.verseService.getInt("verse", 10));
    }

    private PermissionCallback permissionCallback;
    private int bookNumber;
    private int chapterNumber;


    /**
     * Both numbers are zero before any selection and after a Bible link that fails to parse.
     */
    public boolean isUnset() {
        return this.bookNumber == 0 && this.chapterNumber == 0;
    }

    public void requestPermission(PermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
        // -1 is the denied result of checkSelfPermission. Below API 33, or when permission is
        // granted, the callback runs immediately; in the request path it runs only when
        // runPermissionCallback is called.
        if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(this.activity, "android.permission.POST_NOTIFICATIONS") == -1) {
            requestNotificationPermission();
            return;
        }
        runPermissionCallback();
    }



    public void runPermissionCallback() {
        PermissionCallback permissionCallback = this.permissionCallback;
        if (permissionCallback != null) {
            permissionCallback.proceed();
        }
    }

    public int getBookNumber() {
        return this.bookNumber;
    }

    public int getChapterNumber() {
        return this.chapterNumber;
    }

    public String getOpenTarget() {
        return this.openTarget;
    }

    public void setBookNumber(int bookNumber) {
        this.bookNumber = bookNumber;
    }

    public void setChapterNumber(int chapterNumber) {
        this.chapterNumber = chapterNumber;
    }

    public void setOpenTarget(String openTarget) {
        this.openTarget = openTarget;
    }

    public int getPrayerId() {
        return this.prayerId;
    }

    public String getDeepLinkPath(Intent intent) {
        Uri data;
        String path;
        return (intent != null && (data = intent.getData()) != null && (path = data.getPath()) != null && path.contains("/deep-link/")) ? path : null;
    }

    public void handleDeepLink(String path, Intent intent) {
        // Matching is against lower-case text, so path is expected to be lower case already.
        if(path.contains("Prayer-by-id".toLowerCase())) {
            String[] pathParts = path.split("/");
            // For a path such as "prayer-by-id/42", the second segment "42" becomes the prayer id.
            // A non-numeric segment leaves -1 and sets no extra, and the method falls through to
            // the generic extra below.
            if (pathParts.length > 1) {
                String prayerIdText = pathParts[1];
                this.prayerId = -1;
                try {
                    this.prayerId = Integer.parseInt(prayerIdText);
                    intent.putExtra("open", "Prayer-by-id");
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if(this.prayerId != -1) return;
            }
        } else if (path.contains("Bible".toLowerCase()) && path.contains("/")) {
            String[] pathParts = path.split("/");
            if (pathParts.length > 1) {
                // The second segment is decoded and parsed into a chapter. A null chapter or book
                // resets both numbers to zero, and a path with only one segment leaves them
                // unchanged, but the "Bible" extra is set in every case.
                Chapter chapter = this.chapterService.parseChapter(this.chapterService.decodeSygle(pathParts[1]));
                if (chapter != null) {
                    Book book = chapter.getBook();
                    if (book != null) {
                        this.bookNumber = book.getNumber();
                        this.chapterNumber = chapter.getNumber();
                    } else {
                        this.bookNumber = 0;
                        this.chapterNumber = 0;
                    }
                } else {
                    this.bookNumber = 0;
                    this.chapterNumber = 0;
                }
            }
            intent.putExtra("open", "Bible");
            return;
        }

        // Capitalises the first character and lower-cases the rest, e.g. "settings" becomes
        // "Settings"; an empty path throws here.
        intent.putExtra("open", path.substring(0, 1).toUpperCase() + path.substring(1).toLowerCase());
    }


}
