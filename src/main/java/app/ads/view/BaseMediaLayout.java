/*
 * Abstract RelativeLayout base class whose only constructor is protected and takes no arguments.
 */
package app.ads.view;

import android.content.Context;
import android.widget.RelativeLayout;

public abstract class BaseMediaLayout extends RelativeLayout
{
    protected BaseMediaLayout()
    {
        super((Context) null);
    }
}
