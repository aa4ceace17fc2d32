/*
 * Turns an airplane-mode on or off request into a voice interaction session, passing the action
 * under the ACTION key in the session bundle, then stops the service right after asking for the
 * session.
 */
package com.belnono.sshtunnel.service;

import android.content.Intent;
import android.os.Bundle;
import android.service.voice.VoiceInteractionService;

public class InteractionService extends VoiceInteractionService
{
    @Override
    public final int onStartCommand(final Intent intent, final int flags, final int startId) {
        if (intent != null && intent.getAction() != null) {
            if (intent.getAction().equals("ACTION_TURN_ON_AIRPLANE_MODE") || intent.getAction().equals("ACTION_TURN_OFF_AIRPLANE_MODE")) {
                final Bundle bundle = new Bundle();
                bundle.putString("ACTION", intent.getAction());
                super.showSession(bundle, 0);
                this.stopSelf();
                // Only the two airplane-mode actions return START_STICKY; a null intent, a null
                // action or any other action returns START_NOT_STICKY and does nothing.
                return START_STICKY;
            }
            return START_NOT_STICKY;
        }
        return START_NOT_STICKY;
    }
}
