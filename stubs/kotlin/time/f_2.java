package kotlin.time;

/** Obfuscated name of kotlin.time.TimeSource.Monotonic as the recovered Java calls it: a = the source, i() = markNow(). */
public final class f_2 {

    public static final f_2 a = new f_2();

    private f_2() {
    }

    public e_2 i() {
        return new e_2(System.nanoTime());
    }
}
