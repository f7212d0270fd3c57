// Stand-in for the Bugly SDK's RecyclablePool (com.tencent.bugly.common.utils): a bounded pool of
// reusable objects; obtain takes one from the pool or creates one with the no-argument
// constructor, recycle resets it and puts it back while there is room.
package com.tencent.bugly.common.utils;

import java.util.ArrayDeque;

public class RecyclablePool {
    private final Class<? extends Recyclable> type;
    private final int capacity;
    private final ArrayDeque<Recyclable> pool = new ArrayDeque<>();

    public RecyclablePool(Class<? extends Recyclable> type, int capacity) {
        this.type = type;
        this.capacity = capacity;
    }

    public synchronized Recyclable obtain(Class<? extends Recyclable> cls) {
        Recyclable r = pool.poll();
        if (r != null) {
            r.recycled = false;
            return r;
        }
        try {
            return (cls != null ? cls : type).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    public synchronized void recycle(Recyclable r) {
        if (r == null || r.recycled) return;
        r.reset();
        r.recycled = true;
        if (pool.size() < capacity) pool.push(r);
    }

    public abstract static class Recyclable {
        volatile boolean recycled;

        public abstract void reset();
    }
}
