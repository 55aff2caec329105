/*
 * A plain holder for the string generator's settings: four flags that each add one kind of
 * character (letters, digits, punctuation marks, the space), and a minimum and a maximum length.
 * Nothing is checked here. The provider clamps the lengths and falls back to letters when all four
 * flags are off.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator;

/**
 * Settings of the string (password) generator: its length range and which kinds of characters it uses.
 */
public class PasswordProperties implements AdditionalProperties {
    private boolean useSpaces;
    private boolean usePunctuationMarks;
    private boolean useLetters;
    private boolean useDigits;
    /**
     * This is read together with minCharacterCount. A maximum below the minimum collapses the
     * provider's length range to the maximum, and never below 0; for example, 8 and 3 give exactly
     * 3 characters.
     */
    private int maxCharacterCount;
    private int minCharacterCount;

    public boolean isUseSpaces() {
        return useSpaces;
    }

    public void setUseSpaces(boolean useSpaces) {
        this.useSpaces = useSpaces;
    }

    public boolean isUsePunctuationMarks() {
        return usePunctuationMarks;
    }

    public void setUsePunctuationMarks(boolean usePunctuationMarks) {
        this.usePunctuationMarks = usePunctuationMarks;
    }

    public boolean isUseLetters() {
        return useLetters;
    }

    public void setUseLetters(boolean useLetters) {
        this.useLetters = useLetters;
    }

    public boolean isUseDigits() {
        return useDigits;
    }

    public void setUseDigits(boolean useDigits) {
        this.useDigits = useDigits;
    }

    public int getMaxCharacterCount() {
        return maxCharacterCount;
    }

    public void setMaxCharacterCount(int maxCharacterCount) {
        this.maxCharacterCount = maxCharacterCount;
    }

    public int getMinCharacterCount() {
        return minCharacterCount;
    }

    public void setMinCharacterCount(int minCharacterCount) {
        this.minCharacterCount = minCharacterCount;
    }
}
