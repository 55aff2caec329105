/*
 * Table column names and classes. Each constant's ordinal is its column index, so reordering the
 * constants reorders the columns.
 */
package com.eviware.soapui.impl.multiconfiguration.panels.parameters;

/**
 * The columns of a message parameter table, in their table order.
 */
public enum BaseParamsTableColumns {
	NAME("Name", String.class),
	TYPE("Type", String.class),
	VALUE("Value", String.class);

	private final String name;
	private final Class<?> clazz;

	BaseParamsTableColumns(String name, Class<?> clazz) {
		this.name = name;
		this.clazz = clazz;
	}

	public String getName() {
		return name;
	}

	public Class<?> getClazz() {
		return clazz;
	}

	public int getIndex() {
		return ordinal();
	}

	public static BaseParamsTableColumns of(int index) {
		// An index outside 0 to 2 throws ArrayIndexOutOfBoundsException.
		return values()[index];
	}
}
