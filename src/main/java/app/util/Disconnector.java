package app.util;

/**
 * Something that can be disconnected (ItemClickListener kind 1).
 */
public interface Disconnector {
    void disconnect();
}
