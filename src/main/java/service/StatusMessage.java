package service;

/**
 * The status line the tunnel service shows: a string resource id, carried by a HANDLER_NOTIFY message.
 */
public final class StatusMessage {
    public int resId;
}
