/*
 * Bridge plugin that lets callers get a storage path, start and check APK downloads, and launch
 * installation. handle compares call.method with four decoded action names and passes anything
 * else to the parent handler. Download work goes to DownloadHelper. File and intent work uses the
 * current activity from GlobalObject, so an activity must be available when these actions run.
 */
package updatechannel;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.cocos.lib.GlobalObject;

import com.garbetra.update.DownloadHelper;

import java.io.File;

import plugin.BridgePlugin;
import plugin.PluginCall;
import plugin.PluginException;
import plugin.PluginResult;

import app.text.StringTableOne;

import org.json.JSONObject;

/**
 * 用于APK更新检测和下载的通道
 */
public class ApkUpdateChannel extends BridgePlugin {

    /**
     * 调用系统服务来安装APK
     *
     * @param apkPath APK的路径
     */
    private void installApk(String apkPath) {
        File apkFile = new File(apkPath);
        Intent intent = new Intent(StringTableOne.decode(-1657857374233L));
        // NEW_TASK lets the install screen start as its own task from this context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String type = StringTableOne.decode(-1773821491225L);
        // Grants the receiving app read access to the content URI; without it, that app cannot
        // open the file.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // FileProvider maps the file to a content URI under an authority formed from the package
        // name. It throws IllegalArgumentException if the file lies outside the provider's
        // configured paths.
        Uri uri = FileProvider.getUriForFile(GlobalObject.getActivity(),
                String.format(StringTableOne.decode(-1945620183065L),
                        GlobalObject.getActivity().getPackageName()),
                apkFile);
        intent.setDataAndType(uri, type);
        GlobalObject.getActivity().startActivity(intent);
    }

    @Override
    public String getPluginName() {
        return StringTableOne.decode(-798863915033L);
    }

    @Override
    public JSONObject handle(PluginCall call) throws PluginException {
        String action = call.method;
        if (action.equals(StringTableOne.decode(-846108555289L))) {
            // This fallback is returned when getExternalFilesDir gives null, such as when external
            // storage is unavailable.
            String externalStorageDirPath = StringTableOne.decode(-1133871364121L);
            File file = GlobalObject.getActivity().getExternalFilesDir(null);
            if (file != null) {
                externalStorageDirPath = file.getAbsolutePath();
            }
            return PluginResult.builder()
                    .putString(StringTableOne.decode(-1138166331417L), externalStorageDirPath)
                    .build();
        }
        if (action.equals(StringTableOne.decode(-940597835801L))) {
            // Download parameters are read by name and handed straight to DownloadHelper. This
            // action returns null, so callers get no result from it.
            final String downloadUrl = call.params.optString(StringTableOne.decode(-1159641167897L));
            String filename = call.params.optString(StringTableOne.decode(-1224065677337L));
            String md5 = call.params.optString(StringTableOne.decode(-1279900252185L));
            String contextId = call.params.optString(StringTableOne.decode(-1361504630809L));

            DownloadHelper.startDownloadFromApp(filename, downloadUrl, md5, contextId);
            return null;
        }
        if (action.equals(StringTableOne.decode(-996432410649L))) {
            String url = call.params.optString(StringTableOne.decode(-1443109009433L));
            final String apkMd5 = call.params.optString(StringTableOne.decode(-1498943584281L));
            // The check result is returned as a boolean under a decoded key.
            boolean result = DownloadHelper.hasCompletedDownload(url, apkMd5);

            return PluginResult.builder().put(StringTableOne.decode(-1580547962905L), result)
                    .build();
        }
        if (action.equals(StringTableOne.decode(-1082331756569L))) {
            // The path goes to installApk without checking that the file exists.
            final String apkPath = call.params.optString(StringTableOne.decode(-1597727832089L));
            installApk(apkPath);
            return null;
        }
        // Actions not matched above fall back to BridgePlugin's default handling.
        return super.handle(call);
    }
}
