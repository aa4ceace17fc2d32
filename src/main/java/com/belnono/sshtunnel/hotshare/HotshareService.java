/*
 * Service that shuts down the hotshare server held in the ServerState singleton. stopHotshare does
 * nothing when the server is not listening. Otherwise it clears the static running flag, drops the
 * foreground notification and stops the service. Then, under the ServerState lock, it closes the
 * selector and the listening channel and sets both to null. An intent with action STOP goes down
 * that path, and binders receive a HotshareBinder wrapping this service.
 */
package com.belnono.sshtunnel.hotshare;

import app.tunnel.HotshareBinder;
import app.tunnel.ServerState;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.IOException;

public class HotshareService extends Service
{
    public static boolean running;
    public Notification.Builder notificationBuilder;
    public int port;
    public NotificationManager notificationManager;
    
    /**
     * Returns true only when this call itself switched listening from true to false; a caller that
     * finds it already cleared inside the lock gets false.
     */
    public final boolean stopHotshare() {
        final ServerState serverState = ServerState.getInstance();
        if (!serverState.listening) {
            return false;
        }
        HotshareService.running = false;
        this.stopForeground(true);
        this.stopSelf();
        this.notificationManager.cancelAll();
        this.stopService(new Intent(this, HotshareService.class));
        // listening is checked again under the lock because the first check was made without it
        // and another thread may have stopped the server in between.
        synchronized (serverState) {
            if (serverState.listening) {
                serverState.listening = false;
                // close the selector and the listening channel, ignoring failures
                try {
                    // wakeup releases any thread blocked in select before the selector is closed.
                    serverState.selector.wakeup();
                    serverState.selector.close();
                    serverState.selector = null;
                } catch (Exception e) {}
                try {
                    serverState.serverChannel.close();
                    serverState.serverChannel = null;
                } catch (IOException e) {}
                return true;
            }
        }
        return false;
    }
    
    @Override
    public final IBinder onBind(final Intent intent) {
        return new HotshareBinder(this);
    }
    
    @Override
    public final void onCreate() {
        super.onCreate();
        // Stored here for cancelAll in stopHotshare, which therefore needs onCreate to have run
        // first.
        this.notificationManager = (NotificationManager)this.getSystemService(NOTIFICATION_SERVICE);
    }
    
    @Override
    public final int onStartCommand(final Intent intent, final int flags, final int startId) {
        if (intent.getAction() != null && intent.getAction().equals("STOP")) {
            this.stopHotshare();
        }
        // START_NOT_STICKY means the system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }
}
