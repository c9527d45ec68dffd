/*
 * A thin front for the orhanobut Logger: adapters are added first, and after that debug and error
 * lines pass straight to it.
 */
package logging;

import com.orhanobut.logger.Logger;

/**
 * The app's log: each line goes to every adapter added, which decides whether to write it.
 */
public class ErrorReporter {

    public static void addAdapter(LogAdapter adapter) {
        Logger.addLogAdapter(adapter);
    }

    public static void logDebug(String message, Object... args) {
        Logger.d(message, args);
    }

    public static void logException(Throwable e, String message) {
        Logger.e(e, message);
    }

    /**
     * Gives the same output as logException; only the order of the parameters differs.
     */
    public static void logFailure(String message, Throwable e) {
        Logger.e(e, message);
    }
}
