/*
 * Progress callback for one tile download, called with downloaded and total byte counts. Each call
 * first throws IllegalStateException if the holder lists the tile in cancelledTiles, and the
 * exception stops whoever invoked the callback. Otherwise it sets a new DownloadProgress on the
 * currentSample of every observer whose pending points include the tile.
 */
package app.coroutines.support;

import kotlinx.coroutines.flow.MutableStateFlow;
import app.address.TileCoordinate;
import app.appset.MultiHolder;
import app.elevation2.TileDownloadObserver;
import app.elevation2.DownloadProgress;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import java.util.LinkedHashSet;
import java.util.Set;

public final class TileCancelTask implements Function2 {
    public final MultiHolder holder;
    public final TileCoordinate tile;

    public TileCancelTask(MultiHolder multiHolder, TileCoordinate tileCoordinate) {
        this.holder = multiHolder;
        this.tile = tileCoordinate;
    }

    @Override
    public final Object invoke(Object downloaded, Object total) {
        long longValue = ((Long) downloaded).longValue();
        long longValue2 = ((Long) total).longValue();
        MultiHolder multiHolder = this.holder;
        Set set = (LinkedHashSet) multiHolder.cancelledTiles;
        Set set2 = (Set) multiHolder.observers;
        TileCoordinate tileCoordinate = this.tile;
        // The cancellation check runs before any observer update, so a cancelled tile reports no
        // further progress.
        if (set.contains(tileCoordinate)) {
            throw new IllegalStateException("Task cancelled by user");
        }
        if (!set2.isEmpty()) {
            for (TileDownloadObserver viewModel : (Set<TileDownloadObserver>) set2) {
                // Observers not waiting on this tile are skipped. Each matching observer gets its
                // own DownloadProgress, for example (512, 2048, tile).
                if (!((Set) viewModel.getPendingPoints().getValue()).contains(tileCoordinate)) {
                    continue;
                }
                MutableStateFlow progressState = viewModel.getCurrentSample();
                DownloadProgress progress = new DownloadProgress(longValue, longValue2, tileCoordinate);
                progressState.setValue(progress);
            }
        }
        return Unit.INSTANCE;
    }
}
