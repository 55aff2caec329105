/*
 * Typed XMLBeans view of a container with three independent repeating lists: crypto entries,
 * incoming entries and outgoing entries. Each list has the same index-based accessors, and a
 * position in one list has no link to any position in another.
 */
package com.eviware.soapui.config;

import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface WssContainerConfig extends XmlObject {
	DocumentFactory<WssContainerConfig> Factory = new DocumentFactory<>(TypeSystemHolder.typeSystem, "wsscontainer8526type");
	SchemaType type = Factory.getType();

	/**
	 * getCryptoList gives a List view of the items; getCryptoArray() returns the current items as
	 * an array, and getCryptoArray(i) returns one item.
	 */
	List<KeyMaterialCryptoConfig> getCryptoList();

	KeyMaterialCryptoConfig[] getCryptoArray();

	KeyMaterialCryptoConfig getCryptoArray(int i);

	int sizeOfCryptoArray();

	void setCryptoArray(KeyMaterialCryptoConfig[] cryptoArray);

	void setCryptoArray(int i, KeyMaterialCryptoConfig crypto);

	/**
	 * insertNewCrypto(i) adds an empty item at i and shifts later ones up, while addNewCrypto
	 * appends; with two items present, the appended one sits at index 2.
	 */
	KeyMaterialCryptoConfig insertNewCrypto(int i);

	KeyMaterialCryptoConfig addNewCrypto();

	void removeCrypto(int i);

	List<IncomingWssConfig> getIncomingList();

	IncomingWssConfig[] getIncomingArray();

	IncomingWssConfig getIncomingArray(int i);

	int sizeOfIncomingArray();

	void setIncomingArray(IncomingWssConfig[] incomingArray);

	void setIncomingArray(int i, IncomingWssConfig incoming);

	IncomingWssConfig insertNewIncoming(int i);

	IncomingWssConfig addNewIncoming();

	void removeIncoming(int i);

	List<OutgoingWssConfig> getOutgoingList();

	OutgoingWssConfig[] getOutgoingArray();

	OutgoingWssConfig getOutgoingArray(int i);

	int sizeOfOutgoingArray();

	void setOutgoingArray(OutgoingWssConfig[] outgoingArray);

	void setOutgoingArray(int i, OutgoingWssConfig outgoing);

	OutgoingWssConfig insertNewOutgoing(int i);

	OutgoingWssConfig addNewOutgoing();

	void removeOutgoing(int i);
}
