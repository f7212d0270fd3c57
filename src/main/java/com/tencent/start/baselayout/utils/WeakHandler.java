/*
 * postDelayed maps each runnable to a single WeakRunnable wrapper with a pending count and posts
 * the wrapper. When the wrapper runs, it lowers the count, unmaps itself after its last pending
 * run, then calls the runnable. removeCallbacks unmaps the runnable and removes its wrapper from
 * the queue. Messages bypass the map and go to ExecHandler, which forwards them to the weakly held
 * callback. The map is shared by this handler and its wrappers, and locking on it guards both the
 * map and the counts.
 */
package com.tencent.start.baselayout.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * A Handler that does not keep its owner alive: the looper's queue holds only weak wrappers, while
 * this object keeps the posted runnables and the callback. When the owner (and with it this
 * handler) is collected, pending work is dropped instead of leaking the owner.
 */
public class WeakHandler {
    private final Handler.Callback callback; // kept strongly here, weakly by the handler
    private final ExecHandler handler;
    /**
     * The keys hold the posted runnables strongly, so their weakly referenced wrappers still find
     * them while this handler lives.
     */
    private final Map<Runnable, WeakRunnable> runnables = new HashMap<>();

    public WeakHandler() {
        callback = null;
        // Uses the calling thread's looper, so it must be constructed on a thread that has one.
        handler = new ExecHandler(Looper.myLooper(), null);
    }

    public WeakHandler(@NonNull Looper looper) {
        callback = null;
        handler = new ExecHandler(looper, null);
    }

    public WeakHandler(@NonNull Looper looper, @NonNull Handler.Callback callback) {
        this.callback = callback;
        handler = new ExecHandler(looper, new WeakReference<>(callback));
    }

    /**
     * Example: posting r at 100 ms and at 200 ms reuses one wrapper with pending 2. The first run
     * lowers it to 1 and keeps the mapping, and the second lowers it to 0 and unmaps r.
     */
    public final boolean postDelayed(@NonNull Runnable r, long delayMillis) {
        WeakRunnable weak;
        synchronized (runnables) {
            weak = runnables.get(r);
            if (weak == null) {
                weak = new WeakRunnable(r, runnables);
                runnables.put(r, weak);
            }
            // The post is counted before it is queued, so the wrapper can't run and unmap itself
            // before this post is counted.
            weak.pending++;
        }
        return handler.postDelayed(weak, delayMillis);
    }

    public final void removeCallbacks(@NonNull Runnable r) {
        WeakRunnable weak;
        synchronized (runnables) {
            // The mapping is removed first. Handler.removeCallbacks then drops every queued post
            // of the wrapper, and a later post of r gets a new wrapper.
            weak = runnables.remove(r);
        }
        if (weak != null) {
            handler.removeCallbacks(weak);
        }
    }

    /**
     * A null token removes every pending runnable and message.
     */
    public final void removeCallbacksAndMessages(Object token) {
        handler.removeCallbacksAndMessages(token);
        // Only a null token clears the map, because only then is every wrapper gone from the
        // queue.
        if (token == null) {
            synchronized (runnables) {
                runnables.clear();
            }
        }
    }

    public final boolean sendMessageDelayed(@NonNull Message msg, long delayMillis) {
        return handler.sendMessageDelayed(msg, delayMillis);
    }

    public final void removeMessages(int what) {
        handler.removeMessages(what);
    }

    private static class ExecHandler extends Handler {
        private final WeakReference<Handler.Callback> callback;

        ExecHandler(Looper looper, WeakReference<Handler.Callback> callback) {
            super(looper);
            this.callback = callback;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // With no callback reference (the constructors without a callback) or a collected
            // callback, the message is consumed and ignored.
            Handler.Callback cb = callback == null ? null : callback.get();
            if (cb != null) {
                cb.handleMessage(msg);
            }
        }
    }

    private static class WeakRunnable implements Runnable {
        private final WeakReference<Runnable> delegate;
        private final WeakReference<Map<Runnable, WeakRunnable>> owner;
        /**
         * Posts of this wrapper that have not run yet. It is changed only while holding the map's
         * lock.
         */
        int pending = 0;

        WeakRunnable(Runnable delegate, Map<Runnable, WeakRunnable> runnables) {
            this.delegate = new WeakReference<>(delegate);
            this.owner = new WeakReference<>(runnables);
        }

        @Override
        public void run() {
            Runnable r = delegate.get();
            Map<Runnable, WeakRunnable> runnables = owner.get();
            // The handler's map is gone, so the work is dropped.
            if (runnables == null) {
                return;
            }
            synchronized (runnables) {
                // the last pending run of this runnable releases it
                if (--pending <= 0 && r != null && runnables.get(r) == this) {
                    // The identity check keeps a stale wrapper from unmapping a newer wrapper that
                    // was created for the same runnable after removeCallbacks.
                    runnables.remove(r);
                }
            }
            if (r != null) {
                // Runs outside the lock, so the runnable can post to this handler or remove from
                // it again.
                r.run();
            }
        }
    }
}
