package errors;

import kotlin.NoWhenBranchMatchedException;

/** Second obfuscated name of kotlin.NoWhenBranchMatchedException (see ExhaustiveException). */
public final class UnmatchedBranchException extends NoWhenBranchMatchedException {

    public UnmatchedBranchException(int unused, int unused2) {
        super();
    }
}
