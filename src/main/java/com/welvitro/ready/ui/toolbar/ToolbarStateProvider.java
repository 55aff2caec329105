package com.welvitro.ready.ui.toolbar;

/**
 * A model item that tells whether the run action of its toolbar can be used.
 */
public interface ToolbarStateProvider {

    boolean isRunActionEnabled();
}
