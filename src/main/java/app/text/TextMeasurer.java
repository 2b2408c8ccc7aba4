/*
 * Holds a TextPaint set to text size 10 at construction, plus a static ThreadLocal whose value is
 * kept separately for each thread.
 */
package app.text;

import android.text.TextPaint;

public final class TextMeasurer
    implements RefreshMapContinuation
{
    public static final ThreadLocal threadPaintCache = new ThreadLocal();
    public final TextPaint paint;

    public TextMeasurer()
    {
        TextPaint textpaint = new TextPaint();
        paint = textpaint;
        textpaint.setTextSize(10F);
    }
}
