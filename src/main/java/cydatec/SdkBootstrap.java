/*
 * Static entry points that take an Application, a debug flag and several identifier strings for
 * setup. A second entry point takes the request code, result code and Intent of an activity
 * result.
 */
package cydatec;

import android.app.Application;
import android.content.Intent;

public class SdkBootstrap {
    public static void init(final Application application,
                            final boolean debug,
                            final String entryId,
                            final String securityToken,
                            final String channelToken,
                            final String customId,
                            final String appId,
                            final String systemId,
                            final String intelId) {

    }

    /**
     * Takes the same parameters as Activity.onActivityResult, so a host activity can pass its
     * arguments straight through.
     */
    public static void onActivityResult(final int requestCode,
                                        final int resultCode,
                                        final Intent intent) {


    }
}
