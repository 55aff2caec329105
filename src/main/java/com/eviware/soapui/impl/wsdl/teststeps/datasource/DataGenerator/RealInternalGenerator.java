package com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator;

import java.util.concurrent.ThreadLocalRandom;

/**
 * Real numbers from min to max. Sequent values run min, min + step, ... and start again at min
 * once max is passed; otherwise each value is random within the range. getNextValue honours the
 * repetition settings, getNewValueReal always generates.
 */
public class RealInternalGenerator {
    private final double min;
    private final double max;
    private final boolean sequent;
    private final double step;
    private Double current;
    private boolean repeatValues;
    private int iterationCount;
    private int repeated;
    private Double lastValue;

    public RealInternalGenerator(double min, double max, boolean sequent, double step) {
        this.min = min;
        this.max = max;
        this.sequent = sequent;
        this.step = step == 0 ? 1 : step;
    }

    public void setRepeatValues(boolean repeatValues) {
        this.repeatValues = repeatValues;
    }

    public void setIterationCount(int iterationCount) {
        this.iterationCount = Math.max(0, iterationCount);
    }

    public double getNewValueReal() {
        if (sequent) {
            if (current == null) {
                current = step > 0 ? min : max;
            } else {
                double next = current + step;
                current = next > max || next < min ? (step > 0 ? min : max) : next;
            }
            return current;
        }
        if (max <= min) {
            return min;
        }
        return ThreadLocalRandom.current().nextDouble(min, max);
    }

    public double getNextValue() {
        if (repeatValues && lastValue != null && repeated < iterationCount) {
            repeated++;
            return lastValue;
        }
        repeated = 0;
        lastValue = getNewValueReal();
        return lastValue;
    }
}
