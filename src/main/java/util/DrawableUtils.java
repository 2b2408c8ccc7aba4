/*
 * Static view helpers: loading a drawable resource through AppCompatResources and setting a text
 * view's maximum width.
 */
package util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

/** The paywall binding's view helpers: a drawable resource for a context and a text view's maximum width. */
public final class DrawableUtils {
    private DrawableUtils() {
    }

    public static Drawable getDrawable(Context context, int resId) {
        // AppCompatResources also inflates vector drawables on older API levels, and may return
        // null.
        return AppCompatResources.getDrawable(context, resId);
    }

    /** Caps the view's width at maxWidth pixels. */
    public static void setMaxWidth(TextView view, int maxWidth) {
        view.setMaxWidth(maxWidth);
    }
}
