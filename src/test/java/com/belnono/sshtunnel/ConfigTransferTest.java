/*
 * Robolectric tests of the main screen's custom server and tweak entries, their pickers, and
 * config export and import. Each test starts MainActivity through MainActivityTest.start and
 * drives the newest dialog from ShadowDialog.getLatestDialog by clicking its views. Results are
 * checked through the latest toast, the activity's serverItems and tweakItems lists, and
 * MainActivity.prefs. The file results are delivered by calling onActivityResult directly: request
 * code 2 for the export target and 1 for the file to import, each with a temp-file URI as the
 * chosen document.
 */
package com.belnono.sshtunnel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;

import app.ui.export.ExportDialog;
import app.util.DeviceInfo;
import app.util.PrefsStore;
import com.belnono.sshtunnel.util.CustomEditText;

/** Custom entries, the pickers' selection, export and import (jobs 3 to 6). */
@RunWith(RobolectricTestRunner.class)
public class ConfigTransferTest {

    /**
     * Writes a custom server and a custom tweak as JSON with their has_ flags, then reloads both
     * lists so each lists its custom entry at index 1.
     */
    private static MainActivity withCustomEntries() {
        MainActivity activity = MainActivityTest.start();
        PrefsStore prefs = MainActivity.prefs;
        prefs.edit()
                .putString("custom_server_json", "{\"Name\":\"Mine\",\"SSHHost\":\"127.0.0.1\",\"SSHPort\":\"2222\",\"Username\":\"u\",\"Password\":\"p\"}")
                .putBoolean("has_custom_server", true)
                .putString("custom_tweak_json", "{\"Name\":\"MyTweak\",\"Payload\":\"GET / HTTP/1.1[crlf][crlf]\",\"SSL\":false}")
                .putBoolean("has_custom_tweak", true)
                .apply();
        activity.reloadServers();
        activity.reloadTweaks();
        return activity;
    }

    private static Uri export(MainActivity activity, String password) throws Exception {
        // Creating ExportDialog shows it, and the overload then finds it as the latest dialog.
        new ExportDialog(activity);
        return export(activity, ShadowDialog.getLatestDialog(), password);
    }

    static Uri export(MainActivity activity, Dialog dialog, String password) throws Exception {
        ((TextView) dialog.findViewById(R.id.export_server_edit)).setText("cfg");
        // A null password leaves the password box unchecked, so the export is unprotected.
        if (password != null) {
            ((android.widget.CheckBox) dialog.findViewById(R.id.check_password)).setChecked(true);
            ((TextView) dialog.findViewById(R.id.text_password)).setText(password);
        }
        dialog.findViewById(R.id.dialog_positive).performClick();
        // The positive click starts a document-creation activity for a result, and the shadow
        // hands back its intent.
        Intent create = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("cfg.ecl", create.getStringExtra(Intent.EXTRA_TITLE));
        File file = File.createTempFile("cfg", ".ecl");
        Uri uri = Uri.fromFile(file);
        // Request code 2 returns the chosen URI, and the toast confirms the file was written.
        activity.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals("Config exported!", ShadowToast.getTextOfLatestToast());
        return uri;
    }

    @Test
    public void customServerEditorRequiresItsFieldsThenSaves() {
        MainActivity activity = MainActivityTest.start();
        android.widget.CompoundButton toggle = activity.findViewById(R.id.custom_server_switch);
        // A cancelled editor lists no custom entry.
        toggle.setChecked(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative).performClick();
        assertEquals(1, activity.serverItems.size());
        // Turning the switch off and then on guarantees a change to checked, whatever state the
        // cancel left it in, and that change opens a fresh editor.
        toggle.setChecked(false);
        toggle.setChecked(true);
        Dialog editor = ShadowDialog.getLatestDialog();
        // Saving with empty fields is refused with a toast.
        editor.findViewById(R.id.dialog_positive).performClick();
        assertEquals("SSH Host, Port, Username, and Password are required!", ShadowToast.getTextOfLatestToast());
        int[] ids = {R.id.custom_server_name, R.id.custom_server_host, R.id.custom_server_ssh_port,
                R.id.custom_server_ssl_port, R.id.custom_server_username, R.id.custom_server_password};
        String[] values = {"Mine", "127.0.0.1", "2222", "2222", "tunneltest", "tunneltest"};
        for (int i = 0; i < ids.length; i++) ((CustomEditText) editor.findViewById(ids[i])).setText(values[i]);
        editor.findViewById(R.id.dialog_positive).performClick();
        assertEquals("Custom server saved!", ShadowToast.getTextOfLatestToast());
        assertTrue(MainActivity.prefs.getBoolean("has_custom_server", false));
        assertEquals("[Custom] Mine", activity.serverItems.get(1).optString("Name"));
        // Saving also selects the new entry, so ServerPos points at index 1.
        assertEquals(1, MainActivity.prefs.getInt("ServerPos", 0));
        // Switched off, the main screen no longer shows the removed entry.
        toggle.setChecked(false);
        assertEquals("Select Server", ((TextView) activity.findViewById(R.id.server_select)).getText().toString());
    }

    @Test
    public void customTweakEditorRequiresNameAndPayloadThenSelectsIt() {
        MainActivity activity = MainActivityTest.start();
        ((android.widget.CompoundButton) activity.findViewById(R.id.custom_tweak_switch)).setChecked(true);
        Dialog editor = ShadowDialog.getLatestDialog();
        // A tweak needs both a name and a payload.
        editor.findViewById(R.id.dialog_positive).performClick();
        assertEquals("Name and Payload are required!", ShadowToast.getTextOfLatestToast());
        ((CustomEditText) editor.findViewById(R.id.custom_tweak_name)).setText("Mine");
        ((CustomEditText) editor.findViewById(R.id.custom_tweak_payload)).setText("CONNECT [host_port] HTTP/1.1[crlf][crlf]");
        ((CustomEditText) editor.findViewById(R.id.custom_tweak_bug)).setText("bug.example");
        ((android.widget.CheckBox) editor.findViewById(R.id.custom_tweak_ssl)).setChecked(true);
        editor.findViewById(R.id.dialog_positive).performClick();
        assertEquals("Custom tweak saved!", ShadowToast.getTextOfLatestToast());
        assertEquals("[Custom] Mine", activity.tweakItems.get(1).optString("Name"));
        // Saving a tweak also selects it, which writes its payload, bug host and SSL flag into the
        // connect settings.
        assertEquals("CONNECT [host_port] HTTP/1.1[crlf][crlf]", MainActivity.prefs.getString("Payload", ""));
        assertEquals("bug.example", MainActivity.prefs.getString("WSBug", ""));
        assertTrue(MainActivity.prefs.getBoolean("isSSL", false));
        assertEquals("[Custom] Mine", ((TextView) activity.findViewById(R.id.tweak_select)).getText().toString());
    }

    @Test
    public void customEntriesAreListedAndSelectionWritesTheConnectSettings() {
        MainActivity activity = withCustomEntries();
        assertEquals("[Custom] Mine", activity.serverItems.get(1).optString("Name"));
        // Selecting the custom server writes its host and the "custom" ServerTAG that
        // PrefsHolder.isCustom checks.
        activity.selectServer(1);
        activity.selectTweak(1);
        assertEquals("127.0.0.1", MainActivity.prefs.getString("SSHHost", ""));
        assertEquals("custom", MainActivity.prefs.getString("ServerTAG", ""));
        assertTrue(MainActivity.prefs.getBoolean("custom_tweak", false));
        assertEquals(1, MainActivity.prefs.getInt("TweakPos", 0));
    }

    @Test
    public void tweakPickerSearchesAndLongPressRemovesTheCustomTweak() {
        MainActivity activity = withCustomEntries();
        activity.findViewById(R.id.tweak_select).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker's content holds a container whose child 1 is the search box and child 2 the
        // list, so this depends on that order.
        android.view.ViewGroup list = (android.view.ViewGroup) ((android.view.ViewGroup) picker.findViewById(R.id.dialog_content)).getChildAt(0);
        ((android.widget.EditText) list.getChildAt(1)).setText("mytw");
        androidx.recyclerview.widget.RecyclerView rv = (androidx.recyclerview.widget.RecyclerView) list.getChildAt(2);
        assertEquals(1, rv.getAdapter().getItemCount());
        // Measuring and laying out makes the RecyclerView create its item views, and without it
        // getChildAt(0) would have nothing to press.
        rv.measure(android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1600, android.view.View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 800, 1600);
        rv.getChildAt(0).performLongClick();
        // A long press asks for confirmation, and the positive button removes the custom tweak and
        // clears its flag.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        assertFalse(MainActivity.prefs.getBoolean("has_custom_tweak", false));
        assertEquals(1, activity.tweakItems.size());
    }

    @Test
    public void exportWithPasswordImportsBackOnlyWithThatPassword() throws Exception {
        MainActivity activity = withCustomEntries();
        Uri uri = export(activity, "pw");
        // Importing the protected file prompts for the password before anything is added.
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(uri));
        Dialog prompt = ShadowDialog.getLatestDialog();
        CustomEditText input = prompt.findViewById(R.id.export_name_input);
        prompt.findViewById(R.id.dialog_positive).performClick();
        assertEquals("Password cannot be empty!", ShadowToast.getTextOfLatestToast());
        input.setText("bad");
        prompt.findViewById(R.id.dialog_positive).performClick();
        assertEquals("Wrong password!", ShadowToast.getTextOfLatestToast());
        input.setText("pw");
        prompt.findViewById(R.id.dialog_positive).performClick();
        // A successful import appends the server with an "[Imported]" prefix.
        assertEquals("[Imported] Mine", activity.serverItems.get(activity.serverItems.size() - 1).optString("Name"));
    }

    @Test
    public void exportWithExpiryCarriesTheDateIntoTheImportedEntries() throws Exception {
        MainActivity activity = withCustomEntries();
        new ExportDialog(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        android.widget.CheckBox expiry = dialog.findViewById(R.id.check_expiry);
        expiry.setChecked(true);
        // Checking the expiry box opens a DatePickerDialog, which becomes the latest dialog.
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 0 is January.
        picker.getDatePicker().updateDate(2099, 0, 2);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper lets the date handling finish before the checkbox label is read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(expiry.getText().toString().startsWith("Expires: "));
        // Exports with the same dialog and no password, so the import below needs no prompt.
        Uri uri = export(activity, dialog, null);
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(uri));
        JSONObject imported = activity.serverItems.get(activity.serverItems.size() - 1);
        assertEquals("[Imported] Mine", imported.optString("Name"));
        java.util.Calendar date = java.util.Calendar.getInstance();
        // ExpireDate is carried as milliseconds and lands on the imported entry.
        date.setTimeInMillis(imported.optLong("ExpireDate"));
        assertEquals(2099, date.get(java.util.Calendar.YEAR));
        assertEquals(2, date.get(java.util.Calendar.DATE));
        // Unchecking clears the expiry and restores the label.
        expiry.setChecked(false);
        assertEquals("Set Expiry", expiry.getText().toString());
    }

    @Test
    public void expiredOrDamagedConfigsAreRefused() throws Exception {
        MainActivity activity = withCustomEntries();
        File expired = File.createTempFile("old", ".ecl");
        try (FileOutputStream out = new FileOutputStream(expired)) {
            // Encrypting through DeviceInfo.encrypt lets the file be read and parsed, so it
            // reaches the expiry check. An ExpireDate of 1000 ms after the epoch is long past.
            out.write(DeviceInfo.encrypt("{\"Server\":{\"Name\":\"Old\"},\"ExpireDate\":1000}", "EXPORT_KEY_PLACEHOLDER").getBytes());
        }
        int before = activity.serverItems.size();
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(expired)));
        assertEquals("This config has expired!", ShadowToast.getTextOfLatestToast());
        File garbage = File.createTempFile("bad", ".ecl");
        // The empty temp file cannot be decoded, so the import reports an invalid file.
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(garbage)));
        assertEquals("Invalid config file!", ShadowToast.getTextOfLatestToast());
        // Neither refused import adds a server or writes the imported list.
        assertEquals(before, activity.serverItems.size());
        assertFalse(MainActivity.prefs.contains("imported_servers_list"));
    }
}
