/*
 * Single-argument callback that, in mode 0, saves a received ConfigRecord and restarts the main
 * activity. The record's data goes into the DATA column of the row with ID 1 in belnono_table, and
 * its version goes under CurrentConfigVersion in the version preferences. The activity is then
 * reloaded, refreshed and recreated, in that order.
 */
package ads;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.util.ConfigRecord;
import com.belnono.sshtunnel.MainActivity;

import storage.PrefsHolder;

public final class SwitchTask implements kotlin.jvm.functions.Function1<Object, Object> {
    public final int mode;
    public final Object owner;

    public SwitchTask(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object obj) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // Any mode other than 0 does nothing, and every path returns Unit.
        switch (mode) {
            case 0:
                MainActivity mainActivity = (MainActivity) owner;
                ConfigRecord configRecord = (ConfigRecord) obj;
                SQLiteOpenHelper dbHelper = MainActivity.dbHelper;
                String updateJson = configRecord.data;

                SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                contentValues.put("DATA", updateJson);
                // Only an existing row with ID 1 is changed; if none exists the update affects
                // nothing, and its returned count is not checked.
                writableDatabase.update("belnono_table", contentValues, "ID =?", new String[]{"1"});
                PrefsHolder prefsHolder = MainActivity.versionPrefs;
                String configVersion = configRecord.version;
                SharedPreferences.Editor editor = prefsHolder.editor;
                editor.putString("CurrentConfigVersion", configVersion).apply();
                // Both writes are made before reloadConfig, refreshViews and recreate are called.
                mainActivity.reloadConfig();
                mainActivity.refreshViews();
                mainActivity.recreate();
                return unit;
            default:
                break;
        }
        return unit;
    }
}
