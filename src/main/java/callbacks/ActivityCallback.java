package callbacks;

import com.belnono.sshtunnel.MainActivity;

/**
 * Runs one MainActivity action when a background job ends. Kind 2 (config fetch) refreshes the
 * main screen's views.
 */
public final class ActivityCallback implements Runnable {
    public final int kind;
    public final MainActivity activity;

    public ActivityCallback(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2:
                activity.refreshViews();
                break;
            default:
                break;
        }
    }
}
