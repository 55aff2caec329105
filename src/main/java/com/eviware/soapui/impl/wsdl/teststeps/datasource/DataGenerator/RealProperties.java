/*
 * A plain holder for the real number generator's settings: the range, the step, whether values run
 * in sequence, and how many digits follow the decimal point. No value is checked when it is set,
 * so a minimum above the maximum, a zero step, or a negative digit count is kept exactly as given.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator;

/**
 * Settings of the real number generator: the range, the step, sequence or random, and the digits shown after the point.
 */
public class RealProperties implements AdditionalProperties {
    private double min;
    private double max;
    private double step;
    private boolean sequent;
    private int decimalDigitsAfterPoint;

    public double getMin() {
        return min;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public double getMax() {
        return max;
    }

    public void setMax(double max) {
        this.max = max;
    }

    public double getStep() {
        return step;
    }

    public void setStep(double step) {
        this.step = step;
    }

    public boolean isSequent() {
        return sequent;
    }

    public void setSequent(boolean sequent) {
        this.sequent = sequent;
    }

    public int getDecimalDigitsAfterPoint() {
        return decimalDigitsAfterPoint;
    }

    public void setDecimalDigitsAfterPoint(int decimalDigitsAfterPoint) {
        this.decimalDigitsAfterPoint = decimalDigitsAfterPoint;
    }
}
