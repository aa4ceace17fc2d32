/*
 * Runnable that refreshes MainActivity from a callback or a delayed post: mode 0 reloads the
 * server list, mode 1 reloads the tweak list, and any other mode just calls isFinishing.
 */
package ads;

import com.belnono.sshtunnel.MainActivity;

// Runs one MainActivity action chosen by mode.
public final class ActivityTask implements Runnable {

  final @Override
  public void run() {
    switch (mode) {
      case 0: activity.reloadServers();
          break;
      case 1: activity.reloadTweaks();
        break;
      default: activity.isFinishing();
    }
  }

  public final MainActivity activity;

  public final int mode;

  public ActivityTask(MainActivity activity
    , int mode) {
    super();
    this.mode = mode;
    this.activity = activity;
  }

}
