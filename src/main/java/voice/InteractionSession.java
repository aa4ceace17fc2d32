/*
 * A voice-interaction session that, when shown with an ACTION extra, starts the system's voice
 * airplane-mode settings activity. Only "ACTION_TURN_ON_AIRPLANE_MODE" asks for airplane mode on,
 * and any other action asks for it off. Without the extra, or with no args at all, the session
 * finishes at once. It also finishes as soon as the task it started ends.
 */
package voice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.service.voice.VoiceInteractionSession;

/**
 * Session opened by InteractionService for an airplane-mode action: the system settings' voice
 * action switches airplane mode when the active assistant starts it.
 */
public final class InteractionSession extends VoiceInteractionSession {

    public InteractionSession(Context context) {
        super(context);
    }

    @Override
    public final void onShow(Bundle args, int showFlags) {
        super.onShow(args, showFlags);
        String action = args != null ? args.getString("ACTION") : null;
        if (action == null) {
            finish();
            return;
        }
        Intent intent = new Intent(Settings.ACTION_VOICE_CONTROL_AIRPLANE_MODE);
        // startVoiceActivity is meant for activities that accept the voice category, so the intent
        // carries it.
        intent.addCategory(Intent.CATEGORY_VOICE);
        intent.putExtra(Settings.EXTRA_AIRPLANE_MODE_ENABLED, action.equals("ACTION_TURN_ON_AIRPLANE_MODE"));
        startVoiceActivity(intent);
    }

    @Override
    public final void onTaskFinished(Intent intent, int taskId) {
        super.onTaskFinished(intent, taskId);
        // Ends the session once the settings task is done, so it does not stay open.
        finish();
    }
}
