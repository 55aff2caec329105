package com.eviware.soapui.ui;

/**
 * A view that can build its content again from its model, after the model has changed.
 */
public interface Reloadable {
	void reload();
}
