package app.util.executor;

import java.util.concurrent.Executor;

/**
 * Adds immediate and delayed posting of runnables on top of Executor's execute.
 */
public interface DelayedExecutor extends Executor {


    /**
     * Posts a runnable to be run.
     *
     * @param r Runnable to run
     */
    void post(Runnable r);

    /**
     * Posts a runnable to be run after a delay.
     *
     * @param r Runnable to run.
     * @param delay the delay.
     */
    public void postDelayed(Runnable r, long delay);
}
