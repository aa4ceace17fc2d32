/*
 * Runs the listener on its own thread, which onStartCommand starts only when running is false. The
 * STOP_INJECTOR action or onDestroy clears both flags, releases the injector held in
 * RunningInstances and closes the server socket. Closing the socket makes accept throw and ends
 * the loop, and the error is not logged because running is already false.
 */
package com.belnono.sshtunnel;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import ads.TunnelBinder;

import logstore.LogRegistry;

import state.RunningInstances;

import network.Injector;

import java.net.InetSocketAddress;
import java.net.ServerSocket;

/**
 * The local injector: listens on LOCAL_PORT and hands each client to a network.Injector, which
 * sends the payload through PROXY_HOST:PROXY_PORT (or straight to the host) and relays bytes.
 */
public class InjectorService extends Service implements Runnable {
    /**
     * Static and volatile so the UI and the accept thread see the same value; it also keeps a
     * second listener thread from being started.
     */
    public static volatile boolean running = false;
    public static volatile boolean connected = false;
    public static volatile int state = 2;
    public ServerSocket server;

    @Override
    public IBinder onBind(Intent intent) {
        return new TunnelBinder(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "STOP_INJECTOR".equals(intent.getAction())) {
            stopInjector();
            stopSelf();
            return START_NOT_STICKY;
        }
        // A repeated start while already running only returns START_STICKY.
        if (!running) {
            running = true;
            connected = true;
            new Thread(this, "injector").start();
        }
        return START_STICKY;
    }

    public final void stopInjector() {
        running = false;
        connected = false;
        Injector injector = RunningInstances.injector;
        // RunningInstances.injector holds the most recently accepted client, so this releases that
        // one.
        if (injector != null) injector.release();
        try {
            if (server != null) server.close();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onDestroy() {
        stopInjector();
        super.onDestroy();
    }

    @Override
    public final void run() {
        SharedPreferences prefs = belnonoApplication.prefs;
        try {
            server = new ServerSocket();
            server.setReuseAddress(true);
            // Bound to the loopback address, so only connections from this device reach it;
            // LOCAL_PORT is stored as text such as "8989", and a non-numeric value throws into the
            // catch below.
            server.bind(new InetSocketAddress("127.0.0.1", Integer.parseInt(prefs.getString("LOCAL_PORT", "8989"))));
            LogRegistry.log("Injector listening on port " + server.getLocalPort());
            // Each accepted socket gets its own Injector and thread, so a slow client does not
            // hold up the next accept.
            while (running) {
                Injector injector = new Injector(server.accept(), prefs);
                RunningInstances.injector = injector;
                new Thread(injector, "injector-client").start();
            }
        } catch (Exception e) {
            if (running) LogRegistry.log("Injector: " + e.getMessage());
        }
    }
}
