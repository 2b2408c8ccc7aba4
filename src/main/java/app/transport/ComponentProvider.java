/*
 * Chooses what to build from providerId. Id 0 yields a BackendRegistry built from the context held
 * by a SwitchProvider and the i that another SwitchProvider produces. Any other id yields a w8.i
 * made from new helper objects and the context provider's result.
 */
package app.transport;

import android.content.Context;

import app.transport.scheduling.i;

import w8.k_2;

public final class ComponentProvider implements r8.b_2
{
	public final wf.a_2 contextProvider;
	public final wf.a_2 dependencyProvider;
	public final int providerId;

	public ComponentProvider(wf.a_2 contextProvider, wf.a_2 dependencyProvider, int providerId)
	{
		this.providerId = providerId;
		this.contextProvider = contextProvider;
		this.dependencyProvider = dependencyProvider;
	}

	@Override
	public final Object get()
	{
		switch (providerId)
		{
			// Case 0 requires both providers to be SwitchProvider instances; any other type throws
			// ClassCastException.
			case 0: return new BackendRegistry(
					(Context) ((SwitchProvider)this.contextProvider).delegate,
					(i) ((SwitchProvider)this.dependencyProvider).get()
			);

			default:
				return new w8.i(

						new y7.a_2(1),

						new y1.b_2(1),

						w8.a_2.f,

						(k_2) this.contextProvider.get(),

						this.dependencyProvider
				);
		}
	}
}
