/*
 * Wraps the library's pretty format: Builder forwards each setting to a PrettyFormatStrategy
 * builder, build wraps the result, and log passes every line through unchanged.
 */
package logging;

import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.PrettyFormatStrategy;

/**
 * How a log line is written: thread info, how many caller methods from which offset, and the tag.
 */
public class LogFormat implements FormatStrategy {
    private final FormatStrategy strategy;

    /**
     * The constructor is private, so instances come only from Builder.build, and strategy is
     * always the pretty strategy built there.
     */
    private LogFormat(FormatStrategy strategy) {
        this.strategy = strategy;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public void log(int priority, String tag, String message) {
        strategy.log(priority, tag, message);
    }

    public static class Builder {
        /**
         * Each Builder has one library builder; the setters may come in any order and can be
         * chained because each returns this.
         */
        private final PrettyFormatStrategy.Builder builder = PrettyFormatStrategy.newBuilder();

        public Builder showThreadInfo(boolean show) {
            builder.showThreadInfo(show);
            return this;
        }

        public Builder methodOffset(int offset) {
            builder.methodOffset(offset);
            return this;
        }

        public Builder methodCount(int count) {
            builder.methodCount(count);
            return this;
        }

        public Builder tag(String tag) {
            builder.tag(tag);
            return this;
        }

        /**
         * Each call builds a new strategy from the settings made so far.
         */
        public LogFormat build() {
            return new LogFormat(builder.build());
        }
    }
}
