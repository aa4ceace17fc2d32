package ads;

import android.view.View;

import com.belnono.sshtunnel.HotshareActivity;

import endicon.ClearIconHandler;
import endicon.DropdownIconHandler;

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
                HotshareActivity h = (HotshareActivity) target;
                // The port is saved only when the field loses focus, not on each edit.
                if (!hasFocus) h.savePort();
                break;
            }
            case 1: {
                ClearIconHandler d = (ClearIconHandler) target;
                // Runs on both gaining and losing focus.
                d.animateIcon(d.shouldShowIcon());
                break;
            }
            default: {
                DropdownIconHandler q = (DropdownIconHandler) target;
                // Focus is stored before the refresh, so the refresh sees the new state.
                q.hasFocus = hasFocus;
                q.refreshIconState();
                // Losing focus also unchecks the icon and clears popupDirty.
                if (!hasFocus) {
                    q.setIconChecked(false);
                    q.popupDirty = false;
                }
            }
        }
    }
}
