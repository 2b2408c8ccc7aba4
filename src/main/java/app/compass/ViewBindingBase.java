/*
 * Holds the views of a data-bound compass layout together with the CompassViewModel it is bound
 * to. The constructor takes the compass view, the root ConstraintLayout and nine text views, and
 * stores each text view under two fields, a descriptive one and a numbered one, so both names
 * always reach the same object. Subclasses provide the views and read viewModel when they refresh
 * the layout.
 */
package app.compass;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.compass2.CompassViewModel;

import com.google.android.material.textview.MaterialTextView;
import com.quanoria.android.apps.gps.compass.lib.android.ui.compass.CompassView;

/**
 * The base binding of fragment_compass: its views and the viewModel variable. The bound text views
 * are known both by role and by their binding index (textViewN is the view tagged binding_N).
 */
public abstract class ViewBindingBase extends ViewDataBinding {
    public final CompassView compassView;
    public final ConstraintLayout rootLayout;
    public final MaterialTextView distanceUnitView;
    public final MaterialTextView bearingLabel;
    public final MaterialTextView destinationLatitudeView;
    public final MaterialTextView destinationLongitudeView;
    public final MaterialTextView distanceLabel;
    public final MaterialTextView destinationUnitView;
    public final MaterialTextView longitudeView;
    public final MaterialTextView distanceView;
    public final MaterialTextView latitudeView;
    public final MaterialTextView textView1;
    public final MaterialTextView textView2;
    public final MaterialTextView textView3;
    public final MaterialTextView textView4;
    public final MaterialTextView textView5;
    public final MaterialTextView textView6;
    public final MaterialTextView textView7;
    public final MaterialTextView textView8;
    public final MaterialTextView textView9;
    /**
     * The constructor never sets this, so it stays null until assigned; code that reads it must
     * allow for that.
     */
    public CompassViewModel viewModel;

    /**
     * The text views arrive out of numeric order (2, then the compass view, 3, 4, 6, 5, 1, the
     * root layout, 8, 9, 7), so a caller must match each argument by its position, not by its
     * number.
     */
    protected ViewBindingBase(View root, MaterialTextView textView2, CompassView compassView, MaterialTextView textView3,
            MaterialTextView textView4, MaterialTextView textView6, MaterialTextView textView5, MaterialTextView textView1,
            ConstraintLayout rootLayout, MaterialTextView textView8, MaterialTextView textView9, MaterialTextView textView7) {
        // The null binding component, the root view and 3 go to ViewDataBinding's constructor,
        // where 3 is the local field count.
        super(null, root, 3);
        this.compassView = compassView;
        this.rootLayout = rootLayout;
        this.distanceUnitView = this.textView1 = textView1;
        this.bearingLabel = this.textView2 = textView2;
        this.destinationLatitudeView = this.textView3 = textView3;
        this.destinationLongitudeView = this.textView4 = textView4;
        this.distanceLabel = this.textView5 = textView5;
        this.destinationUnitView = this.textView6 = textView6;
        this.longitudeView = this.textView7 = textView7;
        this.distanceView = this.textView8 = textView8;
        this.latitudeView = this.textView9 = textView9;
    }
}
