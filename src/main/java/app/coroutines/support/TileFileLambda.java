/*
 * Runs one of two tile-file jobs for a fixed DiskTileCache and tile, chosen by mode. Mode 0
 * answers whether the tile's file exists. Any other mode reads the whole file as bytes, refuses
 * files too large for free memory, and logs the elapsed time on success or failure. invoke does
 * not run this instance: it makes a fresh copy with create and starts that copy with Unit.
 */
package app.coroutines.support;

import app.address.TileCoordinate;
import app.browser.DiskTileCache;
import app.lifecycle.AppLifecycleTracker;
import app.lifecycle.MemoryInfo;
import app.errors.ErrorsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.FilesKt;
import logging.ElevationLogger;
import java.io.File;
import java.io.Serializable;
import strings.StringUtils;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import dialogs.AdsDialogs;
import kotlin.Result.Failure;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.time.Clock;

public final class TileFileLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * 0 selects the existence check; every other value selects the read.
     */
    public final int mode;
    public final DiskTileCache repository;
    public final TileCoordinate tile;

    public TileFileLambda(DiskTileCache diskTileCache, TileCoordinate tileCoordinate, Continuation continuation, int i) {
        super(2, continuation);
        this.mode = i;
        this.repository = diskTileCache;
        this.tile = tileCoordinate;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.mode;
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        // Both branches do the same thing: copy through create, then run the copy.
        switch (i) {
            case 0:
                return ((TileFileLambda) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((TileFileLambda) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Any non-zero mode is copied as 1, which invokeSuspend handles like every other non-zero
        // mode.
        switch (this.mode) {
            case 0:
                return new TileFileLambda(this.repository, this.tile, continuation, 0);
            default:
                return new TileFileLambda(this.repository, this.tile, continuation, 1);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.mode) {
            case 0: {
                // A failed resume value is rethrown before any file work starts.
                ResultKt.throwOnFailure(obj);
                Object tileFile = DiskTileCache.tileFile(this.repository, this.tile);
                // A failure from tileFile counts as a missing file, so the answer is false, not an
                // exception.
                File file = (File) (tileFile instanceof Failure ? null : tileFile);
                return Boolean.valueOf(file != null && file.exists());
            }
            default: {
                ResultKt.throwOnFailure(obj);
                // Start time for the elapsed figure in both log messages.
                kotlin.time.Instant timeMark = Clock.System.INSTANCE.now();
                DiskTileCache diskTileCache = this.repository;
                TileCoordinate tileCoordinate = this.tile;
                Object tileFile = DiskTileCache.tileFile(diskTileCache, tileCoordinate);
                // A tileFile that already failed skips the read and goes straight to logging and
                // return.
                if (!(tileFile instanceof Failure)) {
                    try {
                        File file = (File) tileFile;
                        AppLifecycleTracker appLifecycleTracker = AppLifecycleTracker.instance;
                        // A missing tracker throws here, and like every throw in this try it
                        // becomes a Failure below.
                        if (appLifecycleTracker == null) {
                            throw new IllegalArgumentException("Required value was null.");
                        }
                        // Only read the tile when it fits in 80% of the free memory
                        if (!(appLifecycleTracker.getMemoryInfo().freeMemory * 0.8d > file.length())) {
                            // Example: with freeMemory 1000 and a file length of 900, 800 > 900 is
                            // false, so the read is refused; a length of exactly 800 is refused
                            // too, because the test is strict.
                            AppLifecycleTracker appLifecycleTracker2 = AppLifecycleTracker.instance;
                            if (appLifecycleTracker2 != null) {
                                MemoryInfo memoryInfo = appLifecycleTracker2.getMemoryInfo();
                                String size = AdsDialogs.formatBytes(file.length());
                                String message = "Not enough memory " + memoryInfo + " while trying to download " + size;
                                throw new IllegalArgumentException(message.toString());
                            }
                            throw new IllegalArgumentException("Required value was null.");
                        }
                        // On success tileFile changes from the File to its byte array, which is
                        // what the caller receives.
                        tileFile = FilesKt.readBytes(file);
                    } catch (Throwable th) {
                        // Errors from the checks or the read are not propagated; they become a
                        // Failure that is logged and returned.
                        tileFile = ResultKt.createFailure(th);
                    }
                }
                if (!(tileFile instanceof Failure)) {
                    String formatElapsed = StringUtils.formatElapsed(Clock.System.INSTANCE, timeMark);
                    String message = "Loaded local data from elevation tile " + tileCoordinate + " in " + formatElapsed;
                    Intrinsics.checkNotNullParameter(message, "message");
                    ((ElevationLogger) ElevationLogger.lazyInstance.getValue()).info("halo_location_lib", message);
                }
                Throwable throwable = tileFile instanceof Failure ? ((Failure) tileFile).exception : null;
                if (throwable != null) {
                    String describe = ErrorsKt.toShortMessage(throwable);
                    String formatElapsed = StringUtils.formatElapsed(Clock.System.INSTANCE, timeMark);
                    String message = "Failed to load local data " + describe + " from elevation tile " + tileCoordinate + " in " + formatElapsed;
                    Intrinsics.checkNotNullParameter(message, "message");
                    ((ElevationLogger) ElevationLogger.lazyInstance.getValue()).error("halo_location_lib", message);
                }
                // Returns the byte array on success, or the Failure holding the cause for the
                // caller to unwrap.
                return tileFile;
            }
        }
    }
}
