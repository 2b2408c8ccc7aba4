/*
 * Holds the shared state behind StateDrawable: a growable array of child drawables, the state set
 * each child matches, and cached size, padding, tint and filter settings. A new instance either
 * starts empty or copies another state. When copying, children that expose a ConstantState are
 * deferred and rebuilt only when first needed, through getDrawable or materializeStates.
 * addDrawable appends children and clears the cached measurements, which computeConstantSize then
 * rebuilds across all children. newDrawable produces StateDrawable instances backed by this state,
 * and indexOfStateSet and getCachedId find a child index by state set or by key.
 */
package app.drawable;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.util.StateSet;

import u.g_2;
import u.h_2;
import u.j_2;

public final class ContainerConstantState extends Drawable.ConstantState {
    public final StateDrawable owner;
    public Resources resources;
    public boolean autoMirrored;
    public int baseChangingConfigurations;
    public int changingConfigurations;
    public boolean computedPadding;
    public boolean computedSizes;
    public int densityDpi;
    public int layoutDirection;
    public boolean dither;
    public ColorFilter colorFilter;
    public ColorStateList tintList;
    public PorterDuff.Mode tintMode;
    public Rect padding;
    public int maxIntrinsicWidth;
    public int maxIntrinsicHeight;
    public int minimumWidth;
    public int minimumHeight;
    public int opticalInsets;
    /**
     * Child slots; only the first drawableCount entries are in use, and a slot stays null while
     * its child is still held in drawableStates.
     */
    public Drawable[] drawables;
    /**
     * Maps a child index to a Drawable.ConstantState that has not yet become a drawable; set to
     * null once every deferred child has been built.
     */
    public SparseArray drawableStates;
    /**
     * Parallel to drawables: entry i is the state set matched by child i, which indexOfStateSet
     * searches.
     */
    public int[][] stateSets;
    public g_2 stateCache;
    public j_2 drawableIndexMap;
    public int drawableCount = 0;
    public boolean hasTintFlag = false;
    public boolean hasColorFilter = false;
    public boolean tintModeSet = false;
    public boolean tintListSet = false;
    /**
     * Mark the padding and size values as usable; addDrawable clears both, and a copy keeps them
     * only when the densities match.
     */
    public boolean paddingValid = false;
    public boolean sizesComputed = false;
    public boolean hasOpticalInsets = false;
    public boolean hasLayoutBounds = false;
    public boolean mutated = false;
    public int insetLeft = 0;
    public int insetTop = 0;

    public ContainerConstantState(ContainerConstantState containerConstantState, StateDrawable stateDrawable, Resources resources) {
        int density;
        this.autoMirrored = true;
        this.owner = stateDrawable;
        // Resources passed in take precedence; otherwise the source's resources are reused, and
        // with neither the state has none.
        if (resources != null) {
            this.resources = resources;
        } else if (containerConstantState != null) {
            this.resources = containerConstantState.resources;
        } else {
            this.resources = null;
        }
        if (containerConstantState != null) {
            density = containerConstantState.densityDpi;
        } else {
            density = 0;
        }
        int unusedValue = StateDrawable.V;
        if (resources != null) {
            density = resources.getDisplayMetrics().densityDpi;
        }
        // A density of 0, from having no resources and no source or from a source that held 0,
        // falls back to 160 dpi; resources given here override the source's density.
        density = density == 0 ? 160 : density;
        this.densityDpi = density;
        if (containerConstantState != null) {
            this.baseChangingConfigurations = containerConstantState.baseChangingConfigurations;
            this.changingConfigurations = containerConstantState.changingConfigurations;
            this.computedSizes = true;
            this.computedPadding = true;
            this.mutated = containerConstantState.mutated;
            this.hasTintFlag = containerConstantState.hasTintFlag;
            this.autoMirrored = containerConstantState.autoMirrored;
            this.layoutDirection = containerConstantState.layoutDirection;
            this.insetLeft = containerConstantState.insetLeft;
            this.insetTop = containerConstantState.insetTop;
            this.dither = containerConstantState.dither;
            this.colorFilter = containerConstantState.colorFilter;
            this.hasColorFilter = containerConstantState.hasColorFilter;
            this.tintList = containerConstantState.tintList;
            this.tintMode = containerConstantState.tintMode;
            this.tintModeSet = containerConstantState.tintModeSet;
            this.tintListSet = containerConstantState.tintListSet;
            // Cached padding and sizes belong to the source density, so they are reused only on a
            // match; a 320 dpi source copied into a 480 dpi state leaves them to be recomputed.
            if (containerConstantState.densityDpi == density) {
                if (containerConstantState.paddingValid) {
                    // A new Rect is made so that changing this padding cannot alter the source's.
                    this.padding = containerConstantState.padding != null ? new Rect(containerConstantState.padding) : null;
                    this.paddingValid = true;
                }
                if (containerConstantState.sizesComputed) {
                    this.maxIntrinsicWidth = containerConstantState.maxIntrinsicWidth;
                    this.maxIntrinsicHeight = containerConstantState.maxIntrinsicHeight;
                    this.minimumWidth = containerConstantState.minimumWidth;
                    this.minimumHeight = containerConstantState.minimumHeight;
                    this.sizesComputed = true;
                }
            }
            if (containerConstantState.hasOpticalInsets) {
                this.opticalInsets = containerConstantState.opticalInsets;
                this.hasOpticalInsets = true;
            }
            if (containerConstantState.hasLayoutBounds) {
                this.hasLayoutBounds = true;
            }
            Drawable[] sourceDrawables = containerConstantState.drawables;
            // The array keeps the source's capacity but starts empty; the loop below fills each
            // used slot either by deferral or by sharing.
            this.drawables = new Drawable[sourceDrawables.length];
            this.drawableCount = containerConstantState.drawableCount;
            SparseArray sparseArray = containerConstantState.drawableStates;
            if (sparseArray != null) {
                this.drawableStates = sparseArray.clone();
            } else {
                this.drawableStates = new SparseArray(this.drawableCount);
            }
            int count = this.drawableCount;
            // Children with a ConstantState are recorded by index, to be rebuilt for this state
            // later; children without one are shared as the same object, since no copy can be
            // made. Null slots stay null.
            for (int index = 0; index < count; index++) {
                Drawable drawable = sourceDrawables[index];
                if (drawable != null) {
                    Drawable.ConstantState constantState = drawable.getConstantState();
                    if (constantState != null) {
                        this.drawableStates.put(index, constantState);
                    } else {
                        this.drawables[index] = sourceDrawables[index];
                    }
                }
            }
        } else {
            // A fresh state starts with room for 10 children.
            this.drawables = new Drawable[10];
            this.drawableCount = 0;
        }
        // State sets, the state cache and the index map are assigned by reference, so a copy and
        // its source share these objects.
        if (containerConstantState != null) {
            this.stateSets = containerConstantState.stateSets;
        } else {
            this.stateSets = new int[this.drawables.length][];
        }
        if (containerConstantState != null) {
            this.stateCache = containerConstantState.stateCache;
            this.drawableIndexMap = containerConstantState.drawableIndexMap;
        } else {
            this.stateCache = new g_2();
            this.drawableIndexMap = new j_2(0);
        }
    }

    /**
     * Appends a child and returns its index, which is the child count before the call. When the
     * array is full it grows by 10, for example from 10 slots to 20, copying both drawables and
     * stateSets so that the two stay parallel.
     */
    public final int addDrawable(Drawable drawable) {
        int count = this.drawableCount;
        if (count >= this.drawables.length) {
            int newLength = count + 10;
            Drawable[] grownDrawables = new Drawable[newLength];
            Drawable[] currentDrawables = this.drawables;
            if (currentDrawables != null) {
                System.arraycopy(currentDrawables, 0, grownDrawables, 0, count);
            }
            this.drawables = grownDrawables;
            int[][] grownStateSets = new int[newLength][];
            System.arraycopy(this.stateSets, 0, grownStateSets, 0, count);
            this.stateSets = grownStateSets;
        }
        // The child is mutated so its state is not shared with other users, then hidden and given
        // the owning StateDrawable as its callback.
        drawable.mutate();
        drawable.setVisible(false, true);
        drawable.setCallback(this.owner);
        this.drawables[count] = drawable;
        this.drawableCount++;
        // Configuration bits accumulate with OR; the cached padding, sizes and inset flags are
        // then invalidated because the new child may change them.
        this.changingConfigurations = drawable.getChangingConfigurations() | this.changingConfigurations;
        this.hasOpticalInsets = false;
        this.hasLayoutBounds = false;
        this.padding = null;
        this.paddingValid = false;
        this.sizesComputed = false;
        this.computedSizes = false;
        return count;
    }

    /**
     * Finds the largest intrinsic and minimum width and height across all children, building
     * deferred children first so every used slot holds a drawable. Intrinsic maxima start at -1,
     * so if every child reports -1 the result stays -1; minima start at 0. Widths of 24 and -1
     * give a maxIntrinsicWidth of 24.
     */
    public final void computeConstantSize() {
        this.sizesComputed = true;
        materializeStates();
        int count = this.drawableCount;
        Drawable[] drawableArray = this.drawables;
        this.maxIntrinsicHeight = -1;
        this.maxIntrinsicWidth = -1;
        this.minimumHeight = 0;
        this.minimumWidth = 0;
        for (int index = 0; index < count; index++) {
            Drawable drawable = drawableArray[index];
            int intrinsicWidth = drawable.getIntrinsicWidth();
            int currentMaxWidth = this.maxIntrinsicWidth;
            if (intrinsicWidth > currentMaxWidth) {
                this.maxIntrinsicWidth = intrinsicWidth;
            }
            int intrinsicHeight = drawable.getIntrinsicHeight();
            int currentMaxHeight = this.maxIntrinsicHeight;
            if (intrinsicHeight > currentMaxHeight) {
                this.maxIntrinsicHeight = intrinsicHeight;
            }
            int minimumWidth = drawable.getMinimumWidth();
            int currentMinWidth = this.minimumWidth;
            if (minimumWidth > currentMinWidth) {
                this.minimumWidth = minimumWidth;
            }
            int minimumHeight = drawable.getMinimumHeight();
            int currentMinHeight = this.minimumHeight;
            if (minimumHeight > currentMinHeight) {
                this.minimumHeight = minimumHeight;
            }
        }
    }

    /**
     * Builds every deferred child from its ConstantState with this state's resources, applies the
     * layout direction, mutates it and sets the owner callback. It then drops drawableStates so
     * later lookups read the array directly. Does nothing when no children are deferred.
     */
    public final void materializeStates() {
        SparseArray sparseArray = this.drawableStates;
        if (sparseArray == null) {
            return;
        }
        int size = sparseArray.size();
        for (int i = 0; i < size; i++) {
            int keyAt = this.drawableStates.keyAt(i);
            Drawable.ConstantState constantState = (Drawable.ConstantState) this.drawableStates.valueAt(i);
            Drawable[] drawableArray = this.drawables;
            Resources resources = this.resources;
            Drawable newDrawable = constantState.newDrawable(resources);
            newDrawable.setLayoutDirection(this.layoutDirection);
            drawableArray[keyAt] = newDrawable.mutate();
            drawableArray[keyAt].setCallback(this.owner);
        }
        this.drawableStates = null;
    }

    @Override // android.graphics.drawable.Drawable.ConstantState
    public final boolean canApplyTheme() {
        int count = this.drawableCount;
        Drawable[] drawableArray = this.drawables;
        for (int index = 0; index < count; index++) {
            Drawable drawable = drawableArray[index];
            if (drawable == null) {
                Drawable.ConstantState constantState = (Drawable.ConstantState) this.drawableStates.get(index);
                if (constantState != null && constantState.canApplyTheme()) {
                    return true;
                }
            } else if (drawable.canApplyTheme()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the child at index, building it on first access when it is deferred. The built
     * drawable replaces its drawableStates entry, and the map becomes null once its last entry is
     * removed, which matches what materializeStates leaves behind. Returns null when the slot is
     * empty and nothing is deferred for it.
     */
    public final Drawable getDrawable(int index) {
        Drawable drawable = this.drawables[index];
        if (drawable != null) {
            return drawable;
        }
        SparseArray sparseArray = this.drawableStates;
        if (sparseArray == null) {
            return null;
        }
        int indexOfKey = sparseArray.indexOfKey(index);
        if (indexOfKey < 0) {
            return null;
        }
        Drawable newDrawable = ((Drawable.ConstantState) this.drawableStates.valueAt(indexOfKey)).newDrawable(this.resources);
        newDrawable.setLayoutDirection(this.layoutDirection);
        Drawable mutate = newDrawable.mutate();
        mutate.setCallback(this.owner);
        this.drawables[index] = mutate;
        this.drawableStates.removeAt(indexOfKey);
        if (this.drawableStates.size() == 0) {
            this.drawableStates = null;
        }
        return mutate;
    }

    /**
     * Returns the value stored in drawableIndexMap for key, or 0 for a negative key, a key that is
     * not found, or a stored entry equal to h_2.b.
     */
    public final int getCachedId(int key) {
        if (key < 0) {
            return 0;
        }
        j_2 indexMap = this.drawableIndexMap;
        Object value = 0;
        // The value is read from indexMap.E at the returned position, and only when that position
        // is non-negative.
        int position = v.a_2.a(indexMap.F, key, indexMap.D);
        if (position >= 0) {
            Object found = indexMap.E[position];
            if (found != h_2.b) {
                value = found;
            }
        }
        return (Integer) value;
    }

    @Override // android.graphics.drawable.Drawable.ConstantState
    public final int getChangingConfigurations() {
        // Combines the configurations copied from a source with those gathered from added
        // children.
        return this.baseChangingConfigurations | this.changingConfigurations;
    }

    /**
     * Returns the index of the first child, in order of addition, whose state set matches
     * stateSet, or -1 when none does.
     */
    public final int indexOfStateSet(int[] stateSet) {
        int[][] sets = this.stateSets;
        int count = this.drawableCount;
        for (int index = 0; index < count; index++) {
            if (StateSet.stateSetMatches(sets[index], stateSet)) {
                return index;
            }
        }
        return -1;
    }

    @Override // android.graphics.drawable.Drawable.ConstantState
    public final Drawable newDrawable() {
        // Each new StateDrawable is backed by this same state object.
        return new StateDrawable(this, null);
    }

    @Override // android.graphics.drawable.Drawable.ConstantState
    public final Drawable newDrawable(Resources resources) {
        return new StateDrawable(this, resources);
    }
}
