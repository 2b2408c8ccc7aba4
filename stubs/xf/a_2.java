// Obfuscated name of kotlin.ResultKt: hands on to createFailure / throwOnFailure.
package xf;

import kotlin.ResultKt;

public final class a_2 {
    private a_2() {
    }

    public static Object b(Throwable exception) {
        return ResultKt.createFailure(exception);
    }

    public static void d(Object result) {
        ResultKt.throwOnFailure(result);
    }
}
