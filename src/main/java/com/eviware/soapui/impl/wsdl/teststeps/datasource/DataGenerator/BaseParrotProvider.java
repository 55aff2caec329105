package com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator;

/**
 * A provider that can repeat ("parrot") each value it generates: with repeatValues set, every new
 * value is given iterationCount more times before the next one is generated. Subclasses only
 * generate fresh values.
 */
public abstract class BaseParrotProvider implements GeneratedDataValue {
    private boolean repeatValues;
    private int iterationCount;
    private int repeated;
    private String lastValue;

    public boolean isRepeatValues() {
        return repeatValues;
    }

    public void setRepeatValues(boolean repeatValues) {
        this.repeatValues = repeatValues;
    }

    public int getIterationCount() {
        return iterationCount;
    }

    /**
     * How many times each value is repeated after it is first given.
     */
    public void setIterationCount(int iterationCount) {
        this.iterationCount = Math.max(0, iterationCount);
    }

    @Override
    public String getValue() {
        if (repeatValues && lastValue != null && repeated < iterationCount) {
            repeated++;
            return lastValue;
        }
        repeated = 0;
        lastValue = getNewValueInternal();
        return lastValue;
    }

    @Override
    public String getNewValue() {
        return getNewValueInternal();
    }

    protected abstract String getNewValueInternal();
}
