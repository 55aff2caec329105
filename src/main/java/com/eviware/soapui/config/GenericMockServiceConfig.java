/*
 * Extends the model item record with the configuration of a generic mock service: routing, start,
 * stop, on-request and after-request scripts, properties, constraints, data sources, a repeated
 * list of assertions, a fault mock operation and three boolean switches. Each single-valued
 * element member uses the same quartet of get/isSet, set, addNew and unset. Simple values add xget
 * and xset for their typed XML form. The assertion list is index-addressed like other XmlBeans
 * arrays.
 */
package com.eviware.soapui.config;

import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;

public interface GenericMockServiceConfig extends ModelItemConfig
{
    public static final DocumentFactory<GenericMockServiceConfig> Factory = new DocumentFactory<GenericMockServiceConfig>( org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder.typeSystem, "genericmockservice9adctype" );
    public static final SchemaType type = Factory.getType();

    /**
     * Each of the five script getters returns its own child element, so each script must be
     * created or set separately, for example with addNewStartScript for the start script.
     */
    public ScriptConfig getRoutingScript();

    public boolean isSetRoutingScript();

    public void setRoutingScript( ScriptConfig routingScript );

    public ScriptConfig addNewRoutingScript();

    public void unsetRoutingScript();

    public ScriptConfig getStartScript();

    public boolean isSetStartScript();

    public void setStartScript( ScriptConfig startScript );

    public ScriptConfig addNewStartScript();

    public void unsetStartScript();

    public ScriptConfig getStopScript();

    public boolean isSetStopScript();

    public void setStopScript( ScriptConfig stopScript );

    public ScriptConfig addNewStopScript();

    public void unsetStopScript();

    public PropertiesTypeConfig getProperties();

    public boolean isSetProperties();

    public void setProperties( PropertiesTypeConfig properties );

    public PropertiesTypeConfig addNewProperties();

    public void unsetProperties();

    public ScriptConfig getOnRequestScript();

    public boolean isSetOnRequestScript();

    public void setOnRequestScript( ScriptConfig onRequestScript );

    public ScriptConfig addNewOnRequestScript();

    public void unsetOnRequestScript();

    public ScriptConfig getAfterRequestScript();

    public boolean isSetAfterRequestScript();

    public void setAfterRequestScript( ScriptConfig afterRequestScript );

    public ScriptConfig addNewAfterRequestScript();

    public void unsetAfterRequestScript();

    /**
     * Constraints and data sources use their own nested config types; addNewConstraints and
     * addNewDataSources create empty children that are filled through those types.
     */
    public VirtConstraintsConfig getConstraints();

    public boolean isSetConstraints();

    public void setConstraints( VirtConstraintsConfig constraints );

    public VirtConstraintsConfig addNewConstraints();

    public void unsetConstraints();

    public VirtDataSourcesConfig getDataSources();

    public boolean isSetDataSources();

    public void setDataSources( VirtDataSourcesConfig dataSources );

    public VirtDataSourcesConfig addNewDataSources();

    public void unsetDataSources();

    /**
     * Assertions are held in document order and addressed by zero-based position, so removing
     * index 0 of two assertions leaves the former second one at index 0.
     */
    public List<TestAssertionConfig> getAssertionList();

    public TestAssertionConfig[] getAssertionArray();

    public TestAssertionConfig getAssertionArray( int i );

    public int sizeOfAssertionArray();

    public void setAssertionArray( TestAssertionConfig[] assertionArray );

    public void setAssertionArray( int i, TestAssertionConfig assertion );

    public TestAssertionConfig insertNewAssertion( int i );

    public TestAssertionConfig addNewAssertion();

    public void removeAssertion( int i );

    /**
     * The fault mock operation is a plain optional string; isSetFaultMockOperation tells whether
     * one is stored.
     */
    public String getFaultMockOperation();

    public XmlString xgetFaultMockOperation();

    public boolean isSetFaultMockOperation();

    public void setFaultMockOperation( String faultMockOperation );

    public void xsetFaultMockOperation( XmlString faultMockOperation );

    public void unsetFaultMockOperation();

    /**
     * The boolean switches are optional, so isSet separates an absent switch from one set to
     * false, and unset removes the switch instead of storing false.
     */
    public boolean getDispatchResponseMessages();

    public XmlBoolean xgetDispatchResponseMessages();

    public boolean isSetDispatchResponseMessages();

    public void setDispatchResponseMessages( boolean dispatchResponseMessages );

    public void xsetDispatchResponseMessages( XmlBoolean dispatchResponseMessages );

    public void unsetDispatchResponseMessages();

    public boolean getResponsePropertyExpansion();

    public XmlBoolean xgetResponsePropertyExpansion();

    public boolean isSetResponsePropertyExpansion();

    public void setResponsePropertyExpansion( boolean responsePropertyExpansion );

    public void xsetResponsePropertyExpansion( XmlBoolean responsePropertyExpansion );

    public void unsetResponsePropertyExpansion();

    public boolean getAutoStart();

    public XmlBoolean xgetAutoStart();

    public boolean isSetAutoStart();

    public void setAutoStart( boolean autoStart );

    public void xsetAutoStart( XmlBoolean autoStart );

    public void unsetAutoStart();
}
