/*
 * Dialog that asks for a coordinate. It supplies its title, OK and Cancel texts and the
 * lat_lng_dialog layout, then turns the two text fields into a LatLngText result.
 */
package app.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.widget.EditText;

import com.melralor.terrain.radar.R;

import app.address.LatLngText;
import app.dialog.BaseDialog;
import app.dialog.DialogAction;
import app.dialog.DialogData;


import kotlin.text.StringsKt;

import dialogs.AdsDialogs;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import androidx.core.os.BundleKt;

public final class LatLngDialogFragment extends BaseDialog {
    @Override
    public final DialogData getDialogData() {
        return new DialogData(AdsDialogs.getString(R.string.enterCoordinate, this), null, AdsDialogs.getString(R.string.ok, this), AdsDialogs.getString(R.string.cancel, this), null, null, Integer.valueOf(R.layout.lat_lng_dialog), 357);
    }

    @Override
    public final Bundle buildResult(DialogAction dialogAction) {
        Intrinsics.checkNotNullParameter(dialogAction, "action");
        Dialog dialog = getDialog();
        // With no dialog or no field, this chain yields null, and String.valueOf turns that null
        // into the text "null".
        EditText editText = dialog != null ? (EditText) dialog.findViewById(R.id.latitude) : null;
        Editable text = editText != null ? editText.getText() : null;
        // Trimming drops whitespace at either end, so " 12.5 " is stored as "12.5".
        CharSequence latitude = text != null ? StringsKt.trim(text) : null;
        String string = String.valueOf(latitude);
        Dialog dialog2 = getDialog();
        EditText editText2 = dialog2 != null ? (EditText) dialog2.findViewById(R.id.longitude) : null;
        Editable text2 = editText2 != null ? editText2.getText() : null;
        CharSequence longitude = text2 != null ? StringsKt.trim(text2) : null;
        // The action is only null-checked. Any action gets the same bundle, with the two
        // coordinate strings under the key "latLng".
        return BundleKt.bundleOf(new Pair("latLng", new LatLngText(string, String.valueOf(longitude))));
    }
}
