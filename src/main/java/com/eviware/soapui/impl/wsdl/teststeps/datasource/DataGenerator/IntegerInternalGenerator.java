package com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator;

import java.util.concurrent.ThreadLocalRandom;

/**
 * Integers from min to max, both included, on a grid of step from min. Sequent values run min,
 * min + step, ... and start again at min after max; otherwise each value is a random grid point.
 * A negative step runs a sequence downwards from max.
 */
public class IntegerInternalGenerator extends BaseParrotProvider {
    private final long min;
    private final long max;
    private final boolean sequent;
    private final long step;
    private Long current;

    public IntegerInternalGenerator(long min, long max, boolean sequent, long step) {
        if (min > max) {
            throw new IllegalArgumentException("Minimal value can't be greater than maximum.");
        }
        this.min = min;
        this.max = max;
        this.sequent = sequent;
        this.step = step == 0 ? 1 : step;
    }

    public long getMin() {
        return min;
    }

    public long getMax() {
        return max;
    }

    public long getNewValueInt() {
        if (sequent) {
            if (current == null) {
                current = step > 0 ? min : max;
            } else {
                long next = current + step;
                current = next > max || next < min ? (step > 0 ? min : max) : next;
            }
            return current;
        }
        long points = (max - min) / Math.abs(step);
        long index = points <= 0 ? 0 : ThreadLocalRandom.current().nextLong(points + 1);
        return min + index * Math.abs(step);
    }

    @Override
    protected String getNewValueInternal() {
        return Long.toString(getNewValueInt());
    }
}
