package app.util;

/**
 * The key and task are fixed; only enabled changes, and it starts false.
 */
public final class ConfigEntry {
    public final String key;
    public final Task value;
    public boolean enabled = false;

    public ConfigEntry(String key, Task value) {
        this.key = key;
        this.value = value;
    }
}
