package app.util;

import android.content.SharedPreferences;

import java.util.Set;

/** Editor of PrefsStore: every value is stored as a string encoded with DeviceInfo.encode. */
public final class PreferencesEditor implements SharedPreferences.Editor {
    public final SharedPreferences.Editor editor;

    public PreferencesEditor(SharedPreferences.Editor editor) {
        this.editor = editor;
    }

    @Override
    public SharedPreferences.Editor putString(String key, String value) {
        if (value == null) editor.remove(key);
        else editor.putString(key, DeviceInfo.encode(value, DeviceInfo.preferenceKey()));
        return this;
    }

    @Override
    public SharedPreferences.Editor putStringSet(String key, Set<String> values) {
        editor.putStringSet(key, values);
        return this;
    }

    @Override
    public SharedPreferences.Editor putInt(String key, int value) {
        return putString(key, Integer.toString(value));
    }

    @Override
    public SharedPreferences.Editor putLong(String key, long value) {
        return putString(key, Long.toString(value));
    }

    @Override
    public SharedPreferences.Editor putFloat(String key, float value) {
        return putString(key, Float.toString(value));
    }

    @Override
    public SharedPreferences.Editor putBoolean(String key, boolean value) {
        return putString(key, Boolean.toString(value));
    }

    @Override
    public SharedPreferences.Editor remove(String key) {
        editor.remove(key);
        return this;
    }

    @Override
    public SharedPreferences.Editor clear() {
        editor.clear();
        return this;
    }

    @Override
    public boolean commit() {
        return editor.commit();
    }

    @Override
    public void apply() {
        editor.apply();
    }
}
