/*
 * Hosts a CompassContentView inside a RelativeLayout for use from XML; the constructor creates the
 * child and adds it with -1 (MATCH_PARENT) width and height, so it fills this layout.
 */
package com.quanoria.android.apps.gps.compass.lib.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.compass2.CompassContentView;

public final class CompactCompassView extends RelativeLayout {
    public CompactCompassView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        CompassContentView compassContentView = new CompassContentView(context);
        compassContentView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        addView(compassContentView);
    }
}
