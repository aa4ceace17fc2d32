/*
 * Builds and shows the export dialog in its constructor, wiring each option checkbox to a
 * CheckChangeListener and giving the Export button to TaskDispatcher. buildExportJson reads the
 * stored tweak and server JSON from preferences and keeps the parts the scope radio group selects.
 * It encrypts that selection into the static encryptedBytes, then returns the same object with the
 * export settings added. The widgets, expireDate and hwid are shared state: the listeners write
 * them and buildExportJson reads them.
 */
package app.ui.export;

import app.util.DeviceInfo;
import app.util.PrefsStore;

import app.info.TaskDispatcher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.belnono.sshtunnel.belnonoApplication;

import dialog.DialogBuilder;

import org.json.JSONException;
import org.json.JSONObject;
import com.belnono.sshtunnel.R;

public final class ExportDialog {
	public final Context context;
	public final RadioGroup scopeGroup;
	public final EditText fileNameEdit;
	public final CheckBox expiryCheck;
	public final CheckBox hwidCheck;
	public final CheckBox mobileDataCheck;
	public final CheckBox blockRootCheck;
	public final CheckBox noteCheck;
	public final EditText noteText;
	public final CheckBox passwordCheck;
	public final EditText passwordText;
	/**
	 * Expiry in epoch milliseconds; 0 means no expiry, and every reset path writes 0.
	 */
	public long expireDate = 0;
	/**
	 * Hardware ID entered through the hardware ID dialog; null when unset, and exported as empty
	 * text in that case.
	 */
	public String hwid;
	/**
	 * Static, so it holds the result of the latest buildExportJson call across all dialog
	 * instances.
	 */
	public static byte[] encryptedBytes = null;
	
	public ExportDialog(Context context) {
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_export, null);
		fileNameEdit = view.findViewById(R.id.export_server_edit);
		scopeGroup = view.findViewById(R.id.export_scope_group);
		RadioButton bothRadio = view.findViewById(R.id.radio_both);
		RadioButton tweakRadio = view.findViewById(R.id.radio_tweak);
		RadioButton serverRadio = view.findViewById(R.id.radio_server);
		expiryCheck = view.findViewById(R.id.check_expiry);
		hwidCheck = view.findViewById(R.id.check_hwid);
		mobileDataCheck = view.findViewById(R.id.check_mobile_data);
		blockRootCheck = view.findViewById(R.id.check_block_root);
		noteCheck = view.findViewById(R.id.check_note);
		noteText = view.findViewById(R.id.text_note);
		passwordCheck = view.findViewById(R.id.check_password);
		passwordText = view.findViewById(R.id.text_password);
		// Mode numbers pick the CheckChangeListener branch: 0 expiry, 2 hardware ID, 3 note, 1
		// password.
		expiryCheck.setOnCheckedChangeListener(new CheckChangeListener(this, 0));
		hwidCheck.setOnCheckedChangeListener(new CheckChangeListener(this, 2));
		noteCheck.setOnCheckedChangeListener(new CheckChangeListener(this, 3));
		passwordCheck.setOnCheckedChangeListener(new CheckChangeListener(this, 1));
		DialogBuilder dialog = new DialogBuilder(context, 4);
		dialog.setView(view);
		dialog.hideMessage();
		dialog.applyStyle();
		dialog.setPositiveButton("Export", new TaskDispatcher(this, 4, context));
		dialog.setNegativeButton("Cancel", null);
		dialog.show();
	}
	
	public final JSONObject buildExportJson() throws JSONException {
		PrefsStore prefs = belnonoApplication.prefs;
		prefs.edit();
		String tweaksStr = prefs.getString("custom_tweak_json", "");
		prefs = belnonoApplication.prefs;
		prefs.edit();
		String serverStr = prefs.getString("custom_server_json", "");
		JSONObject tweaksJson = null;
		JSONObject serverJson = null;
		// A missing or empty preference string leaves that part null, so it is left out of the
		// export; a malformed string throws JSONException to the caller.
		if (tweaksStr != null && !tweaksStr.isEmpty()) {
			tweaksJson = new JSONObject(tweaksStr);
		}
		if (serverStr != null && !serverStr.isEmpty()) {
			serverJson = new JSONObject(serverStr);
		}
		JSONObject json = new JSONObject();
		// If no radio button is checked, the id matches no branch and json stays empty, so the
		// text {} is what gets encrypted.
		int selectedId = scopeGroup.getCheckedRadioButtonId();
		if (selectedId == R.id.radio_both) {
			if (tweaksJson != null) {
				json.put("Tweak", tweaksJson);
			}
			if (serverJson != null) {
				json.put("Server", serverJson);
			}
		} else if (selectedId == R.id.radio_tweak) {
			if (tweaksJson != null) {
				json.put("Tweak", tweaksJson);
			}
		} else if (selectedId == R.id.radio_server) {
			if (serverJson != null) {
				json.put("Server", serverJson);
			}
		}
		// With the password box unchecked, the fixed default string is used, so the selection is
		// encrypted either way.
		String password = passwordCheck.isChecked() ? passwordText.getText().toString() : "DEFAULT_PASSWORD";
		// Only the selected tweak/server content is encrypted; the settings below are added afterwards
		encryptedBytes = DeviceInfo.encrypt(json.toString(), password).getBytes();
		json.put("ExpireDate", expireDate);
		// HWID holds the entered value only when the box is checked and a value exists; otherwise
		// it is empty text.
		json.put("HWID", hwidCheck.isChecked() ? (hwid != null ? hwid : "") : "");
		json.put("MobileData", mobileDataCheck.isChecked());
		json.put("BlockRoot", blockRootCheck.isChecked());
		// Note holds the typed text only when its box is checked and the field is non-empty;
		// leftover text in an unchecked note exports as empty.
		json.put("Note", (noteCheck.isChecked() && !noteText.getText().toString().isEmpty()) ? noteText.getText().toString() : "");
		json.put("PasswordProtected", passwordCheck.isChecked());
		// Password follows the same rule as Note, while PasswordProtected reflects only the
		// checkbox, so it can be true with an empty Password when the field was left blank.
		json.put("Password", (passwordCheck.isChecked() && !passwordText.getText().toString().isEmpty()) ? passwordText.getText().toString() : "");
		return json;
	}
}
