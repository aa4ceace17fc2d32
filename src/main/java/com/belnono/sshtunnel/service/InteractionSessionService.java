/*
 * Supplies the voice interaction framework with a new InteractionSession for each session request;
 * the bundle given here is not used.
 */
package com.belnono.sshtunnel.service;

import voice.InteractionSession;

import android.os.Bundle;
import android.service.voice.VoiceInteractionSession;
import android.service.voice.VoiceInteractionSessionService;

public class InteractionSessionService extends VoiceInteractionSessionService
{
    @Override
    public final VoiceInteractionSession onNewSession(final Bundle bundle) {
        return new InteractionSession(this);
    }
}
