/*
 * Assertion settings made of a mode string, an ordered list of element checks, and an original
 * message held as a compressed string. Mode and original message have no isSet or unset, so
 * callers cannot test for them or remove them. Element checks are managed by index through the
 * list, array, insert, add and remove calls.
 */
package com.eviware.soapui.config;

import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface DataAndMetadataAssertionConfig extends XmlObject {
    DocumentFactory<DataAndMetadataAssertionConfig> Factory = new DocumentFactory<DataAndMetadataAssertionConfig>(TypeSystemHolder.typeSystem, "dataandmetadataassertionbd0atype");
    SchemaType type = Factory.getType();

    String getMode();

    XmlString xgetMode();

    void setMode(String mode);

    void xsetMode(XmlString mode);

    List<DataAndMetadataElementConfig> getElementsList();

    DataAndMetadataElementConfig[] getElementsArray();

    DataAndMetadataElementConfig getElementsArray(int i);

    int sizeOfElementsArray();

    void setElementsArray(DataAndMetadataElementConfig[] elements);

    void setElementsArray(int i, DataAndMetadataElementConfig elements);

    DataAndMetadataElementConfig insertNewElements(int i);

    DataAndMetadataElementConfig addNewElements();

    void removeElements(int i);

    CompressedStringConfig getOriginalMessage();

    void setOriginalMessage(CompressedStringConfig originalMessage);

    /**
     * Attaches an empty original message element and returns it for the caller to fill.
     */
    CompressedStringConfig addNewOriginalMessage();
}
