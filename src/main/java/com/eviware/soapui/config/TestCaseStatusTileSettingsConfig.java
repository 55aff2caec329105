/*
 * Typed XMLBeans view of the settings for a test-case status tile. It holds a date-filter mode, a
 * project name string and a test-result filter. Each of the three has isSet and unset calls, so
 * any of them may be absent from a stored instance. The static Factory parses or creates instances
 * against the shared type system.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface TestCaseStatusTileSettingsConfig extends XmlObject
{
    /**
     * Factory binds this interface to its schema type in the shared type system; type on the next
     * line is read from Factory, so the two always match.
     */
    public static final DocumentFactory<TestCaseStatusTileSettingsConfig> Factory = new DocumentFactory<TestCaseStatusTileSettingsConfig>( TypeSystemHolder.typeSystem, "testcasestatustilesettings40ebtype" );
    public static final SchemaType type = Factory.getType();
    
    public DashboardDateFilterConfig getMode();
    
    public boolean isSetMode();
    
    public void setMode( DashboardDateFilterConfig mode );
    
    public DashboardDateFilterConfig addNewMode();
    
    public void unsetMode();
    
    public String getProject();
    
    public XmlString xgetProject();
    
    public boolean isSetProject();
    
    public void setProject( String project );
    
    public void xsetProject( XmlString project );
    
    public void unsetProject();
    
    public DashboardTestResultFilterConfig getFilter();
    
    public boolean isSetFilter();
    
    public void setFilter( DashboardTestResultFilterConfig filter );
    
    public DashboardTestResultFilterConfig addNewFilter();
    
    public void unsetFilter();
}
