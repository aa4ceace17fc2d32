/*
 * Service that tracks a timer through three TimerHelper instances (countdownHelper, elapsedHelper,
 * limitHelper) plus a java.util.Timer. It also keeps a notification builder and manager, a Context
 * and SharedPreferences. As a PropertyChangeListener it receives change events in propertyChange.
 * Every lifecycle method and the helpers a, b, c and d are declared native, so the Java class only
 * fixes their signatures and the state they share. The static block calls EntryPoint.stub before
 * encodedStrings is assigned.
 */
package com.belnono.sshtunnel.timer;

import timing.TimerHelper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Timer;

import np.dcc.protect.EntryPoint;

public class TimerService extends Service implements PropertyChangeListener
{
    /**
     * Private, so only this class's own methods, all native, can read it.
     */
    private static final short[] encodedStrings;
    /**
     * timerRunning and notificationShown are plain booleans with no synchronization, so reads from
     * another thread may not see the latest value.
     */
    public boolean timerRunning;
    public NotificationManager notificationManager;
    public boolean notificationShown;
    public TimerHelper countdownHelper;
    public TimerHelper elapsedHelper;
    public TimerHelper limitHelper;
    public Timer timer;
    public Notification.Builder notificationBuilder;
    public Context context;
    public SharedPreferences preferences;
    
    static {
        // Class initialisation runs this call first, before the array is filled and before any
        // method of the class can be invoked.
        EntryPoint.stub(28);
        encodedStrings = new short[]{3050, 3037, 3029, 3033, 3025, 3030, 3025, 3030, 3039, 2968, 2946, 2968, 2607, 2606, 2613,
                2600, 2599, 2600, 2594, 2592, 2613, 2600, 2606, 2607, 1825, 1846, 1854, 1831, 1850, 1854, 1846, 349,
                349, 343, 349, 349, 343, 349, 349, 2122, 2143, 2141, 2059, 1795, 2191, 2191, 2181, 2190, 2190, 2181,
                2191, 2191, 1034, 1029, 1039, 1049, 1028, 1026, 1039, 1093, 1026, 1029, 1055, 1038, 1029, 1055, 1093,
                1032, 1034, 1055, 1038, 1036, 1028, 1049, 1042, 1093, 1063, 1066, 1086, 1061, 1064, 1059, 1070, 1081,
                595, 604, 598, 576, 605, 603, 598, 540, 603, 604, 582, 599, 604, 582, 540, 595, 593, 582, 603, 605, 604,
                540, 639, 627, 635, 636, 1522, 1523, 1512, 1525, 1530, 1525, 1535, 1533, 1512, 1525, 1523, 1522, 2407,
                2406, 2429, 2400, 2415, 2400, 2410, 2408, 2429, 2400, 2406, 2407, 2714, 2710, 2708, 2775, 2701, 2716,
                2714, 2705, 2711, 2710, 2699, 2716, 2775, 2698, 2698, 2705, 2701, 2700, 2711, 2711, 2716, 2709, 2775,
                2712, 2714, 2701, 2704, 2710, 2711, 2726, 2714, 2705, 2712, 2711, 2718, 2716, 2698, 2701, 2712, 2701,
                2716, 719, 707, 705, 642, 728, 713, 719, 708, 706, 707, 734, 713, 642, 735, 735, 708, 728, 729, 706,
                706, 713, 704, 642, 717, 719, 728, 709, 707, 706, 755, 734, 713, 735, 713, 728, 2410, 2406, 2404, 2343,
                2429, 2412, 2410, 2401, 2407, 2406, 2427, 2412, 2343, 2426, 2426, 2401, 2429, 2428, 2407, 2407, 2412,
                2405, 2343, 2408, 2410, 2429, 2400, 2406, 2407, 2390, 2412, 2417, 2400, 2429, 1459, 1460, 1441, 1460,
                1445, 1439, 1443, 1448, 1441, 1454, 1447, 1445, 1444};
    }
    
    /**
     * Static and given the service explicitly, unlike the instance methods b, c and d.
     */
    public static native void a(final TimerService service);
    
    /**
     * Takes a duration in milliseconds and returns it as a String.
     */
    public final native String b(final long millis);
    
    /**
     * Takes a title string and a text string.
     */
    public final native void c(final String title, final String text);
    
    public final native void d();
    
    @Override
    public final native IBinder onBind(final Intent intent);
    
    @Override
    public final native void onCreate();
    
    @Override
    public final native void onDestroy();
    
    @Override
    public final native int onStartCommand(final Intent intent, final int flags, final int startId);
    
    /**
     * Invoked for each PropertyChangeEvent delivered to this listener.
     */
    @Override
    public final native void propertyChange(final PropertyChangeEvent event);
}
