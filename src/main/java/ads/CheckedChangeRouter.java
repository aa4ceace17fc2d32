/*
 * Handles toggle changes for the hotshare screen; only kind 0 acts, and any other kind does
 * nothing. When the toggle turns on, it reads the saved port and tests whether that port is free
 * by binding a throwaway server socket. If the bind fails, it shows a warning, turns the toggle
 * back off, re-enables the port field and stops. Otherwise, and on every turn-off, it stores the
 * encoded on/off state, updates the status text, and locks the port field while hotshare is
 * active.
 */
package ads;

import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import app.util.DeviceInfo;
import app.util.PrefsStore;

import com.belnono.sshtunnel.HotshareActivity;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

/** Checked-change listener that dispatches on {@code kind} to one of several handlers. */
public final class CheckedChangeRouter implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final KeyEvent.Callback target;

    public CheckedChangeRouter(KeyEvent.Callback target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (kind) {
            case 0: {
                HotshareActivity hotshare = (HotshareActivity) target;
                if (isChecked) {
                    // savePort returns the port that the bind test below checks.
                    int port = hotshare.savePort();
                    // Binding a socket checks whether the port is free.
                    ServerSocket serverSocket = null;
                    try {
                        serverSocket = new ServerSocket();
                        // Address reuse must be set before bind, so a port left in TIME_WAIT by an
                        // earlier socket is not reported as busy.
                        serverSocket.setReuseAddress(true);
                        // The single-argument address binds the wildcard address on that port.
                        serverSocket.bind(new InetSocketAddress(port));
                    } catch (IOException e) {
                        if (serverSocket != null) {
                            try { serverSocket.close(); } catch (IOException ignored) {}
                        }
                        // Returning here skips saving the preference, so only the toggle and the port field change.
                        Toast.makeText(hotshare, "Port " + port + " is already in use! Choose another port.", Toast.LENGTH_LONG).show();
                        hotshare.hotshareToggle.setChecked(false);
                        hotshare.portInput.setEnabled(true);
                        return;
                    } catch (Throwable t) {
                        if (serverSocket != null) {
                            try { serverSocket.close(); } catch (IOException ignored) {}
                        }
                        throw t;
                    }
                    // The test socket is released at once, so the port stays free for later use.
                    try { serverSocket.close(); } catch (IOException ignored) {}
                    Toast.makeText(hotshare, "Turn on Hotspot, Reconnect VPN, Check Notification bar for IP and Port", Toast.LENGTH_LONG).show();
                }
                PrefsStore prefsStore = hotshare.prefs;
                SharedPreferences.Editor edit = prefsStore.preferences.edit();
                // Boolean.toString gives "true" or "false", which is encoded with the preference
                // key before it is stored.
                edit.putString("hotshare", DeviceInfo.encode(Boolean.toString(isChecked), DeviceInfo.preferenceKey()));
                // commit writes synchronously, so the state is on disk before the UI below
                // changes.
                edit.commit();
                TextView textView = hotshare.statusText;
                // The status view may be null, and then only the preference and the port field are
                // updated.
                if (textView != null) textView.setText(isChecked ? "Hotshare is ACTIVE. Check notification bar for IP/Port." : "Hotshare is OFF.");
                hotshare.portInput.setEnabled(!isChecked);
                break;
            }
            default: break;
        }
    }
}
