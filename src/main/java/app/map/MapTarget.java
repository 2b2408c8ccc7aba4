/*
 * Pairs a SafeContinuation with an integer zoom level.
 */
package app.map;

import app.coroutine.context.SafeContinuation;

public final class MapTarget {
    public final SafeContinuation target;
    public final int zoom;

    public MapTarget(SafeContinuation safeContinuation, int zoom) {
        this.zoom = zoom;
        this.target = safeContinuation;
    }
}
