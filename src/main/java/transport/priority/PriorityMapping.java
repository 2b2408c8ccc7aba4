/*
 * Two-way lookup between c_2 priority constants and the integers 0, 1 and 2, filled once in a
 * static block.
 */
package transport.priority;

import android.util.SparseArray;

import java.util.HashMap;

import l9.a_2;

import m8.c_2;

public abstract class PriorityMapping {
    public static final SparseArray<c_2> priorityByValue = new SparseArray<>();
    public static final HashMap<c_2, Integer> valueByPriority = new HashMap<>();

    static {
        valueByPriority.put(c_2.DEFAULT, 0);
        valueByPriority.put(c_2.VERY_LOW, 1);
        valueByPriority.put(c_2.HIGHEST, 2);

        // The reverse table is built from the forward map, so both always agree.
        for(c_2 priority : valueByPriority.keySet()) {
            priorityByValue.append((Integer)valueByPriority.get(priority), priority);
        }

    }

    public static int getValue(c_2 priority) {
        Integer value = (Integer)valueByPriority.get(priority);
        // A c_2 constant absent from the map, or null, ends in IllegalStateException.
        if (value != null) {
            return value;
        } else {
            throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
        }
    }

    public static c_2 getPriority(int value) {
        c_2 priority = (c_2)priorityByValue.get(value);
        // Any value other than 0, 1 or 2 throws IllegalArgumentException instead of returning
        // null.
        if (priority != null) {
            return priority;
        } else {
            throw new IllegalArgumentException(a_2.j(value, "Unknown Priority for value "));
        }
    }
}
