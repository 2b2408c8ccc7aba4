/*
 * Three accuracy levels, with ordinals High 0, Medium 1 and Low 2.
 */
package app.location3;

public enum Accuracy {
    High,
    Medium,
    Low
}
