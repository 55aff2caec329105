package com.welvitro.ready.ui.panel;

import com.eviware.soapui.model.ModelItem;

/**
 * A desktop panel that runs the item it shows.
 *
 * @param <T> the kind of item the panel shows
 */
public interface RunnableDesktopPanel<T extends ModelItem> {

    /**
     * Runs the item; with the flag set the run is shown as it goes.
     */
    void runModelItem(boolean showRunningLog);
}
