package com.eviware.soapui.impl.wsdl.refactoring.panels;

import java.awt.Color;

/**
 * Text colours of the refactoring trees: how a node or operation pair stands in the refactoring.
 */
public final class RefactorColors
{
	/** Mapped on both sides. */
	public static final Color OK = new Color( 0x2E, 0x7D, 0x32 );
	/** Nothing in the old definition maps to it. */
	public static final Color NO_SOURCE = new Color( 0xC6, 0x28, 0x28 );
	/** It maps to nothing in the new definition. */
	public static final Color NO_DESTINATION = new Color( 0xEF, 0x6C, 0x00 );
	/** Its values are dropped. */
	public static final Color DISCARD_VALUES = new Color( 0x75, 0x75, 0x75 );
	/** Found in the messages but not in the schema. */
	public static final Color DYNAMIC_METAMODEL = new Color( 0x15, 0x65, 0xC0 );
	public static final Color ERROR = Color.RED;

	private RefactorColors()
	{
	}
}
