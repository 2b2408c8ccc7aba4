/*
 * Draws a compass dial rotated so that currentOrientation always sits at the top, with an optional
 * destination bearing. The setters store a bearing in degrees and call invalidate, and draw
 * rebuilds everything from those two fields. It draws rings of 2° and 30° ticks, degree labels and
 * cardinal letters, a fixed crosshair, a center mark and a current-bearing line, plus an arc and a
 * marker when a destination is set. pointOnRing and tickLinePoints turn a bearing and a fraction
 * of the radius into view coordinates.
 */
package com.quanoria.android.apps.gps.compass.lib.android.ui.compass;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import app.compass2.CircleParams;
import kotlin.ranges.RangesKt;

import kotlin.collections.IntIterator;

import graphics.CanvasExtensions;

import java.util.Iterator;

import lambda.SharedLambda;

import kotlin.Pair;

import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;

import dialogs.AdsDialogs;

public final class CompassView extends View {
    public static final int DEFAULT_ORIENTATION = 0;
    
    public final Paint centerPaint;
    public final Paint bearingPaint;
    public final Paint destinationPaint;
    public final Paint tickPaint;
    public final Paint majorTickPaint;
    public final TextPaint cardinalPaint;
    public final TextPaint degreePaint;
    
    /**
     * Heading in degrees shown at the top of the dial; every bearing is drawn relative to it.
     */
    public int currentOrientation = DEFAULT_ORIENTATION;
    /**
     * Destination bearing in degrees; null hides its arc, label and marker.
     */
    public Integer destinationOrientation;

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        
        // Tick and text paints are white in night mode and black otherwise; centerPaint and
        // destinationPaint are red either way.
        int mainColor = getMainColor();
        
        bearingPaint = new Paint();
        bearingPaint.setColor(mainColor);
        bearingPaint.setStrokeWidth(10f);
        
        tickPaint = new Paint();
        tickPaint.setColor(mainColor);
        tickPaint.setStrokeWidth(8f);
        
        majorTickPaint = new Paint();
        majorTickPaint.setColor(mainColor);
        majorTickPaint.setStrokeWidth(4f);
        
        cardinalPaint = new TextPaint();
        cardinalPaint.setColor(mainColor);
        cardinalPaint.setTextSize(60f);
        cardinalPaint.setTextAlign(Paint.Align.CENTER);
        
        degreePaint = new TextPaint();
        degreePaint.setColor(mainColor);
        degreePaint.setTextSize(40f);
        degreePaint.setTextAlign(Paint.Align.CENTER);
        
        centerPaint = new Paint();
        centerPaint.setColor(Color.RED);
        
        destinationPaint = new Paint();
        destinationPaint.setColor(Color.RED);
        destinationPaint.setStrokeWidth(6f);
    }

    private final int getMainColor() {
        Context context = getContext();
        return AdsDialogs.isNightMode(context) ? Color.WHITE : Color.BLACK;
    }
    
    public final void setCurrentOrientation(int orientation) {
        this.currentOrientation = orientation;
        invalidate();
    }
    
    public final void setDestinationOrientation(Integer orientation) {
        this.destinationOrientation = orientation;
        invalidate();
    }

    @Override
    public final void draw(Canvas canvas) {
        super.draw(canvas);
        
        Integer targetBearing = this.destinationOrientation;
        // The radius is the shorter side divided by 3.5: a 700 by 1050 view gives radius 200
        // centered at (350, 525), so labels at 1.6 radii reach to 30 px from the side edges.
        CircleParams circle = new CircleParams(
            Math.min(getWidth(), getHeight()) / 3.5f,
            (float)getWidth() / 2f,
            (float)getHeight() / 2f
        );
        
        // Arc of short ticks between the current and the destination bearing
        if (targetBearing != null) {
            int startAngle = Math.min(targetBearing, currentOrientation);
            int endAngle = Math.max(targetBearing, currentOrientation);
            
            // A gap over 180° means the shorter way crosses north, so two ranges are drawn. For
            // example, current 350 and target 10 give 350..360 and 0..10, which is 22 ticks rather
            // than 341; the ranges are inclusive, so 360 and 0 both get a tick at the same spot.
            if (endAngle - startAngle > 180) {
                Iterator iterator = new IntRange(endAngle, 360).iterator();
                
                while (true) {
                    if (!iterator.hasNext()) break;
                    int angle = ((Integer) ((IntIterator) iterator).next()).intValue();
                    // A height of 0.7 draws each tick inward from the ring.
                    float[] points = tickLinePoints(circle, angle, 0.7f);
                    canvas.drawLines(points, destinationPaint);
                }
                
                iterator = new IntRange(0, startAngle).iterator();
                
                while (true) {
                    if (!iterator.hasNext()) break;
                    int angle = ((Integer) ((IntIterator) iterator).next()).intValue();
                    float[] points = tickLinePoints(circle, angle, 0.7f);
                    canvas.drawLines(points, destinationPaint);
                }
            } else {
                Iterator iterator = new IntRange(startAngle, endAngle).iterator();
                
                while (true) {
                    if (!iterator.hasNext()) break;
                    int angle = ((Integer) ((IntIterator) iterator).next()).intValue();
                    float[] points = tickLinePoints(circle, angle, 0.7f);
                    canvas.drawLines(points, destinationPaint);
                }
            }
        }

        // 0 until 360 by 2 gives 0, 2, ..., 358, so 180 ticks run from the ring out to 1.2 radii.
        IntProgression range1 = RangesKt.step(RangesKt.until(0, 360), 2);
        
        int degree1 = range1.getFirst();
        int end1 = range1.getLast();
        int step1 = range1.getStep();
        
        if ((step1 > 0 && degree1 <= end1) || (step1 < 0 && end1 <= degree1)) {
            while (true) {
                float[] points = tickLinePoints(circle, degree1, 1.2f);
                canvas.drawLines(points, majorTickPaint);
                
                if (degree1 == end1) break;
                degree1 += step1;
            }
        }
        
        // The cardinal letters sit inside the ring at 0.7 radii and turn with the dial.
        Pair point = pointOnRing(circle, 0, 0.7f);
        TextPaint textPaint = cardinalPaint;
        CanvasExtensions.drawTextAt(canvas, "N", point, textPaint);
        
        point = pointOnRing(circle, 90, 0.7f);
        CanvasExtensions.drawTextAt(canvas, "E", point, textPaint);
        
        point = pointOnRing(circle, 180, 0.7f);
        CanvasExtensions.drawTextAt(canvas, "S", point, textPaint);
        
        point = pointOnRing(circle, 270, 0.7f);
        CanvasExtensions.drawTextAt(canvas, "W", point, textPaint);

        IntProgression range2 = RangesKt.step(RangesKt.until(0, 360), 30);
        int degree2 = range2.getFirst();
        int end2 = range2.getLast();
        int step2 = range2.getStep();
        
        // Degree labels; a label close to the destination bearing is replaced by the bearing itself
        boolean shouldDrawOrientation = true;
        if ((step2 > 0 && degree2 <= end2) || (step2 < 0 && end2 <= degree2)) {
            while (true) {
                boolean isExcluded = false;
                if (targetBearing != null) {
                    // The diff >= 350 test covers the wrap at north: for example, target 355
                    // against label 0 gives diff 355.
                    int diff = Math.abs(targetBearing - degree2);
                    isExcluded = diff <= 10 || diff >= 350;
                }
                
                if (isExcluded) {
                    // For example, target 95 replaces the 90 label, drawn at 1.6 radii in
                    // cardinalPaint instead of at 1.5 in degreePaint.
                    point = pointOnRing(circle, targetBearing, 1.6f);
                    CanvasExtensions.drawTextAt(canvas, targetBearing.toString(), point, textPaint);
                    shouldDrawOrientation = false;
                } else {
                    point = pointOnRing(circle, degree2, 1.5f);
                    CanvasExtensions.drawTextAt(canvas, String.valueOf(degree2), point, degreePaint);
                }
                
                // The 30° tick is drawn whether or not its label was replaced.
                float[] points = tickLinePoints(circle, degree2, 1.2f);
                canvas.drawLines(points, tickPaint);
                
                if (degree2 == end2) break;
                degree2 += step2;
            }
        }
        
        // Otherwise the target label is drawn here, so it appears whenever a destination is set.
        if (shouldDrawOrientation && targetBearing != null) {
            point = pointOnRing(circle, targetBearing, 1.6f);
            CanvasExtensions.drawTextAt(canvas, targetBearing.toString(), point, textPaint);
        }

        IntProgression range3 = RangesKt.step(RangesKt.until(0, 360), 90);
        int degree3 = range3.getFirst();
        int end3 = range3.getLast();
        int step3 = range3.getStep();
        
        if ((step3 > 0 && degree3 <= end3) || (step3 < 0 && end3 <= degree3)) {
            while (true) {
                // pointOnRing applies the same rotation again, so the two cancel up to a multiple
                // of 360 and the lines stay at screen angles 0, 90, 180 and 270. For example,
                // current 45 and degree 90 give adjusted 135, which pointOnRing turns back to 90,
                // the right side; the result is a fixed crosshair from 0.55 radii to the center.
                int adjustedDegree = (180 - degree3 + currentOrientation) % 360;
                point = pointOnRing(circle, adjustedDegree, 0.55f);
                canvas.drawLine(((Number) point.getFirst()).floatValue(), ((Number) point.getSecond()).floatValue(), 
                              circle.centerX, circle.centerY, majorTickPaint);
                
                if (degree3 == end3) break;
                degree3 += step3;
            }
        }

        CanvasExtensions.drawShape(canvas, centerPaint, new SharedLambda(7, this, circle));

        // The current bearing maps to rotated angle 180, so this line always points straight up
        // from the ring to 1.6 radii.
        Pair startPoint = pointOnRing(circle, currentOrientation, 1.0f);
        Pair endPoint = pointOnRing(circle, currentOrientation, 1.6f);
        canvas.drawLine(((Number) startPoint.getFirst()).floatValue(), ((Number) startPoint.getSecond()).floatValue(),
                ((Number) endPoint.getFirst()).floatValue(), ((Number) endPoint.getSecond()).floatValue(), bearingPaint);
        
        if (targetBearing != null) {
            // The destination marker is shorter, ending at 1.4 radii.
            startPoint = pointOnRing(circle, targetBearing, 1.0f);
            endPoint = pointOnRing(circle, targetBearing, 1.4f);
            canvas.drawLine(((Number) startPoint.getFirst()).floatValue(), ((Number) startPoint.getSecond()).floatValue(),
                    ((Number) endPoint.getFirst()).floatValue(), ((Number) endPoint.getSecond()).floatValue(), tickPaint);
        }
    }

    // Point at the given bearing, at heightPercentage of the radius from the center
    public final Pair pointOnRing(CircleParams circle, int degrees, float heightPercentage) {
        // Bearing d lands at 180 - d + current, where 0 points down and 180 points up because y
        // grows downward; with current 0, north is at the top and east, rotated to 90, is at the
        // right. A negative remainder from % is harmless, since sin and cos repeat every 360°.
        int rotatedDegrees = (180 - degrees + currentOrientation) % 360;
        double radians = (float) Math.toRadians(rotatedDegrees);
        
        float x = circle.centerX + (float)Math.sin(radians) * circle.radius * heightPercentage;
        float y = circle.centerY + (float)Math.cos(radians) * circle.radius * heightPercentage;
        
        return new Pair(x, y);
    }
    
    // Line from the ring outwards (or inwards) to height times the radius
    public final float[] tickLinePoints(CircleParams circle, int degrees, float height) {
        // This uses the same rotation as pointOnRing, and the result is one segment in the x0, y0,
        // x1, y1 form Canvas.drawLines expects. For example, radius 200, center (350, 525),
        // current 0, degrees 90 and height 1.2 give a segment from (550, 525) to (590, 525).
        int rotatedDegrees = (180 - degrees + currentOrientation) % 360;
        double radians = (float) Math.toRadians(rotatedDegrees);
        
        float startX = circle.centerX + circle.radius * (float)Math.sin(radians);
        float startY = circle.centerY + circle.radius * (float)Math.cos(radians);
        float endX = circle.centerX + circle.radius * (float)Math.sin(radians) * height;
        float endY = circle.centerY + circle.radius * (float)Math.cos(radians) * height;
        
        return new float[]{startX, startY, endX, endY};
    }
}
