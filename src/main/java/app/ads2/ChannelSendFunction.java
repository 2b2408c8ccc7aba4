/*
 * A one-argument callback whose behaviour is fixed by the index given at construction, sending a
 * value to the stored channel through its f method. Indexes 0 to 3 send the argument as a Boolean,
 * index 4 re-wraps a field of an xf.j_2 argument, and any other index sends w_2.a. Every branch
 * returns w_2.a.
 */
package app.ads2;

import mg.l_2;

import xf.w_2;

import xg.g_2;

public final class ChannelSendFunction implements l_2 {
    public final int switchIndex;
    public final g_2 channel;

    public ChannelSendFunction(g_2 channel, int index) {
        this.switchIndex = index;
        this.channel = channel;
    }

    @Override
    public final Object g(Object object) {
        // Cases 0 to 3 run identical code, so those indexes differ only in where the function is
        // created.
        switch (this.switchIndex) {
            case 0:
                {
                    // An argument that is not a Boolean throws ClassCastException here.
                    Boolean value = (Boolean) object;
                    this.channel.f(value);
                    return w_2.a;
                }
            case 1:
                {
                    Boolean value = (Boolean) object;
                    this.channel.f(value);
                    return w_2.a;
                }
            case 2:
                {
                    Boolean value = (Boolean) object;
                    this.channel.f(value);
                    return w_2.a;
                }
            case 3:
                {
                    Boolean value = (Boolean) object;
                    this.channel.f(value);
                    return w_2.a;
                }
            case 4:
                {
                    // Forwards the wrapped result only while the receiver is still active.
                    Object resultValue = ((xf.j_2) object).C;
                    g_2 target = this.channel;
                    // When y() returns false the value is dropped, yet the call still returns
                    // normally.
                    if (target.y()) {
                        target.f(new xf.j_2(resultValue));
                    }
                    return w_2.a;
                }
            // Reached for every index other than 0 to 4, including negative ones.
            default:
                {
                    w_2 unit = w_2.a;
                    this.channel.f(unit);
                    return unit;
                }
        }
    }
}
