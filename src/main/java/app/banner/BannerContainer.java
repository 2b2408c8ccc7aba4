/*
 * Value holder pairing a host activity with the RelativeLayout that banners go into, keyed by a
 * string id. Equality covers id, layout and activity. A staticSize of false and the Bottom
 * position are fixed constants that appear only in hashCode and toString.
 */
package app.banner;

import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.Intrinsics;

import admodel.ContainerPosition;

public final class BannerContainer {
    public final AppCompatActivity activity;
    public final RelativeLayout container;
    public final String containerId;


    public BannerContainer(String id, RelativeLayout container, AppCompatActivity activity) {
        // Only id and container are null-checked here; activity is stored as given.
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(container, "container");
        containerId = id;
        this.container = container;
        this.activity = activity;
    }

    public final AppCompatActivity getHost() {
        return activity;
    }

    public final String getId() {
        return containerId;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BannerContainer)) {
            return false;
        }
        BannerContainer that = (BannerContainer) other;
        if (!Intrinsics.areEqual(containerId, that.containerId)) return false;
        if (!Intrinsics.areEqual(container, that.container)) return false;
        if (!activity.equals(that.activity)) return false;
        return true;
    }

    /**
     * Standard 31-multiplier combination over the same three fields equals compares. The two
     * constant terms add the same amount for every instance, so they never separate two
     * containers.
     */
    public final int hashCode() {
        int h = containerId.hashCode();
        h = h*31 + container.hashCode();
        h = h*31 + activity.hashCode();
        // 1237 is the hash of the fixed staticSize=false flag
        h = h*31 + 1237;
        return h*31 + ContainerPosition.Bottom.hashCode();
    }

    public final String toString() {
        return "AdContainer(id=" + containerId + ", container=" + container + ", activity=" + activity + ", staticSize=false, bannerMode=" + ContainerPosition.Bottom + ")";
    }
}
