package com.eviware.soapui.config;

import org.apache.xmlbeans.XmlObject;

/**
 * Java type: com.eviware.soapui.config.ZephyrProjectSettingsConfig
 *
 * Automatically generated - do not modify.
 */
public interface ZephyrProjectSettingsConfig extends XmlObject
{
    /**
     * Factory for creating instances of this type.
     */

    public static final org.apache.xmlbeans.impl.schema.DocumentFactory<ZephyrProjectSettingsConfig> Factory =
        new org.apache.xmlbeans.impl.schema.DocumentFactory<ZephyrProjectSettingsConfig>( org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder.typeSystem, "zephyrprojectsettingsa8c2type" );

    /**
     * The schema type of this interface, see {@link org.apache.xmlbeans.XmlObject#type}
     */

    public static final org.apache.xmlbeans.SchemaType type = Factory.getType();

    /**
     * Gets the "projectName" element
     */

    java.lang.String getProjectName();

    /**
     * Gets (as xml) the "projectName" element
     */

    org.apache.xmlbeans.XmlString xgetProjectName();

    /**
     * True if has "projectName" element
     */

    boolean isSetProjectName();

    /**
     * Sets the "projectName" element
     */

    void setProjectName( java.lang.String projectName );

    /**
     * Sets (as xml) the "projectName" element
     */

    void xsetProjectName( org.apache.xmlbeans.XmlString projectName );

    /**
     * Unsets the "projectName" element
     */

    void unsetProjectName();

    /**
     * Gets the "projectId" element
     */

    java.lang.String getProjectId();

    /**
     * Gets (as xml) the "projectId" element
     */

    org.apache.xmlbeans.XmlString xgetProjectId();

    /**
     * True if has "projectId" element
     */

    boolean isSetProjectId();

    /**
     * Sets the "projectId" element
     */

    void setProjectId( java.lang.String projectId );

    /**
     * Sets (as xml) the "projectId" element
     */

    void xsetProjectId( org.apache.xmlbeans.XmlString projectId );

    /**
     * Unsets the "projectId" element
     */

    void unsetProjectId();

    /**
     * Gets the "versionName" element
     */

    java.lang.String getVersionName();

    /**
     * Gets (as xml) the "versionName" element
     */

    org.apache.xmlbeans.XmlString xgetVersionName();

    /**
     * True if has "versionName" element
     */

    boolean isSetVersionName();

    /**
     * Sets the "versionName" element
     */

    void setVersionName( java.lang.String versionName );

    /**
     * Sets (as xml) the "versionName" element
     */

    void xsetVersionName( org.apache.xmlbeans.XmlString versionName );

    /**
     * Unsets the "versionName" element
     */

    void unsetVersionName();

    /**
     * Gets the "versionId" element
     */

    java.lang.String getVersionId();

    /**
     * Gets (as xml) the "versionId" element
     */

    org.apache.xmlbeans.XmlString xgetVersionId();

    /**
     * True if has "versionId" element
     */

    boolean isSetVersionId();

    /**
     * Sets the "versionId" element
     */

    void setVersionId( java.lang.String versionId );

    /**
     * Sets (as xml) the "versionId" element
     */

    void xsetVersionId( org.apache.xmlbeans.XmlString versionId );

    /**
     * Unsets the "versionId" element
     */

    void unsetVersionId();

    /**
     * Gets the "cycleName" element
     */

    java.lang.String getCycleName();

    /**
     * Gets (as xml) the "cycleName" element
     */

    org.apache.xmlbeans.XmlString xgetCycleName();

    /**
     * True if has "cycleName" element
     */

    boolean isSetCycleName();

    /**
     * Sets the "cycleName" element
     */

    void setCycleName( java.lang.String cycleName );

    /**
     * Sets (as xml) the "cycleName" element
     */

    void xsetCycleName( org.apache.xmlbeans.XmlString cycleName );

    /**
     * Unsets the "cycleName" element
     */

    void unsetCycleName();

    /**
     * Gets the "cycleId" element
     */

    java.lang.String getCycleId();

    /**
     * Gets (as xml) the "cycleId" element
     */

    org.apache.xmlbeans.XmlString xgetCycleId();

    /**
     * True if has "cycleId" element
     */

    boolean isSetCycleId();

    /**
     * Sets the "cycleId" element
     */

    void setCycleId( java.lang.String cycleId );

    /**
     * Sets (as xml) the "cycleId" element
     */

    void xsetCycleId( org.apache.xmlbeans.XmlString cycleId );

    /**
     * Unsets the "cycleId" element
     */

    void unsetCycleId();
}
