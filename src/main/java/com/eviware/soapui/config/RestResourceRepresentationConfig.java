/*
 * Declares the XMLBeans-bound view of one representation of a REST resource: its media type,
 * status codes, parameters, element QName, description, optional sample content and id, and a kind
 * taken from RestResourceRepresentationTypeConfig. Properties use get/set for Java values and
 * xget/xset for typed XML nodes. Only sample content, id and kind have isSet and unset.
 */
package com.eviware.soapui.config;

import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlQName;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface RestResourceRepresentationConfig extends XmlObject {
    DocumentFactory<RestResourceRepresentationConfig> Factory = (new DocumentFactory<RestResourceRepresentationConfig>(TypeSystemHolder.typeSystem, "restresourcerepresentationed41type"));
    SchemaType type = Factory.getType();

    String getMediaType();

    XmlString xgetMediaType();

    void setMediaType(String mediaType);

    void xsetMediaType(XmlString mediaType);

    /**
     * getStatus gives the status codes as an untyped List, while xgetStatus exposes them as the
     * typed StatusCodesTypeConfig node.
     */
    List getStatus();

    StatusCodesTypeConfig xgetStatus();

    void setStatus(List status);

    void xsetStatus(StatusCodesTypeConfig status);

    RestParametersConfig getParams();

    void setParams(RestParametersConfig params);

    RestParametersConfig addNewParams();

    QName getElement();

    XmlQName xgetElement();

    void setElement(QName element);

    void xsetElement(XmlQName element);

    String getDescription();

    XmlString xgetDescription();

    void setDescription(String description);

    void xsetDescription(XmlString description);

    CompressedStringConfig getSampleContent();

    boolean isSetSampleContent();

    void setSampleContent(CompressedStringConfig sampleContent);

    CompressedStringConfig addNewSampleContent();

    void unsetSampleContent();

    String getId();

    XmlString xgetId();

    boolean isSetId();

    void setId(String id);

    void xsetId(XmlString id);

    void unsetId();

    /**
     * getType returns the representation kind as an enum, not the static SchemaType held in the
     * type field above.
     */
    RestResourceRepresentationTypeConfig.Enum getType();

    RestResourceRepresentationTypeConfig xgetType();

    boolean isSetType();

    void setType(RestResourceRepresentationTypeConfig.Enum representationType);

    void xsetType(RestResourceRepresentationTypeConfig representationType);

    void unsetType();
}
