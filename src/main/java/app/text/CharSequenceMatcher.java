/*
 * Tests a character range against a provider and exposes a match result.
 */
package app.text;

public interface CharSequenceMatcher {
    Object getMatchResult();

    boolean matches(CharSequence charSequence, int i, int i2, ResultProvider resultProvider);
}
