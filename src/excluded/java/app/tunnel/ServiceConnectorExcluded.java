/* Roles of app.tunnel.ServiceConnector that no job of the app reaches (Play Core service-connection internals); kept out of the build, unchanged. */
package app.tunnel;

import binding.BinderReadyTask;

import remote.RemoteServiceClient;
import remote.ServiceDisconnectedTask;

import update.ServiceConnectedTask;
import update.UpdateDialogListener;
import update.UpdateServiceClient;

// onServiceConnected, switch (kind): kind 1 (UpdateServiceClient) and default (RemoteServiceClient)
            case 1: {
                // Kind 1 logs at info level and wraps the binder in a ServiceConnectedTask posted
                // to the client's handler, so the work runs there and not inside this callback.
                UpdateServiceClient client = (UpdateServiceClient) this.target;
                client.logger.info("ServiceConnectionImpl.onServiceConnected(%s)", componentName);
                ServiceConnectedTask task = new ServiceConnectedTask(this, iBinder);
                client.getHandler().post(task);
            }
            break;
            default: {
                // Every other kind is treated as a RemoteServiceClient, which logs at debug level
                // and posts a BinderReadyTask carrying the binder.
                RemoteServiceClient client = (RemoteServiceClient) this.target;
                client.logger.debug("ServiceConnectionImpl.onServiceConnected(%s)", componentName);
                final BinderReadyTask task = new BinderReadyTask(this, iBinder);
                client.getHandler().post(task);
            }
            break;
// onServiceDisconnected, switch (kind): kind 1 (UpdateServiceClient) and default (RemoteServiceClient)
            case 1: {
                // No binder is passed on disconnect. Kind 1 posts an UpdateDialogListener built
                // with code 1 and this connection.
                UpdateServiceClient client = (UpdateServiceClient) this.target;
                client.logger.info("ServiceConnectionImpl.onServiceDisconnected(%s)", componentName);
                UpdateDialogListener task = new UpdateDialogListener(1, this);
                client.getHandler().post(task);
            }
            break;
            default: {
                // The default kind posts a ServiceDisconnectedTask built with code 1 and this
                // connection.
                RemoteServiceClient client = (RemoteServiceClient) this.target;
                client.logger.debug("ServiceConnectionImpl.onServiceDisconnected(%s)", componentName);
                ServiceDisconnectedTask task = new ServiceDisconnectedTask(1, this);
                client.getHandler().post(task);
            }
