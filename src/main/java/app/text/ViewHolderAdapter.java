/*
 * Hands the initial callback to its base and exposes a shared continuation.
 */
package app.text;

public final class ViewHolderAdapter extends FetchContinuation {
    public static final EvictTilesContinuation FACTORY = new EvictTilesContinuation(1);

    public ViewHolderAdapter(InitCallback initialCallback) {
        super(initialCallback);
    }
}
