package com.welvitro.ready.ui.project;

/**
 * Follows the state changes the tabs of a dialog report.
 */
public interface TabbedComponentListener {

	void onComponentChanged(TabbedComponentMessage message);
}
