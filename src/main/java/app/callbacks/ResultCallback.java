/*
 * Abstract callback that reports either an error message or a resulting repository factory.
 */
package app.callbacks;

import splitinstall.RepositoryFactory;

public abstract class ResultCallback {
    public abstract void onError(String str);

    public abstract void onResult(RepositoryFactory repositoryFactory);
}
