/*
 * Runs the IP Hunter screen: it takes target IPs, keeps them in preferences through a text
 * watcher, starts a search from its button and shows results as lines in a list. A search may
 * begin only after checkPrerequisites passes. stopSearch and onDestroy both clear the searching
 * flag and every callback pending on the main-thread handler. appendLog adds each line and then
 * posts a follow-up step on the list.
 */
package com.belnono.sshtunnel;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import ads.ClickRouter;
import ads.DialogClickListener;
import ads.SwitchRunnable;
import ads.TextWatcherRouter;

import app.util.PrefsStore;

import com.belnono.sshtunnel.service.InteractionService;

import java.util.ArrayList;

public class IPHunterActivity extends AppCompatActivity {
    public PrefsStore prefs;
    public EditText targetInput;
    public Button searchButton;
    public ListView logList;
    public ArrayAdapter<String> logAdapter;
    /**
     * Bound to the main looper, so callbacks posted here run on the UI thread and may touch views;
     * removeCallbacksAndMessages(null) drops all of them at once.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True while a search is under way; stopSearch and onDestroy set it false.
     */
    public boolean searching;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_ip_hunter);
        this.prefs = belnonoApplication.prefs;
        this.targetInput = findViewById(R.id.ip_hunter_targets);
        this.searchButton = findViewById(R.id.ip_hunter_search);
        this.logList = findViewById(R.id.ip_hunter_log);
        // Starts from an empty, growable ArrayList so appendLog can add rows; an adapter built on
        // a fixed array would throw on add.
        this.logAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        this.logList.setAdapter(this.logAdapter);
        // The saved targets are shown before the watcher is added, so showing them saves nothing.
        this.targetInput.setText(this.prefs.getString("TARGET_IPS", ""));
        this.targetInput.addTextChangedListener(new TextWatcherRouter(0, this));
        this.searchButton.setOnClickListener(new ClickRouter(2, this));
    }

    @Override
    public void onDestroy() {
        // The flag is cleared first, then the pending callbacks; unlike stopSearch, this leaves
        // the views alone because they are being torn down.
        this.searching = false;
        this.handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * A search needs target IPs and this app as the device assistant, which lets
     * InteractionService switch airplane mode. Without the assistant a dialog offers its settings.
     */
    public final boolean checkPrerequisites() {
        // Input made only of spaces counts as no target, since trim() leaves it empty.
        if (this.targetInput.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Enter the target IP(s) first!", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The setting holds the current assistant as a flattened component name (package/class),
        // or null when none is set.
        String assistant = Settings.Secure.getString(getContentResolver(), "voice_interaction_service");
        ComponentName own = new ComponentName(this, InteractionService.class);
        // Comparing ComponentName objects instead of strings lets the short package/.Class form
        // match too; unflattenFromString returns null for text it cannot parse, and that then
        // fails equals.
        if (assistant == null || !own.equals(ComponentName.unflattenFromString(assistant))) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Device Assistant");
            builder.setMessage("Set " + getString(R.string.app_name) + " as the device assistant app, so IP Hunter can turn airplane mode on and off.");
            builder.setPositiveButton("Open Settings", new DialogClickListener(0, this));
            builder.setNegativeButton("Cancel", null);
            builder.show();
            return false;
        }
        return true;
    }

    public final void appendLog(String line) {
        this.logAdapter.add(line);
        this.logList.post(new SwitchRunnable(0, this));
    }

    /**
     * Static helper that first resets the state, then logs and restores the controls so a new
     * search can start and the targets can be edited again.
     */
    public static void stopSearch(IPHunterActivity hunter) {
        hunter.searching = false;
        hunter.handler.removeCallbacksAndMessages(null);
        hunter.appendLog("Stopped.");
        hunter.searchButton.setText("Start Search");
        hunter.targetInput.setEnabled(true);
    }
}
