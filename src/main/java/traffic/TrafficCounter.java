package traffic;

import android.net.TrafficStats;
import android.os.Process;

/**
 * Bytes sent and received by the app's own sockets (the relays) since the counter was made.
 */
public final class TrafficCounter {

    public long uploadBytes;
    public long downloadBytes;
    private final long txBase = TrafficStats.getUidTxBytes(Process.myUid());
    private final long rxBase = TrafficStats.getUidRxBytes(Process.myUid());

    public final synchronized void refresh() {
        long tx = TrafficStats.getUidTxBytes(Process.myUid());
        long rx = TrafficStats.getUidRxBytes(Process.myUid());
        if (tx >= 0 && rx >= 0) {
            this.uploadBytes = tx - this.txBase;
            this.downloadBytes = rx - this.rxBase;
        }
    }

    public final synchronized long getDownloadBytes() {
        return this.downloadBytes;
    }

    public static String format(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        int unit = (63 - Long.numberOfLeadingZeros(bytes)) / 10;
        return String.format(java.util.Locale.US, "%.1f %sB", bytes / (double) (1L << (unit * 10)), " KMGTPE".charAt(unit));
    }
}
