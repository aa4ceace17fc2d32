/*
 * Builds the main screen, wires its listeners and keeps the server and tweak lists in memory,
 * rebuilt by reload from the stored JSON config, the custom entry and the imported entries.
 * Picking an entry copies its fields into preferences through selectServer or selectTweak, and
 * refreshViews shows the names at ServerPos and TweakPos. Connecting goes through onActivityResult
 * with request code 0, which starts and binds the injector and SSH services; disconnect sends
 * their stop actions. Import decrypts a picked file, checks refusal, then applyConfig appends
 * entries to the imported lists, while writeExport writes bytes prepared by ExportDialog.
 */
package com.belnono.sshtunnel;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.belnono.sshtunnel.fragment.LogFragment;
import com.belnono.sshtunnel.hotshare.HotshareService;
import com.belnono.sshtunnel.util.CustomEditText;
import com.belnono.sshtunnel.view.RippleBackground;
import com.google.android.material.navigation.NavigationView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.taldalio.SSHTunnelService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.Timer;

import ads.ActionBroadcastReceiver;
import ads.ConnectClickListener;
import ads.CustomConfigSaver;
import ads.CustomToggleListener;
import ads.DispatchTask;
import ads.ExitAppCallback;
import ads.NotificationHelper;
import ads.PreferenceToggleListener;
import ads.SelectionClickListener;
import ads.TelegramJoinListener;
import ads.TetheringStateObserver;
import ads.ThemeToggleListener;
import ads.TimerTaskAction;
import ads.TunnelServiceConnection;
import app.info.TaskDispatcher;
import app.tunnel.ServiceConnector;
import app.ui.export.ExportDialog;
import app.util.CrashHandler;
import app.util.DeviceInfo;
import app.util.PrefsStore;
import callbacks.ActivityCallback;
import client.HotshareClient;
import consent.ConsentInfo;
import dialog.DialogBuilder;
import fetch.ConfigFetcher;
import fetch.FetchJob;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import state.SessionState;
import storage.PrefsHolder;
import traffic.MultiProvider;
import traffic.TrafficCounter;
import util.StateReporter;

/**
 * The main screen: connect button and state, server and tweak pickers, settings switches, traffic
 * and time, and the drawer. The config (servers and tweaks) is stored as JSON in belnono_table,
 * row ID 1; custom and imported entries come from the settings.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Static so the listener classes and static helpers read the same settings as the screen; set
     * in onCreate.
     */
    public static PrefsStore prefs;
    public static PrefsHolder connectionSettings;
    public static PrefsHolder versionPrefs;
    public static SQLiteOpenHelper dbHelper;
    public static InjectorService injectorService;
    public static SSHTunnelService tunnelService;
    public static SessionState sessionState = new SessionState();
    /**
     * The latest created screen; getServerList, getTweakList, updateState and disconnect go
     * through it, so onCreate must have run before they are called.
     */
    private static MainActivity current;

    /**
     * Rebuilt in place by reload, so a reference taken from getServerList sees later entries too.
     */
    public final ArrayList<JSONObject> serverItems = new ArrayList<>();
    public final ArrayList<JSONObject> tweakItems = new ArrayList<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final HotshareClient hotshareClient = new HotshareClient();
    public ConsentInfo consentInfo = new ConsentInfo();
    public TrafficCounter serverAdapter;
    public MainActivity screen;
    public ConfigFetcher configFetcher;
    public boolean connected;
    public DrawerLayout drawerLayout;
    public RippleBackground rippleBackground;
    public TextView titleText;
    public TextView uploadText;
    public TextView downloadText;
    public TextView timeText;
    public ImageView lottie;
    private TextView serverText;
    private TextView tweakText;
    private Timer timer;
    /**
     * Registered in onCreate for the minute tick and unregistered in onDestroy.
     */
    private final ActionBroadcastReceiver timeReceiver = new ActionBroadcastReceiver(0, this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so a failure later in onCreate already reaches the crash handler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        current = this;
        prefs = belnonoApplication.prefs;
        connectionSettings = new PrefsHolder(0);
        versionPrefs = new PrefsHolder(1);
        // Version 1 with an empty onUpgrade: the table is created on the first open only.
        dbHelper = new SQLiteOpenHelper(getApplicationContext(), "belnono.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE belnono_table (ID INTEGER PRIMARY KEY, DATA TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        setContentView(R.layout.activity_main);
        serverAdapter = MultiProvider.getInstance().getCounter();
        screen = this;
        drawerLayout = findViewById(R.id.drawer_layout);
        rippleBackground = findViewById(R.id.ripple_background);
        titleText = findViewById(R.id.title_text);
        uploadText = findViewById(R.id.upload_text);
        downloadText = findViewById(R.id.download_text);
        timeText = findViewById(R.id.time_text);
        lottie = findViewById(R.id.lottie);
        serverText = findViewById(R.id.server_select);
        tweakText = findViewById(R.id.tweak_select);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.app_name, R.string.app_name);
        drawerLayout.addDrawerListener(toggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toggle.syncState();
        ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(new TelegramJoinListener(this));
        findViewById(R.id.connect_button).setOnClickListener(new ConnectClickListener(this, 1));
        findViewById(R.id.add_time_button).setOnClickListener(new ConnectClickListener(this, 0));
        serverText.setOnClickListener(new SelectionClickListener(this, 0));
        tweakText.setOnClickListener(new SelectionClickListener(this, 1));
        // Defaults differ per switch: DNS, UDP and sound start on, the others off, until a value
        // is saved.
        bindSwitch(R.id.custom_tweak_switch, "has_custom_tweak", false, new CustomToggleListener(this, 0));
        bindSwitch(R.id.custom_server_switch, "has_custom_server", false, new CustomToggleListener(this, 1));
        bindSwitch(R.id.dns_switch, "dns_forwarder", true, new PreferenceToggleListener(0));
        bindSwitch(R.id.udp_switch, "udp_forwarder", true, new PreferenceToggleListener(1));
        bindSwitch(R.id.wakelock_switch, "cpu_wakelock", false, new PreferenceToggleListener(2));
        bindSwitch(R.id.sound_switch, "is_sound", true, new PreferenceToggleListener(3));
        bindSwitch(R.id.exclude_apps_switch, "exclude_apps", false, new PreferenceToggleListener(4));
        bindSwitch(R.id.dark_switch, "is_dark", false, new ThemeToggleListener(0, this));
        // BIND_AUTO_CREATE creates the Hotshare service if it is not running yet.
        bindService(new Intent(this, HotshareService.class), new ServiceConnector(0, hotshareClient), Context.BIND_AUTO_CREATE);
        NotificationHelper.registerActivityReceiver(this, timeReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        getFragmentManager().beginTransaction().add(R.id.log_container, new LogFragment()).commit();
        // The config is loaded before the views are set, since refreshViews reads the lists it
        // fills.
        reloadConfig();
        // The argument means disconnected, hence the negation: a connected injector shows
        // Disconnect.
        setConnectedUi(!InjectorService.connected);
        refreshViews();
        StateReporter.state.observe(this, new TetheringStateObserver(this));
        // The silent config check: a newer config offers its dialog; a failed check shows nothing.
        ConfigFetcher silentCheck = new ConfigFetcher(this, new ActivityCallback(2, this), sessionState);
        // fetching is set before launch, so the fetcher already counts as busy while its coroutine
        // starts.
        silentCheck.fetching = true;
        configFetcher = silentCheck;
        BuildersKt.launch(silentCheck.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FetchJob(silentCheck, true));
        // Until the user joins, start offers the Telegram group; Join (TelegramJoinListener) saves "joined".
        if (!prefs.getBoolean("joined", false)) {
            DialogBuilder join = new DialogBuilder(this, 4);
            join.setTitle("Join Telegram", false);
            join.setMessage("Join our Telegram group for config updates and news.");
            join.setPositiveButton("Join", new TelegramJoinListener(this));
            join.setNegativeButton("Later", null);
            join.applyStyle();
            join.show();
        }
    }

    /**
     * The saved value is applied before the listener is attached, so restoring a switch does not
     * run its listener and write the value back.
     */
    private void bindSwitch(int id, String key, boolean defValue, CompoundButton.OnCheckedChangeListener listener) {
        CompoundButton button = findViewById(id);
        button.setChecked(prefs.getBoolean(key, defValue));
        button.setOnCheckedChangeListener(listener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new Timer on each resume because a cancelled Timer cannot be scheduled again; the task
        // runs at once and then every 1000 ms until onPause.
        timer = new Timer();
        timer.schedule(new TimerTaskAction(0, this), 0, 1000);
        updateStats();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the one-second task while the screen is hidden; onResume creates the next timer.
        timer.cancel();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(timeReceiver);
        super.onDestroy();
    }

    /** Back asks before leaving: Exit disconnects and closes the app (ExitAppCallback). */
    @Override
    public void onBackPressed() {
        DialogBuilder builder = new DialogBuilder(this, 4);
        builder.setTitle("Exit", false);
        builder.setMessage("Do you want to exit?");
        builder.setPositiveButton("Exit", new ExitAppCallback(this));
        builder.setNegativeButton("Cancel", null);
        builder.applyStyle();
        builder.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home button opens the drawer instead of navigating up.
            drawerLayout.openDrawer(findViewById(R.id.nav_view));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The stored config, or the shipped default config on the first start. */
    public final void reloadConfig() {
        // The first getWritableDatabase runs the helper's onCreate, so belnono_table exists before
        // the query.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String data = null;
        Cursor cursor = db.query("belnono_table", new String[]{"DATA"}, "ID = ?", new String[]{"1"}, null, null, null);
        // A missing row 1 leaves data null, which marks the first start.
        if (cursor.moveToFirst()) data = cursor.getString(0);
        cursor.close();
        if (data == null) {
            // The \A delimiter makes next() return the whole asset as one token; a missing,
            // unreadable or empty asset falls back to "{}".
            try (Scanner scanner = new Scanner(getAssets().open("default_config.json"), "UTF-8")) {
                data = scanner.useDelimiter("\\A").next();
            } catch (Exception e) {
                data = "{}";
            }
            // Whatever text was chosen, even "{}", is stored as row 1, so later starts read it and
            // never open the asset again.
            ContentValues values = new ContentValues();
            values.put("ID", 1);
            values.put("DATA", data);
            db.insert("belnono_table", null, values);
        }
        try {
            // Text that is not a JSON object gives an empty config, leaving only custom and
            // imported entries.
            config = new JSONObject(data);
        } catch (JSONException e) {
            config = new JSONObject();
        }
        reloadServers();
        reloadTweaks();
    }

    private JSONObject config = new JSONObject();

    /**
     * Fills items in a fixed order: config array entries, then the custom entry, then imported
     * ones; ServerPos and TweakPos index into this order, so a change in it moves saved
     * selections.
     */
    private void reload(ArrayList<JSONObject> items, String configKey, String customKey, String customFlag, String tagKey, String importedKey) {
        items.clear();
        JSONArray stored = config.optJSONArray(configKey);
        // Elements that are not objects are skipped, so the list may be shorter than the array:
        // [{…}, 5, {…}] yields two items.
        for (int i = 0; stored != null && i < stored.length(); i++) {
            JSONObject entry = stored.optJSONObject(i);
            if (entry != null) items.add(entry);
        }
        // The custom entry is added only when its switch is on and JSON is saved; JSON that does
        // not parse is dropped without a message.
        if (prefs.getBoolean(customFlag, false) && !prefs.getString(customKey, "").isEmpty()) {
            try {
                JSONObject custom = new JSONObject(prefs.getString(customKey, "{}"));
                // "Home" becomes "[Custom] Home", and the TAG is set to custom, which selectTweak
                // turns into the custom_tweak flag.
                custom.put("Name", "[Custom] " + custom.optString("Name", ""));
                custom.put(tagKey, "custom");
                items.add(custom);
            } catch (JSONException ignored) {
            }
        }
        // Imported entries come last; an unset or unreadable list adds none.
        JSONArray imported = loadJsonArray(prefs, importedKey);
        for (int i = 0; i < imported.length(); i++) {
            JSONObject entry = imported.optJSONObject(i);
            if (entry != null) items.add(entry);
        }
        refreshViews();
    }

    public final void reloadServers() {
        reload(serverItems, "Servers", "custom_server_json", "has_custom_server", "ServerTAG", "imported_servers_list");
    }

    public final void reloadTweaks() {
        reload(tweakItems, "Tweaks", "custom_tweak_json", "has_custom_tweak", "TweakTAG", "imported_tweaks_list");
    }

    public static ArrayList getServerList() {
        return current.serverItems;
    }

    public static ArrayList getTweakList() {
        return current.tweakItems;
    }

    /** Writes the server's fields into the settings the connect button reads. */
    public final void selectServer(int position) {
        // Out-of-range positions change nothing, so a stale index after a reload keeps the
        // previous selection.
        if (position < 0 || position >= serverItems.size()) return;
        JSONObject server = serverItems.get(position);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("ServerPos", position);
        editor.putString("ServerName", server.optString("Name", ""));
        editor.putString("ServerTAG", server.optString("ServerTAG", ""));
        // Every key is written, with "" for those the server lacks, so no field from the
        // previously selected server survives the switch.
        for (String key : new String[]{"SSHHost", "SSHPort", "SSLPort", "DropBear", "ProxyPort", "WSHost", "Flag"}) {
            editor.putString(key, server.optString(key, ""));
        }
        editor.apply();
    }

    /** Writes the tweak's fields into the settings the connect button reads, under those names. */
    public final void selectTweak(int position) {
        if (position < 0 || position >= tweakItems.size()) return;
        JSONObject tweak = tweakItems.get(position);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("TweakPos", position);
        editor.putString("TweakName", tweak.optString("Name", ""));
        editor.putString("TweakTAG", tweak.optString("TweakTAG", ""));
        // The flag follows the tag reload set: TweakTAG "custom" gives true, anything else false.
        editor.putBoolean("custom_tweak", "custom".equals(tweak.optString("TweakTAG", "")));
        editor.putString("Payload", tweak.optString("Payload", ""));
        editor.putString("WSBug", tweak.optString("Bug", ""));
        editor.putString("cProxyHost", tweak.optString("ProxyHost", ""));
        // Only the proxy port has a non-empty default, 8080; the booleans default to false.
        editor.putString("cProxyPort", tweak.optString("ProxyPort", "8080"));
        editor.putBoolean("isSSL", tweak.optBoolean("SSL", false));
        editor.putBoolean("isDirectP", tweak.optBoolean("Direct", false));
        editor.putBoolean("CustomProxy", tweak.optBoolean("CustomProxy", false));
        editor.putBoolean("isWebsocket", tweak.optBoolean("Websocket", false));
        editor.apply();
    }

    public final void setServerPosition(int position) {
        prefs.edit().putInt("ServerPos", position).apply();
    }

    public final void setTweakPosition(int position) {
        prefs.edit().putInt("TweakPos", position).apply();
    }

    /** Whether entry is an imported one of kind ("Server" or "Tweak") that a rule of its config refuses. */
    public final boolean applyImported(String kind, JSONObject entry) {
        // Only entries tagged imported are checked; null and other entries give false. The rules
        // applyConfig copied onto the entry are checked again here, so an entry whose ExpireDate
        // has since passed is refused when picked.
        if (entry == null || !"imported".equals(entry.optString(kind + "TAG", ""))) return false;
        String refused = refusal(entry);
        if (refused == null) return false;
        Toast.makeText(this, refused, Toast.LENGTH_LONG).show();
        return true;
    }

    public final void refreshViews() {
        // Stored positions are checked against the current lists: position 3 in a two-entry list
        // shows the Select text instead of throwing.
        int server = prefs.getInt("ServerPos", 0);
        int tweak = prefs.getInt("TweakPos", 0);
        serverText.setText(server >= 0 && server < serverItems.size() ? serverItems.get(server).optString("Name", "") : "Select Server");
        tweakText.setText(tweak >= 0 && tweak < tweakItems.size() ? tweakItems.get(tweak).optString("Name", "") : "Select Tweak");
        timeText.setText(DeviceInfo.formattedTime());
    }

    public final void refreshConfigViews() {
        reloadServers();
        reloadTweaks();
        refreshViews();
    }

    public final void notifyDataChanged() {
        refreshViews();
    }

    public final void refreshUi() {
        refreshViews();
    }

    public final void update() {
        refreshViews();
    }

    /** The time left is shown again wherever it changed. */
    public static void updateState() {
        // Posts to the main handler because callers may be off the UI thread and views may only be
        // touched on it; before any screen exists it does nothing.
        if (current != null) current.handler.post(current::refreshViews);
    }

    public final void updateStats() {
        // Only resets to zero while disconnected; while connected the texts are left as they are.
        if (!InjectorService.connected) {
            uploadText.setText("0 B");
            downloadText.setText("0 B");
        }
    }

    /** disconnected true shows the connect state of a stopped tunnel, false of a running one. */
    public final void setConnectedUi(boolean disconnected) {
        ((TextView) findViewById(R.id.connect_button)).setText(disconnected ? "Connect" : "Disconnect");
    }

    /** The tunnel reported CONNECTED (TetheringStateObserver): the button offers Disconnect. */
    public final void onTunnelConnected() {
        connected = true;
        setConnectedUi(false);
    }

    public final void updateStatusViews() {
        refreshViews();
        updateStats();
    }

    public final void onConnectedUi() {
        drawerLayout.closeDrawers();
    }

    public final void onInjectorConnected() {
        connected = InjectorService.connected;
    }

    /** Binds the injector again after the screen was rebuilt, when it still runs. */
    public final void startInjector(Object state) {
        // Flags 0 binds without creating the service, so this never starts an injector that has
        // stopped.
        if (InjectorService.running) {
            bindService(new Intent(this, InjectorService.class), new TunnelServiceConnection(this, 1), 0);
        }
    }

    /** Consent given: the screen shows no ads, so nothing is loaded. */
    public final void requestAds() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 with OK: both services are started before they are bound, so they keep
        // running after the screen unbinds.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            startService(new Intent(this, InjectorService.class));
            startService(new Intent(this, SSHTunnelService.class).setAction("START_SSH_SERVICE"));
            bindService(new Intent(this, InjectorService.class), new TunnelServiceConnection(this, 1), Context.BIND_AUTO_CREATE);
            bindService(new Intent(this, SSHTunnelService.class), new TunnelServiceConnection(this, 2), Context.BIND_AUTO_CREATE);
        } else if (resultCode == Activity.RESULT_OK && data != null) {
            // Request codes 1 and 2 need a picked Uri; a cancelled pick or null data does nothing.
            if (requestCode == 1) importConfig(data.getData());
            else if (requestCode == 2) writeExport(data.getData());
        }
    }

    /** Stops the tunnel and the injector. */
    public static void disconnect() {
        Context context = current.getApplicationContext();
        // The stop is sent as actions through startService, so each service's onStartCommand does
        // the shutdown.
        context.startService(new Intent(context, SSHTunnelService.class).setAction("STOP_SSH"));
        context.startService(new Intent(context, InjectorService.class).setAction("STOP_INJECTOR"));
    }


    // ---- custom server / tweak editors, import and export ----

    public static JSONArray loadJsonArray(PrefsStore prefs, String key) {
        // An unset or unreadable list reads as empty.
        try {
            // An unset key reads as "[]" and an unparseable value gives a new empty array, so
            // callers can loop and append without checks.
            return new JSONArray(prefs.getString(key, "[]"));
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    public static void showCustomServerDialog(MainActivity activity, PrefsStore prefs, Runnable onSaved) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_custom_server, null);
        CustomEditText name = view.findViewById(R.id.custom_server_name);
        CustomEditText host = view.findViewById(R.id.custom_server_host);
        CustomEditText sshPort = view.findViewById(R.id.custom_server_ssh_port);
        CustomEditText sslPort = view.findViewById(R.id.custom_server_ssl_port);
        CustomEditText username = view.findViewById(R.id.custom_server_username);
        CustomEditText password = view.findViewById(R.id.custom_server_password);
        CustomEditText wsHost = view.findViewById(R.id.custom_server_ws_host);
        CustomEditText dropBear = view.findViewById(R.id.custom_server_dropbear);
        CustomEditText proxyPort = view.findViewById(R.id.custom_server_proxy_port);
        name.setHint("Name");
        host.setHint("SSH Host");
        sshPort.setHint("SSH Port");
        sslPort.setHint("SSL Port");
        username.setHint("Username");
        password.setHint("Password");
        wsHost.setHint("WS Host (optional)");
        dropBear.setHint("DropBear (optional)");
        proxyPort.setHint("Proxy Port (optional)");
        // The stored custom server, if any, fills the fields.
        String json = prefs.getString("custom_server_json", "");
        // Saved JSON that does not parse leaves every field empty instead of failing the dialog.
        if (json != null && !json.isEmpty()) {
            try {
                JSONObject server = new JSONObject(json);
                name.setText(server.optString("Name", ""));
                host.setText(server.optString("SSHHost", ""));
                sshPort.setText(server.optString("SSHPort", ""));
                sslPort.setText(server.optString("SSLPort", ""));
                username.setText(server.optString("Username", ""));
                password.setText(server.optString("Password", ""));
                wsHost.setText(server.optString("WSHost", ""));
                dropBear.setText(server.optString("DropBear", ""));
                proxyPort.setText(server.optString("ProxyPort", ""));
            } catch (JSONException ignored) {
            }
        }
        DialogBuilder dialog = new DialogBuilder(activity, 4);
        dialog.setTitle("Custom Server", false);
        dialog.hideMessage();
        dialog.setView(view);
        dialog.setPositiveButton("Save", new CustomConfigSaver(name, host, sshPort, sslPort, username, password,
                activity, wsHost, dropBear, proxyPort, prefs, onSaved));
        dialog.setNegativeButton("Cancel", null);
        dialog.show();
    }

    public static void showCustomTweakDialog(MainActivity activity, PrefsStore prefs, Runnable onSaved) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_custom_tweak, null);
        CustomEditText name = view.findViewById(R.id.custom_tweak_name);
        CustomEditText payload = view.findViewById(R.id.custom_tweak_payload);
        CustomEditText bug = view.findViewById(R.id.custom_tweak_bug);
        CustomEditText proxyHost = view.findViewById(R.id.custom_tweak_proxy_host);
        CustomEditText proxyPort = view.findViewById(R.id.custom_tweak_proxy_port);
        CheckBox ssl = view.findViewById(R.id.custom_tweak_ssl);
        CheckBox direct = view.findViewById(R.id.custom_tweak_direct);
        CheckBox customProxy = view.findViewById(R.id.custom_tweak_custom_proxy);
        CheckBox websocket = view.findViewById(R.id.custom_tweak_websocket);
        name.setHint("Name");
        payload.setHint("Payload");
        bug.setHint("Bug host (optional)");
        proxyHost.setHint("Proxy Host (optional)");
        proxyPort.setHint("Proxy Port (optional)");
        String json = prefs.getString("custom_tweak_json", "");
        if (json != null && !json.isEmpty()) {
            try {
                JSONObject tweak = new JSONObject(json);
                name.setText(tweak.optString("Name", ""));
                payload.setText(tweak.optString("Payload", ""));
                bug.setText(tweak.optString("Bug", ""));
                proxyHost.setText(tweak.optString("ProxyHost", ""));
                proxyPort.setText(tweak.optString("ProxyPort", ""));
                ssl.setChecked(tweak.optBoolean("SSL", false));
                direct.setChecked(tweak.optBoolean("Direct", false));
                customProxy.setChecked(tweak.optBoolean("CustomProxy", false));
                websocket.setChecked(tweak.optBoolean("Websocket", false));
            } catch (JSONException ignored) {
            }
        }
        DialogBuilder dialog = new DialogBuilder(activity, 4);
        dialog.setTitle("Custom Tweak", false);
        dialog.hideMessage();
        dialog.setView(view);
        dialog.setPositiveButton("Save", new CustomConfigSaver(name, payload, activity, bug, proxyHost, proxyPort,
                ssl, direct, customProxy, websocket, prefs, onSaved));
        dialog.setNegativeButton("Cancel", null);
        dialog.show();
    }

    public static void editCustomServer(MainActivity activity, PrefsStore prefs, Runnable onSaved) {
        showCustomServerDialog(activity, prefs, onSaved);
    }

    public static void editCustomTweak(MainActivity activity, PrefsStore prefs, Runnable onSaved) {
        showCustomTweakDialog(activity, prefs, onSaved);
    }

    // Request code 1: the picked file is an export written by TaskDispatcher 4.
    public final void importConfig(Uri uri) {
        JSONObject config;
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Copies the whole file into memory in 4096-byte chunks, ending when read returns -1.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            // A read failure, a decryption failure and decrypted text that is not a JSON object
            // all land in the same catch and show the same toast.
            config = new JSONObject(DeviceInfo.decrypt(out.toString("UTF-8").trim(), "EXPORT_KEY_PLACEHOLDER"));
        } catch (Exception e) {
            Toast.makeText(this, "Invalid config file!", Toast.LENGTH_LONG).show();
            return;
        }
        // The rules are checked on the whole config before any password prompt, so an expired file
        // is refused without one.
        String refused = refusal(config);
        if (refused != null) {
            Toast.makeText(this, refused, Toast.LENGTH_LONG).show();
            return;
        }
        // A protected config goes to a TaskDispatcher with code 1 when OK is pressed; otherwise it
        // is applied at once.
        if (config.optBoolean("PasswordProtected", false)) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_export_name, null);
            CustomEditText input = view.findViewById(R.id.export_name_input);
            input.setHint("Password");
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            DialogBuilder dialog = new DialogBuilder(this, 4);
            dialog.setTitle("Password Protected", false);
            dialog.hideMessage();
            dialog.setView(view);
            dialog.setPositiveButton("OK", new DispatchTask(input, this, new TaskDispatcher(this, 1, config), 0));
            dialog.setNegativeButton("Cancel", null);
            dialog.show();
        } else {
            try {
                applyConfig(config);
            } catch (JSONException e) {
                Toast.makeText(this, "Invalid config file!", Toast.LENGTH_LONG).show();
            }
        }
    }

    // The toast of the first rule of an imported config (or of an entry it was carried into) that
    // refuses it here, or null.
    private String refusal(JSONObject config) {
        // ExpireDate is compared with the clock in epoch milliseconds; 0 or a missing value means
        // no expiry.
        long expireDate = config.optLong("ExpireDate", 0);
        if (expireDate > 0 && expireDate < System.currentTimeMillis()) {
            return "This config has expired!";
        }
        String hwid = config.optString("HWID", "");
        // An empty HWID means no device lock; otherwise it must equal this device's hardwareId
        // exactly.
        if (!hwid.isEmpty() && !hwid.equals(DeviceInfo.hardwareId())) {
            return "This config is locked to another device!";
        }
        if (config.optBoolean("BlockRoot", false)) {
            // Checks only these fixed paths for an su binary; the first one that exists refuses
            // the config.
            for (String su : new String[]{"/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su"}) {
                if (new File(su).exists()) {
                    return "This config cannot be used on a rooted device!";
                }
            }
        }
        if (config.optBoolean("MobileData", false)) {
            NetworkInfo network = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            // No active network also refuses a config limited to mobile data, as does Wi-Fi.
            if (network == null || network.getType() != ConnectivityManager.TYPE_MOBILE) {
                return "This config works on mobile data only!";
            }
        }
        // The checks run in the order expiry, device, root, network, and only the first failing
        // message is returned.
        return null;
    }

    // Adds the config's Server and Tweak as [Imported] entries, carrying its rules with them.
    public final void applyConfig(JSONObject config) throws JSONException {
        String[][] parts = {{"Server", "imported_servers_list", "ServerTAG"}, {"Tweak", "imported_tweaks_list", "TweakTAG"}};
        for (String[] part : parts) {
            JSONObject entry = config.optJSONObject(part[0]);
            if (entry == null) {
                continue;
            }
            // Copied through its text, so the changes below leave the parsed config untouched.
            entry = new JSONObject(entry.toString());
            // A custom prefix is stripped before the imported one is added: "[Custom] Home"
            // becomes "[Imported] Home".
            String name = entry.optString("Name", "").replace("[Custom]", "").trim();
            entry.put("Name", "[Imported] " + name);
            entry.put(part[2], "imported");
            // The rules are copied onto each entry so applyImported can check them again when the
            // entry is picked later; the config's Note is stored as Info.
            entry.put("ExpireDate", config.optLong("ExpireDate", 0));
            entry.put("HWID", config.optString("HWID", ""));
            entry.put("MobileData", config.optBoolean("MobileData", false));
            entry.put("BlockRoot", config.optBoolean("BlockRoot", false));
            entry.put("Info", config.optString("Note", ""));
            // Each import appends, so importing the same file twice lists its entries twice.
            JSONArray list = loadJsonArray(prefs, part[1]);
            list.put(entry);
            SharedPreferences.Editor editor = prefs.edit();
            // apply writes to disk in the background but updates the in-memory values at once, so
            // reloadServers below already sees the new list.
            editor.putString(part[1], list.toString());
            editor.apply();
        }
        reloadServers();
        reloadTweaks();
        refreshViews();
        String note = config.optString("Note", "");
        Toast.makeText(this, note.isEmpty() ? "Config imported!" : "Config imported!\n" + note, Toast.LENGTH_LONG).show();
    }

    // Request code 2: writes the export prepared by TaskDispatcher 4.
    public final void writeExport(Uri uri) {
        try {
            OutputStream out = getContentResolver().openOutputStream(uri);
            // Writes the bytes ExportDialog left in its static field; any failure, including a
            // stream that cannot be opened, shows Export failed.
            out.write(ExportDialog.encryptedBytes);
            out.close();
            Toast.makeText(this, "Config exported!", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(this, "Export failed!", Toast.LENGTH_SHORT).show();
        }
    }
}
