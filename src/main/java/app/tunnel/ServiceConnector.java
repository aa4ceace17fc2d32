package app.tunnel;

import binding.BinderReadyTask;

import client.HotshareClient;

import remote.RemoteServiceClient;
import remote.ServiceDisconnectedTask;

import update.ServiceConnectedTask;
import update.UpdateDialogListener;
import update.UpdateServiceClient;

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
        switch (this.kind) {
            case 0: {
                ((HotshareClient) this.target).hotshare = (HotshareInterface) iBinder;
            }
            break;
            case 1: {
                UpdateServiceClient client = (UpdateServiceClient) this.target;
                client.logger.info("ServiceConnectionImpl.onServiceConnected(%s)", componentName);
                ServiceConnectedTask task = new ServiceConnectedTask(this, iBinder);
                client.getHandler().post(task);
            }
            break;
            default: {
                RemoteServiceClient client = (RemoteServiceClient) this.target;
                client.logger.debug("ServiceConnectionImpl.onServiceConnected(%s)", componentName);
                final BinderReadyTask task = new BinderReadyTask(this, iBinder);
                client.getHandler().post(task);
            }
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
            case 1: {
                UpdateServiceClient client = (UpdateServiceClient) this.target;
                client.logger.info("ServiceConnectionImpl.onServiceDisconnected(%s)", componentName);
                UpdateDialogListener task = new UpdateDialogListener(1, this);
                client.getHandler().post(task);
            }
            break;
            default: {
                RemoteServiceClient client = (RemoteServiceClient) this.target;
                client.logger.debug("ServiceConnectionImpl.onServiceDisconnected(%s)", componentName);
                ServiceDisconnectedTask task = new ServiceDisconnectedTask(1, this);
                client.getHandler().post(task);
            }
        }
    }
}
