/*
 * Routes a dialog click to one of two actions, chosen by kind, with target cast to the type that
 * action needs. Kind 0 expects an IPHunterActivity and tries to open the voice input settings
 * screen. Kind 1 expects an AtomicInteger and records the click in it. Any other kind does
 * nothing.
 */
package ads;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Toast;

import com.belnono.sshtunnel.IPHunterActivity;

import java.util.concurrent.atomic.AtomicInteger;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Selects the branch in onClick; it must match the runtime type of target, or the cast throws
     * ClassCastException.
     */
    public final int kind;
    public final Object target;

    public DialogClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (kind) {
            case 0:
                Intent intent = new Intent(Settings.ACTION_VOICE_INPUT_SETTINGS);
                final IPHunterActivity iPHunterActivity = (IPHunterActivity) this.target;
                // Opens voice input settings only when an activity resolves the intent; otherwise
                // shows a short toast.
                if (intent.resolveActivity(iPHunterActivity.getPackageManager()) != null) {
                    iPHunterActivity.startActivity(intent);
                    return;
                } else {
                    Toast.makeText(iPHunterActivity, "Your device does not support device assistant settings!", Toast.LENGTH_SHORT).show();
                    return;
                }
            // which is the tapped item index or a button constant, so the AtomicInteger always
            // holds the latest click.
            case 1:
                ((AtomicInteger) this.target).set(which);
                return;
            default: break;
        }
    }
}
