package xf;

import kotlin.Unit;

/** Obfuscated name of kotlin.Unit as R8 left its instance (field a): hands on to Unit.INSTANCE. */
public final class w_2 {

    public static final Unit a = Unit.INSTANCE;
}
