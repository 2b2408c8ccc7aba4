/*
 * Holds native ad media in a FrameLayout and passes an image scale type on to a registered
 * listener. The scale type and the listener can be set in either order: setImageScaleType stores
 * the type and calls the listener's j when a listener exists, and setScaleTypeListener calls j
 * when a type was stored earlier. setMediaContent first runs the cleanup handle's a(). It then
 * asks the content's delegate to take this view, and clears the children when the delegate
 * declines or a RemoteException is thrown.
 */
package app.ads.view;

import a9.n_2;

import android.content.Context;
import android.os.RemoteException;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.internal.ads.ik;

import l9.k_2;

import splitinstall.g_2;

/**
 * Контейнер для медиаконтента нативной рекламы.
 */
public final class MediaView extends FrameLayout
{
    /**
     * Set by setImageScaleType, so a listener registered later still receives the stored
     * imageScaleType.
     */
    public boolean hasScaleType;
    public ImageView.ScaleType imageScaleType;
    public boolean hasMediaContent;
    public q0.c_2 scaleTypeListener;
    public g_2 cleanupHandle;

    public MediaView(Context context)
    {
        super(context);
    }

    public final synchronized void setScaleTypeListener(q0.c_2 l)
    {
        this.scaleTypeListener = l;

        if (this.hasScaleType)
        {
            l.j(this.imageScaleType);
        }
    }

    public n_2 getMediaContent()
    {
        return null;
    }

    public void setImageScaleType(ImageView.ScaleType scaleType)
    {
        this.hasScaleType = true;
        this.imageScaleType = scaleType;
        q0.c_2 listener = this.scaleTypeListener;

        if (listener != null)
        {
            listener.j(scaleType);
        }

    }

    public void setMediaContent(n_2 mediaContent)
    {
        this.hasMediaContent = true;
        g_2 handle = this.cleanupHandle;
        if (handle != null)
        {
            handle.a();
        }

        // A null content, or a null delegate below, leaves the current children in place; only the
        // cleanup handle has run.
        if (mediaContent != null)
        {
            try
            {
                ik delegate = mediaContent.d();

                if (delegate != null)
                {
                    boolean handled;
                    // When e() is true the delegate's F is tried; otherwise a() must hold before T
                    // is tried, or the children are cleared at once.
                    if (mediaContent.e())
                    {
                        handled = delegate.F(new ka.b_2(this));
                    }
                    else
                    {
                        if (!mediaContent.a())
                        {
                            removeAllViews();
                            return;
                        }

                        handled = delegate.T(new ka.b_2(this));
                    }

                    if (handled)
                    {
                        return;
                    }

                    // Reached when F or T returned false, so the views already attached are
                    // removed.
                    removeAllViews();
                }
            }
		     catch (RemoteException e)
		     {
			     removeAllViews();
			     k_2.f("", e);
		     }
        }
    }
}
