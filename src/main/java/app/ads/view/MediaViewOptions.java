/*
 * Holds mutable options for media views. The default constructor sets aspectMode and
 * imageOrientation to 1 and the other primitive fields to false or 0, and leaves videoOptions
 * null.
 */
package app.ads.view;

import a9.v_2;

public final class MediaViewOptions
{
    public boolean startMuted;
    public int placement;
    public boolean returnUrls;
    public int aspectMode;
    public v_2 videoOptions;
    public boolean multipleImages;
    public boolean customMute;
    public int mode;
    public int imageOrientation;

    public MediaViewOptions()
    {
        this.startMuted = false;
        this.placement = 0;
        this.returnUrls = false;
        this.aspectMode = 1;
        this.multipleImages = false;
        this.customMute = false;
        this.mode = 0;
        this.imageOrientation = 1;
    }

    /**
     * Copies field by field; videoOptions is shared by reference and not duplicated.
     */
    public MediaViewOptions(MediaViewOptions other)
    {
	    this.startMuted = other.startMuted;
	    this.placement = other.placement;
	    this.returnUrls = other.returnUrls;
	    this.aspectMode = other.aspectMode;
	    this.videoOptions = other.videoOptions;
	    this.multipleImages = other.multipleImages;
	    this.customMute = other.customMute;
	    this.mode = other.mode;
	    this.imageOrientation = other.imageOrientation;
    }
}
