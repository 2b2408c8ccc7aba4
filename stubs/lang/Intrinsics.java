package lang;

/** Obfuscated name of kotlin.jvm.internal.Intrinsics as the billing screens call it: hands on to the stdlib. */
public final class Intrinsics {

    public static void e(Object value, String name) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, name);
    }

    public static void d(Object value, String expression) {
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, expression);
    }
}
