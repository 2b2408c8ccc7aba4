/*
 * Mutable builder that collects location request settings with defaults and turns them into a Play
 * services LocationRequest. build() resolves the -1 sentinels and reconciles the interval fields
 * before constructing the request.
 */
package app.location.request;

import android.os.WorkSource;

import com.google.android.gms.location.LocationRequest;

import validation.ArgumentChecks;

public final class LocationRequestBuilder {
    public long delayMillis;
    public long durationMillis;
    public int granularity;
    public boolean isBypass;
    public long maxUpdateIntervalMillis;
    public float minDistanceMeters;
    public long minUpdateIntervalMillis;
    public int modeType;
    public WorkSource workSource;
    /**
     * Default priority; the two-argument constructor replaces it after validation.
     */
    public int priority = 102;
    public long intervalMillis;
    /**
     * No cap on the number of updates unless it is set.
     */
    public int maxUpdates = Integer.MAX_VALUE;
    public boolean waitForAccurateLocation = true;

    public LocationRequestBuilder(long j) {
        // A negative interval fails this check.
        ArgumentChecks.checkArgument("intervalMillis must be greater than or equal to 0", j >= 0);
        this.intervalMillis = j;
        // -1 marks this field and delayMillis as unset until build() resolves them.
        this.maxUpdateIntervalMillis = -1;
        this.minUpdateIntervalMillis = 0;
        this.durationMillis = Long.MAX_VALUE;
        this.minDistanceMeters = 0.0f;
        this.delayMillis = -1;
        this.granularity = 0;
        this.modeType = 0;
        this.isBypass = false;
        this.workSource = null;
    }

    // Only the priorities 100, 102, 104 and 105 pass the check.
    public final void setPriority(int i) {
        int value;
        boolean z;
        if (i != 100 && i != 102 && i != 104) {
            value = 105;
            if (i != 105) {
                value = i;
                z = false;
            } else {
                z = true;
            }
        } else {
            value = i;
            z = true;
        }
        // The message is formatted with the rejected value; the field is assigned only after the
        // check.
        ArgumentChecks.checkArgumentWithValue(z, "priority %d must be a Priority.PRIORITY_* constant", value);
        this.priority = i;
    }

    public final LocationRequest build() {
        int i = this.priority;
        long j = this.intervalMillis;
        long j2 = this.maxUpdateIntervalMillis;
        // -1 means unset and falls back to the interval.
        if (j2 == -1) {
            j2 = j;
        } else if (i != 105) {
            j2 = Math.min(this.maxUpdateIntervalMillis, j);
        }
        long j3 = this.delayMillis;
        // The minimum interval is raised to at least the interval (1000 with an interval of 5000
        // gives 5000), and an unset delay of -1 falls back to the interval.
        return new LocationRequest(i, j, j2, Math.max(this.minUpdateIntervalMillis, this.intervalMillis), Long.MAX_VALUE, this.durationMillis, this.maxUpdates, this.minDistanceMeters, this.waitForAccurateLocation, j3 == -1 ? this.intervalMillis : j3, this.granularity, this.modeType, this.isBypass, new WorkSource(this.workSource), null);
    }

    /**
     * Validates the interval first, then the priority.
     */
    public LocationRequestBuilder(int i, long j) {
        this(j);
        setPriority(i);
    }
}
