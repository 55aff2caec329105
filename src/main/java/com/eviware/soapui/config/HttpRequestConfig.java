/*
 * Extends the common request binding with HTTP-specific parts: a parameter list, an environment
 * spec, a media type, a method, a multi-value delimiter and two boolean switches. Complex children
 * are reached through get, set and addNew. Simple values also offer xget and xset on their typed
 * XML nodes. Every field except parameters can be tested with isSet and removed with unset.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface HttpRequestConfig extends AbstractRequestConfig {
    DocumentFactory<HttpRequestConfig> Factory = new DocumentFactory<>(
            TypeSystemHolder.typeSystem, "httprequeste9fbtype");
    SchemaType type = HttpRequestConfig.Factory.getType();

    RestParametersConfig getParameters();

    void setParameters(RestParametersConfig v);

    /**
     * Builds a new, empty parameter container as the child and returns it for filling. Unlike the
     * other fields, parameters has no isSet or unset.
     */
    RestParametersConfig addNewParameters();

    RequestEnvironmentSpecConfig getEnvironmentSpec();

    boolean isSetEnvironmentSpec();

    void setEnvironmentSpec(RequestEnvironmentSpecConfig v);

    RequestEnvironmentSpecConfig addNewEnvironmentSpec();

    void unsetEnvironmentSpec();

    String getMediaType();

    XmlString xgetMediaType();

    boolean isSetMediaType();

    void setMediaType(String v);

    void xsetMediaType(XmlString v);

    void unsetMediaType();

    /**
     * The method is stored as free XmlString text rather than as an enumeration type, so this
     * binding accepts any string.
     */
    String getMethod();

    XmlString xgetMethod();

    boolean isSetMethod();

    void setMethod(String v);

    void xsetMethod(XmlString v);

    void unsetMethod();

    boolean getPostQueryString();

    XmlBoolean xgetPostQueryString();

    boolean isSetPostQueryString();

    void setPostQueryString(boolean v);

    void xsetPostQueryString(XmlBoolean v);

    void unsetPostQueryString();

    boolean getDownloadIncludedResources();

    XmlBoolean xgetDownloadIncludedResources();

    boolean isSetDownloadIncludedResources();

    void setDownloadIncludedResources(boolean v);

    void xsetDownloadIncludedResources(XmlBoolean v);

    void unsetDownloadIncludedResources();

    String getMultiValueDelimiter();

    XmlString xgetMultiValueDelimiter();

    boolean isSetMultiValueDelimiter();

    void setMultiValueDelimiter(String v);

    void xsetMultiValueDelimiter(XmlString v);

    void unsetMultiValueDelimiter();
}
