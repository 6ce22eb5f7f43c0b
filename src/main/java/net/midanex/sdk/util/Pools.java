package net.midanex.sdk.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Object pools: instances released to a pool are handed out again by acquire, so often-made
 * objects are reused instead of allocated.
 */
public final class Pools {

    private Pools() {
    }

    public interface Pool<T> {
        /**
         * @return a pooled instance, null when the pool is empty
         */
        @Nullable
        T acquire();

        /**
         * @return true if the instance was kept, false when the pool is full
         * @throws IllegalStateException if the instance is already in the pool
         */
        boolean release(@NonNull T instance);
    }

    public static class SimplePool<T> implements Pool<T> {
        private final Object[] pool;
        private int size;

        public SimplePool(int maxPoolSize) {
            if (maxPoolSize <= 0) {
                throw new IllegalArgumentException("The max pool size must be > 0");
            }
            pool = new Object[maxPoolSize];
        }

        @Override
        @SuppressWarnings("unchecked")
        @Nullable
        public T acquire() {
            if (size > 0) {
                int last = size - 1;
                T instance = (T) pool[last];
                pool[last] = null;
                size--;
                return instance;
            }
            return null;
        }

        @Override
        public boolean release(@NonNull T instance) {
            for (int i = 0; i < size; i++) {
                if (pool[i] == instance) {
                    throw new IllegalStateException("Already in the pool!");
                }
            }
            if (size < pool.length) {
                pool[size++] = instance;
                return true;
            }
            return false;
        }
    }

    public static class SynchronizedPool<T> extends SimplePool<T> {
        private final Object lock = new Object();

        public SynchronizedPool(int maxPoolSize) {
            super(maxPoolSize);
        }

        @Override
        @Nullable
        public T acquire() {
            synchronized (lock) {
                return super.acquire();
            }
        }

        @Override
        public boolean release(@NonNull T instance) {
            synchronized (lock) {
                return super.release(instance);
            }
        }
    }
}
