/*
 * Bound service that enqueues one DownloadManager request per binding and reports progress and the
 * result to an UpdateProgressListener set by the client. onBind reads the extras, registers a
 * content observer and a completion receiver, then enqueues and keeps the id. Each change notice
 * from the observer schedules a one-second poll on a single-thread executor. Each poll passes byte
 * counts to progressHandler, which calls the listener on the handler's thread. When the completion
 * broadcast for the stored id arrives, tracking stops and the finished file is moved to
 * destinationPath off the main thread before success or failure is reported.
 */
package com.garbetra.update;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.webkit.MimeTypeMap;

import app.text.StringTableOne;
import app.util.BackgroundExecutor;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import updatechannel.FileUtils;
import updatechannel.UpdateProgressListener;

/**
 * Download Service
 */
public class DownloadService extends Service {
    public static final String NAME_KEY = StringTableOne.decode(-4492535789593L);
    public static final String MESSAGE_KEY = StringTableOne.decode(-4428111280153L);
    public static final String LABEL_KEY = StringTableOne.decode(-4372276705305L);
    public static final String OUTPUT_KEY = StringTableOne.decode(-4574140168217L);
    /**
     * Created in onCreate, which the system runs before onBind, so onBind returns a ready binder.
     */
    private DownloadBinder binder;
    private BroadcastReceiver completionReceiver;
    private String destinationPath;
    private String downloadUrl;
    private DownloadManager downloadManager;
    /**
     * Id returned by enqueue. Polls filter on it, and the receiver ignores broadcasts for any
     * other id.
     */
    private long downloadId;
    private ProgressObserver progressObserver;
    /**
     * Set by the bound client after connection. Both the handler and the receiver call it, so it
     * has to be in place before the first progress or completion.
     */
    private UpdateProgressListener listener;
    private ScheduledExecutorService progressExecutor;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the service, the
     * main thread for a service. Progress calls therefore run there, not on the executor thread.
     */
    public Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // arg1 holds the downloaded bytes and arg2 the total bytes, as filled in by
            // progressRunnable.
            DownloadService.this.listener.onDownloadProgress(DownloadService.this.downloadUrl, msg.arg1, msg.arg2);
        }
    };
    /**
     * Scheduled update task.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // These stay zero if the query finds no row, so the listener can receive 0 of 0.
            int downloadedBytes = 0;
            int totalBytes = 0;

            DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
            StringTableOne.decode(-2826088478745L);
            StringTableOne.decode(-2830383446041L);
            Cursor cursor = null;
            try {
                cursor = downloadManager.query(query);
                // Only the first row is read. Filtering by one id matches at most one download.
                if (cursor != null && cursor.moveToFirst()) {
                    cursor.getString(cursor.getColumnIndexOrThrow(StringTableOne.decode(-2834678413337L)));
                    downloadedBytes = cursor.getInt(cursor.getColumnIndexOrThrow(StringTableOne.decode(-2851858282521L)));
                    totalBytes = cursor.getInt(cursor.getColumnIndexOrThrow(StringTableOne.decode(-2907692857369L)));
                    int statusCode = cursor.getInt(cursor.getColumnIndex(StringTableOne.decode(-2954937497625L)));
                    // paused and pending fall through to running
                    switch (statusCode) {
                        case DownloadManager.STATUS_PAUSED:
                            StringTableOne.decode(-2985002268697L);
                        case DownloadManager.STATUS_PENDING:
                            StringTableOne.decode(-3045131810841L);
                        case DownloadManager.STATUS_RUNNING:
                            StringTableOne.decode(-3109556320281L);
                            break;
                        case DownloadManager.STATUS_SUCCESSFUL:
                            StringTableOne.decode(-3173980829721L);
                            break;
                        case DownloadManager.STATUS_FAILED:
                            StringTableOne.decode(-3251290241049L);
                            break;
                        default:
                            StringTableOne.decode(-3311419783193L);
                            break;
                    }
                }
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Posted once per run, even when the query found nothing.
            Message msg = progressHandler.obtainMessage();
            msg.arg1 = downloadedBytes;
            msg.arg2 = totalBytes;
            progressHandler.sendMessage(msg);
        }
    };

    public DownloadService() {
    }

    /**
     * Resolves the MIME type using the URL file extension.
     */
    private String getMimeType(String downloadUrl) {
        // Resolved by file extension only. An unknown or missing extension gives a null MIME type.
        String extension = MimeTypeMap.getFileExtensionFromUrl(downloadUrl);
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        return mime.getMimeTypeFromExtension(extension);
    }

    /**
     * Order matters: stop observer notices first so no new polls get scheduled, then stop the
     * executor's periodic runs, then drop queued handler messages so no progress arrives after the
     * final report.
     */
    private void shutdownTracking() {
        unregisterProgressObserver();
        if (progressExecutor != null && !progressExecutor.isShutdown()) {
            progressExecutor.shutdown();
        }
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Registers download status receiver.
     */
    private void registerCompletionReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringTableOne.decode(-3835405793305L));
        filter.addAction(StringTableOne.decode(-4007204485145L));
        completionReceiver = new CompletionReceiver();
        // From Android 14, a receiver registered at runtime must declare whether it is exported,
        // so the flagged overload is used there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(completionReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(completionReceiver, filter);
        }
    }

    private void registerProgressObserver() {
        // Guarded because the observer exists only after onBind has built it.
        if (progressObserver != null) {
            getContentResolver().registerContentObserver(Uri.parse(StringTableOne.decode(-4230542784537L)),
                    false, progressObserver);
        }
    }

    private void unregisterCompletionReceiver() {
        if (completionReceiver != null) {
            unregisterReceiver(completionReceiver);
            // Nulled so that a second call does nothing.
            completionReceiver = null;
        }
    }

    private void unregisterProgressObserver() {
        if (progressObserver != null) {
            getContentResolver().unregisterContentObserver(progressObserver);
        }
    }

    public void setListener(UpdateProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Four extras are read. The fourth becomes the DownloadManager destination, and
        // destinationPath is where the file is moved after success.
        String name = intent.getStringExtra(StringTableOne.decode(-3487513442329L));
        downloadUrl = intent.getStringExtra(StringTableOne.decode(-3551937951769L));
        destinationPath = intent.getStringExtra(StringTableOne.decode(-3607772526617L));
        String output = intent.getStringExtra(StringTableOne.decode(-3689376905241L));

        // Initialization
        downloadManager = (DownloadManager) getSystemService(StringTableOne.decode(-3796751087641L));
        // Building the observer also creates the executor, so shutdownTracking has something to
        // stop only after this line.
        progressObserver = new ProgressObserver();
        // Both listeners are registered before enqueue, so the first change notice and the
        // completion broadcast are not missed.
        registerProgressObserver();
        registerCompletionReceiver();
        //download request
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        request.setTitle(name);
        //show notification, also after completion
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        //set MimeType
        request.setMimeType(getMimeType(downloadUrl));
        // DownloadManager writes to this file first. The receiver later moves it to
        // destinationPath.
        request.setDestinationUri(Uri.fromFile(new File(output)));

        //enqueue the download
        downloadId = downloadManager.enqueue(request);

        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Built here rather than in onBind, so the same binder is returned for every binding.
        binder = new DownloadBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterCompletionReceiver();
        unregisterProgressObserver();
        shutdownTracking();
    }

    /**
     * Lets in-process clients reach this instance, which is how DownloadHelper calls setListener.
     */
    public class DownloadBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }
    }

    /**
     * Polls download status while the system updates progress.
     */
    private class ProgressObserver extends ContentObserver {
        ProgressObserver() {
            // Change notices are delivered through progressHandler, so onChange runs on that
            // handler's thread.
            super(progressHandler);
            // Creates the executor that onChange schedules on and that shutdownTracking shuts
            // down.
            progressExecutor = Executors.newSingleThreadScheduledExecutor();
        }

        @Override
        public void onChange(boolean selfChange) {
            // Each notice adds another fixed-rate task that starts at once and repeats every
            // second until shutdown. For example, three notices give three tasks, each polling
            // every second.
            progressExecutor.scheduleAtFixedRate(progressRunnable, 0, 1, TimeUnit.SECONDS);
        }
    }

    /**
     * Completion receiver.
     */
    private class CompletionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores null intents and actionless broadcasts before comparing the action.
            if (intent == null || intent.getAction() == null) return;
            if (intent.getAction().equals(StringTableOne.decode(-2014339659801L))) {
                // Defaults to 0 when the extra is absent. Any id other than the stored one returns
                // without stopping tracking.
                long downloadId = intent.getLongExtra(StringTableOne.decode(-2186138351641L), 0);
                if (downloadId != DownloadService.this.downloadId) return;

                // Stopped before the final query, so no late poll progress follows the final
                // report.
                shutdownTracking();

                Cursor c = null;
                try {
                    DownloadManager.Query query = new DownloadManager.Query().setFilterById(DownloadService.this.downloadId);
                    c = downloadManager.query(query);
                    if (c != null && c.moveToFirst()) {
                        int columnIndex = c.getColumnIndex(StringTableOne.decode(-2263447762969L));
                        int status = c.getInt(columnIndex);
                        String downloadUrl = c.getString(c.getColumnIndexOrThrow(StringTableOne.decode(-2293512534041L)));

                        if (status == DownloadManager.STATUS_SUCCESSFUL) {
                            int downloadedBytes = c.getInt(c.getColumnIndexOrThrow(StringTableOne.decode(-2310692403225L)));
                            int totalBytes = c.getInt(c.getColumnIndexOrThrow(StringTableOne.decode(-2366526978073L)));
                            // Final progress is sent straight from the receiver, before the move,
                            // so the listener sees the full byte count first.
                            listener.onDownloadProgress(downloadUrl, downloadedBytes, totalBytes);

                            String uriString = c.getString(c.getColumnIndex(StringTableOne.decode(-2413771618329L)));
                            Uri uri = Uri.parse(uriString);
                            // The local file path is taken from the URI column. A null path is
                            // reported as failure without any move.
                            final String path = uri.getPath();
                            if (path != null) {
                                // The move runs on BackgroundExecutor, so success or failure from
                                // this branch reaches the listener on that thread, not the main
                                // one.
                                BackgroundExecutor.executor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (FileUtils.moveFile(new File(path), new File(destinationPath))) {
                                            listener.onDownloadSuccess(downloadUrl, destinationPath);
                                        } else {
                                            listener.onDownloadFailure(downloadUrl, destinationPath);
                                        }
                                    }
                                });
                            } else {
                                listener.onDownloadFailure(downloadUrl, destinationPath);
                            }

                        } else {
                            c.getInt(c.getColumnIndex(StringTableOne.decode(-2456721291289L)));
                            // Every status other than successful is reported as failure with the
                            // same URL and path.
                            listener.onDownloadFailure(downloadUrl, destinationPath);
                        }
                    }
                } catch (Exception e) {
                    // An exception during the final query is only printed, and no success or
                    // failure reaches the listener in that case.
                    e.printStackTrace();
                } finally {
                    if (c != null) {
                        try {
                            c.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
