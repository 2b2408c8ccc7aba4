package c3;

import kotlin.NoWhenBranchMatchedException;

/** Obfuscated name of kotlin.NoWhenBranchMatchedException (like errors.ExhaustiveException), thrown where a when over an enum has no branch. */
public final class c_2 extends NoWhenBranchMatchedException {

    public c_2(int unused, int unused2) {
        super();
    }
}
