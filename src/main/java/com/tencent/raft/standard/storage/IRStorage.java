package com.tencent.raft.standard.storage;

// Keys must not be null; getByteArray and allKeys may return null.
public interface IRStorage {

    void putString(String key,  String value);

    String getString(String key,String defaultValue);

    void putLong(String key, long value);

    long getLong(String key, long defaultValue);

    void putByteArray(String key, byte[] value);

    byte[] getByteArray(String key);

    void remove(String key); // ！ 可以使其失效

    String[] allKeys();

    void unlock();

    void lock();

    void trim();

    /**
     * Builds an IRStorage for a given name, so callers can get storage without depending on a
     * concrete implementation.
     */
    interface IRStorageFactory {
        IRStorage createIRStorage(final String name);
    }
}
