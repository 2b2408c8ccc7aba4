/*
 * Runs one of three storage jobs, chosen by variant. Variant 0 writes a tile's bytes to its file
 * in a DiskTileCache. Variant 1 queues a lifecycle and scope pair with a settings manager and
 * starts that manager's initialization only the first time. Variant 2 saves bitmaps as JPEG files
 * into a temporary directory, renames the directory to a given name and maps the files it holds.
 * create rebuilds a copy with the same variant, and invoke runs that copy's invokeSuspend. Any
 * throwable from the body is rethrown unchecked through sneakyThrow.
 */
package app.coroutines.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.RemoteException;

import app.address.TileCoordinate;
import app.browser.DiskTileCache;
import app.tasks.CoroutineStep;
import app.tutorials.CacheDirectoryProvider;
import app.tutorials.FileMapper;
import lifecycle.state.LifecycleScopePair;

import com.google.android.gms.internal.ads.co;
import com.google.android.gms.internal.ads.ph;
import com.google.android.gms.internal.ads.ri;
import com.google.android.gms.internal.ads.xb0;

import app.coroutine.context.Continuation;
import dg.SuspendLambda;
import gi.CloseableKt;
import mg.Function2;
import ng.Intrinsics;
import xf.Failure;
import xf.Result;
import xf.ResultKt;
import xf.Unit;
import xg.BuildersKt;
import xg.CoroutineScope;
import yf.ArraysKt;
import yf.CollectionsKt;

import h9.h2;
import h9.j2_2;
import h9.l2_2;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class StorageTask extends SuspendLambda implements Function2 {
    /**
     * Holds the DiskTileCache, the Context or the CacheDirectoryProvider, depending on variant.
     */
    public final Object target;
    /**
     * Holds the TileCoordinate, the lifecycle scope or the bitmap List, depending on variant.
     */
    public final Object input;
    /**
     * Holds the tile bytes, the scope value paired with the lifecycle, or the final directory
     * name.
     */
    public final Object payload;
    /**
     * Both create and invokeSuspend treat 0 and 1 specially and any other value as variant 2.
     */
    public final int variant;

    public StorageTask(Object target, Object input, Object payload, Continuation continuation, int variant) {
        super(2, continuation);
        this.variant = variant;
        this.target = target;
        this.input = input;
        this.payload = payload;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Variant 1 ignores its body's value and returns Unit. The other variants return what the
        // body gives: a Result for 0 and the mapped file list for 2.
        switch (this.variant) {
            case 0:
                return ((StorageTask) create((Continuation) continuation, (CoroutineScope) scope)).invokeSuspend(Unit.INSTANCE);
            case 1:
                StorageTask storageTask = (StorageTask) create((Continuation) continuation, (CoroutineScope) scope);
                Unit unit = Unit.INSTANCE;
                storageTask.invokeSuspend(unit);
                return unit;
            default:
                return ((StorageTask) create((Continuation) continuation, (CoroutineScope) scope)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Continuation create(Continuation continuation, Object value) {
        int variant = this.variant;
        Object input = this.input;
        Object payload = this.payload;
        // The casts fix the types for each variant, so fields of the wrong type fail here with
        // ClassCastException. Any variant other than 0 or 1, such as 5, is rebuilt as 2.
        switch (variant) {
            case 0:
                return new StorageTask((DiskTileCache) this.target, (TileCoordinate) input, (byte[]) payload, continuation, 0);
            case 1:
                return new StorageTask((Context) this.target, (androidx.lifecycle.r_2) input, (xg.g_2) payload, continuation, 1);
            default:
                return new StorageTask((CacheDirectoryProvider) this.target, (List) input, (String) payload, continuation, 2);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            Object payload = this.payload;
            Object input = this.input;
            Object target = this.target;
            switch (this.variant) {
                case 0:
                    ResultKt.throwOnFailure(result);
                    // The returned value is either a File or a Failure. A Failure skips the write
                    // and is returned inside the Result as it is.
                    Object tileFile = DiskTileCache.getTileFile((DiskTileCache) target, (TileCoordinate) input);
                    byte[] bytes = (byte[]) payload;
                    if (!(tileFile instanceof Failure)) {
                        try {
                            File file = (File) tileFile;
                            Intrinsics.checkNotNullParameter(bytes, "array");
                            // A write error closes the stream through closeFinally, which keeps
                            // the first error, and is then rethrown. The outer catch turns it into
                            // a Failure value, so this variant reports I/O errors inside its
                            // Result instead of throwing them.
                            FileOutputStream fileOutputStream = new FileOutputStream(file);
                            try {
                                fileOutputStream.write(bytes);
                            } catch (Throwable writeError) {
                                try {
                                    throw writeError;
                                } catch (Throwable rethrown) {
                                    CloseableKt.closeFinally(fileOutputStream, writeError);
                                    throw rethrown;
                                }
                            }
                            fileOutputStream.close();
                            tileFile = Unit.INSTANCE;
                        } catch (Throwable error) {
                            tileFile = ResultKt.createFailure(error);
                        }
                    }
                    return new Result(tileFile);
                case 1:
                    ResultKt.throwOnFailure(result);
                    Context context = (Context) target;
                    LifecycleScopePair lifecycleScopePair = new LifecycleScopePair((androidx.lifecycle.r_2) input, (xg.g_2) payload);

                    // The flags are checked under lock a. While c is set, later callers only add
                    // their pair to queue b. When d is set, a CoroutineStep carrying the current
                    // status is launched on the caller's lifecycle scope. Otherwise this caller
                    // sets c, adds its pair and goes on to initialize.
                    l2_2 settingManager = l2_2.d();
                    Object lock = settingManager.a;
                    synchronized (lock) {
                        if (settingManager.c) {
                            settingManager.b.add(lifecycleScopePair);
                            return Unit.INSTANCE;
                        }
                        if (settingManager.d) {
                            f9.b_2 status = settingManager.e();
                            BuildersKt.launch((androidx.lifecycle.r_2) input, null, new CoroutineStep((xg.g_2) payload, status, null, 14), 3);
                            return Unit.INSTANCE;
                        }
                        settingManager.c = true;
                        settingManager.b.add(lifecycleScopePair);
                    }
                    // A RemoteException during setup is logged and initialization carries on.
                    synchronized (settingManager.e) {
                        try {
                            settingManager.b(context);
                            settingManager.f.C0(new xb0(1, settingManager));
                            settingManager.f.p2(new co());
                            settingManager.g.getClass();
                            settingManager.g.getClass();
                        } catch (RemoteException e) {
                            l9.k_2.i("MobileAdsSettingManager initialization failed", e);
                        }
                        ph.a(context);
                        // Picks where to run the rest of initialization: on executor a with j2_2
                        // mode 1, on executor b with mode 0, or directly on the calling thread.
                        // The first two need their own flag and ph.Kb.
                        if (((Boolean) ri.a.r()).booleanValue() && ((Boolean) h9.s_2.e.c.a(ph.Kb)).booleanValue()) {
                            l9.k_2.c("Initializing on bg thread");
                            l9.d_2.a.execute(new j2_2(settingManager, 1));
                        } else {
                            if (((Boolean) ri.b.r()).booleanValue() && ((Boolean) h9.s_2.e.c.a(ph.Kb)).booleanValue()) {
                                l9.d_2.b.execute(new j2_2(settingManager, 0));
                            } else {
                                l9.k_2.c("Initializing on calling thread");
                                settingManager.c();
                            }
                        }
                        new h2(context);
                        new h2(context);
                        new h2(context);
                    }
                    // Returns Unit whether this call initialized, queued its pair or launched the
                    // notification.
                    return Unit.INSTANCE;
                default:
                    String dirName = (String) payload;
                    ResultKt.throwOnFailure(result);
                    // A failed lookup of the temporary directory is rethrown here.
                    Serializable tmpDir = CacheDirectoryProvider.resolveFile((CacheDirectoryProvider) target, ((CacheDirectoryProvider) target).tmpDirName);
                    ResultKt.throwOnFailure(tmpDir);
                    File directory = (File) tmpDir;

                    // An existing directory is reused, and a missing one must be created or the
                    // job stops.
                    if (!directory.exists() && !directory.mkdirs()) {
                        throw new IllegalStateException("Directory does not exists");
                    }
                    int index = 0;
                    for (Object item : (List) input) {
                        int nextIndex = index + 1;
                        // Guards the running index against int overflow before it is used in a
                        // file name.
                        if (index < 0) {
                            CollectionsKt.throwIndexOverflow();
                            throw null;
                        }
                        Bitmap bitmap = (Bitmap) item;
                        String path = directory.getPath();
                        String separator = File.separator;
                        // The name joins a 12-hour timestamp to the second, the list position and
                        // a random number from 0 to 9999. For example, the third bitmap with
                        // random value 37 gets "<timestamp>_2_37.jpg". The position keeps names
                        // from colliding within the same second.
                        String fileName = new SimpleDateFormat("dd-MM-yyyy_hh-mm-ss", Locale.ROOT)
                                .format(new Date()) + "_" + index + "_" + qg.d_2.C.a().nextInt(10000);
                        String imagePath = path + separator + fileName + ".jpg";
                        File imageFile = new File(imagePath);
                        FileOutputStream fileStream = new FileOutputStream(imageFile);
                        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileStream, 8192);
                        try {
                            // Encodes as JPEG at quality 80. A false result from compress counts
                            // as a failure, and the stream is still closed through closeFinally.
                            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bufferedOutputStream)) {
                                throw new IllegalArgumentException("Failed requirement.");
                            }
                        } catch (Throwable error) {
                            try {
                                throw error;
                            } catch (Throwable rethrown) {
                                CloseableKt.closeFinally(bufferedOutputStream, error);
                                throw rethrown;
                            }
                        }
                        bufferedOutputStream.close();
                        index = nextIndex;
                    }
                    // The temporary directory is moved to dirName, and a failed rename throws.
                    Object resolveFile = CacheDirectoryProvider.resolveFile((CacheDirectoryProvider) target, dirName);
                    ResultKt.throwOnFailure(resolveFile);
                    if (!directory.renameTo((File) resolveFile)) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                    // Resolves the name again to list the moved files. A null or empty listing
                    // throws IllegalArgumentException.
                    Object finalDir = CacheDirectoryProvider.resolveFile((CacheDirectoryProvider) target, dirName);
                    ResultKt.throwOnFailure(finalDir);
                    File[] listFiles = ((File) finalDir).listFiles();
                    List list = null;
                    if (listFiles != null) {
                        List files = ArraysKt.toList(listFiles);
                        if (!files.isEmpty()) {
                            list = files;
                        }
                    }
                    if (list == null) {
                        throw new IllegalArgumentException("Required value was null.");
                    }
                    // The non-empty file list and a FileMapper for the same provider go to j_2.h0,
                    // and its value is returned.
                    return yf.j_2.h0(list, new FileMapper((CacheDirectoryProvider) target));
            }
        } catch (Throwable throwable) {
            // Rethrows any throwable unchanged and unchecked, so failures in variants 1 and 2
            // reach the caller as they are.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
