/*
 * Handles two kinds of clicks, chosen once by the mode given at construction. Mode 0 builds a
 * small vertical layout in code and shows it in a cancelable dialog, and that dialog's button
 * hands off to an ad-unlock listener. Any other mode toggles the tunnel. When connected it
 * disconnects. Otherwise it checks remaining time and the network, resolves the saved server and
 * tweak positions, and writes host, port, payload, proxy and credential values into the shared
 * connection settings. Values are read from the static MainActivity.prefs and written to
 * MainActivity.connectionSettings. VPN consent is requested only after all those writes have been
 * issued.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.VpnService;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belnono.sshtunnel.InjectorService;
import com.belnono.sshtunnel.MainActivity;
import com.belnono.sshtunnel.R;
import dialog.DialogBuilder;
import logstore.LogRegistry;
import state.ServiceStateHolder;
import app.util.DeviceInfo;
import app.util.PrefsStore;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Click handler for the "Add More Time" button (mode 0) and the connect/disconnect button (any other mode).
 */
public final class ConnectClickListener implements View.OnClickListener {

    /**
     * Serves as the Context for views, toasts and system services, and owns the serverItems and
     * tweakItems lists read below.
     */
    public final MainActivity activity;
    /**
     * Only 0 is special, so any nonzero value, negative ones included, takes the connect path.
     */
    public final int mode; // 0 = Add More Time, otherwise connect

    public ConnectClickListener(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

	@Override
    public final void onClick(View anchor) {
 
         switch (mode) {
            case 0: {
                MainActivity mainActivity = activity;
                PrefsStore prefs = MainActivity.prefs;
                LinearLayout layout = new LinearLayout(mainActivity);
                layout.setOrientation(LinearLayout.VERTICAL);
                // setPadding takes raw pixels, so this spacing does not scale with screen density.
                layout.setPadding(48, 32, 48, 32);
                TextView desc = new TextView(mainActivity);
                desc.setText("You can watch a short video ad now to add +3 Hours.");
                desc.setTextSize(14);
                TextView note = new TextView(mainActivity);
                note.setText("NOTE: Don't accumulate more than 500 hours 💖.");
                note.setTextSize(12);
                note.setPadding(0, 10, 0, 20);
                Button watchBtn = new Button(mainActivity);
                watchBtn.setText("WATCH VIDEO AD TO GET 3 HOURS");
                watchBtn.setTextSize(12);
                watchBtn.setTextColor(mainActivity.getResources().getColor(R.color.btn_connect_dsbl));
                watchBtn.setBackgroundResource(R.drawable.btn_connect_shape);
                watchBtn.setPadding(24, 16, 24, 16);
                layout.addView(desc);
                layout.addView(note);
                layout.addView(watchBtn);
                DialogBuilder adDialog = new DialogBuilder(mainActivity, 4);
                adDialog.setTitle("Add More Time", true);
 				adDialog.setIcon(R.drawable.ic_action_time);
                adDialog.setView(layout);
				// Back can close the dialog without watching an ad, so no time is added in that
				// case.
				adDialog.dialog.setCancelable(true);
                adDialog.show();
                // Attaching the listener after show() still works. This onClick runs on the UI
                // thread, so no tap can reach the button before this handler returns.
                watchBtn.setOnClickListener(new AdUnlockClickListener(mainActivity, adDialog, 1));
                return;
            }
            default:
                PrefsStore prefs = MainActivity.prefs;

                // InjectorService.connected is a static flag. A tap while connected only
                // disconnects, and none of the setup below runs.
                if (InjectorService.connected) {
                    Toast.makeText(activity, "Disconnected", Toast.LENGTH_SHORT).show();
                    MainActivity.disconnect();
                
                } else {
                    activity.serverAdapter.getClass();
                    ServiceStateHolder stateHolder = ServiceStateHolder.instance();
                    stateHolder.getClass();
                    // Zero or negative remaining time skips all setup and goes to the
                    // service-expired toast at the bottom.
                    long timerLeft = ServiceStateHolder.remaining;
                    if (timerLeft > 0) {
                        ConnectivityManager conMgr = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
                        // All three checks must pass. A null active network, as in airplane mode,
                        // shows the no-connection toast instead.
                        if (activeNetwork != null && activeNetwork.isConnected() && activeNetwork.isAvailable())

                        {
                            int savedServerPos = prefs.getInt("ServerPos", 0);
                            // Clamps the saved position into the list. For example, a saved 5 with
                            // 3 items fails 2 >= 5 and becomes 0. A negative value or a null list
                            // also gives 0.
                            int effectiveServerPos = (activity.serverItems != null && activity.serverItems.size() - 1 >= savedServerPos && savedServerPos >= 0) ? savedServerPos : 0;
                            int savedTweakPos = prefs.getInt("TweakPos", 0);
                            int effectiveTweakPos = (activity.tweakItems != null && activity.tweakItems.size() - 1 >= savedTweakPos && savedTweakPos >= 0) ? savedTweakPos : 0;
                            // An empty or null list yields null here, and the expire date on the
                            // next lines then falls back to 0.
                            JSONObject savedActiveServer = activity.serverItems != null && !activity.serverItems.isEmpty() ? activity.serverItems.get(effectiveServerPos) : null;
                            JSONObject savedConfigs = activity.tweakItems != null && !activity.tweakItems.isEmpty() ? activity.tweakItems.get(effectiveTweakPos) : null;
                            long serverExpireDate = savedActiveServer != null ? savedActiveServer.optLong("ExpireDate", 0) : 0;
                            long serverPropertiesExpireDate = savedConfigs != null ? savedConfigs.optLong("ExpireDate", 0) : 0;
                            // When both dates are positive and equal, one combined line is logged.
                            // For example, 0 and 0 logs nothing, while 5 and 7 logs two separate
                            // lines.
                            if (serverExpireDate > 0 && serverExpireDate == serverPropertiesExpireDate) {
                                LogRegistry.log("<b>Imported Configs Expire Date: " + DeviceInfo.formatDate(serverExpireDate) + "</b>");
                            } else {
                                if (serverExpireDate > 0)
                                    LogRegistry.log("<b>Imported Server Expire Date: " + DeviceInfo.formatDate(serverExpireDate) + "</b>");
                                if (serverPropertiesExpireDate > 0)
                                    LogRegistry.log("<b>Imported Tweak Expire Date: " + DeviceInfo.formatDate(serverPropertiesExpireDate) + "</b>");
                            }
                            // Both applyImported calls run before the test below, so the tweak
                            // import is attempted even when the server import returns true.
                            boolean importedServer = activity.applyImported("Server", savedActiveServer);
                            boolean importedTweak = activity.applyImported("Tweak", savedConfigs);
                            // If either import reports true, the rest of the setup and the VPN
                            // start are skipped for this click.
                            if (!(importedServer | importedTweak)) {
                                int storedServerPos = prefs.getInt("ServerPos", 0);
                                // Same clamp as above, recomputed from prefs, so selectServer and
                                // selectTweak always receive an in-range index or 0.
                                int chosenServerPos = (activity.serverItems != null && activity.serverItems.size() - 1 >= storedServerPos && storedServerPos >= 0) ? storedServerPos : 0;
                                activity.selectServer(chosenServerPos);
                                int storedTweakPos = prefs.getInt("TweakPos", 0);
                                int chosenTweakPos = (activity.tweakItems != null && activity.tweakItems.size() - 1 >= storedTweakPos && storedTweakPos >= 0) ? storedTweakPos : 0;
                                activity.selectTweak(chosenTweakPos);
                                // Defaults are 22 and 443 when nothing is saved. A non-empty
                                // CustomPort overwrites both at the end.
                                MainActivity.connectionSettings.editor.putString("SSH_PORT", prefs.getString("SSHPort", "22")).apply();
                                MainActivity.connectionSettings.editor.putString("SSL_PORT", prefs.getString("SSLPort", "443")).apply();
                                // Read here but applied last, so that it wins over every port
                                // written in the branches below.
                                String customPort = prefs.getString("CustomPort", "");
                                boolean isWebsocket = prefs.getBoolean("isWebsocket", false);
                                // The websocket layout is used only when isWebsocket is on and
                                // custom_tweak is off. Everything else takes the plain SSH values
                                // in the else branch.
                                if (isWebsocket && !prefs.getBoolean("custom_tweak", false)) {
                                    if (prefs.getBoolean("isSSL", true) && prefs.getBoolean("CustomProxy", true)) {
                                        // Every [ws] marker in WSBug is replaced by WSHost. For
                                        // example, WSBug "x[ws]y" with WSHost "h" gives "xhy", and
                                        // a WSBug with no marker passes through unchanged.
                                        MainActivity.connectionSettings.editor.putString("SSH_HOST", prefs.getString("WSBug", "").replace("[ws]", prefs.getString("WSHost", ""))).apply();
                                        MainActivity.connectionSettings.editor.putBoolean("DirectPEnable", false).apply();
                                        MainActivity.connectionSettings.editor.putBoolean("SSLEnable", true).apply();
                                        MainActivity.connectionSettings.editor.putString("HTTP_PAYLOAD", prefs.getString("WSBug", "").replace("[ws]", prefs.getString("WSHost", ""))).apply();
                                        MainActivity.connectionSettings.editor.putString("SSL_PAYLOAD", prefs.getString("Payload", "").replace("[ws]", prefs.getString("WSHost", "")));
                                    }
                                    // In SSL websocket mode the SSH host and the HTTP payload both
                                    // come from the substituted WSBug, and the SSL payload comes
                                    // from the substituted Payload.
                                    if (prefs.getBoolean("isSSL", true)) {
                                        MainActivity.connectionSettings.editor.putString("SSH_HOST", prefs.getString("WSBug", "").replace("[ws]", prefs.getString("WSHost", ""))).apply();
                                        MainActivity.connectionSettings.editor.putBoolean("DirectPEnable", false).apply();
                                        MainActivity.connectionSettings.editor.putBoolean("SSLEnable", true).apply();
                                        MainActivity.connectionSettings.editor.putString("HTTP_PAYLOAD", prefs.getString("WSBug", "").replace("[ws]", prefs.getString("WSHost", ""))).apply();
                                        MainActivity.connectionSettings.editor.putString("SSL_PAYLOAD", prefs.getString("Payload", "").replace("[ws]", prefs.getString("WSHost", "")));
                                    } else {
                                        // In non-SSL websocket mode the dropbear port is fixed at
                                        // 80 and direct payload is turned on. The HTTP payload
                                        // takes the substituted Payload, and the SSL payload is
                                        // blanked.
                                        MainActivity.connectionSettings.editor.putString("SSH_HOST", prefs.getString("WSBug", "").replace("[ws]", prefs.getString("WSHost", ""))).apply();
                                        MainActivity.connectionSettings.editor.putString("SSH_Dropbear", "80").apply();
                                        MainActivity.connectionSettings.editor.putBoolean("DirectPEnable", true).apply();
                                        MainActivity.connectionSettings.editor.putBoolean("SSLEnable", false).apply();
                                        MainActivity.connectionSettings.editor.putString("HTTP_PAYLOAD", prefs.getString("Payload", "").replace("[ws]", prefs.getString("WSHost", ""))).apply();
                                        MainActivity.connectionSettings.editor.putString("SSL_PAYLOAD", "");
                                    }

                                } else {
                                    // The plain path copies SSHHost, DropBear and Payload without
                                    // any [ws] substitution.
                                    MainActivity.connectionSettings.editor.putString("SSH_HOST", prefs.getString("SSHHost", "")).apply();
                                    MainActivity.connectionSettings.editor.putString("SSH_Dropbear", prefs.getString("DropBear", "")).apply();
                                    MainActivity.connectionSettings.editor.putBoolean("DirectPEnable", prefs.getBoolean("isDirectP", false)).apply();
                                    MainActivity.connectionSettings.editor.putString("SSL_PAYLOAD", "");
                                    MainActivity.connectionSettings.editor.putString("HTTP_PAYLOAD", prefs.getString("Payload", "")).apply();
                                    MainActivity.connectionSettings.editor.putBoolean("SSLEnable", prefs.getBoolean("isSSL", true)).apply();
                                }
                                // CustomProxy defaults to true, so the custom proxy branch is
                                // taken unless it was saved as false.
                                if (!prefs.getBoolean("CustomProxy", true)) {
                                    MainActivity.connectionSettings.editor.putString("PROXY_HOST", prefs.getString("SSHHost", "203.0.113.6")).apply();
                                    MainActivity.connectionSettings.editor.putString("PROXY_PORT", prefs.getString("ProxyPort", "8080")).apply();
                                } else {
                                    // Only the custom proxy host gets [ws] substitution. The
                                    // custom proxy port is copied as stored.
                                    MainActivity.connectionSettings.editor.putString("PROXY_HOST", prefs.getString("cProxyHost", "203.0.113.6").replace("[ws]", prefs.getString("WSHost", ""))).apply();
                                    MainActivity.connectionSettings.editor.putString("PROXY_PORT", prefs.getString("cProxyPort", "8080")).apply();
                                }
                                // For example, a CustomPort of "8443" sets the dropbear, SSH and
                                // SSL ports all to 8443, overriding 22, 443, 80 or DropBear set
                                // above. An empty value leaves those ports unchanged.
                                if (!customPort.isEmpty()) {
                                    MainActivity.connectionSettings.editor.putString("SSH_Dropbear", customPort).apply();
                                    MainActivity.connectionSettings.editor.putString("SSH_PORT", customPort).apply();
                                    MainActivity.connectionSettings.editor.putString("SSL_PORT", customPort).apply();
                                }
                                // The local port is fixed and is not read from prefs.
                                MainActivity.connectionSettings.editor.putString("LOCAL_PORT", "8989").apply();

                                // Built-in servers use the default credentials; custom and imported servers use their own.
                                if (!MainActivity.connectionSettings.isCustom() && !"imported".equals(MainActivity.connectionSettings.preferences.getString("ServerTAG", ""))) {
                                    // The same strings are stored twice: encrypted with
                                    // preferenceKey in encryptedCreds, and as given in the
                                    // connection settings.
                                    prefs.encryptedCreds.edit()
                                            .putString("USERNAME", DeviceInfo.encrypt("YOUR_SSH_USERNAME", DeviceInfo.preferenceKey()))
                                            .putString("PASSWORD", DeviceInfo.encrypt("YOUR_SSH_PASSWORD", DeviceInfo.preferenceKey())).apply();
                                    MainActivity.connectionSettings.editor.putString("USERNAME", "YOUR_SSH_USERNAME").apply();
                                    MainActivity.connectionSettings.editor.putString("PASSWORD", "YOUR_SSH_PASSWORD").apply();
                                } else {
                                    String username = "";
                                    String password = "";
                                    SharedPreferences preferences = MainActivity.connectionSettings.preferences;
                                    boolean usernameFound = false;
                                    // This lookup reads ServerPos from the connection settings
                                    // preferences, not from prefs.
                                    if ("imported".equals(preferences.getString("ServerTAG", ""))) {
                                        try {
                                            int serverPos = preferences.getInt("ServerPos", 0);
                                            String serversJson = preferences.getString("imported_servers_list", "[]");
                                            JSONArray servers = new JSONArray(serversJson);
                                            // ServerPos is 1-based here. For example, 2 with two
                                            // stored servers reads index 1, while 0 or 3 fails the
                                            // test and leaves usernameFound false.
                                            if (serverPos > 0 && serverPos <= servers.length()) {
                                                JSONObject obj = servers.getJSONObject(serverPos - 1);
                                                username = obj.optString("Username", "");
                                                // The flag is set once the entry exists even if it
                                                // has no Username. The custom JSON fallback is then
                                                // skipped, and an empty name leads to the toast
                                                // below.
                                                usernameFound = true;
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                    // The fallback is custom_server_json. A parse error there
                                    // leaves the username empty.
                                    if (!usernameFound) {
                                        String jsonStr = preferences.getString("custom_server_json", "");
                                        if (jsonStr != null && !jsonStr.isEmpty()) {
                                            try {
                                                JSONObject obj = new JSONObject(jsonStr);
                                                username = obj.optString("Username", "");
                                            } catch (Exception e) {
                                            }
                                        }
                                    }

                                    // The password is resolved independently with the same
                                    // two-step lookup.
                                    boolean passwordFound = false;
                                    if ("imported".equals(preferences.getString("ServerTAG", ""))) {
                                        try {
                                            int serverPos = preferences.getInt("ServerPos", 0);
                                            String serversJson = preferences.getString("imported_servers_list", "[]");
                                            JSONArray servers = new JSONArray(serversJson);
                                            if (serverPos > 0 && serverPos <= servers.length()) {
                                                JSONObject obj = servers.getJSONObject(serverPos - 1);
                                                password = obj.optString("Password", "");
                                                passwordFound = true;
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                    if (!passwordFound) {
                                        String jsonStr = preferences.getString("custom_server_json", "");
                                        if (jsonStr != null && !jsonStr.isEmpty()) {
                                            try {
                                                JSONObject obj = new JSONObject(jsonStr);
                                                password = obj.optString("Password", "");
                                            } catch (Exception e) {
                                            }
                                        }
                                    }
                                    // Returning here leaves every setting written above in place
                                    // but starts no VPN.
                                    if (username.isEmpty() || password.isEmpty()) {
                                        Toast.makeText(activity, "Please input username and password", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    // The same preferenceKey is used for both values, matching the
                                    // built-in branch.
                                    prefs.encryptedCreds.edit()
                                            .putString("USERNAME", DeviceInfo.encrypt(username, DeviceInfo.preferenceKey()))
                                            .putString("PASSWORD", DeviceInfo.encrypt(password, DeviceInfo.preferenceKey())).apply();
                                    MainActivity.connectionSettings.editor.putString("USERNAME", username).apply();
                                    MainActivity.connectionSettings.editor.putString("PASSWORD", password).apply();
                                }


                                // prepare returns null when consent is already granted. Both
                                // branches then end in onActivityResult with request code 0, so
                                // that is the one place the connection continues.
                                Intent intent = VpnService.prepare(activity);
                                if (intent != null) {
                                    activity.startActivityForResult(intent, 0);
                                } else activity.onActivityResult(0, Activity.RESULT_OK, null);

                            }
                        }
                    
                        else {
                            // Reached when there is no active network, or it is not connected or
                            // not available.
                            Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();

                        }
                  
                    }
                    else{
                        // Reached when the remaining time is zero or less.
                        Toast.makeText(activity, R.string.service_expired, Toast.LENGTH_SHORT).show();

                    }
                }
            return;
        }
 	}
	
}
