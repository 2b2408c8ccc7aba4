/*
 * Holds two constant int arrays of attribute resource ids, built once in the static initializer;
 * the abstract class declares no methods and only exposes these fields.
 */
package app.theme;

public abstract class ThemeAttrs {
    public static final int[] STYLE_ATTRS_SECONDARY;
    public static final int[] STYLE_ATTRS_PRIMARY;

    static {
        STYLE_ATTRS_PRIMARY = new int[] {
                2130969325,
                2130969817
        };
        STYLE_ATTRS_SECONDARY = new int[] {
                16842931,
                2130969345,
                2130969346,
                2130969347,
                2130969396,
                2130969406,
                2130969407
        };
    }
}
