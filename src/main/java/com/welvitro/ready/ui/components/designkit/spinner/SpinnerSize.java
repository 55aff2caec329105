package com.welvitro.ready.ui.components.designkit.spinner;

/**
 * The sizes of the loading spinner, in pixels.
 */
public enum SpinnerSize {
    EXTRA_LARGE(48);

    private final int size;

    SpinnerSize(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }
}
