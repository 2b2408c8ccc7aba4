/*
 * Draws a round dial with a red pointer that turns with a heading, which an orientation sensor
 * keeps updated. Attaching the view registers a listener on the sensor and launches a coroutine in
 * the view tree's lifecycle scope. Detaching cancels that job, removes the listener and
 * unregisters the sensor. Each reading stores its true value in heading and calls invalidate, so
 * onDraw repaints the ring and passes the pointer shape to CanvasExtensions.drawShape through a
 * PathDrawer.
 */
package app.compass2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewTreeLifecycleOwner;

import app.analytics.TaskCoroutine;
import app.tasks.OrientationSensor;

import dialogs.AdsDialogs;

import graphics.CanvasExtensions;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.Job;

import sensor.Orientation;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

/**
 * The compact compass's dial: a ring and a north pointer (PathDrawer) turned by the device heading,
 * which its own orientation sensor reads while the view is attached (started by TaskCoroutine kind 7).
 */
public final class CompassContentView extends View {
    /**
     * Created on the first attach that has a lifecycle owner and kept across detach and reattach;
     * a sensor assigned before attaching is used as it is.
     */
    public OrientationSensor locationProvider;
    public int heading;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Function1 listener = reading -> {
        heading = ((Orientation) reading).trueValue;
        invalidate();
        return Unit.INSTANCE;
    };
    private Job start;

    public CompassContentView(Context context) {
        super(context);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4f);
        // The ring colour is chosen once here, so a switch to or from night mode shows only in a
        // newly created view.
        ringPaint.setColor(AdsDialogs.isNightMode(context) ? Color.WHITE : Color.BLACK);
        pointerPaint.setColor(Color.RED);
    }

    /** The point at bearing degrees on the ring times factor, the dial turned by rotation (north up at 0). */
    public static Pair pointAt(LayoutParams params, float degrees, float factor, float rotation) {
        // Bearing 0 with no rotation gives 180 degrees, where sine is 0 and cosine -1, so the
        // point lies straight above the centre. Bearing 90 gives 90 degrees and a point to the
        // right, so bearings run clockwise.
        double radians = Math.toRadians(180f - degrees + rotation);
        return new Pair((float) (params.centerX + Math.sin(radians) * params.radius * factor),
                (float) (params.centerY + Math.cos(radians) * params.radius * factor));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LifecycleOwner owner = ViewTreeLifecycleOwner.get(this);
        // With no lifecycle owner, or in edit mode, neither the listener nor the job is set up,
        // which is why detach checks start for null.
        if (owner == null || isInEditMode()) {
            return;
        }
        if (locationProvider == null) {
            locationProvider = new OrientationSensor(0);
        }
        locationProvider.getListeners().add(listener);
        start = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(owner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new TaskCoroutine(7, this, 0).invokeSuspend(null, (Continuation) continuation));
    }

    @Override
    protected void onDetachedFromWindow() {
        if (start != null) {
            start.cancel(null);
            start = null;
        }
        if (locationProvider != null) {
            locationProvider.getListeners().remove(listener);
            locationProvider.unregister();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is the shorter side divided by 3.2: a 320 by 480 view gets radius 100 around
        // (160, 240).
        LayoutParams params = new LayoutParams(Math.min(getWidth(), getHeight()) / 3.2f, getWidth() / 2f, getHeight() / 2f);
        canvas.drawCircle(params.centerX, params.centerY, params.radius, ringPaint);
        CanvasExtensions.drawShape(canvas, pointerPaint, new PathDrawer(this, params, heading));
    }
}
