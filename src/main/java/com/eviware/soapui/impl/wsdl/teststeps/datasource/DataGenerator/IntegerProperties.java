/*
 * A plain holder for the integer generator's settings, read and written only through its getters
 * and setters. Nothing is checked when a value is set, so a minimum above the maximum, or a step
 * of zero, is stored exactly as given.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator;

/**
 * Settings of the integer generator: the range, the step, and whether values run in sequence.
 */
public class IntegerProperties implements AdditionalProperties {
    private int min;
    private int max;
    private int step;
    private boolean sequent;

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public boolean isSequent() {
        return sequent;
    }

    public void setSequent(boolean sequent) {
        this.sequent = sequent;
    }
}
