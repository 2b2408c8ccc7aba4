package errors;

import kotlin.NoWhenBranchMatchedException;

/** Obfuscated name of kotlin.NoWhenBranchMatchedException, thrown where a when over an enum has no branch. */
public final class ExhaustiveException extends NoWhenBranchMatchedException {

    public ExhaustiveException(int unused, int unused2) {
        super();
    }
}
