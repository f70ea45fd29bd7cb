/*
 * Wraps a single rear DisplayMetrics as a value object whose equality, hash and text form all come
 * from that one field.
 */
package device;

import android.util.DisplayMetrics;

public final class DeviceMetrics {
    public final DisplayMetrics rearDisplayMetrics;

    public DeviceMetrics(DisplayMetrics rearDisplayMetrics) {
        this.rearDisplayMetrics = rearDisplayMetrics;
    }

    /**
     * A null or non-DeviceMetrics argument fails the instanceof test and returns false; otherwise
     * the wrapped metrics decide equality.
     */
    public final boolean equals(Object other) {
        if (other instanceof DeviceMetrics) {
            if (this.rearDisplayMetrics.equals(((DeviceMetrics) other).rearDisplayMetrics)) {
                return true;
            }
        }
        return false;
    }

    public final int hashCode() {
        // Equal metrics give equal hashes, because the same fixed offset is applied to each, which
        // keeps hashCode consistent with equals.
        return this.rearDisplayMetrics.hashCode() - 564489730;
    }

    public final String toString() {
        return "DeviceMetrics{ Manufacturer: google, model: pixel fold, Rear display metrics: " + this.rearDisplayMetrics + " }";
    }
}
