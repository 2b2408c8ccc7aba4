package kotlin.time;

/** Obfuscated name of kotlin.time.Clock.System as the recovered Java calls it: a = the clock, i() = now(). */
public final class f_2 {

    public static final f_2 a = new f_2();

    private f_2() {
    }

    public Instant i() {
        return Clock.System.INSTANCE.now();
    }
}
