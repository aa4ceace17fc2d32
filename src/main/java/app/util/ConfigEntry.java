package app.util;

/**
 * The key and task are fixed; only handled changes, and it starts false.
 */
public final class ConfigEntry {
    public final String key;
    public final Task value;
    public boolean handled = false;

    public ConfigEntry(String key, Task value) {
        this.key = key;
        this.value = value;
    }
}
