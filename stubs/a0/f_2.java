package a0;

/** Obfuscated string-building outline of the shrunk build: appends the parts and returns the text. */
public final class f_2 {

    public static String q(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
