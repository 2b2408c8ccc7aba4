/*
 * Value pair of heap limit and free headroom in bytes, as produced by
 * AppLifecycleTracker.getMemoryInfo.
 */
package app.lifecycle;

import dialogs.AdsDialogs;

public final class MemoryInfo {
    public final long freeMemory;
    public final long maxMemory;

    public MemoryInfo(long maxMemory, long freeMemory) {
        this.maxMemory = maxMemory;
        this.freeMemory = freeMemory;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MemoryInfo)) {
            return false;
        }
        MemoryInfo memoryInfo = (MemoryInfo) other;
        if (this.maxMemory != memoryInfo.maxMemory) {
            return false;
        }
        if (this.freeMemory != memoryInfo.freeMemory) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the two longs the same way as Long.hashCode, weighting maxMemory by 31.
        return (int) (this.maxMemory ^ (this.maxMemory >>> 32)) * 31 + (int) (this.freeMemory ^ (this.freeMemory >>> 32));
    }

    @Override
    public final String toString() {
        String maxText = AdsDialogs.formatBytes(this.maxMemory);
        String freeText = AdsDialogs.formatBytes(this.freeMemory);
        // The used amount is derived from the difference rather than stored.
        String usedText = AdsDialogs.formatBytes(this.maxMemory - this.freeMemory);
        // Gives a fraction, not a percent: 256 MB free of 512 MB prints 0.50, using the default
        // locale's decimal separator.
        String percentage = String.format("%.2f", ((double) this.freeMemory) / ((double) this.maxMemory));
        return "MemoryInfo(maxMemory=" + maxText + ", freeMemory=" + freeText + ", usedMemory=" + usedText
                + ", freeMemoryPercentage=" + percentage + ")";
    }
}
