package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML ConditionalMatchModel.
 *
 * This is a complex type.
 */
public interface ConditionalMatchModelConfig extends XmlObject {
	/**
	 * Factory creates and parses match models against the type system held by TypeSystemHolder,
	 * finding the type by the name string given here. The header, queryParameter and pathVariable
	 * lists hold complex elements, and each may be empty. insertNew and addNew return the newly
	 * placed element, so callers fill it in through that returned object. Indexes count from 0.
	 * removeHeader, removeQueryParameter and removePathVariable move later entries down by one, so
	 * to remove several, work from the highest index down.
	 */
	DocumentFactory<ConditionalMatchModelConfig> Factory = new DocumentFactory<ConditionalMatchModelConfig>(
			TypeSystemHolder.typeSystem, "conditionalmatchmodeldc78type");
	/**
	 * This is declared after Factory because interface fields are initialised in textual order.
	 * The body element is a single optional child: addNewBody creates it, isSetBody reports it and
	 * unsetBody removes it. signatureHash is read as a BigInteger from an XmlInteger, so its value
	 * is not limited to the range of int or long. verifyHeader is a primitive boolean, so check
	 * isSetVerifyHeader before treating false as a written value.
	 */
	SchemaType type = Factory.getType();

	/**
	 * Gets a List of "header" elements
	 */
	java.util.List<ConditionalMatchHeaderModelConfig> getHeaderList();

	/**
	 * Gets array of all "header" elements
	 */
	ConditionalMatchHeaderModelConfig[] getHeaderArray();

	/**
	 * Gets ith "header" element
	 */
	ConditionalMatchHeaderModelConfig getHeaderArray(int i);

	/**
	 * Returns number of "header" element
	 */
	int sizeOfHeaderArray();

	/**
	 * Sets array of all "header" element
	 */
	void setHeaderArray(ConditionalMatchHeaderModelConfig[] headerArray);

	/**
	 * Sets ith "header" element
	 */
	void setHeaderArray(int i, ConditionalMatchHeaderModelConfig header);

	/**
	 * Inserts and returns a new empty value (as xml) as the ith "header" element
	 */
	ConditionalMatchHeaderModelConfig insertNewHeader(int i);

	/**
	 * Appends and returns a new empty value (as xml) as the last "header" element
	 */
	ConditionalMatchHeaderModelConfig addNewHeader();

	/**
	 * Removes the ith "header" element
	 */
	void removeHeader(int i);

	/**
	 * Gets a List of "queryParameter" elements
	 */
	java.util.List<ConditionalMatchQueryParameterModelConfig> getQueryParameterList();

	/**
	 * Gets array of all "queryParameter" elements
	 */
	ConditionalMatchQueryParameterModelConfig[] getQueryParameterArray();

	/**
	 * Gets ith "queryParameter" element
	 */
	ConditionalMatchQueryParameterModelConfig getQueryParameterArray(int i);

	/**
	 * Returns number of "queryParameter" element
	 */
	int sizeOfQueryParameterArray();

	/**
	 * Sets array of all "queryParameter" element
	 */
	void setQueryParameterArray(ConditionalMatchQueryParameterModelConfig[] queryParameterArray);

	/**
	 * Sets ith "queryParameter" element
	 */
	void setQueryParameterArray(int i, ConditionalMatchQueryParameterModelConfig queryParameter);

	/**
	 * Inserts and returns a new empty value (as xml) as the ith "queryParameter"
	 * element
	 */
	ConditionalMatchQueryParameterModelConfig insertNewQueryParameter(int i);

	/**
	 * Appends and returns a new empty value (as xml) as the last
	 * "queryParameter" element
	 */
	ConditionalMatchQueryParameterModelConfig addNewQueryParameter();

	/**
	 * Removes the ith "queryParameter" element
	 */
	void removeQueryParameter(int i);

	/**
	 * Gets a List of "pathVariable" elements
	 */
	java.util.List<ConditionalMatchPathVariableModelConfig> getPathVariableList();

	/**
	 * Gets array of all "pathVariable" elements
	 */
	ConditionalMatchPathVariableModelConfig[] getPathVariableArray();

	/**
	 * Gets ith "pathVariable" element
	 */
	ConditionalMatchPathVariableModelConfig getPathVariableArray(int i);

	/**
	 * Returns number of "pathVariable" element
	 */
	int sizeOfPathVariableArray();

	/**
	 * Sets array of all "pathVariable" element
	 */
	void setPathVariableArray(ConditionalMatchPathVariableModelConfig[] pathVariableArray);

	/**
	 * Sets ith "pathVariable" element
	 */
	void setPathVariableArray(int i, ConditionalMatchPathVariableModelConfig pathVariable);

	/**
	 * Inserts and returns a new empty value (as xml) as the ith "pathVariable"
	 * element
	 */
	ConditionalMatchPathVariableModelConfig insertNewPathVariable(int i);

	/**
	 * Appends and returns a new empty value (as xml) as the last "pathVariable"
	 * element
	 */
	ConditionalMatchPathVariableModelConfig addNewPathVariable();

	/**
	 * Removes the ith "pathVariable" element
	 */
	void removePathVariable(int i);

	/**
	 * Gets the "body" element
	 */
	ConditionalMatchBodyModelConfig getBody();

	/**
	 * True if has "body" element
	 */
	boolean isSetBody();

	/**
	 * Sets the "body" element
	 */
	void setBody(ConditionalMatchBodyModelConfig body);

	/**
	 * Appends and returns a new empty "body" element
	 */
	ConditionalMatchBodyModelConfig addNewBody();

	/**
	 * Unsets the "body" element
	 */
	void unsetBody();

	/**
	 * Gets the "name" element
	 */
	java.lang.String getName();

	/**
	 * Gets (as xml) the "name" element
	 */
	org.apache.xmlbeans.XmlString xgetName();

	/**
	 * True if has "name" element
	 */
	boolean isSetName();

	/**
	 * Sets the "name" element
	 */
	void setName(java.lang.String name);

	/**
	 * Sets (as xml) the "name" element
	 */
	void xsetName(org.apache.xmlbeans.XmlString name);

	/**
	 * Unsets the "name" element
	 */
	void unsetName();

	/**
	 * Gets the "signatureName" element
	 */
	java.lang.String getSignatureName();

	/**
	 * Gets (as xml) the "signatureName" element
	 */
	org.apache.xmlbeans.XmlString xgetSignatureName();

	/**
	 * True if has "signatureName" element
	 */
	boolean isSetSignatureName();

	/**
	 * Sets the "signatureName" element
	 */
	void setSignatureName(java.lang.String signatureName);

	/**
	 * Sets (as xml) the "signatureName" element
	 */
	void xsetSignatureName(org.apache.xmlbeans.XmlString signatureName);

	/**
	 * Unsets the "signatureName" element
	 */
	void unsetSignatureName();

	/**
	 * Gets the "signatureHash" element
	 */
	java.math.BigInteger getSignatureHash();

	/**
	 * Gets (as xml) the "signatureHash" element
	 */
	org.apache.xmlbeans.XmlInteger xgetSignatureHash();

	/**
	 * True if has "signatureHash" element
	 */
	boolean isSetSignatureHash();

	/**
	 * Sets the "signatureHash" element
	 */
	void setSignatureHash(java.math.BigInteger signatureHash);

	/**
	 * Sets (as xml) the "signatureHash" element
	 */
	void xsetSignatureHash(org.apache.xmlbeans.XmlInteger signatureHash);

	/**
	 * Unsets the "signatureHash" element
	 */
	void unsetSignatureHash();

	/**
	 * Gets the "responseName" element
	 */
	java.lang.String getResponseName();

	/**
	 * Gets (as xml) the "responseName" element
	 */
	org.apache.xmlbeans.XmlString xgetResponseName();

	/**
	 * True if has "responseName" element
	 */
	boolean isSetResponseName();

	/**
	 * Sets the "responseName" element
	 */
	void setResponseName(java.lang.String responseName);

	/**
	 * Sets (as xml) the "responseName" element
	 */
	void xsetResponseName(org.apache.xmlbeans.XmlString responseName);

	/**
	 * Unsets the "responseName" element
	 */
	void unsetResponseName();

	/**
	 * Gets the "verifyHeader" element
	 */
	boolean getVerifyHeader();

	/**
	 * Gets (as xml) the "verifyHeader" element
	 */
	org.apache.xmlbeans.XmlBoolean xgetVerifyHeader();

	/**
	 * True if has "verifyHeader" element
	 */
	boolean isSetVerifyHeader();

	/**
	 * Sets the "verifyHeader" element
	 */
	void setVerifyHeader(boolean verifyHeader);

	/**
	 * Sets (as xml) the "verifyHeader" element
	 */
	void xsetVerifyHeader(org.apache.xmlbeans.XmlBoolean verifyHeader);

	/**
	 * Unsets the "verifyHeader" element
	 */
	void unsetVerifyHeader();

}
