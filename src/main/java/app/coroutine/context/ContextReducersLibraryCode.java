/*
 * Supplies, by kind, the step functions handed to folds over coroutine context elements: each call
 * gets the accumulator and one element and returns the new accumulator. Kind 0 builds a
 * comma-separated string, kinds 1, 12 and the default combine contexts, and kind 2 counts
 * elements. Kinds 4 and 5 count or pick ThreadContextElements, kind 6 records their updated states
 * into a ThreadState, and kind 11 passes a Boolean through. The kind is fixed at construction, so
 * an instance always performs the same step. Each kind expects its own accumulator type and throws
 * ClassCastException for any other.
 */
package app.coroutine.context;

import adloading.AdLoader;
import billing.PlanTitlesModel;
import app.address.Coordinate;
import app.address.DistanceUnit;
import app.address.GeoLocation;
import app.address.LatLng2;
import app.elevation2.DownloadProgress;
import app.elevation2.ElevationData;
import app.elevation2.MeasurementUnits;
import threading.ThreadContextElement;
import threading.ThreadState;
import unitconfig.MeasurementConfig;
import functions.ActionBundleListener;
import checks.Intrinsics;
import sensor.Orientation;
import collectionutils.ListUtils2;

/**
 * The kotlin.coroutines / kotlinx.coroutines folds that R8 merged into ContextReducers (CoroutineContext
 * toString and plus, ThreadContext element counting and updates), moved here unchanged; they need the
 * coroutine-context copies of this package, which stay out.
 */
public final class ContextReducersLibraryCode implements ActionBundleListener {
    public final int kind;

    public ContextReducersLibraryCode(int kind) {
        this.kind = kind;
    }

    /**
     * obj is the accumulator and obj2 the element, and the returned object becomes the next
     * accumulator.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (kind) {
            case 0: {
                String str = (String) obj;
                Intrinsics.checkNotNullParameter(str, "acc");
                Intrinsics.checkNotNullParameter((Element) obj2, "element");
                // Joins the element strings with ", ". An empty accumulator means this is the
                // first element, so no separator is written: "" then A gives "A", then B gives "A,
                // B".
                if (str.length() == 0) {
                    return obj2.toString();
                }
                return str + ", " + obj2;
            }
            case 1: {
                CoroutineContext coroutineContext = (CoroutineContext) obj;
                Element element = (Element) obj2;
                // combined is the same object as element, typed as a context so it can be returned
                // as one.
                CoroutineContext combined = element;
                Intrinsics.checkNotNullParameter(coroutineContext, "acc");
                Intrinsics.checkNotNullParameter(combined, "element");
                // Removing the element's key first means a later element replaces an earlier one
                // that has the same key.
                CoroutineContext minusKey = coroutineContext.minusKey(element.getKey());
                EmptyCoroutineContext emptyCoroutineContext = EmptyCoroutineContext.INSTANCE;
                // If the context held only A and the element A2 has A's key, removing that key
                // leaves the empty context, this test fails, and A2 alone is returned.
                if (minusKey != emptyCoroutineContext) {
                    // The interceptor is kept outermost.
                    InterceptorKey interceptorKey = InterceptorKey.INSTANCE;
                    ContinuationInterceptor continuationInterceptor = (ContinuationInterceptor) minusKey.get(interceptorKey);
                    if (continuationInterceptor == null) {
                        // With no interceptor, the result pairs the element with everything left
                        // after its key was removed.
                        return new EvictTilesContinuation(element, minusKey);
                    }
                    CoroutineContext minusKey2 = minusKey.minusKey(interceptorKey);
                    // If the interceptor was the only other element, the result is the interceptor
                    // followed by the element.
                    if (minusKey2 == emptyCoroutineContext) {
                        return new EvictTilesContinuation(continuationInterceptor, combined);
                    }
                    return new EvictTilesContinuation(continuationInterceptor, new EvictTilesContinuation(element, minusKey2));
                }
                // Nothing else remains, so the element alone is the context.
                return combined;
            }
            case 2:
                // Ignores the element and adds 1 per step: folding three elements from 0 gives 3.
                int intValue = ((Integer) obj).intValue();
                return intValue + 1;
            case 4: {
                Element element = (Element) obj2;
                if (element instanceof ThreadContextElement) {
                    Integer countValue = obj instanceof Integer ? (Integer) obj : null;
                    // A non-Integer accumulator counts as 1. Folding from 0, the first thread
                    // element returns the element itself. Once there are more, the count is
                    // returned: two elements give 2, three give 3.
                    int count = countValue != null ? countValue.intValue() : 1;
                    return count == 0 ? element : Integer.valueOf(count + 1);
                }
                // An element that is not a thread element leaves the accumulator unchanged, so a
                // context with none folds back to its initial value.
                return obj;
            }
            case 5: {
                ThreadContextElement threadContextElement = (ThreadContextElement) obj;
                Element element2 = (Element) obj2;
                // Keeps the first ThreadContextElement found. Later ones are ignored.
                if (threadContextElement == null) {
                    // Until something is kept, a null accumulator stays null for every other
                    // element type.
                    return element2 instanceof ThreadContextElement ? (ThreadContextElement) element2 : null;
                }
                return threadContextElement;
            }
            case 6: {
                ThreadState threadState = (ThreadState) obj;
                Element element = (Element) obj2;
                if (element instanceof ThreadContextElement) {
                    // Every thread element is updated from the same threadState.value, and the
                    // states are stored in fold order.
                    ThreadContextElement threadContextElement = (ThreadContextElement) element;
                    // Stores each update result and its element at the same index, then moves the
                    // index on. The arrays must have room for every thread element, or this throws
                    // ArrayIndexOutOfBoundsException.
                    Object state = threadContextElement.update(threadState.value);
                    Object[] objArr = threadState.values;
                    int index = threadState.index;
                    objArr[index] = state;
                    ThreadContextElement[] threadContextElementArr = threadState.elements;
                    threadState.index = index + 1;
                    threadContextElementArr[index] = threadContextElement;
                }
                return threadState;
            }
            case 11: {
                Boolean bool = (Boolean) obj;
                // Unboxing makes a null accumulator throw NullPointerException. Otherwise the
                // accumulator is returned unchanged.
                bool.booleanValue();
                Element element3 = (Element) obj2;
                return bool;
            }
            case 12: {
                CoroutineContext coroutineContext3 = (CoroutineContext) obj;
                return coroutineContext3.plus((Element) obj2);
            }
            // Does the same as kind 12 and also handles every kind without its own case, such as 3
            // or 7 to 10.
            default: {
                return ((CoroutineContext) obj).plus((Element) obj2);
            }
        }
    }
}
