/*
 * One ServiceConnection class serves three bindings, chosen by kind. Kind 0 tracks whether the
 * activity is bound. Kind 1 publishes the injector service in MainActivity's static field and
 * notifies the activity. Any other kind publishes the SSH tunnel service and points it back at the
 * activity. Disconnects clear the matching state.
 */
package ads;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belnono.sshtunnel.MainActivity;

import org.taldalio.SSHTunnelService;

import service.TunnelServiceBinder;

public final class TunnelServiceConnection implements ServiceConnection {
    public final int kind;
    public final MainActivity activity;

    public TunnelServiceConnection(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        switch (this.kind) {
            case 0:
                this.activity.connected = true;
                return;
            case 1:
                // The binder cast must match the service that was bound with kind 1, or a
                // ClassCastException follows.
                TunnelBinder tunnelBinder = (TunnelBinder) iBinder;
                MainActivity.injectorService = tunnelBinder.service;
                this.activity.onInjectorConnected();
                return;
            default:
                SSHTunnelService sSHTunnelService = ((TunnelServiceBinder) iBinder).service;
                MainActivity.tunnelService = sSHTunnelService;
                // The service's activity and boundActivity fields both get this connection's
                // activity.
                sSHTunnelService.activity = this.activity;
                sSHTunnelService.boundActivity = this.activity;
                return;
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        switch (this.kind) {
            case 0:
                this.activity.connected = false;
                return;
            case 1:
                // Only the static reference is cleared, and the activity gets no disconnect
                // callback here.
                MainActivity.injectorService = null;
                return;
            default:
                MainActivity.tunnelService = null;
                return;
        }
    }
}
