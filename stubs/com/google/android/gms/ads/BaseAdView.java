// Stand-in for the Google Mobile Ads SDK: a banner view. Loading fills it with a plain ad (a labelled box) on the
// main thread; pause, resume and destroy are kept as its state.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class BaseAdView extends ViewGroup {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private ResponseInfo responseInfo;
    private boolean paused;
    private boolean destroyed;
    private final TextView creative;

    protected BaseAdView(Context context) {
        super(context);
        creative = new TextView(context);
        creative.setText("Ad");
        creative.setGravity(Gravity.CENTER);
        creative.setTextColor(Color.BLACK);
        creative.setBackgroundColor(Color.rgb(0xFF, 0xE0, 0x82));
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(AdSize adSize) {
        if (this.adSize != null) throw new IllegalStateException("The ad size can only be set once on AdView.");
        this.adSize = adSize;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        if (this.adUnitId != null) throw new IllegalStateException("The ad unit ID can only be set once on AdView.");
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void loadAd(AdRequest adRequest) {
        if (adSize == null || adUnitId == null) {
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        }
        if (destroyed) return;
        // Unlike the SDK, which fetches an ad over the network, this stub fills every load that
        // AdsHost does not fail with a fixed labelled box, and reports load and impression
        // together.
        AdsHost.post(() -> {
            if (destroyed) return;
            LoadAdError noFill = AdsHost.noFillError();
            if (noFill != null) {
                if (adListener != null) adListener.onAdFailedToLoad(noFill);
                return;
            }
            responseInfo = AdsHost.fill("com.google.ads.mediation.admob.AdMobAdapter");
            if (creative.getParent() == null) addView(creative);
            AdsHost.record("banner:" + adUnitId);
            if (adListener != null) {
                adListener.onAdLoaded();
                adListener.onAdImpression();
            }
        });
    }

    /**
     * Only a flag changes here; the SDK's pause also pauses the ad's rendering.
     */
    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Context context = getContext();
        int width = adSize != null ? adSize.getWidthInPixels(context) : 0;
        int height = adSize != null ? adSize.getHeightInPixels(context) : 0;
        if (creative.getParent() != null) {
            creative.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (creative.getParent() != null) creative.layout(0, 0, right - left, bottom - top);
    }
}
