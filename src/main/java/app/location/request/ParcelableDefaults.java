package app.location.request;

/**
 * Holds a flags constant that the static initializer sets to zero.
 */
public abstract class ParcelableDefaults {
    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
    }
}
