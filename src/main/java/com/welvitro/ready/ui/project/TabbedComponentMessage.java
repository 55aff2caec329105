package com.welvitro.ready.ui.project;

/**
 * What a tab of the import dialog reports: which tab, and the value it reports.
 */
public class TabbedComponentMessage {
	private final Object param;
	private final TabbedComponentType type;

	public TabbedComponentMessage(Object param, TabbedComponentType type) {
		this.param = param;
		this.type = type;
	}

	public Object getParam() {
		return param;
	}

	public TabbedComponentType getType() {
		return type;
	}
}
