package logstore;

import logview.LogAdapter;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * The app's one log: keeps the latest lines and tells each open log list about new ones.
 */
public final class LogRegistry {

    public static final LinkedList logLines = new LinkedList();
    public static final ArrayList<LogAdapter> adapters = new ArrayList<>();

    public static synchronized void log(String text) {
        logLines.add(new Line(System.currentTimeMillis(), text));
        if (logLines.size() > 1000) {
            logLines.removeFirst();
        }
        for (LogAdapter adapter : adapters) {
            adapter.handler.sendEmptyMessage(0);
        }
    }

    public static synchronized ArrayList snapshot() {
        return new ArrayList(logLines);
    }

    public static final class Line {
        public final long time;
        public final String text;

        public Line(long time, String text) {
            this.time = time;
            this.text = text;
        }
    }
}
