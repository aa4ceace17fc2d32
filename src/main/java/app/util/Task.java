package app.util;

/** Work that a ConfigEntry carries; its observer runs it once, when it first handles the entry. */
public interface Task {
    void run();
}
