package app.transport;

import android.content.Context;

import app.transport.scheduling.i;

/**
 * Provider whose result depends on providerId: it either builds
 * a new object or returns the stored delegate.
 */
public final class SwitchProvider
        implements r8.b_2
{
    public final int providerId;

    public final Object delegate;

    public SwitchProvider(int providerId, Object delegate)
    {
        this.providerId = providerId;
        this.delegate = delegate;
    }

    /**
     * With providerId 0 the delegate must be a SwitchProvider whose own delegate is a Context, or
     * the casts throw ClassCastException.
     */
    @Override
    public final Object get()
    {
        switch (providerId)
        {
            // Builds a new instance on every call; nothing is cached.
            case 0: return new i(
	                (Context) ((SwitchProvider)this.delegate).delegate,
	                new y7.a_2(1),
	                new y1.b_2(1),
	                1
		        );

            // Any other id returns the stored delegate itself.
            default: return this.delegate;
        }
    }
}
