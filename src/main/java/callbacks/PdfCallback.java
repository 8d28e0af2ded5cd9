/*
 * Receives either the downloaded file or a failure with no detail.
 */
package callbacks;

import java.io.File;

/**
 * Told how a PDF download ended.
 */
public interface PdfCallback {
    void onDownloaded(File file);

    void onFailure();
}
