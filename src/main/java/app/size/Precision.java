/*
 * Enum of the two precision settings, EXACT and INEXACT.
 */
package app.size;

public enum Precision {
    EXACT,
    INEXACT
}
