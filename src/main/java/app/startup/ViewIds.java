/*
 * Gives other code the fixed ints for finding the close button and the web view in that layout.
 */
package app.startup;

// View ids in the web view layout
public final class ViewIds {

    /**
     * Must stay equal to the ids of the views in the compiled layout.
     */
    public static final int closeButtonId = 2131231135;

    public static final int webViewId = 2131231136;

}
