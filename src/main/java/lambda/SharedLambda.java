/*
 * A Path-building function object: invoke takes the Path to fill, adds a clockwise circle from the
 * CircleParams held in second, and returns Unit as Kotlin's Function1 expects.
 */
package lambda;

import android.graphics.Path;

import app.compass2.CircleParams;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Merged path-building lambdas; kind picks the shape. Kind 7: the compass dial's centre dot, a circle of
 * a tenth of the dial radius around the centre (first: the CompassView, second: its CircleParams).
 */
public final class SharedLambda implements Function1 {
    public final int kind;
    public final Object first;
    public final Object second;

    public SharedLambda(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public Object invoke(Object obj) {
        Path path = (Path) obj;
        CircleParams circle = (CircleParams) second;
        // A dial radius of 200 gives a dot of radius 20 at the circle's centre.
        path.addCircle(circle.centerX, circle.centerY, circle.radius / 10f, Path.Direction.CW);
        return Unit.INSTANCE;
    }
}
