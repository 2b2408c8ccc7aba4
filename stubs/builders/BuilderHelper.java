package builders;

/** Obfuscated name of an R8 outline that appends four values to a StringBuilder. */
public final class BuilderHelper {
    private BuilderHelper() {
    }

    public static void append(StringBuilder sb, Object a, String b, Object c, String d) {
        sb.append(a).append(b).append(c).append(d);
    }
}
