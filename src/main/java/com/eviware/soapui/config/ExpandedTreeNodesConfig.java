/*
 * Holds a repeated list of project entries, each carrying a repeated list of node id strings and
 * an optional path. Callers reach entries by index, as arrays or through list views. addNew
 * appends an empty entry, insertNew places one at a given index and shifts later ones up, and
 * remove shifts them down. Project is a nested element type with its own ElementFactory, and
 * entries are created through the outer list methods.
 */
package com.eviware.soapui.config;

import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.impl.schema.ElementFactory;

public interface ExpandedTreeNodesConfig extends XmlObject
{
    public static final DocumentFactory<ExpandedTreeNodesConfig> Factory = new DocumentFactory<ExpandedTreeNodesConfig>( org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder.typeSystem, "expandedtreenodesb188type" );
    public static final SchemaType type = Factory.getType();

    public List<Project> getProjectList();

    public Project[] getProjectArray();

    public Project getProjectArray( int i );

    public int sizeOfProjectArray();

    public void setProjectArray( Project[] projectArray );

    public void setProjectArray( int i, Project project );

    /**
     * For example, with three projects, insertNewProject(1) returns a new empty entry at index 1,
     * and the former entries 1 and 2 move to 2 and 3.
     */
    public Project insertNewProject( int i );

    public Project addNewProject();

    public void removeProject( int i );

    public interface Project extends XmlObject
    {
        public static final ElementFactory<Project> Factory = new ElementFactory<Project>( org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder.typeSystem, "projectf323elemtype" );
        public static final SchemaType type = Factory.getType();

        public List<String> getNodeIdList();

        public String[] getNodeIdArray();

        public String getNodeIdArray( int i );

        public List<XmlString> xgetNodeIdList();

        public XmlString[] xgetNodeIdArray();

        public XmlString xgetNodeIdArray( int i );

        public int sizeOfNodeIdArray();

        public void setNodeIdArray( String[] nodeIdArray );

        public void setNodeIdArray( int i, String nodeId );

        public void xsetNodeIdArray( XmlString[] nodeIdArray );

        public void xsetNodeIdArray( int i, XmlString nodeId );

        public void insertNodeId( int i, String nodeId );

        public void addNodeId( String nodeId );

        public XmlString insertNewNodeId( int i );

        public XmlString addNewNodeId();

        public void removeNodeId( int i );

        public String getPath();

        public XmlString xgetPath();

        /**
         * Path is the only optional part of a project entry: isSetPath reports whether it is
         * present, and unsetPath removes it.
         */
        public boolean isSetPath();

        public void setPath( String path );

        public void xsetPath( XmlString path );

        public void unsetPath();
    }
}
