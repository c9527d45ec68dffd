/*
 * Starts external activities for a package page or a URL, and pins the intent to a specific
 * handler package when isPackageInstalled finds that package present. Each launcher builds an
 * intent whose action and uri prefix come from the string table. It adds FLAG_ACTIVITY_NEW_TASK so
 * any context can start it. Every failure is caught and printed, so callers never see an exception
 * and get no result back.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

import app.text.StringTable;

public class AppLauncher {
    private static final String packageLabelA = StringTable.lookupString(-7975754266649L);
    private static final String packageLabelB = StringTable.lookupString(-8061653612569L);
    private static final String packageLabelC = StringTable.lookupString(-8143257991193L);
    private static final String packageLabelD = StringTable.lookupString(-8345121454105L);

    public static boolean isPackageInstalled(Context context, String targetPackage) {
        if (context != null && !TextUtils.isEmpty(targetPackage)) {
            try {
                // getPackageInfo throws when the package is absent, and the catch turns that into
                // false. A null context or an empty name also gives false without a lookup.
                PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(targetPackage, 0);
                if (pkgInfo != null) {
                    return true;
                }
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    public static void openStorePage(Context context, String packageName) {
        Intent intent;
        try {
            // First choice: if one specific package is installed, the intent is pinned to a
            // package, started, and the method returns, so the fallback below never runs.
            if (isPackageInstalled(context, StringTable.lookupString(-6558415058969L))) {
                intent = new Intent(StringTable.lookupString(-6644314404889L));
                intent.setData(Uri.parse(StringTable.lookupString(-6760278521881L) + packageName));
                // FLAG_ACTIVITY_NEW_TASK is needed because context may not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage(StringTable.lookupString(-6906307409945L));
                context.startActivity(intent);
                return;
            }
            // Fallback intent with its own action and uri prefix, for example prefix plus
            // "com.example.game". It is pinned only if a second package check passes; otherwise
            // the system picks the handler.
            intent = new Intent(StringTable.lookupString(-6992206755865L));
            intent.setData(Uri.parse(StringTable.lookupString(-7108170872857L) + packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (isPackageInstalled(context, StringTable.lookupString(-7310034335769L))) {
                intent.setPackage(StringTable.lookupString(-7391638714393L));
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openUrl(Context context, String targetUrl) {
        try {
            Intent intent = new Intent(StringTable.lookupString(-7473243093017L));
            intent.setData(Uri.parse(targetUrl));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The URL prefix decides which handler package is forced, and only if that package is
            // installed. A URL matching neither prefix opens with whatever the system resolves. A
            // null targetUrl fails inside the try and is only printed.
            if (targetUrl.startsWith(StringTable.lookupString(-7589207210009L)) && isPackageInstalled(context, StringTable.lookupString(-7619271981081L))) {
                intent.setPackage(StringTable.lookupString(-7705171327001L));
            } else if (targetUrl.startsWith(StringTable.lookupString(-7791070672921L)) && isPackageInstalled(context, StringTable.lookupString(-7812545509401L))) {
                intent.setPackage(StringTable.lookupString(-7894149888025L));
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
