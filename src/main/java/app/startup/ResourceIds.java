package app.startup;

// Layout resource ids
public final class ResourceIds {

    /**
     * Consecutive layout ids; they must match the compiled resource table.
     */
    public static final int webViewLayoutId = 2131427356;

    public static final int secondResId = 2131427357;

    public static final int thirdResId = 2131427358;

}
