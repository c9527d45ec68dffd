/*
 * Starts an update download through DownloadService by binding to it. If DownloadManager already
 * lists the URL as finished and the target file exists, it reports success at once instead. The
 * static bound flag, callback and serviceConnection are shared by every call. Binding creates the
 * service, whose onBind enqueues the download, and onServiceConnected hands the service the shared
 * callback. The callback turns success, progress and failure into Logger events and unbinds after
 * the final success or failure.
 */
package com.garbetra.update;

import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.IBinder;

import app.text.StringTableOne;

import com.cocos.lib.GlobalObject;

import java.io.File;

import plugin.Logger;
import plugin.PluginResult;

import updatechannel.UpdateProgressListener;

/**
 * Download Helper
 */
public class DownloadHelper {

    /**
     * Set from the bindService result and cleared after the first success or failure. It guards
     * unbindService so that one binding is unbound once.
     */
    private static boolean bound = false;

    /**
     * One listener for every download. It keeps no state of its own beyond the bound flag and
     * forwards its arguments into events.
     */
    private static final UpdateProgressListener callback = new UpdateProgressListener() {
        @Override
        public void onDownloadSuccess(String downloadUrl, String destinationPath) {
            if (bound) {
                // Needs GlobalObject to still hold an activity when the result arrives, since the
                // unbind goes through that activity's application context.
                Context context = GlobalObject.getActivity().getApplicationContext();
                context.unbindService(serviceConnection);
                bound = false;
            }

            // The final event carries the URL and the path the file now lives at.
            Logger.sendEventWithData(StringTableOne.decode(-287762806809L), PluginResult.builder()
                    .putString(StringTableOne.decode(-408021891097L), downloadUrl)
                    .putString(StringTableOne.decode(-463856465945L), destinationPath)
                    .build());
        }

        @Override
        public void onDownloadProgress(String downloadUrl, int downloadedBytes, int totalBytes) {
            // Progress does not touch the binding, so it can fire many times before the one
            // success or failure.
            Logger.sendEventWithData(StringTableOne.decode(-4294965273L), PluginResult.builder()
                    .putString(StringTableOne.decode(-107374180377L), downloadUrl)
                    .put(StringTableOne.decode(-163208755225L), downloadedBytes)
                    .put(StringTableOne.decode(-236223199257L), totalBytes)
                    .build());
        }

        @Override
        public void onDownloadFailure(String downloadUrl, String destinationPath) {
            if (bound) {
                Context context = GlobalObject.getActivity().getApplicationContext();
                context.unbindService(serviceConnection);
                bound = false;
            }

            // Failure unbinds in the same way as success, so a later startDownload can bind again.
            Logger.sendEventWithData(StringTableOne.decode(-545460844569L), PluginResult.builder()
                    .putString(StringTableOne.decode(-661424961561L), downloadUrl)
                    .putString(StringTableOne.decode(-717259536409L), destinationPath)
                    .build());
        }
    };
    /**
     * Service Connection
     */
    private static final ServiceConnection serviceConnection = new ServiceConnection() {
        /**
         * 重写ServiceConnection的onServiceConnected()方法
         */
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            //从Binder取出服务实例
            DownloadService downloadService = ((DownloadService.DownloadBinder) service).getService();
            // The service can report through callback only after this line runs, since the
            // listener is set here.
            downloadService.setListener(callback);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    public static void startDownload(Context context, String name, String downloadUrl, String message, String output) {
        // Short-circuit path: no binding is made, bound is left as it was, and success is reported
        // with the caller's output path.
        if (isDownloadComplete(context, downloadUrl, output)) {
            callback.onDownloadSuccess(downloadUrl, output);
            return;
        }
        Intent downloadIntent = new Intent(context, DownloadService.class);
        downloadIntent.putExtra(StringTableOne.decode(-4793183500313L), downloadUrl);
        downloadIntent.putExtra(StringTableOne.decode(-4849018075161L), name);
        downloadIntent.putExtra(StringTableOne.decode(-4913442584601L), output);
        downloadIntent.putExtra(StringTableOne.decode(-4995046963225L), message);
        // BIND_AUTO_CREATE creates the service if it is not running. The result is stored so the
        // callbacks know whether there is a binding to release.
        bound = context.bindService(downloadIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public static void startDownloadFromApp(String name, String downloadUrl, String message, String output) {
        // Uses the current Cocos activity's application context so callers from the game side need
        // no Context.
        Context context = GlobalObject.getActivity().getApplicationContext();
        startDownload(context, name, downloadUrl, message, output);
    }

    /**
     * Two checks in order. First, DownloadManager must have a successful entry whose column value
     * equals fileURL exactly. Second, destFile must be an existing regular file. For example, a
     * matched URL with a deleted file gives false, so startDownload downloads again, and a null
     * destFile always gives false.
     */
    public static boolean isDownloadComplete(Context context, String fileURL, String destFile) {
        boolean isDownloadCompleted = false;
        boolean isFileExist = false;
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(StringTableOne.decode(-4681514350617L));
        DownloadManager.Query query = new DownloadManager.Query();
        // Only successful entries are scanned, so running or failed downloads of the same URL
        // never count.
        query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
        Cursor c = null;
        try {
            c = downloadManager.query(query);
            if (c != null && c.moveToFirst()) {
                do {
                    int columnIndex = c.getColumnIndex(StringTableOne.decode(-4720169056281L));
                    String resUri = c.getString(columnIndex);
                    // Stops at the first matching entry. Later rows are not read.
                    if (resUri.equals(fileURL)) {
                        isDownloadCompleted = true;
                        break;
                    }
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            // A failed query, or a null column value reaching equals, is printed and treated as
            // not completed.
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
        if (!isDownloadCompleted) {
            return false;
        }
        if (destFile != null) {
            File file = new File(destFile);
            isFileExist = file.exists() && file.isFile();
        }
        return isFileExist;
    }

    /**
     * Same check as isDownloadComplete, using the current activity's application context.
     */
    public static boolean hasCompletedDownload(String downloadUrl, String destinationPath) {
        Context context = GlobalObject.getActivity().getApplicationContext();
        return isDownloadComplete(context, downloadUrl, destinationPath);
    }
}
