package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * One read-write lock per key (a file path), shared by the file stores. A key's lock lives while
 * someone holds it: acquire(key) before getLock(key), release(key) after unlocking.
 */
public final class LockManager {
    private final Map<String, ReadWriteLock> locks = new HashMap<>();
    private final Map<String, Integer> holders = new HashMap<>();

    public synchronized void acquire(String key) {
        Integer count = holders.get(key);
        if (count == null) {
            locks.put(key, new ReentrantReadWriteLock());
            count = 0;
        }
        holders.put(key, count + 1);
    }

    public synchronized ReadWriteLock getLock(String key) {
        ReadWriteLock lock = locks.get(key);
        if (lock == null) {
            throw new IllegalStateException("Lock not acquired: " + key);
        }
        return lock;
    }

    public synchronized void release(String key) {
        Integer count = holders.get(key);
        if (count == null) {
            return;
        }
        if (count <= 1) {
            holders.remove(key);
            locks.remove(key);
        } else {
            holders.put(key, count - 1);
        }
    }
}
