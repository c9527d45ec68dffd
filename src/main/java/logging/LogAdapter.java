/*
 * Hands the given LogFormat to the library's Android adapter, which writes each line it accepts
 * through that format's log method.
 */
package logging;

import com.orhanobut.logger.AndroidLogAdapter;

/**
 * Writes the lines that isLoggable lets through to the Android log, in the given format.
 */
public class LogAdapter extends AndroidLogAdapter {

    public LogAdapter(LogFormat format) {
        super(format);
    }
}
