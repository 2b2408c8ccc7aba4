/*
 * An immutable pair of plan titles, primary and secondary, set once in the constructor.
 */
package billing;

/** The two titles of a subscription plan; ContextReducers kind 3 picks one. */
public final class PlanTitlesModel {
    public final String primary;
    public final String secondary;

    public PlanTitlesModel(String primary, String secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }
}
