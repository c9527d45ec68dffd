package updatechannel;

/**
 * The API for receive download state callbacks.
 */
public interface UpdateProgressListener {
    void onDownloadStart(String id, String path);

    void onDownloadFinish(String id, String path);

    void onDownloadProgress(String id, int left, int total);
}
