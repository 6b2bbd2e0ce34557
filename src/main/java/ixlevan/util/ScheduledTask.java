package ixlevan.util;

import java.util.concurrent.ScheduledFuture;

/**
 * Wraps a ScheduledFuture so the scheduled work can be cancelled.
 *
 */
public class ScheduledTask {

    private ScheduledFuture<?> future;

    public ScheduledTask(ScheduledFuture<?> future) {
        this.future = future;
    }

    /**
     * Kills the ScheduledTask, preventing further executions.
     */
    public void stop() {
        // true also interrupts a run in progress, not only future executions.
        this.future.cancel(true);
    }
}
