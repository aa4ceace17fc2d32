package errors;

import android.widget.Toast;

import com.belnono.sshtunnel.MainActivity;

import org.taldalio.SSHTunnelService;

/**
 * Posted on the main thread when the tunnel fails. Kind 8: the server refused the credentials;
 * the user is told and the tunnel and the injector are stopped.
 */
public final class ErrorNotifier implements Runnable {
    public final int kind;
    public final Object target;

    public ErrorNotifier(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 8:
                SSHTunnelService service = (SSHTunnelService) this.target;
                Toast.makeText(service, "Authentication Failed", Toast.LENGTH_LONG).show();
                MainActivity.disconnect();
                return;
            default:
                return;
        }
    }
}
