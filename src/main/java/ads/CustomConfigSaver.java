/*
 * Turns the custom-config dialog's inputs into one JSON object and stores it in SharedPreferences,
 * as a tweak in mode 0 or as a server in mode 1. The two constructors load the same fields with
 * different views, so each field's meaning depends on mode, and onConfigured reads them to match.
 * A save writes the JSON and its has_custom flag and sets the stored position to 1. It then runs
 * onSaved, selects index 1 and refreshes the views when the context is MainActivity, and dismisses
 * the dialog. Failed validation or any exception shows a toast and leaves the dialog open.
 */
package ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import dialog.DialogBuilder;
import app.ui.export.ExportCallback;
import com.belnono.sshtunnel.MainActivity;
import com.belnono.sshtunnel.util.CustomEditText;

import org.json.JSONObject;

// Saves a custom tweak (mode 0) or a custom server (mode 1) from the dialog's inputs.
public final class CustomConfigSaver
  implements ExportCallback {

  /**
   * Gets the dialog to close on success; an early return or a caught exception skips dismiss, so
   * the user can correct the input.
   */
  @Override
  public final void onConfigured(DialogBuilder dialog) {
      View thirdBtn = this.thirdOption;
      View fourthBtn = this.fourthOption;
      View secondBtn = this.secondOption;
      View firstBtn = this.firstOption;
      // In mode 1 these locals hold other inputs: serverInput is the SSH host, payloadInput the
      // SSH port, proxyInput the SSL port and portInput the username.
      CustomEditText portInput = this.proxyPortField;
      CustomEditText proxyInput = this.proxyHostField;
      CustomEditText payloadInput = this.bugField;
      CustomEditText serverInput = this.hostField;
      CustomEditText nameInput = this.nameField;
    switch (mode) {
      case 0: try {
            String name = nameInput.getText().toString().trim();
            String payload = serverInput.getText().toString().trim();
            // Only Name and Payload are required here; empty Bug, ProxyHost or ProxyPort inputs
            // are stored as empty strings.
            if (name.isEmpty() || payload.isEmpty()) {
              Toast.makeText(context,
                  "Name and Payload are required!", Toast.LENGTH_SHORT).show();
              return;
            }
            JSONObject config = new JSONObject();
            config.put("Name", nameInput.getText().toString().trim());
            config.put("Flag", "belnono");
                config.put("TweakTAG", "custom");
            JSONObject tweakConfig = config;
            tweakConfig.put("Payload", serverInput.getText()
                .toString().trim());
            tweakConfig.put("Bug", payloadInput.getText().toString()
                .trim());
            // JSONObject.put returns the same object, so config, tweakConfig and jt all name one
            // JSON object and every put lands in it.
            JSONObject jt = tweakConfig.put("ProxyHost", proxyInput.getText
                ().toString().trim());
            tweakConfig.put("ProxyPort", portInput.getText().toString()
                .trim());
            // The casts hold because the mode-0 constructor stores CheckBox views in the four
            // option fields; the flags are stored as JSON booleans while the ports stay strings.
            tweakConfig.put("SSL", ((CheckBox) firstBtn).isChecked());
            tweakConfig.put("Direct", ((CheckBox) secondBtn).isChecked());
            jt.put("CustomProxy", ((CheckBox) thirdBtn).isChecked());
                tweakConfig.put("Websocket", ((CheckBox) fourthBtn)
                .isChecked());
            // The JSON text and the has_custom_tweak flag go through a single editor, so apply
            // commits them together.
            prefs.edit().putString("custom_tweak_json", tweakConfig.toString
                  ())
                      .putBoolean("has_custom_tweak", true)
                .apply();
            // Index 1 matches the selectTweak(1) call below.
            prefs.edit().putInt("TweakPos",1).apply();
            // onSaved runs before the selection below, so if it reloads the tweak list, the index
            // refers to the updated list.
            onSaved.run();
                // With any other Context, only the stored TweakPos records the choice.
                if (context instanceof MainActivity) {
                    MainActivity ma = (MainActivity)context;
              ma.selectTweak(1);
                    ma.refreshConfigViews();
                }
            Toast.makeText(context, "Custom tweak saved!", Toast.LENGTH_SHORT)
                  .show();
            dialog.dismiss();
          } catch (Exception e) {
            // A null message is appended as the text "null".
            Toast.makeText(context,
                (new StringBuilder("Error: "))
              .append(e.getMessage()).toString()
                  , Toast.LENGTH_LONG).show();
          }
          break;
      default: try {
          String nameVal = nameInput.getText().toString().trim();
          String hostVal = serverInput.getText().toString().trim();
                    String sshPort = payloadInput.getText().toString().trim();
                    String sslPort = proxyInput.getText().toString().trim();
                    String username = portInput.getText().toString().trim();
                    // The password comes from firstOption, which the mode-1 constructor fills with
                    // a CustomEditText; a CheckBox there would make this cast throw and land in
                    // the catch block.
                    String password = ((CustomEditText) firstBtn).getText().toString().trim();
                    // Name, SSH host, both ports, username and password must be non-empty; WSHost,
                    // DropBear and ProxyPort may be left empty.
                    if (nameVal.isEmpty() || hostVal.isEmpty() || sslPort.isEmpty() || sshPort.isEmpty() || username.isEmpty() || password.isEmpty()) {
                        Toast.makeText(context, "SSH Host, Port, Username, and Password are required!", Toast.LENGTH_SHORT).show();
                        return;
                    }
            String serverTag = "custom";
                    JSONObject serverConfig = new JSONObject();
            // As in mode 0, jt is the same object as serverConfig.
            JSONObject jt = serverConfig.put("Name", nameInput.getText().toString().trim());
                    serverConfig.put("Flag", "belnono");
            serverConfig.put("ServerTAG", serverTag);
            serverConfig.put("SSHHost", serverInput.getText().toString().trim());
                    serverConfig.put("WSHost", ((CustomEditText) secondBtn).getText().toString().trim());
            serverConfig.put("SSHPort", payloadInput.getText().toString().trim());
            serverConfig.put("SSLPort", proxyInput.getText().toString().trim());
            serverConfig.put("DropBear", ((CustomEditText) thirdBtn).getText().toString().trim());
                    serverConfig.put("ProxyPort", ((CustomEditText) fourthBtn).getText().toString().trim());
            jt.put("Username", portInput.getText().toString().trim());
            serverConfig.put("Password", ((CustomEditText) firstBtn).getText().toString().trim());
            // The server JSON and has_custom_server are applied together; ServerPos is then set to
            // 1 to match selectServer(1).
            prefs.edit().putString("custom_server_json", serverConfig.toString()).putBoolean("has_custom_server", true).apply();
                    prefs.edit().putInt("ServerPos", 1).apply();
            // Same order as the tweak branch: onSaved, then selection and refresh, then toast and
            // dismiss.
            onSaved.run();
                    if (context instanceof MainActivity) {
                        MainActivity ma = (MainActivity)context;
              ma.selectServer(1);
                        ma.refreshConfigViews();
                    }
            Toast.makeText(context, "Custom server saved!", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
              } catch (Exception e) {
                    // A null exception message shows as "Error: null".
                    Toast.makeText(context, (new StringBuilder("Error: ")).append(e.getMessage()).toString(), Toast.LENGTH_LONG).show();
          }
    }

  }

  /**
   * Mode 0: the proxy CheckBox, saved as CustomProxy. Mode 1: the DropBear input.
   */
  public final View thirdOption;

  /**
   * Mode 0: the proxy port input. Mode 1: the username input.
   */
  public final CustomEditText proxyPortField;

  /**
   * Mode 0: the proxy host input. Mode 1: the SSL port input.
   */
  public final CustomEditText proxyHostField;

  /**
   * Mode 0: the WebSocket CheckBox. Mode 1: the proxy port input.
   */
  public final View fourthOption;

  public final SharedPreferences prefs;

  /**
   * Mode 0: the payload input. Mode 1: the SSH host input.
   */
  public final CustomEditText hostField;

  /**
   * Runs after the JSON is stored and before the selection is applied.
   */
  public final Runnable onSaved;

    /**
     * Mode 0 (tweak): the fields saved as Name, Payload, Bug, ProxyHost and ProxyPort.
     */
    public CustomConfigSaver(CustomEditText nameEditText,
                      CustomEditText payloadEditText,
                      Context context,
                      CustomEditText bugEditText,
                      CustomEditText proxyHostEditText,
                      CustomEditText proxyPortEditText,
                      CheckBox sslSwitch,
                      CheckBox directSwitch,
                      CheckBox proxySwitch,
                      CheckBox websocketSwitch,
                      SharedPreferences prefs,
                      Runnable afterSave) {
        super();
        this.mode = 0;
        this.nameField = nameEditText;
        this.hostField = payloadEditText;
        this.context = context;
        this.bugField = bugEditText;
        this.proxyHostField = proxyHostEditText;
        this.proxyPortField = proxyPortEditText;
        this.firstOption = sslSwitch;
        this.secondOption = directSwitch;
        this.thirdOption = proxySwitch;
        this.fourthOption = websocketSwitch;
        this.prefs = prefs;
        this.onSaved = afterSave;
    }

  /**
   * Mode 0: the SSL CheckBox. Mode 1: the password input, which is required.
   */
  public final View firstOption;
    /**
     * Mode 1 (server): the fields saved as Name, SSHHost, SSHPort, SSLPort, Username, Password,
     * WSHost, DropBear and ProxyPort.
     */
    public CustomConfigSaver(CustomEditText nameEditText,
                      CustomEditText hostEditText,
                      CustomEditText sshPortEditText,
                      CustomEditText sslPortEditText,
                      CustomEditText usernameEditText,
                      CustomEditText passwordEditText,
                      Context context, CustomEditText wsHostEditText, CustomEditText
                      dropBearEditText,
                      CustomEditText proxyPortEditText, SharedPreferences
                      prefs, Runnable afterSave) {
        super();
        this.mode = 1;
        this.nameField = nameEditText;
        this.hostField = hostEditText;
        this.bugField = sshPortEditText;
        this.proxyHostField = sslPortEditText;
        this.proxyPortField = usernameEditText;
        this.firstOption = passwordEditText;
        this.context = context;
    this.secondOption = wsHostEditText;
        this.thirdOption = dropBearEditText;
        this.fourthOption = proxyPortEditText;
        this.prefs = prefs;
        this.onSaved = afterSave;
    }

  /**
   * Mode 0: the Direct CheckBox. Mode 1: the WebSocket host input.
   */
  public final View secondOption;

  /**
   * Mode 0: the Bug input. Mode 1: the SSH port input.
   */
  public final CustomEditText bugField;

  /**
   * Used for toasts, and cast to MainActivity to apply the selection when it is one.
   */
  public final Context context;

  public final CustomEditText nameField;

  /**
   * Fixed by the constructor used; onConfigured treats 0 as tweak and any other value as server.
   */
  public final int mode;

}
