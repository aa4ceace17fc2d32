/*
 * ServiceConnection that, for kind 0, hands the bound binder to a HotshareClient target as its
 * HotshareInterface and clears it on disconnect.
 */
package app.tunnel;

import client.HotshareClient;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class ServiceConnector implements ServiceConnection {
    public final int kind;
    public final Object target;

    public ServiceConnector(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The direct cast succeeds only when the binder object itself implements
        // HotshareInterface, as the in-process HotshareBinder does; kinds other than 0 ignore the
        // event.
        switch (this.kind) {
            case 0: {
                ((HotshareClient) this.target).hotshare = (HotshareInterface) iBinder;
            }
            break;
            default:
                break;
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        switch (this.kind) {
            case 0: {
                ((HotshareClient) this.target).hotshare = null;
            }
            break;
            default:
                break;
        }
    }
}
