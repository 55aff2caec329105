/*
 * Describes a conditional-match signature as an XMLBeans complex type: three repeating child lists
 * of header, query and body-item entries, an optional default response, a virtual-action-response
 * flag and an optional name. Instances are created and parsed through Factory, which binds the
 * interface to its compiled schema type in TypeSystemHolder.typeSystem. Each repeating list can be
 * reached as a List, as an array or by index. It grows with addNew or insertNew and shrinks with
 * remove. The String and boolean accessors return converted values, while the x-prefixed ones
 * return the typed XML value.
 */
package com.eviware.soapui.config;

import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML ConditionalMatchSignatureModel.
 * <p/>
 * This is a complex type.
 */
public interface ConditionalMatchSignatureModelConfig extends XmlObject {
    DocumentFactory<ConditionalMatchSignatureModelConfig> Factory = new DocumentFactory<>(TypeSystemHolder.typeSystem, "conditionalmatchsignaturemodelfd40type");
    /**
     * type is read from Factory, so Factory must stay declared above it, because interface fields
     * are initialized in textual order.
     */
    SchemaType type = Factory.getType();

    List<ConditionalMatchSignatureHeaderModelConfig> getHeaderList();

    ConditionalMatchSignatureHeaderModelConfig[] getHeaderArray();

    ConditionalMatchSignatureHeaderModelConfig getHeaderArray(int i);

    int sizeOfHeaderArray();

    void setHeaderArray(ConditionalMatchSignatureHeaderModelConfig[] headerArray);

    void setHeaderArray(int i, ConditionalMatchSignatureHeaderModelConfig header);

    /**
     * Inserts at index i, so each existing header at i or later moves one position back;
     * addNewHeader appends at the end instead.
     */
    ConditionalMatchSignatureHeaderModelConfig insertNewHeader(int i);

    ConditionalMatchSignatureHeaderModelConfig addNewHeader();

    void removeHeader(int i);

    List<ConditionalMatchSignatureQueryModelConfig> getQueryList();

    ConditionalMatchSignatureQueryModelConfig[] getQueryArray();

    ConditionalMatchSignatureQueryModelConfig getQueryArray(int i);

    int sizeOfQueryArray();

    void setQueryArray(ConditionalMatchSignatureQueryModelConfig[] queryArray);

    void setQueryArray(int i, ConditionalMatchSignatureQueryModelConfig query);

    ConditionalMatchSignatureQueryModelConfig insertNewQuery(int i);

    ConditionalMatchSignatureQueryModelConfig addNewQuery();

    void removeQuery(int i);

    List<ConditionalMatchSignatureBodyItemModelConfig> getBodyItemList();

    ConditionalMatchSignatureBodyItemModelConfig[] getBodyItemArray();

    ConditionalMatchSignatureBodyItemModelConfig getBodyItemArray(int i);

    int sizeOfBodyItemArray();

    void setBodyItemArray(ConditionalMatchSignatureBodyItemModelConfig[] bodyItemArray);

    void setBodyItemArray(int i, ConditionalMatchSignatureBodyItemModelConfig bodyItem);

    ConditionalMatchSignatureBodyItemModelConfig insertNewBodyItem(int i);

    ConditionalMatchSignatureBodyItemModelConfig addNewBodyItem();

    void removeBodyItem(int i);

    String getDefaultResponse();

    XmlString xgetDefaultResponse();

    boolean isSetDefaultResponse();

    void setDefaultResponse(String defaultResponse);

    void xsetDefaultResponse(XmlString defaultResponse);

    void unsetDefaultResponse();

    /**
     * Unlike defaultResponse and name, this flag has no isSet or unset method, so callers can only
     * read it or overwrite it.
     */
    boolean getVirtualActionResponse();

    XmlBoolean xgetVirtualActionResponse();

    void setVirtualActionResponse(boolean virtualActionResponse);

    void xsetVirtualActionResponse(XmlBoolean virtualActionResponse);

    String getName();

    XmlString xgetName();

    boolean isSetName();

    void setName(String name);

    void xsetName(XmlString name);

    void unsetName();
}
