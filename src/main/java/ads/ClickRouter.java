/*
 * Routes button clicks by kind: 0 opens a web page from the about screen, 1 runs back navigation
 * on the hotshare screen, and 2 starts or stops the IP search. Any other kind is ignored. The
 * target must be the activity that matches the kind, or the cast throws ClassCastException.
 */
package ads;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.belnono.sshtunnel.AboutActivity;
import com.belnono.sshtunnel.HotshareActivity;
import com.belnono.sshtunnel.IPHunterActivity;

import jobs.DeferredJob;

/** Click listener that dispatches on {@code kind} to one of several handlers. */
public final class ClickRouter implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickRouter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/sample_channel"));
                ((AboutActivity) target).startActivity(intent);
                break;
            }
            case 1:
                ((HotshareActivity) target).onBackPressed();
                break;
            case 2: {
                IPHunterActivity hunter = (IPHunterActivity) target;
                // The enabled state of the target field tells the two cases apart: enabled means
                // no search is running, so this click starts one.
                if (hunter.targetInput.isEnabled()) {
                    // If the prerequisite check fails, no state changes and the click has no
                    // effect.
                    if (hunter.checkPrerequisites()) {
                        hunter.searching = true;
                        hunter.appendLog("Starting...");
                        hunter.appendLog("Using non-root method");
                        hunter.searchButton.setText("Stop Search");
                        // Disabling the field makes the next click take the stop branch.
                        hunter.targetInput.setEnabled(false);
                        String input = hunter.targetInput.getText().toString().trim();
                        // The trimmed input is handed to a DeferredJob that runs on the activity's
                        // handler after 500 ms.
                        hunter.handler.postDelayed(new DeferredJob(hunter, input, 2, false), 500L);
                    }
                } else {
                    IPHunterActivity.stopSearch(hunter);
                }
                break;
            }
            default:
                break;
        }
    }
}
