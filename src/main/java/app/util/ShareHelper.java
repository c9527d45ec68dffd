/*
 * Opens share choosers from the activity held by GlobalObject, sharing either a text extra or an
 * app's installed package file exposed through a FileProvider content uri. Both methods build a
 * send intent from string-table values, optionally restrict it to a target package, and wrap it in
 * a chooser with an optional title. They start the chooser only if some activity resolves it. They
 * return true only after starting it and false on any failure.
 */
package app.util;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.cocos.lib.GlobalObject;

import java.io.File;

import app.text.StringTable;

public class ShareHelper {
    // Shares the installed package file of the given (or own) package through a FileProvider uri.
    public static boolean shareFile(String chooserTitle, String targetPackage, String packageName) {
        try {
            File targetFile;
            // An empty packageName defaults to this app's own package.
            if (TextUtils.isEmpty(packageName)) {
                packageName = GlobalObject.getActivity().getPackageName();
            }
            try {
                // sourceDir is the path of the installed package file. Looking up an unknown
                // package throws, which sets null and makes the method return false.
                targetFile = new File(GlobalObject.getActivity().getPackageManager().getApplicationInfo(packageName, 0).sourceDir);
            } catch (Throwable e) {
                e.printStackTrace();
                targetFile = null;
            }
            if (targetFile == null) {
                return false;
            }
            // The authority is this app's package name plus a string-table suffix. A provider must
            // be declared for it, with paths covering the file, or getUriForFile throws and the
            // method returns false.
            Uri contentUri = FileProvider.getUriForFile(GlobalObject.getActivity(), GlobalObject.getActivity().getPackageName() + StringTable.lookupString(-8766028249113L), targetFile);
            Intent intent = new Intent();
            intent.setAction(StringTable.lookupString(-8826157791257L));
            // The read permission grant lets the receiver read the content uri.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType(StringTable.lookupString(-8942121908249L));
            intent.putExtra(StringTable.lookupString(-8959301777433L), contentUri);
            if (!TextUtils.isEmpty(targetPackage)) {
                intent.setPackage(targetPackage);
            }
            Intent chooser;
            // An empty title passes null, so the chooser shows its default heading.
            if (TextUtils.isEmpty(chooserTitle)) {
                chooser = Intent.createChooser(intent, null);
            } else {
                chooser = Intent.createChooser(intent, chooserTitle);
            }
            // A null result means nothing can handle the chooser, so false is returned and nothing
            // is started.
            if (chooser.resolveActivity(GlobalObject.getActivity().getPackageManager()) != null) {
                GlobalObject.getActivity().startActivity(chooser);
                return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean shareText(String chooserTitle, String targetPackage, String targetText) {
        try {
            Intent intent = new Intent();
            intent.setAction(StringTable.lookupString(-8491150342169L));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setType(StringTable.lookupString(-8607114459161L));
            // targetText is put unchecked, so null text still reaches the chooser.
            intent.putExtra(StringTable.lookupString(-8654359099417L), targetText);
            if (!TextUtils.isEmpty(targetPackage)) {
                intent.setPackage(targetPackage);
            }
            Intent chooser;
            if (TextUtils.isEmpty(chooserTitle)) {
                chooser = Intent.createChooser(intent, null);
            } else {
                chooser = Intent.createChooser(intent, chooserTitle);
            }
            if (chooser.resolveActivity(GlobalObject.getActivity().getPackageManager()) != null) {
                GlobalObject.getActivity().startActivity(chooser);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
