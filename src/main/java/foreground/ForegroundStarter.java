package foreground;

import android.app.Notification;
import android.content.pm.ServiceInfo;

import com.belnono.sshtunnel.hotshare.HotshareService;

public final class ForegroundStarter {

    /**
     * Android 14 and later: the hotshare notification goes to the foreground with the service
     * types declared for HotshareService in the manifest.
     */
    public static void start(HotshareService service, Notification notification) {
        service.startForeground(262381656, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST);
    }
}
