/*
 * Declares the XMLBeans-bound view of a REST request element, adding the following to the shared
 * request fields of AbstractRequestConfig: parameter maps, parameter order, environment spec, and
 * several string and boolean settings. Each property follows the XMLBeans pattern: get/set work
 * with plain Java values, xget/xset work with the typed XmlString or XmlBoolean node, isSet tests
 * whether the node is present, unset removes it, and addNew creates and attaches an empty child
 * for the caller to fill in. Instances come from Factory, which binds this interface to its schema
 * type in the compiled type system.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface RestRequestConfig extends AbstractRequestConfig {
    /**
     * Factory parses or creates instances checked against the schema type registered under this
     * handle in TypeSystemHolder.typeSystem, and type caches that SchemaType for callers and for
     * validation.
     */
    DocumentFactory<RestRequestConfig> Factory = (new DocumentFactory<RestRequestConfig>(TypeSystemHolder.typeSystem, "restrequest0147type"));
    SchemaType type = Factory.getType();

    /**
     * Unlike the other maps here, Parameters has no isSet or unset, so this view can neither test
     * for its presence nor remove it; addNewParameters creates it.
     */
    StringToStringMapConfig getParameters();

    void setParameters(StringToStringMapConfig parameters);

    StringToStringMapConfig addNewParameters();

    StringListConfig getParameterOrder();

    boolean isSetParameterOrder();

    void setParameterOrder(StringListConfig parameterOrder);

    StringListConfig addNewParameterOrder();

    void unsetParameterOrder();

    StringToStringMapConfig getParametersType();

    boolean isSetParametersType();

    void setParametersType(StringToStringMapConfig parametersType);

    StringToStringMapConfig addNewParametersType();

    void unsetParametersType();

    StringToStringMapConfig getParametersDisablesEncoding();

    boolean isSetParametersDisablesEncoding();

    void setParametersDisablesEncoding(StringToStringMapConfig parametersDisablesEncoding);

    StringToStringMapConfig addNewParametersDisablesEncoding();

    void unsetParametersDisablesEncoding();

    RequestEnvironmentSpecConfig getEnvironmentSpec();

    boolean isSetEnvironmentSpec();

    void setEnvironmentSpec(RequestEnvironmentSpecConfig environmentSpec);

    RequestEnvironmentSpecConfig addNewEnvironmentSpec();

    void unsetEnvironmentSpec();

    String getWadlId();

    XmlString xgetWadlId();

    boolean isSetWadlId();

    void setWadlId(String wadlId);

    void xsetWadlId(XmlString wadlId);

    void unsetWadlId();

    String getFullPath();

    XmlString xgetFullPath();

    boolean isSetFullPath();

    void setFullPath(String fullPath);

    void xsetFullPath(XmlString fullPath);

    void unsetFullPath();

    String getMediaType();

    XmlString xgetMediaType();

    boolean isSetMediaType();

    void setMediaType(String mediaType);

    void xsetMediaType(XmlString mediaType);

    void unsetMediaType();

    /**
     * This is a primitive getter, so it cannot tell a missing attribute from an explicit false;
     * isSetPostQueryString makes that distinction.
     */
    boolean getPostQueryString();

    XmlBoolean xgetPostQueryString();

    boolean isSetPostQueryString();

    void setPostQueryString(boolean postQueryString);

    void xsetPostQueryString(XmlBoolean postQueryString);

    void unsetPostQueryString();

    String getAccept();

    XmlString xgetAccept();

    boolean isSetAccept();

    void setAccept(String accept);

    void xsetAccept(XmlString accept);

    void unsetAccept();

    String getMultiValueDelimiter();

    XmlString xgetMultiValueDelimiter();

    boolean isSetMultiValueDelimiter();

    void setMultiValueDelimiter(String multiValueDelimiter);

    void xsetMultiValueDelimiter(XmlString multiValueDelimiter);

    void unsetMultiValueDelimiter();
}
