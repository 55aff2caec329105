package com.eviware.soapui.impl.multiconfiguration.panels.parameters;

/**
 * The columns of an editable REST parameter table: the base columns and whether the value is
 * URL-encoded.
 */
public enum RestParamsTableColumns {
	NAME("Name"),
	TYPE("Type"),
	VALUE("Value"),
	ENCODED("Encoded");

	private final String name;

	RestParamsTableColumns(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public int getIndex() {
		return ordinal();
	}

	public static RestParamsTableColumns of(int index) {
		return values()[index];
	}
}
