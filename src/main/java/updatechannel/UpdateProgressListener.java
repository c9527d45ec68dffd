/*
 * Callback interface for a download's success, failure and progress in bytes, each keyed by the
 * download URL.
 */
package updatechannel;

/**
 * The API for receive download state callbacks.
 */
public interface UpdateProgressListener {
    void onDownloadSuccess(String downloadUrl, String destinationPath);

    void onDownloadFailure(String downloadUrl, String destinationPath);

    void onDownloadProgress(String downloadUrl, int downloadedBytes, int totalBytes);
}
