/*
 * Builds or returns one object per call, chosen by the kind given at construction. Most kinds
 * create a new object each time: a reflective or no-op served-view accessor, a disk cache sized
 * from its volume, a random int or a parser structure. Kinds 13 and 22 to 26 return shared
 * instances instead. Kinds 19 and 20 turn a fixed provider array into a list, and kind 21 builds a
 * serial descriptor for kotlin.Unit. A kind without a case throws IllegalArgumentException.
 */
package app.coroutines.support;

import android.os.StatFs;
import android.view.inputmethod.InputMethodManager;
import androidx.lifecycle.a1_2;
import app.fetch.CallFactoryNetworkClient;
import app.fetch.FetchProvider;
import app.location.NoopServedViewAccessor;
import app.location.ReflectiveServedViewAccessor;
import app.location.ServedViewAccessor;
import app.parsing.ParserResult;
import app.parsing.ParsingSource;
import app.parsing.StateMapper;
import app.util.AppUtils;
import app.util.sequence.SequenceUtils;
import app.versioning.ResultDispatcher;
import com.google.android.gms.internal.ads.tb1;
import contracts.ServiceContract;
import diskcache.DiskCache;
import format.structure.CachedStructure;
import bindingadapters.TextBindingAdapters;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;
import tilestore.EmptyTileStore;
import filesystem.FileSystemRef;
import filesystem.FileSystems;
import filesystem.ResolvedPath;
import functions.PremiumHandler;
import intrinsics.Reflection;
import random.RandomHolder;
import random.RandomSource;
import descriptors.SerialDescriptor;
import descriptors.SerialDescriptorBuilder;
import descriptors.SerialDescriptorImpl;
import descriptors.StructureKind;
import providers.ProviderDescriptor;
import splitinstall.RepositoryFactory;
import serializers.BooleanSerializer;
import serializers.IntSerializer;
import serializers.LongSerializer;
import serializers.NothingSerializer;
import serializers.StringSerializer;
import text.StringsKt;
import collections.ListUtils;
import httpclient.CallFactoryProvider;
import factories.IndexedFactory;

/**
 * Cases that R8 merged into ServiceFactory, kept apart unchanged: library code (InputMethodManager leak fix, coil
 * disk cache and fetchers, kotlinx-datetime format structures, kotlinx-serialization descriptors and the JSON
 * element serializers, okhttp call factory, random ids) that needs those libraries' internals, and case 0, the
 * uncalled ElevationTileCache. Nothing constructs ServiceFactory with these kinds for a job.
 */
public final class ServiceFactoryLibraryCode {
    /**
     * Fixed at construction, so repeated invoke calls on one instance always take the same branch.
     */
    public final int kind;

    public ServiceFactoryLibraryCode(int i) {
        this.kind = i;
    }

    public final Object invoke() {
        switch (kind) {
            case 0:
                return new ElevationTileCache();
            case 1: {
                // Falls back to a no-op accessor when the hidden fields are missing
                ServedViewAccessor servedViewAccessor;
                try {
                    // All three fields must resolve. If any one is missing, the whole accessor
                    // falls back to no-op, never a partial one.
                    Field declaredField = InputMethodManager.class.getDeclaredField("mServedView");
                    // Only NoSuchFieldException is caught, so any other exception from these
                    // reflective calls reaches the caller.
                    declaredField.setAccessible(true);
                    Field declaredField2 = InputMethodManager.class.getDeclaredField("mNextServedView");
                    declaredField2.setAccessible(true);
                    Field declaredField3 = InputMethodManager.class.getDeclaredField("mH");
                    declaredField3.setAccessible(true);
                    // The constructor takes mH first, then mServedView and mNextServedView, which
                    // is not the order of the lookups.
                    servedViewAccessor = new ReflectiveServedViewAccessor(declaredField3, declaredField, declaredField2);
                } catch (NoSuchFieldException e) {
                    servedViewAccessor = NoopServedViewAccessor.INSTANCE;
                }
                return servedViewAccessor;
            }
            case 2:
                return new a1_2();
            case 3: {
                // Registers one factory for the ServiceContract class and returns what build
                // produces.
                RepositoryFactory repositoryFactory = new RepositoryFactory(16);
                IndexedFactory indexedFactory = new IndexedFactory(11);
                repositoryFactory.register(Reflection.kotlin(ServiceContract.class), indexedFactory);
                return repositoryFactory.build();
            }
            case 4: {
                FileSystemRef fileSystemRef = FileSystems.SYSTEM;
                // The cache lives in a coil3_disk_cache directory resolved from
                // FileSystems.DIRECTORIES, and that same path is handed to the DiskCache.
                ResolvedPath child = FileSystems.DIRECTORIES.resolve("coil3_disk_cache");
                // 10 MB default, kept when sizing from the volume throws.
                long j = 10485760;
                // Any exception in this block is swallowed and leaves j at 10 MB. The size is
                // based on the volume's total bytes, block count times block size, not on its free
                // space.
                try {
                    File file = child.toFile();
                    // The result of mkdir is ignored: an existing directory is fine, and if the
                    // directory cannot be made, StatFs throws and the catch keeps the default.
                    file.mkdir();
                    // StatFs measures the volume holding the cache. For example, 64 GB × 2% ≈ 1.3
                    // GB is capped to 250 MB, and 256 MB × 2% ≈ 5 MB is raised to 10 MB.
                    StatFs statFs = new StatFs(file.getAbsolutePath());
                    // 2% of the volume, kept between 10 MB and 250 MB
                    j = AppUtils.coerceInLong((long) (statFs.getBlockCountLong() * statFs.getBlockSizeLong() * 0.02d), 10485760, 262144000);
                } catch (Exception ignored) {
                }
                return new DiskCache(j, fileSystemRef, child);
            }
            case 5: {
                RandomSource randomSource = RandomHolder.INSTANCE;
                // Result lies in [65536, 2147483647]. The exclusive bound 2147418112 plus 65536
                // reaches exactly Integer.MAX_VALUE, so the sum never overflows.
                return Integer.valueOf(RandomHolder.INSTANCE.random().nextInt(2147418112) + 65536);
            }
            // Cases 10 to 12 share one pattern: formats are written into a fresh dispatcher, and
            // its snapshot is frozen into a CachedStructure. Only the writers differ.
            case 10: {
                ResultDispatcher resultDispatcher = new ResultDispatcher(19);
                ParsingSource parsingSource = new ParsingSource(resultDispatcher);
                // Kind 10 passes StateMapper 0 as the only PremiumHandler and StateMapper 1 as the
                // last argument; kind 11 passes 2 and 3 in the same places.
                AppUtils.writeFormats(parsingSource, new PremiumHandler[]{new StateMapper(0)}, new StateMapper(1));
                return new ParserResult(new CachedStructure(resultDispatcher.snapshot().formats));
            }
            case 11: {
                ResultDispatcher resultDispatcher2 = new ResultDispatcher(19);
                ParsingSource parsingSource2 = new ParsingSource(resultDispatcher2);
                AppUtils.writeFormats(parsingSource2, new PremiumHandler[]{new StateMapper(2)}, new StateMapper(3));
                return new ParserResult(new CachedStructure(resultDispatcher2.snapshot().formats));
            }
            case 12: {
                ResultDispatcher resultDispatcher3 = new ResultDispatcher(19);
                ParsingSource parsingSource3 = new ParsingSource(resultDispatcher3);
                // Kind 12 fills its source through tb1.x and then tb1.y, in that order, before the
                // snapshot is taken.
                tb1.x(parsingSource3);
                tb1.y(parsingSource3);
                return new ParserResult(new CachedStructure(resultDispatcher3.snapshot().formats));
            }
            case 13:
                // A shared instance, so every call returns the same object.
                return EmptyTileStore.INSTANCE;
            case 15: {
                CallFactoryProvider callFactoryProvider = new CallFactoryProvider();
                // Each call wraps a new CallFactoryProvider in a new client.
                return new CallFactoryNetworkClient(callFactoryProvider);
            }
            case 19: {
                Iterator iterator;
                try {
                    // Exactly one FetchProvider, read through a once-only sequence. A failure
                    // while building the iterator surfaces as ServiceConfigurationError.
                    iterator = Arrays.asList(new FetchProvider[]{new FetchProvider()}).iterator();
                } catch (Throwable e) {
                    throw new ServiceConfigurationError(e.getMessage(), e);
                }
                // toList reads the once-only sequence right away, so the result is a plain list
                // that holds the single FetchProvider.
                return TextBindingAdapters.toList(SequenceUtils.constrainOnce(SequenceUtils.fromIterator(iterator)));
            }
            case 20: {
                Iterator iterator;
                try {
                    // No providers, so this case always yields an empty list.
                    iterator = Arrays.asList(new ProviderDescriptor[0]).iterator();
                } catch (Throwable e) {
                    throw new ServiceConfigurationError(e.getMessage(), e);
                }
                return TextBindingAdapters.toList(SequenceUtils.constrainOnce(SequenceUtils.fromIterator(iterator)));
            }
            case 21: {
                // Descriptor for kotlin.Unit as an OBJECT with no elements or type parameters.
                // With these constants the blank-name and CLASS checks never throw.
                StructureKind structureKind = StructureKind.OBJECT;
                SerialDescriptor[] typeParameters = new SerialDescriptor[0];
                if (StringsKt.isBlank("kotlin.Unit")) {
                    throw new IllegalArgumentException("Blank serial names are prohibited");
                }
                if (structureKind.equals(StructureKind.CLASS)) {
                    throw new IllegalArgumentException("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead");
                }
                SerialDescriptorBuilder builder = new SerialDescriptorBuilder("kotlin.Unit");
                // The builder gets no elements, so the element count passed is 0, and the type
                // parameter list is empty.
                return new SerialDescriptorImpl("kotlin.Unit", structureKind, builder.elementNames.size(), ListUtils.toList(typeParameters), builder);
            }
            case 22:
                // Kinds 22 to 26 return shared serializer instances, the same object on every
                // call.
                return NothingSerializer.INSTANCE;
            case 23:
                return StringSerializer.INSTANCE;
            case 24:
                return IntSerializer.INSTANCE;
            case 25:
                return LongSerializer.INSTANCE;
            case 26:
                return BooleanSerializer.INSTANCE;
            default:
                // Kinds 6 to 9, 14, 16 to 18, anything above 26 and negative kinds end here; kind
                // 6, for example, fails with the message "No case 6".
                throw new IllegalArgumentException("No case " + kind);
        }
    }
}
