package app.startup;

// Raw resource id
public final class ResourceIdHolder {

    /**
     * Must stay equal to the id of the matching compiled raw resource.
     */
    public static final int resId = 2131558428;

}
