package checks;

/** Obfuscated name of kotlin.jvm.internal.Intrinsics (under another package): the members of ng.Intrinsics. */
public final class Intrinsics extends ng.Intrinsics {

    private Intrinsics() {
    }
}
