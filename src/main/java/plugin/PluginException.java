/*
 * A checked exception, so every handle declares it; dispatch catches it and sends its message back
 * with code 0.
 */
package plugin;

/**
 * A call that a plugin cannot answer. Its message goes back to the script as the error.
 */
public class PluginException extends Exception {

    public PluginException(String message) {
        super(message);
    }
}
