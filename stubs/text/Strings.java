package text;

/** Obfuscated name of R8's string-concatenation outlines as the recovered code calls them: plain StringBuilder work. */
public final class Strings {

    private Strings() {
    }

    public static StringBuilder newBuilder(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder;
    }

    public static String join(Object... parts) {
        return newBuilder(parts).toString();
    }

    /** prefix + value */
    public static String withPrefix(Object value, String prefix) {
        return prefix + value;
    }

    /** One step of a data class hashCode: (hash + value's hash, 0 for null) * factor. */
    public static int mixHash(int hash, Object value, int factor) {
        return (hash + (value == null ? 0 : value.hashCode())) * factor;
    }
}
