package app.util;

import java.util.concurrent.Executor;

/** Runs each command at once on the calling thread. kind names the user. */
public final class DirectExecutor implements Executor {
    public final int kind;

    public DirectExecutor(int kind) {
        this.kind = kind;
    }

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
