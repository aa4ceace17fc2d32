package state;

/**
 * The main screen's session state, held by MainActivity.sessionState and handed to the config
 * fetcher. Nothing reads a member of it yet.
 */
public final class SessionState {
}
