/*
 * Implementers expose the pending points as a read-only StateFlow, while the current sample is a
 * MutableStateFlow that callers can write progress into.
 */
package app.elevation2;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;

/**
 * A screen that shows tile download progress (the elevation view model): the tiles it waits for and the progress
 * it shows. The tile downloader (MultiHolder.observers, TileCancelTask) reports to it.
 */
public interface TileDownloadObserver {
    StateFlow getPendingPoints();

    MutableStateFlow getCurrentSample();
}
