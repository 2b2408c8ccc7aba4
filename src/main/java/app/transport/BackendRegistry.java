/*
 * Builds transport backends by name and caches them per registry. Each lookup first checks
 * backendCache. On a miss it asks backendFactories.i for a CctBackendFactory and creates the
 * backend from a q8.b_2 built from the context, the two y8.a_2 values held by dependencies, and
 * the name.
 */
package app.transport;

import android.content.Context;

import com.google.android.datatransport.cct.CctBackendFactory;

import java.util.HashMap;

import app.appset.h_2;

import app.transport.scheduling.i;

import app.transport.g_2;

public final class BackendRegistry
{
    public final i dependencies;
    public final h_2 backendFactories;
    public final HashMap backendCache;

    public BackendRegistry(Context context, i dependencies)
    {
        h_2 factories = new h_2(25, context, false);
	    HashMap cache = new HashMap<>();

	    this.backendFactories = factories;
	    this.backendCache = cache;
	    this.dependencies = dependencies;
    }

    /**
     * synchronized stops two threads from building and caching the same name at once.
     */
    public final synchronized g_2 getBackend(String backendName)
    {
	    // Names without a factory are never cached, so every later call for them repeats the
	    // factory lookup.
	    if(backendCache.containsKey(backendName))
	    {
		    return (g_2) backendCache.get(backendName);
	    }

	    CctBackendFactory backendFactory = backendFactories.i(backendName);
	    if(backendFactory == null)
	    {
		    // для этого имени фабрики нет
		    return null;
	    }

	    i worker = this.dependencies;
	    Context context = (Context) worker.D;
	    y8.a_2 deps = (y8.a_2) worker.E;
	    y8.a_2 deps1 = (y8.a_2) worker.F;

	    g_2 backend = backendFactory.create(new q8.b_2(

			    context,
			    deps,
                deps1,
			    backendName
	    ));

	    // Whatever create returns is cached, so later calls for this name return that same object.
	    this.backendCache.put(backendName, backend);

	    return backend;
    }
}
