package com.belnono.sshtunnel;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ads.CheckedChangeRouter;
import ads.ClickRouter;
import ads.FocusChangeRouter;

import app.util.PrefsStore;

public class HotshareActivity extends AppCompatActivity {
    public PrefsStore prefs;
    public CompoundButton hotshareToggle;
    public EditText portInput;
    public TextView statusText;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_hotshare);
        this.prefs = belnonoApplication.prefs;
        this.hotshareToggle = findViewById(R.id.hotshare_toggle);
        this.portInput = findViewById(R.id.hotshare_port);
        this.statusText = findViewById(R.id.hotshare_status);
        findViewById(R.id.hotshare_back).setOnClickListener(new ClickRouter(1, this));
        this.portInput.setText(String.valueOf(this.prefs.getInt("hotshare_port", 8080)));
        boolean enabled = this.prefs.getBoolean("hotshare", false);
        // The saved state is shown before the listener is set, so opening the screen checks no port.
        this.hotshareToggle.setChecked(enabled);
        this.portInput.setEnabled(!enabled);
        this.statusText.setText(enabled ? "Hotshare is ACTIVE. Check notification bar for IP/Port." : "Hotshare is OFF.");
        this.hotshareToggle.setOnCheckedChangeListener(new CheckedChangeRouter(this, 0));
        this.portInput.setOnFocusChangeListener(new FocusChangeRouter(0, this));
    }

    /**
     * Saves the typed port as "hotshare_port" and returns it. A port the hotshare server would not
     * take (not a number, or outside 1024..65535) is saved and returned as its default, 8080.
     */
    public final int savePort() {
        int port;
        try {
            port = Integer.parseInt(this.portInput.getText().toString().trim());
        } catch (NumberFormatException e) {
            port = 8080;
        }
        if (port < 1024 || port > 65535) {
            port = 8080;
        }
        this.prefs.edit().putInt("hotshare_port", port).apply();
        return port;
    }
}
