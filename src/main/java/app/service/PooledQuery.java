/*
 * Reuses holders of an SQL string and its positional arguments, kept in a shared pool sorted by
 * slot capacity. obtain hands out the smallest pooled holder whose capacity covers the argument
 * count, or builds a new one, and sets its SQL and bind count. Callers then fill slots with the
 * bind methods, and c replays them onto a program. release puts the holder back, and every pool
 * access locks on the pool map.
 */
package app.service;

import java.io.Closeable;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public final class PooledQuery implements c1.e_2, Closeable {
    /**
     * Maps each capacity to one idle holder, so releasing a second holder of the same capacity
     * replaces the first.
     */
    public static final TreeMap pool = new TreeMap();
    public volatile String sql;
    public final long[] longArgs;
    public final double[] doubleArgs;
    public final String[] stringArgs;
    public final int[] argTypes;
    public final byte[][] blobArgs;
    public int bindCount;
    public final int capacity;

    public PooledQuery(int capacity) {
        this.capacity = capacity;
        // Slots are 1-based, so index 0 of each array is never used; capacity 3 gives arrays of
        // length 4.
        int size = capacity + 1;
        this.argTypes = new int[size];
        this.longArgs = new long[size];
        this.doubleArgs = new double[size];
        this.stringArgs = new String[size];
        this.blobArgs = new byte[size][];
    }

    @Override
    public final void c(d1.f_2 program) {
        for (int i = 1; i <= this.bindCount; i++) {
            // Type codes are 1 null, 2 long, 3 double, 4 string and 5 blob; a slot still at 0
            // binds nothing.
            int type = this.argTypes[i];
            if (type == 1) {
                program.f(i);
            } else if (type == 2) {
                program.e(i, this.longArgs[i]);
            } else if (type == 3) {
                program.d(this.doubleArgs[i], i);
            } else if (type == 4) {
                program.g(i, this.stringArgs[i]);
            } else if (type == 5) {
                program.c(i, this.blobArgs[i]);
            }
        }
    }

    @Override
    public final void close() {
    }

    @Override
    public final String e() {
        return this.sql;
    }

    /**
     * After this call the holder may be handed out by the next obtain, so the caller must not keep
     * using it.
     */
    public final void release() {
        TreeMap treeMap = pool;
        synchronized (treeMap) {
            treeMap.put(Integer.valueOf(this.capacity), this);
            // Once the pool grows past 15 entries, drop the largest ones until 10 are left
            if (treeMap.size() > 15) {
                // With 16 entries, excess is 6, so the six largest capacities are removed and 10
                // remain.
                int excess = treeMap.size() - 10;
                Iterator descendingIterator = treeMap.descendingKeySet().iterator();
                while (true) {
                    int remaining = excess - 1;
                    if (excess <= 0) {
                        break;
                    }
                    descendingIterator.next();
                    descendingIterator.remove();
                    excess = remaining;
                }
            }
        }
    }

    public final void bindLong(int index, long value) {
        this.argTypes[index] = 2;
        this.longArgs[index] = value;
    }

    public final void bindNull(int index) {
        this.argTypes[index] = 1;
    }

    public final void bindString(int index, String value) {
        this.argTypes[index] = 4;
        this.stringArgs[index] = value;
    }

    public static PooledQuery obtain(int argumentCount, String query) {
        PooledQuery pooledQuery;
        TreeMap treeMap = pool;
        synchronized (treeMap) {
            // Asking for 3 when capacities 2 and 5 are pooled yields the capacity-5 holder, whose
            // bindCount becomes 3.
            Map.Entry ceilingEntry = treeMap.ceilingEntry(Integer.valueOf(argumentCount));
            if (ceilingEntry != null) {
                treeMap.remove((Integer) ceilingEntry.getKey());
                pooledQuery = (PooledQuery) ceilingEntry.getValue();
                pooledQuery.sql = query;
                pooledQuery.bindCount = argumentCount;
            } else {
                pooledQuery = new PooledQuery(argumentCount);
                pooledQuery.sql = query;
                pooledQuery.bindCount = argumentCount;
            }
        }
        return pooledQuery;
    }
}
