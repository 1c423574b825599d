/*
 * Bounded object pool: the release method a stores an instance in a fixed-size array and returns
 * false once the array is full.
 */
package android.support.v4.b;

public final class g {
    public interface a_2<T> {
        boolean a(T t);
    }

    public static class b<T> implements a_2<T> {
        private final Object[] a;
        /**
         * Number of stored instances. Slots 0 to b-1 are filled and later slots are unused.
         */
        private int b;

        public b(int poolSize) {
            if (poolSize <= 0) {
                throw new IllegalArgumentException("The max pool size must be > 0");
            }
            this.a = new Object[poolSize];
        }

        @Override
        public boolean a(T instance) {
            if (b(instance)) {
                throw new IllegalStateException("Already in the pool!");
            } else if (this.b >= this.a.length) {
                return false;
            } else {
                this.a[this.b] = instance;
                this.b++;
                return true;
            }
        }

        private boolean b(T instance) {
            for (int i = 0; i < this.b; i++) {
                // Compares by identity, so an equal but distinct object does not count as already
                // pooled.
                if (this.a[i] == instance) {
                    return true;
                }
            }
            return false;
        }
    }
}
