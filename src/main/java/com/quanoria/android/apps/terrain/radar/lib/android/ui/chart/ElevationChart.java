/*
 * Draws an elevation profile as a filled line chart, with dashed grid lines, elevation labels down
 * the left, distance labels along the bottom and a vertical cursor at the last touched x. draw
 * reads the public chartData fresh on every call and recomputes bounds, labels and geometry from
 * it; the only state kept between frames is the reused Path and touchX. onTouchEvent only records
 * x and asks for a redraw, so the cursor, its elevation label and the matching route point are all
 * worked out in draw. When a delegate is set, draw also moves the map circle to the route point
 * under the cursor.
 */
package com.quanoria.android.apps.terrain.radar.lib.android.ui.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import chart.ElevationChartListener;

import app.elevation2.ChartData;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.google.android.gms.maps.model.LatLng;
import com.melralor.terrain.radar.R;

import app.address.DistanceUnit;
import app.address.LatLng2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import app.route.RouteMapController;

import dialogs.AdsDialogs;

import utils.PurchaseUtils;

import kotlin.Pair;

import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;

public final class ElevationChart extends View {
    public final Paint gridPaint;
    public final Paint axisPaint;
    public final TextPaint labelPaint;
    public final Paint fillPaint;
    public final Paint linePaint;
    /**
     * Reused by every draw and reset after painting, so vertices from one frame never carry into
     * the next.
     */
    public final Path path;

    /**
     * sampleIndices (0 to 4) sets the number of elevation grid rows, and sampleCount the number of
     * distance columns.
     */
    public final ArrayList sampleIndices;
    public final int sampleCount;

    /**
     * Last touch x in view pixels; it is 0 until the first touch, which draw clamps to the left
     * edge of the plot.
     */
    public float touchX;
    /**
     * Optional; when null, draw skips the map update entirely.
     */
    public ElevationChartListener delegate;

    public ChartData chartData;

    public ElevationChart(Context context, AttributeSet attrs) {
        super(context, attrs);

        Paint axis = new Paint(1);
        // Colours are chosen from night mode once, at construction, so a mode change only shows in
        // a newly created view.
        axis.setColor(AdsDialogs.isNightMode(getContext()) ? Color.parseColor("#848484") : -16777216);
        axis.setStyle(Paint.Style.STROKE);
        axis.setStrokeWidth(PurchaseUtils.dpToPx(getContext(), 1.0f));
        this.axisPaint = axis;

        Paint grid = new Paint(1);
        grid.setColor(AdsDialogs.isNightMode(getContext()) ? Color.parseColor("#848484") : -16777216);
        grid.setStyle(Paint.Style.STROKE);
        grid.setStrokeWidth(PurchaseUtils.dpToPx(getContext(), 0.5f));
        float dashLength = PurchaseUtils.dpToPx(getContext(), 4.0f);
        // Dash pattern of 4 dp drawn and 2 dp gap, starting at phase 0.
        grid.setPathEffect(new DashPathEffect(new float[]{dashLength, PurchaseUtils.dpToPx(getContext(), 2.0f)}, 0.0f));
        this.gridPaint = grid;

        TextPaint label = new TextPaint(1);
        label.setColor(AdsDialogs.isNightMode(getContext()) ? Color.parseColor("#848484") : -16777216);
        label.setTextSize(TypedValue.applyDimension(2, 12.0f, getContext().getResources().getDisplayMetrics()));
        this.labelPaint = label;

        Paint fill = new Paint(1);
        Object value;
        Context themedContext = getContext();
        // Any Throwable from resolving the theme colour is captured as a Result failure instead of
        // leaving the constructor.
        try {
            value = AdsDialogs.resolveAttribute(R.attr.colorPrimary, themedContext, "base-ui-lib");
        } catch (Throwable th) {
            value = ResultKt.createFailure(th);
        }

        // falls back to black when the theme attribute cannot be resolved
        Integer color = (Integer) (value instanceof kotlin.Result.Failure ? null : value);
        fill.setColor(color != null ? color.intValue() : -16777216);
        fill.setStyle(Paint.Style.FILL);
        this.fillPaint = fill;

        Paint line = new Paint(1);
        line.setColor(AdsDialogs.isNightMode(getContext()) ? Color.parseColor("#848484") : -16777216);
        line.setStyle(Paint.Style.STROKE);
        line.setAntiAlias(true);
        line.setStrokeJoin(Paint.Join.ROUND);
        line.setStrokeCap(Paint.Cap.ROUND);

        line.setStrokeWidth(PurchaseUtils.dpToPx(getContext(), 1.0f));
        this.linePaint = line;
        this.path = new Path();
        // Five rows and five columns; the levels and column positions in draw are derived from
        // these two sizes.
        this.sampleCount = 5;

        ArrayList list = new ArrayList(5);

        for (int i = 0; i < 5; i++) {
            list.add(i);
        }

        this.sampleIndices = list;
        DistanceUnit unit = DistanceUnit.Meter;

        // Default data with no elevations and a 250 distance in meters, so the chart can draw
        // before real data is set.
        this.chartData = new ChartData(CollectionsKt.emptyList(), 250.0, unit, unit);
        setBackgroundColor(0);
    }

    @Override
    public final void draw(Canvas canvas) {
        // Overrides draw rather than onDraw; super draws the background first and the chart is
        // painted over it.
        super.draw(canvas);

        Object elevations = this.chartData.elevationList;
        // An empty list is swapped for the CollectionsKt.listOf(0.0d) fallback, because the min/max step throws
        // on no values and the cursor calls get() on the list.
        if (((Collection) elevations).isEmpty()) {
            elevations = null;
        }
        Iterable iterable = (Iterable) (elevations == null ? CollectionsKt.listOf(0.0d) : elevations);

        ChartData data = this.chartData;
        double distance = data.distance;
        DistanceUnit elevationUnit = data.elevationUnit;
        DistanceUnit distanceUnit = data.distanceUnit;

        // lowest and highest elevation of the profile
        Pair pair = null;
        // One pass keeps the running min and max. Because of the fallback above the list always
        // has an element, so pair is set.
        Iterator iterator = iterable.iterator();
        if (iterator.hasNext()) {
            Comparable min = (Comparable) iterator.next();
            Comparable max = min;

            while (iterator.hasNext()) {
                Comparable item = (Comparable) iterator.next();

                if (item.compareTo(min) < 0) {
                    min = item;
                }

                if (item.compareTo(max) > 0) {
                    max = item;
                }
            }
            pair = new Pair(min, max);
        }

        if (pair == null) {
            throw new IllegalArgumentException("Required value was null.");
        }

        // vertical bounds rounded outwards to multiples of 50
        int top = (int) Math.ceil(((Number) pair.getSecond()).doubleValue());
        double maxValue = ((top >= 0 ? (top + 49) / 50 : top / 50) * 50);
        int bottom = (int) Math.floor(((Number) pair.getFirst()).doubleValue());
        double minValue = ((bottom >= 0 ? bottom / 50 : ((bottom - 50) + 1) / 50) * 50);

        ArrayList indices = this.sampleIndices;
        // Levels run from top to bottom: step counts down from 4 to 0. With bounds 50 and 150 this
        // gives 150, 125, 100, 75, 50. The int cast truncates, so bounds 0 and 50 give 50, 37, 25,
        // 12, 0.
        ArrayList levels = new ArrayList(CollectionsKt.collectionSizeOrDefault(indices, 10));
        Iterator indexIterator = indices.iterator();
        while (indexIterator.hasNext()) {
            Object item = indexIterator.next();
            int index = ((Number) item).intValue();
            int step = this.sampleIndices.size() - index - 1;
            int level = (int) (minValue + step * ((maxValue - minValue) / (this.sampleIndices.size() - 1)));
            levels.add(Integer.valueOf(level));
        }

        ArrayList levelLabels = new ArrayList(CollectionsKt.collectionSizeOrDefault(levels, 10));
        Iterator levelIterator = levels.iterator();
        while (levelIterator.hasNext()) {
            Object item = levelIterator.next();
            int level = ((Number) item).intValue();
            levelLabels.add(elevationUnit.format(level));
        }

        ArrayList distances = new ArrayList(this.sampleCount);
        int column = 0;

        while (column < this.sampleCount) {
            // The distance is divided into equal steps as doubles. A distance of 250 gives 50 to
            // 250, and a distance of 1234 gives 246.8 to 1234.
            distances.add(Double.valueOf(distance / this.sampleCount * (column + 1)));
            ++column;
        }

        Iterator labelIterator = levelLabels.iterator();
        if (!labelIterator.hasNext()) {
            throw new NoSuchElementException();
        }

        String firstLabel = (String) labelIterator.next();
        // The widest elevation label decides chartLeft, so the plot starts right after the label
        // column.
        int widest = PurchaseUtils.textBounds(this.labelPaint, firstLabel).width();
        while (labelIterator.hasNext()) {
            String label = (String) labelIterator.next();
            int candidateWidth = PurchaseUtils.textBounds(this.labelPaint, label).width();

            widest = widest > candidateWidth ? widest : candidateWidth;
        }

        float labelWidth = widest;
        Context context = getContext();
        float padding = PurchaseUtils.dpToPx(context, 4.0f);
        Paint.FontMetrics fontMetrics = this.labelPaint.getFontMetrics();
        float textHeight = fontMetrics.descent - fontMetrics.ascent;
        // chartTop is also the bottom margin, which is why chartHeight subtracts it twice.
        // chartWidth leaves 5 px free on the right. columnsWidth is (n-1)/n of chartWidth, so the
        // column centres below split chartWidth into n equal slices.
        float chartTop = textHeight + 2 * padding;
        float chartLeft = labelWidth + 2 * padding;
        float chartWidth = getWidth() - chartLeft - 5;
        float chartHeight = (this.getHeight() - chartTop) - chartTop;
        float columnsWidth = (((float) (distances.size() - 1)) * chartWidth / distances.size());
        float baseline = getHeight() - chartTop;

        // horizontal grid lines with elevation labels
        int row = 0;
        Iterator rowIterator = levelLabels.iterator();
        while (rowIterator.hasNext()) {
            Object item = rowIterator.next();
            int nextRow = row + 1;
            if (row < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }

            String label = (String) item;
            float height = PurchaseUtils.textBounds(this.labelPaint, label).height();
            // Row 0 sits at chartTop and the last row at chartTop + chartHeight, which equals
            // baseline.
            float y = ((float) row / (this.sampleIndices.size() - 1) * chartHeight) + chartTop;
            canvas.drawLine(chartLeft, y, (float) getWidth(), y, this.gridPaint);
            canvas.drawText(label, (chartLeft - labelWidth) - padding, (height / 2.0f) + y, this.labelPaint);
            row = nextRow;
        }

        // vertical grid lines with distance labels centred between columns
        int index = 0;
        Iterator columnIterator = distances.iterator();
        while (columnIterator.hasNext()) {
            Object item = columnIterator.next();
            int nextIndex = index + 1;
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }

            double columnDistance = ((Number) item).doubleValue();
            Double previous = (Double) CollectionsKt.getOrNull(distances, index - 1);
            // Each label shows the midpoint of its column's span. For distance 250 the labels are
            // 25, 75, 125, 175, 225.
            String label = distanceUnit.format((columnDistance + (previous == null ? 0.0d : previous.doubleValue())) / 2.0);
            float textWidth = PurchaseUtils.textBounds(this.labelPaint, label).width();
            int size = distances.size();
            float nextX = ((float) nextIndex / (distances.size() - 1) * columnsWidth + chartLeft);
            float textY = ((this.getHeight() - chartTop) + textHeight);
            // x is halfway between this column's left edge and the next. With chartWidth 500,
            // columnsWidth is 400 and the centres fall at chartLeft + 50, 150, 250, 350, 450.
            float x = ((((float) index / (size - 1) * columnsWidth) + chartLeft + nextX) / 2.0f);
            canvas.drawText(label, x - (textWidth / 2.0f), textY, this.labelPaint);
            canvas.drawLine(x, baseline, x, chartTop, this.gridPaint);
            index = nextIndex;
        }

        // The path starts at the plot's top-left corner and gets one vertex per elevation.
        this.path.moveTo(chartLeft, chartTop);
        float lastY = 0.0f;
        int point = 0;
        Iterator valueIterator = iterable.iterator();
        while (valueIterator.hasNext()) {
            Object item = valueIterator.next();
            int nextPoint = point + 1;
            if (point < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            double elevation = ((Number) item).doubleValue();
            float ratio = 0.0f;
            // A flat profile leaves ratio at 0, so the division by zero is avoided and the line
            // lies on the baseline.
            if (maxValue != minValue) {
                ratio = (float) ((elevation - minValue) / (maxValue - minValue));
            }
            float x = ((float) point / ((List) iterable).size() * chartWidth) + chartLeft;
            // Elevation 100 within bounds 50 to 150 gives ratio 0.5, so y is halfway down the
            // plot.
            lastY = chartHeight - ratio * chartHeight + chartTop;
            this.path.lineTo(x, lastY);
            point = nextPoint;
        }

        // These segments close the shape down to the baseline so it can be filled. The fill is
        // painted before the outline using the same path, and then the path is reset.
        this.path.lineTo((float) getWidth(), lastY);
        this.path.lineTo((float) getWidth(), baseline);
        this.path.lineTo(chartLeft, baseline);
        this.path.close();
        canvas.drawPath(this.path, this.fillPaint);
        canvas.drawPath(this.path, this.linePaint);
        this.path.reset();
        canvas.drawLine(chartLeft, baseline, (float) getWidth(), baseline, this.axisPaint);
        canvas.drawLine(chartLeft, chartTop, chartLeft, baseline, this.axisPaint);

        float cursorX = this.touchX;
        float maxX = ((float) getWidth()) - 1.0f;

        // maxX is below chartLeft when the view is narrower than the label column plus one pixel;
        // draw then throws instead of clamping.
        if (chartLeft > maxX) {
            StringBuilder sb = new StringBuilder();
            sb.append("Cannot coerce value to an empty range: maximum ");
            sb.append(maxX);
            sb.append(" is less than minimum ");
            sb.append(chartLeft);
            sb.append(".");
            throw new IllegalArgumentException(sb.toString());
        }

        if (cursorX < chartLeft) {
            cursorX = chartLeft;
        } else if (cursorX > maxX) {
            cursorX = maxX;
        }

        canvas.drawLine(cursorX, chartTop, cursorX, baseline, this.axisPaint);
        // The clamped cursor maps to a fraction of the plot width. With 11 values, a cursor
        // halfway across gives (10 × 0.5) = index 5; at maxX the fraction is 1 and the last value
        // is picked.
        float fraction = (cursorX - chartLeft) / (((float) this.getWidth()) - 1.0f - chartLeft);
        int selectedIndex = (int) (((double) ((List) iterable).size() - 1) * (double) fraction);
        Object selected = ((List) iterable).get(selectedIndex);
        String cursorLabel = elevationUnit.format(((Number) selected).doubleValue());
        float cursorLabelWidth = PurchaseUtils.textBounds(this.labelPaint, cursorLabel).width();

        // keep the cursor label inside the view
        if ((cursorLabelWidth + cursorX + padding) > (float) getWidth() - 1) {
            canvas.drawText(cursorLabel, cursorX - padding - cursorLabelWidth, chartTop - padding, this.labelPaint);
        } else {
            canvas.drawText(cursorLabel, cursorX + padding, chartTop - padding, this.labelPaint);
        }

        ElevationChartListener delegate = this.delegate;
        if (delegate != null) {
            // The index is clamped to the elevation list's bounds and then used to pick from the
            // view model's points. getOrNull leaves elevationPoint null when the points list is
            // shorter, and then the map is left alone.
            kotlin.ranges.IntRange range = new kotlin.ranges.IntRange(0, ((Collection) iterable).size() - 1);

            if (range.isEmpty()) {
                throw new IllegalArgumentException("Cannot coerce value to an empty range: " + range + '.');
            }

            int pointIndex = (0 > selectedIndex ? 0 : selectedIndex > range.getLast() ? range.getLast() : selectedIndex);
            ElevationChartListener fragment = delegate;
            LatLng2 elevationPoint = (LatLng2) CollectionsKt.getOrNull((List) fragment.getViewModel().getPoints().getValue(), pointIndex);

            if (elevationPoint != null) {
                RouteMapController ccontroller = fragment.getMapLifecycle();
                GoogleMap map = (GoogleMap) ccontroller.map;

                // draw ends here without error if the map or the route circle is not available
                // yet.
                if (map == null) {
                    return;
                }

                Circle polyline = (Circle) ccontroller.getRouteLine();

                if (polyline == null) {
                    return;
                }

                LatLng latLng = AdsDialogs.toLatLng(elevationPoint);
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    // Moves the circle's centre to the point under the cursor; a RemoteException
                    // is rethrown wrapped in RuntimeRemoteException.
                    polyline.setCenter(latLng);
                } catch (RemoteException exception) {
                    throw new RuntimeRemoteException(exception);
                }

            }
        }
    }

    public final ElevationChartListener getDelegate() {
        return this.delegate;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionevent) {
        // Every event only updates touchX and schedules a redraw. Returning true consumes the
        // event, so the view goes on receiving the moves of the same gesture.
        this.touchX = motionevent.getX();
        this.invalidate();
        return true;
    }

    public final void setDelegate(ElevationChartListener elevationchart) {
        this.delegate = elevationchart;
    }
}
