/*
 * Counts the bytes the app has uploaded and downloaded. The per-uid TrafficStats totals read at
 * construction act as a baseline that refresh subtracts. When the system reports no per-uid count,
 * refresh uses instead the totals fed in through relayed. relayed, refresh and getDownloadBytes
 * share the instance lock.
 */
package traffic;

import android.net.TrafficStats;
import android.os.Process;

/**
 * Bytes sent and received by the app's own sockets since the counter was made; where the system
 * keeps no per-app count, the bytes that the injector's relay reports.
 */
public final class TrafficCounter {

    public long uploadBytes;
    public long downloadBytes;
    private final long txBase = TrafficStats.getUidTxBytes(Process.myUid());
    private final long rxBase = TrafficStats.getUidRxBytes(Process.myUid());
    private long relayedUp;
    private long relayedDown;

    public final synchronized void relayed(boolean upload, int bytes) {
        if (upload) {
            this.relayedUp += bytes;
        } else {
            this.relayedDown += bytes;
        }
    }

    public final synchronized void refresh() {
        long tx = TrafficStats.getUidTxBytes(Process.myUid());
        long rx = TrafficStats.getUidRxBytes(Process.myUid());
        // TrafficStats returns UNSUPPORTED (-1) when it has no count, so both values must be valid
        // before the baseline is used.
        if (tx >= 0 && rx >= 0) {
            this.uploadBytes = tx - this.txBase;
            this.downloadBytes = rx - this.rxBase;
        } else {
            this.uploadBytes = this.relayedUp;
            this.downloadBytes = this.relayedDown;
        }
    }

    public final synchronized long getDownloadBytes() {
        return this.downloadBytes;
    }

    public static String format(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        // The unit is floor(log2 bytes) / 10. Example: 1536 has its top bit at 10, so the unit is
        // 1, 1536 / 1024 is 1.5, and the result is "1.5 KB".
        int unit = (63 - Long.numberOfLeadingZeros(bytes)) / 10;
        return String.format(java.util.Locale.US, "%.1f %sB", bytes / (double) (1L << (unit * 10)), " KMGTPE".charAt(unit));
    }
}
