package com.welvitro.soapui.ui.components.toolbar;

/**
 * A toolbar component that has a compact mode (icon only) besides its full mode (icon and text);
 * the main toolbar switches its components to compact mode when it runs out of width.
 */
public interface DualModeComponent {

	void changeMode(boolean compact);
}
