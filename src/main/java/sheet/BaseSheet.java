/*
 * Bottom-sheet base that passes clicks to subclasses by view id: onClick is final and forwards
 * view.getId() to onButtonClick.
 */
package sheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/** Base of the libraries' bottom sheets: every click on a view the sheet listens to goes to onButtonClick with the view's id. */
public abstract class BaseSheet extends BottomSheetDialogFragment implements View.OnClickListener {

    public abstract String getSheetTag();

    public abstract void onButtonClick(int viewId);

    @Override
    public final void onClick(View view) {
        // A view without an id arrives as View.NO_ID, which is -1.
        onButtonClick(view.getId());
    }
}
