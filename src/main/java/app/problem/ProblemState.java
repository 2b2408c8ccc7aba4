/*
 * Four states a problem can be in: Good, Bad, Fixing, Skipped.
 */
package app.problem;

public enum ProblemState
{
    Good, Bad, Fixing, Skipped;
}
