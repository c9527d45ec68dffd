/*
 * Sets up process-wide startup state. It stores the application context for getContext, registers
 * a log adapter whose output depends only on the debug flag, and starts the advertising ID fetch.
 * getContext returns null until initialize has run.
 */
package app.startup;

import android.content.Context;

import app.util.AdvertisingIdHelper;
import logging.ErrorReporter;
import logging.LogAdapter;
import logging.LogFormat;

public class AppBootstrap {

    private static Context appContext;

    public static Context getContext(){
        return appContext;
    }

    public static void initialize(Context context, final boolean debug, String logTagPrefix){
        appContext = context.getApplicationContext();
        LogFormat logFormat = LogFormat.newBuilder()
                .showThreadInfo(false)
                .methodOffset(0)
                .methodCount(5)
                .tag(logTagPrefix)
                .build();
        // Messages pass or drop on the debug flag alone; priority and tag are ignored.
        ErrorReporter.addAdapter(new LogAdapter(logFormat) {

            @Override
            public boolean isLoggable(int priority, String tag) {
                return debug;
            }
        });
        // The fetch is given the application context stored at the top of this method, after it
        // has been set.
        AdvertisingIdHelper.fetchAdvertisingId(appContext);
    }

}
