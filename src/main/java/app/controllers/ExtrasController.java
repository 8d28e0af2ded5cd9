/*
 * Lists downloadable extras from the API and acts on the one the user picks. initialize sets the
 * permission requester, starts the list request and caches the package manager. onExtraSelected
 * then reads the chosen item from the extras value and, depending on its type, downloads and opens
 * a PDF, launches or offers an app, or publishes a content fragment for an HTML item.
 * selectedExtra carries the last choice over to retryDownload, and currentDialog keeps the last
 * dialog built for permission or market messages.
 */
package app.controllers;

import com.afollestad.materialdialogs.MaterialDialog;
import app.observable.ObservableValue;
import callbacks.PdfCallback;
import callbacks.PermissionRequester;
import app.util.NetworkUtils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.fensara.biblia.R;
import com.fensara.biblia.models.Extra;
import com.fensara.biblia.services.ApiService;
import com.fensara.biblia.services.DialogHelper;
import com.fensara.biblia.services.PdfDownloader;
import com.fensara.biblia.services.ProgressDialogService;

import java.io.File;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import fragments.ExtraContentFragment;

public abstract class ExtrasController {
    /**
     * Set to the body of a successful extras response; onExtraSelected indexes into it.
     */
    public ObservableValue extras = new ObservableValue<List<Extra>>();
    /**
     * Receives a built content fragment when an HTML extra is chosen while online.
     */
    public ObservableValue openedExtras = new ObservableValue<List<Extra>>();
    ApiService apiService;
    PdfDownloader extrasDownloader;
    /**
     * Cached in initialize and used for app launch lookups.
     */
    PackageManager packageManager;
    ProgressDialogService progress;
    DialogHelper dialogFactory;
    PermissionRequester permissions;
    Activity activity;
    MaterialDialog currentDialog;
    Extra selectedExtra;

    /**
     * One listener serves every PDF download; each outcome hides the progress view that the caller
     * showed before starting.
     */
    private final PdfCallback downloadListener = new PdfCallback() {
        @Override
        public void onFailure() {
            progress.hideProgressView();
            progress.showInfoDialog();
        }

        @Override
        public void onDownloaded(File downloadedFile) {
            // The file is shared through a FileProvider content URI with read permission granted,
            // so an external PDF viewer can open it. The authority is the app package name plus
            // .utils.ExtrasProvider and must match the provider declared for the app.
            progress.hideProgressView();
            Intent target = new Intent(Intent.ACTION_VIEW);
            target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri pdfUri = FileProvider.getUriForFile(activity,
                    activity.getApplicationContext().getPackageName() + ".utils.ExtrasProvider", downloadedFile);
            target.setDataAndType(
                    pdfUri,
                    "application/pdf");
            // When no installed app can view PDFs, a dialog explains this, and openMarket is
            // passed to it as an action that leads to a store search for PDF apps.
            List<ResolveInfo> apps = activity.getPackageManager().queryIntentActivities(target, 0);
            if (!apps.isEmpty()) {
                activity.startActivity(target);
            } else {
                Runnable runnable = () -> openMarket();
                dialogFactory.buildDialog(activity.getString(R.string.promo_pdf_extra_needed_title), activity.getString(R.string.promo_pdf_extra_needed_message), activity.getString(R.string.ok), null, activity.getString(R.string.extra_dismiss_dialog), null, null, runnable, false).show();
            }
        }

        private void openMarket() {
            runOpenMarket(ExtrasController.this);
        }
    };

    static void runOpenMarket(ExtrasController extrasController) {
        extrasController.openPdfMarketSearch();
    }

    private void requestStoragePermission() {
        // If the system says a rationale should be shown, a dialog explains the need first and its
        // action repeats the request; otherwise the request goes straight to the permission
        // requester.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Runnable runnable = () -> requestPermissionAgain();
            currentDialog = dialogFactory
                    .buildDialog(activity.getString(R.string.allow_storage_permission_title), activity.getString(R.string.allow_storage_permission_body), activity.getString(R.string.ok), null, null, runnable, null, null, true);
            currentDialog.show();
        } else {
            permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    private void requestPermissionAgain() {
        permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void openPdfMarketSearch() {
        // Searches the store for PDF apps through a market URI; if no installed app handles that
        // URI, a dialog says the market cannot be opened.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pdf"));
        List<ResolveInfo> apps = activity.getPackageManager().queryIntentActivities(intent, 0);

        if (!apps.isEmpty()) {
            activity.startActivity(intent);
            return;
        } else {
            currentDialog = dialogFactory.createTitledMessageDialog(activity.getString(R.string.cannot_open_market_title),
                    activity.getString(R.string.cannot_open_market_description));
            currentDialog.show();
        }
    }

    /**
     * Must run before onExtraSelected, which needs both the permission requester and the package
     * manager set here. The progress view stays up until the request ends. An unsuccessful
     * response hides it and leaves extras unchanged, while a failure also shows the info dialog.
     */
    public void initialize(PermissionRequester permissions) {
        this.permissions = permissions;
        progress.showProgressView();
        ApiService.ExtrasApi extrasApi = apiService.extrasApi();
        Call<List<Extra>> call = extrasApi.getExtras();
        call.enqueue(new Callback<List<Extra>>() {
            @Override
            public void onResponse(Call<List<Extra>> call, Response<List<Extra>> response) {
                progress.hideProgressView();
                if (response.isSuccessful()) {
                    extras.setValue(response.body());
                }
            }

            @Override
            public void onFailure(Call<List<Extra>> call, Throwable t) {
                progress.hideProgressView();
                progress.showInfoDialog();
                t.printStackTrace();
            }
        });

        // Runs right after enqueueing, before the response arrives.
        packageManager = activity.getPackageManager();
    }

    public void onExtraSelected(int position) {
        // position indexes the current extras list, so it must match the list the user saw.
        selectedExtra = (Extra) ((List) extras.getValue()).get(position);
        switch (selectedExtra.getType()) {
            case Extra.TYPE_PDF:
                int permissionCheck = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // The storage permission is checked only on SDK versions from M up to just below
                // TIRAMISU. On SDK 30 with the permission denied, the request is made and no
                // download starts; on SDK 33, or when the permission is granted, the download
                // begins at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && permissionCheck == PackageManager.PERMISSION_DENIED) {
                    requestStoragePermission();
                } else {
                    progress.showProgressView();
                    extrasDownloader.downloadPdf(activity, selectedExtra, downloadListener);
                }
                break;
            case Extra.TYPE_APP:
                // An installed app is launched directly. Otherwise the store's details page for
                // that package is opened, and if nothing handles that either, a dialog says the
                // market cannot be opened.
                Intent launchIntent = packageManager.getLaunchIntentForPackage(selectedExtra.getAppPackage());
                if (launchIntent != null) {
                    activity.startActivity(launchIntent);
                } else {
                    Intent target2 = new Intent(Intent.ACTION_VIEW);
                    target2.setData(Uri.parse(new StringBuilder().append("market://details?id=").append(selectedExtra.getAppPackage()).toString()));
                    List<ResolveInfo> apps2 = activity.getPackageManager().queryIntentActivities(target2, 0);
                    if (!apps2.isEmpty()) {
                        activity.startActivity(target2);
                    } else {
                        currentDialog = dialogFactory.createTitledMessageDialog(activity.getString(R.string.cannot_open_market_title),
                                activity.getString(R.string.cannot_open_market_description));
                        currentDialog.show();
                    }
                }
                break;
            case Extra.TYPE_HTML:
                // HTML content needs a connection; when offline, only a warning dialog is shown.
                if (!NetworkUtils.isOnline(activity)) {
                    dialogFactory.createTitledMessageDialog(activity.getString(R.string.network_error),
                            activity.getString(R.string.no_internet_warning_message)).show();

                } else {
                    openedExtras.setValue(ExtraContentFragment.newBuilder().withExtra(selectedExtra).build());
                }
        }
    }

    /**
     * Repeats the PDF download for selectedExtra, so onExtraSelected must have set it first.
     */
    public void retryDownload() {
        progress.showProgressView();
        extrasDownloader.downloadPdf(activity, selectedExtra, downloadListener);
    }
}
