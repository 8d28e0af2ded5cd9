/*
 * Saves an Extra's PDF in a Biblia folder under the app's private files directory, downloading it
 * only when no file of that name exists yet. It reports the File or the failure to a PdfCallback
 * on the activity's UI thread. The download blocks the calling thread.
 */
package com.fensara.biblia.services;

import android.app.Activity;

import callbacks.PdfCallback;

import com.fensara.biblia.models.Extra;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.Normalizer;

public abstract class PdfDownloader {

    Activity activity;

    public void downloadPdf(Activity activity, Extra extra, PdfCallback callback) {

        String title = ".pdf";
        if (extra != null) {
            // The name loses ? and :, then NFD splits accented letters and the non-ASCII marks are
            // removed, so "Café: Menu?" becomes "Cafe Menu.pdf". Extras whose names reduce to the
            // same text share one file.
            title = (extra.getName() + ".pdf").replace("?", "").replace(":", "");
        }
        final String normalizedTitle = Normalizer.normalize(title, Normalizer.Form.NFD)
                .replaceAll("[^\\p{ASCII}]", "");
        final File rootDir = new File(activity.getFilesDir(), "Biblia");
        rootDir.mkdirs();
        File pdf = new File(rootDir, normalizedTitle);
        // An existing file is returned as is; a download that fails midway removes its partial file.
        if (!pdf.exists() && extra != null) {
            try {
                URL url = new URL(extra.getPdfUrl());
                try (InputStream is = url.openStream();
                     DataInputStream dataInputStream = new DataInputStream(is);
                     FileOutputStream fileOutputStream = new FileOutputStream(pdf)) {

                    byte[] buffer = new byte[1024];
                    int length;

                    while ((length = dataInputStream.read(buffer)) > 0) {
                        fileOutputStream.write(buffer, 0, length);
                    }
                }
                activity.runOnUiThread(() -> callback.onDownloaded(pdf));
            } catch (IOException | SecurityException e1) {
                e1.printStackTrace();
                pdf.delete();
                activity.runOnUiThread(() -> callback.onFailure());
            }
        } else {
            activity.runOnUiThread(() -> callback.onDownloaded(pdf));
        }
    }
}
