/*
 * Typed XmlBeans document whose root element carries a ProjectCoverageType; Factory is the entry
 * point for creating and parsing it with the shared soapui type system.
 */
package com.eviware.soapui.coverage;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface ProjectCoverageDocument extends XmlObject
{
    public static final DocumentFactory<ProjectCoverageDocument> Factory =
            new DocumentFactory<ProjectCoverageDocument>( TypeSystemHolder.typeSystem, "projectcoveragee657doctype" );
    /**
     * Resolved once, when the interface initializes, from the factory declared just above.
     */
    public static final SchemaType type = Factory.getType();
    
    public ProjectCoverageType getProjectCoverage();
    public void setProjectCoverage( ProjectCoverageType projectCoverage ); 
    public ProjectCoverageType addNewProjectCoverage();
}
