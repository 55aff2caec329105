package com.welvitro.ready.ui.project;

/**
 * The tabs of the import dialog that report their state.
 */
public enum TabbedComponentType {
	MY_COMPUTER,
	URL,
	SWAGGERHUB
}
