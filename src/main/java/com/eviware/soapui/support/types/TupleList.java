/*
 * Keeps pairs in the order they are added; add(value1, value2) wraps the two values in a Tuple, an
 * inner class bound to its list, whose values cannot change after creation.
 */
package com.eviware.soapui.support.types;

import java.util.ArrayList;

/**
 * A list of value pairs.
 */
public class TupleList<T1, T2> extends ArrayList<TupleList<T1, T2>.Tuple> {
    public void add(T1 value1, T2 value2) {
        add(new Tuple(value1, value2));
    }

    public class Tuple {
        private final T1 value1;
        private final T2 value2;

        public Tuple(T1 value1, T2 value2) {
            this.value1 = value1;
            this.value2 = value2;
        }

        public T1 getValue1() {
            return value1;
        }

        public T2 getValue2() {
            return value2;
        }
    }
}
