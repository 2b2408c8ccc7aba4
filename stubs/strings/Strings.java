/*
 * Plain StringBuilder appends, plus one add-then-multiply hash step.
 */
package strings;

/** Obfuscated name of R8 string-building outlines (StringBuilder appends, data-class hash steps). */
public final class Strings {
    private Strings() {
    }

    public static StringBuilder startBuilder(String a, Object b, String c, Object d, String e) {
        return new StringBuilder(a).append(b).append(c).append(d).append(e);
    }

    public static String finishBuilder(StringBuilder sb, Object a, String b) {
        return sb.append(a).append(b).toString();
    }

    public static int combineHash(int hash, String value, int factor) {
        return (hash + value.hashCode()) * factor;
    }
}
