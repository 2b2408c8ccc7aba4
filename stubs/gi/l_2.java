// Obfuscated name of androidx.databinding.adapters.TextViewBindingAdapter: hands on to setText.
package gi;

import android.widget.TextView;

import androidx.databinding.adapters.TextViewBindingAdapter;

public final class l_2 {
    private l_2() {
    }

    public static void n(TextView view, CharSequence text) {
        TextViewBindingAdapter.setText(view, text);
    }
}
