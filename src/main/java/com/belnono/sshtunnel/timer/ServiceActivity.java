/*
 * Toggle activity: it starts TimerService when ServiceStateHolder reports it is not running, stops
 * it otherwise, and finishes at once.
 */
package com.belnono.sshtunnel.timer;

import state.ServiceStateHolder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.concurrent.atomic.AtomicBoolean;

import np._u30e;

public class ServiceActivity extends Activity
{
    @Override
    public final void onCreate(final Bundle bundle) {
        // A false result from _u30e._̍ ends the process before super.onCreate runs.
        if (!_u30e._̍(this)) {
            System.exit(0);
            this.finish();
            return;
        }
        super.onCreate(bundle);
        final Intent intent = new Intent(this, TimerService.class);
        // toggles the timer service
        if (((AtomicBoolean)ServiceStateHolder.getInstance().running).get()) {
            this.stopService(intent);
        }
        else {
            this.startService(intent);
        }
        this.finish();
    }
}
