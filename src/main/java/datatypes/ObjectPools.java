/*
 * Fixed-capacity object pool that works as a stack. SimplePool keeps released instances in array
 * slots 0 to size-1; acquire pops the top slot and release pushes onto it. Neither method is
 * synchronized.
 */
package datatypes;

import androidx.annotation.Nullable;

public final class ObjectPools {

    public interface Pool<T> {
        /**
         * Acquire an instance of the desired class from the pool.
         * Return null if a new instance is required.
         */
        @Nullable
        T acquire();

        /**
         * Release the target instance, returns true if instance was pooled
         */
        boolean release(T instance);
    }

    public static class SimplePool<T> implements Pool<T> {
        /**
         * Slots 0 to size-1 hold pooled instances, and every slot from size upward is null.
         */
        private final Object[] pool;

        private int size;

        public SimplePool(int maxPoolSize) {
            if (maxPoolSize <= 0) {
                throw new IllegalArgumentException("The max pool size must be > 0");
            }
            this.pool = new Object[maxPoolSize];
        }

        /**
         * Compares by identity (==), so an equal but distinct object does not count as a
         * duplicate; the scan time grows with the number pooled.
         */
        private final boolean contains(T instance) {
            int currentSize = size;
            for (int i = 0; i < currentSize; ++i) {
                if (pool[i] == instance) {
                    return true;
                }
            }
            return false;
        }

        @Override
        @Nullable
        public T acquire() {
            // Returns the most recently released instance: after releasing a and then b, acquire
            // returns b. The vacated slot is nulled so the pool keeps no reference to it.
            if (size > 0) {
                final int lastPooledIndex = size - 1;
                T instance = (T) pool[lastPooledIndex];
                pool[lastPooledIndex] = null;
                size--;
                return instance;
            }
            return null;
        }

        @Override
        public boolean release(T instance) {
            // Releasing an instance that is already pooled throws. When the pool is full (size ==
            // pool.length), the instance is not stored and false is returned.
            if (contains(instance)) {
                throw new IllegalStateException("Already in the pool!");
            }
            if (size < pool.length) {
                pool[size] = instance;
                size++;
                return true;
            }
            return false;
        }
    }

    private ObjectPools() {
    }
}
