/*
 * Keeps one process-wide list of drop-frame listeners. register adds a listener unless an equal
 * one is present, unregister removes it, and getListeners returns the live list, whose
 * copy-on-write iteration tolerates changes made meanwhile.
 */
package app.monitor.base.plugin.listener.manager;

import com.tencent.rmonitor.base.plugin.listener.IDropFrameListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The drop-frame listeners told of each record before it is saved. */
public class ListenerRegistry {
    private static final List<IDropFrameListener> listeners = new CopyOnWriteArrayList<>();

    public static void register(IDropFrameListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void unregister(IDropFrameListener listener) {
        listeners.remove(listener);
    }

    public static List<IDropFrameListener> getListeners() {
        return listeners;
    }
}
