/*
 * A no-argument action whose index decides both how target is cast and what happens to it. Index 0
 * passes w_2.a to a g_2 through f; any other index sets C to true on an ng.p_2. The target object
 * must therefore match its index, or the cast throws.
 */
package app.ads2;

import mg.a_2;

import xf.w_2;

import xg.g_2;

public final class ResumeAction implements a_2 {
    public final int switchIndex;
    public final Object target;

    public ResumeAction(int index, Object object) {
        this.switchIndex = index;
        this.target = object;
    }

    @Override
    public final Object b() {
        switch (this.switchIndex) {
            case 0:
                {
                    g_2 continuation = (g_2) this.target;
                    w_2 unit = w_2.a;
                    continuation.f(unit);
                    return unit;
                }
            default:
                {
                    ((ng.p_2) this.target).C = true;
                    return w_2.a;
                }
        }
    }
}
