package app.appset;

public abstract class AppSetConstants {
    /**
     * Assigned in the static block, so reading it initializes this class.
     */
    public static final int NONE;

    static {
        NONE = 0;
        // Touches the class loader when the class is initialized.
        AppSetConstants.class.getClassLoader();
    }
}
