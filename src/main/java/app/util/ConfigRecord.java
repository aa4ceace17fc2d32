package app.util;

/**
 * A config fetched by the update check: its version, its release notes and the whole config text.
 */
public final class ConfigRecord {
    public final String version;
    public final String notes;
    public final String data;

    public ConfigRecord(String version, String notes, String data) {
        this.version = version;
        this.notes = notes;
        this.data = data;
    }
}
