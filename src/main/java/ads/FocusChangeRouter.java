/*
 * Saves the hotshare port when its field loses focus; only kind 0 acts, and any other kind does
 * nothing.
 */
package ads;

import android.view.View;

import com.belnono.sshtunnel.HotshareActivity;

/** Focus listener that dispatches on {@code kind} to one of several handlers. */
public final class FocusChangeRouter implements View.OnFocusChangeListener {
    public final int kind;
    public final Object target;

    public FocusChangeRouter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        switch (kind) {
            case 0: {
                HotshareActivity hotshare = (HotshareActivity) target;
                // Gaining focus is ignored, so a typed port is stored only when the user leaves
                // the field.
                if (!hasFocus) hotshare.savePort();
                break;
            }
            default: break;
        }
    }
}
