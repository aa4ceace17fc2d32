/*
 * Answers a launcher's shortcut-creation request with a result intent describing a shortcut named
 * belnono, drawn with the notification icon, whose inner intent opens ServiceActivity, the timer
 * toggle.
 */
package com.belnono.sshtunnel.timer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import np._u30e;
import com.belnono.sshtunnel.R;

public class ShortcutActivity extends Activity
{
    @Override
    public final void onCreate(final Bundle bundle) {
        // Same gate as ServiceActivity: a false result ends the process before the activity is set
        // up.
        if (!_u30e._̍(this)) {
            System.exit(0);
            this.finish();
            return;
        }
        super.onCreate(bundle);
        final Intent.ShortcutIconResource fromContext = Intent.ShortcutIconResource.fromContext(this, R.drawable.ic_notification);
        final Intent intent = new Intent();
        // These are the platform's shortcut-creation extra keys; the launcher stores the inner
        // intent and starts ServiceActivity when the shortcut is tapped.
        intent.putExtra("android.intent.extra.shortcut.INTENT", new Intent(this, ServiceActivity.class));
        intent.putExtra("android.intent.extra.shortcut.NAME", "belnono");
        intent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", fromContext);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The result must be set before finish so the requesting launcher receives it.
        this.setResult(RESULT_OK, intent);
        this.finish();
    }
}
