/*
 * Static wrappers around Android calls that exist only on newer API levels: notification channels
 * and channel IDs on builders, channel lights, a job battery constraint, Canvas.clipOutRect and
 * registerReceiver with export flags. Channels and builders are paired by ID string. "belnono" is
 * created by createTimerRemChannel and used by createBelnonoBuilder and setBelnonoChannel.
 * "belnono24" is shared by createEcTimerChannel and setEcTimerChannel, and "AppCloner" and
 * "hotshare_notification" by their own create and set pairs. A channel returned here takes effect
 * only once it is passed to NotificationManager.createNotificationChannel.
 */
package ads;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.belnono.sshtunnel.MainActivity;
import com.belnono.sshtunnel.timer.TimerService;

import timing.TimerHelper;

/**
 * Abstract and made only of static members, so it serves as a namespace and cannot be instantiated
 * directly.
 */
public abstract class NotificationHelper {

  /**
   * RECEIVER_EXPORTED lets broadcasts from other apps reach the receiver;
   * registerTimerReceiverCompat and registerTimerServiceReceiver make the same call.
   */
  public static void registerTimerReceiver(TimerService service,
                                    TimerHelper receiver,
                                    IntentFilter filter) {
      service.registerReceiver(receiver, filter
          , Context.RECEIVER_EXPORTED);
  }

  /**
   * Channels with IMPORTANCE_LOW show their notifications without sound.
   */
  public static NotificationChannel createAppClonerChannel () {
    return new NotificationChannel(
        "AppCloner", "App Cloner",
        NotificationManager.IMPORTANCE_LOW);
  }

  /**
   * On Android 8.0 or later, a notification posted under this ID is not shown unless the AppCloner
   * channel has been created.
   */
  public static void setAppClonerChannel (Notification.Builder
      builder) {
    builder.setChannelId("AppCloner");
  }

  public static void registerTimerReceiverCompat(TimerService service
      , TimerHelper receiver,
                                          IntentFilter filter) {
    service.registerReceiver(receiver, filter,
        Context.RECEIVER_EXPORTED);
  }

  public static Notification.Builder setBelnonoChannel(
      Notification.Builder builder) {
    // Shares the "belnono" ID with createBelnonoBuilder and createTimerRemChannel.
    return builder.setChannelId("belnono");
  }

  /**
   * Gives the same result as creating a plain builder and calling setBelnonoChannel.
   */
  public static Notification.Builder createBelnonoBuilder(
      TimerService service) {
    return new Notification.Builder(service, "belnono");
  }

  public static NotificationChannel createEcTimerChannel() {
    return new NotificationChannel("belnono24",
        "EC Timer", NotificationManager.IMPORTANCE_LOW);
  }

  public static NotificationChannel getGmsAvailabilityChannel(
      NotificationManager mgr) {
    // Returns null when no channel with this ID has been created, so callers must check the result
    // before use.
    return mgr.getNotificationChannel("com.google.android.gms.availability");
  }

  /**
   * The caller supplies the display name; the ID is fixed, so repeated calls describe the same
   * channel.
   */
  public static NotificationChannel createHotshareChannel(
      String channelName) {
    return new NotificationChannel("hotshare_notification"
        , channelName, NotificationManager.IMPORTANCE_DEFAULT);
  }

  public static void setHotshareChannel(Notification.Builder
      builder) {
    builder.setChannelId("hotshare_notification");
  }

  /**
   * Lights must be set before the channel is registered, because changes to an already registered
   * channel are ignored.
   */
  public static void enableChannelLights(NotificationChannel channel) {
    channel.enableLights(true);
  }

  public static void setJobBatteryNotLow(JobInfo.Builder builder
      , boolean requiresBatteryNotLow) {
    builder.setRequiresBatteryNotLow(requiresBatteryNotLow);
  }

  /**
   * Removes the rectangle from the current clip, so later drawing skips that area; the call is
   * available from API 26.
   */
  public static void clipOutRectangle(Canvas canvas, RectF rect) {
     canvas.clipOutRect(rect);
  }

  public static void registerActivityReceiver(MainActivity activity,
                                       ActionBroadcastReceiver receiver,
                                       IntentFilter filter)
  {
      // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts from this app and the system.
      activity.registerReceiver(receiver, filter,
          Context.RECEIVER_NOT_EXPORTED);
  }

  public static void registerTimerServiceReceiver(TimerService service,
                                      TimerHelper receiver,
                                      IntentFilter filter) {
      service.registerReceiver(receiver,
          filter,
          Context.RECEIVER_EXPORTED);
  }

  public static NotificationChannel createTimerRemChannel() {
    // Creating an existing channel again does not raise its importance.
    return new NotificationChannel("belnono", "Timer_Rem", NotificationManager.IMPORTANCE_HIGH);
  }

  /**
   * Uses the same ID that getGmsAvailabilityChannel looks up; high importance allows heads-up
   * display.
   */
  public static NotificationChannel createGmsAvailabilityChannelNamed(String channelName) {
    return new NotificationChannel("com.google.android.gms.availability",
        channelName, NotificationManager.IMPORTANCE_HIGH);
  }

  public static void setEcTimerChannel(Notification.Builder builder) {
    // Must match the "belnono24" ID from createEcTimerChannel.
    builder.setChannelId("belnono24");
  }

}
