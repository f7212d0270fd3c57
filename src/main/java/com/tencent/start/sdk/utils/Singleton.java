/*
 * Lazily creates one instance per Singleton object with double-checked locking; only the first
 * call's params reach create.
 */
package com.tencent.start.sdk.utils;

public abstract class Singleton<T> {
    public volatile T mInstance;

    public abstract T create(Object... params);

    public final T get(Object... params) {
        if (mInstance == null) {
            synchronized (this) {
                if (mInstance == null) {
                    mInstance = create(params);
                }
            }
        }
        return mInstance;
    }
}
