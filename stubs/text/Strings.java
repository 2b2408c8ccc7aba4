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

    public static String withPrefix(Object value, String prefix) {
        return prefix + value;
    }
}
