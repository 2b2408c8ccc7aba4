/*
 * Path callback that appends a three-point outline to the given Path. The points come from
 * CompassContentView.pointAt with the stored params and scale: the first two use arguments 346 and
 * 14 with factor 1.0, and the third uses 0 with factor 1.55.
 */
package app.compass2;

import android.graphics.Path;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Pair;
import kotlin.Unit;

public final class PathDrawer implements Function1 {

    public final LayoutParams params;
    public final float scale;

    /**
     * The view argument is not stored; only the params and scale are kept.
     */
    public PathDrawer(CompassContentView compassContentView, LayoutParams layoutParams, float scale) {
        this.params = layoutParams;
        this.scale = scale;
    }

    @Override
    public final Object invoke(Object obj) {
        Path path = (Path) obj;
        Intrinsics.checkNotNullParameter(path, "it");
        LayoutParams params = this.params;
        float scale = this.scale;
        // Each Pair holds x in first and y in second, both read as Numbers below.
        Pair first = CompassContentView.pointAt(params, 346.0f, 1.0f, scale);
        Pair second = CompassContentView.pointAt(params, 14.0f, 1.0f, scale);
        Pair third = CompassContentView.pointAt(params, 0.0f, 1.55f, scale);
        Number number = (Number) first.getFirst();
        float floatValue = number.floatValue();
        Number number2 = (Number) first.getSecond();
        path.moveTo(floatValue, number2.floatValue());
        path.lineTo(((Number) second.getFirst()).floatValue(), ((Number) second.getSecond()).floatValue());
        path.lineTo(((Number) third.getFirst()).floatValue(), ((Number) third.getSecond()).floatValue());
        // Going back to the first point ends the outline without calling close().
        path.lineTo(number.floatValue(), number2.floatValue());
        return Unit.INSTANCE;
    }
}
