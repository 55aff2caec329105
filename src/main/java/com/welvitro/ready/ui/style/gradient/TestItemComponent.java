package com.welvitro.ready.ui.style.gradient;

/**
 * A component of a test run view that stands for one item of the run.
 */
public interface TestItemComponent {

    /**
     * True when the component shows a difference from the expected result.
     */
    boolean isDiff();

    Object getAssociatedItem();
}
