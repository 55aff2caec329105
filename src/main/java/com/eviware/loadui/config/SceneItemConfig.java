/*
 * Defines the XMLBeans-typed view of a scene item: a canvas item config plus an ordered,
 * repeatable list of exported terminal strings and an optional positive-integer version. Each
 * terminal can be read or written as a plain String or, through the x-prefixed methods, as an
 * XmlString node. Terminals can be handled as a whole array, by index or through a List. Factory
 * binds the interface to its schema type in the shared type system, and type is read from that
 * factory.
 */
package com.eviware.loadui.config;

import java.math.BigInteger;
import java.util.List;

import org.apache.xmlbeans.XmlPositiveInteger;
import org.apache.xmlbeans.XmlString;

public interface SceneItemConfig extends CanvasItemConfig {
	List<String> getExportedTerminalList();

	String[] getExportedTerminalArray();

	String getExportedTerminalArray(int i);

	List<XmlString> xgetExportedTerminalList();

	XmlString[] xgetExportedTerminalArray();

	XmlString xgetExportedTerminalArray(int i);

	int sizeOfExportedTerminalArray();

	void setExportedTerminalArray(String[] exportedTerminalArray);

	void setExportedTerminalArray(int i, String exportedTerminal);

	void xsetExportedTerminalArray(XmlString[] exportedTerminalArray);

	void xsetExportedTerminalArray(int i, XmlString exportedTerminal);

	/**
	 * insertExportedTerminal places the value at index i and moves later entries up by one, while
	 * addExportedTerminal always appends at the end.
	 */
	void insertExportedTerminal(int i, String exportedTerminal);

	void addExportedTerminal(String exportedTerminal);

	/**
	 * Returns the newly created empty node so the caller can fill it in place.
	 */
	XmlString insertNewExportedTerminal(int i);

	XmlString addNewExportedTerminal();

	void removeExportedTerminal(int i);

	/**
	 * Version is optional, so isSetVersion tells an absent attribute apart from a present one.
	 */
	BigInteger getVersion();

	XmlPositiveInteger xgetVersion();

	boolean isSetVersion();

	void setVersion(BigInteger version);

	void xsetVersion(XmlPositiveInteger version);

	void unsetVersion();

	org.apache.xmlbeans.impl.schema.DocumentFactory<SceneItemConfig> Factory = new org.apache.xmlbeans.impl.schema.DocumentFactory<SceneItemConfig>(
			org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder.typeSystem, "sceneitem0f68type");

	org.apache.xmlbeans.SchemaType type = Factory.getType();
}
