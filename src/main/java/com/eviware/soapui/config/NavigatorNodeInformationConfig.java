/*
 * Records navigator tree state: a root node label and an ordered list of expand-node entries,
 * edited through list, array, indexed, size, insert, add and remove accessors.
 */
package com.eviware.soapui.config;

import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface NavigatorNodeInformationConfig extends XmlObject {
    public static final DocumentFactory<NavigatorNodeInformationConfig> Factory = new DocumentFactory(
            TypeSystemHolder.typeSystem,
            "navigatornodeinformation627dtype");
    public static final SchemaType type = Factory.getType();

    String getRootNodeLabel();

    XmlString xgetRootNodeLabel();

    void setRootNodeLabel(String rootNodeLabel);

    void xsetRootNodeLabel(XmlString rootNodeLabel);

    /**
     * List and array forms hold the same entries in document order; indexed accessors take zero to
     * sizeOfExpandNodeStateArray() minus one.
     */
    List<ExpandNodeInformationConfig> getExpandNodeStateList();

    ExpandNodeInformationConfig[] getExpandNodeStateArray();

    ExpandNodeInformationConfig getExpandNodeStateArray(int index);

    int sizeOfExpandNodeStateArray();

    void setExpandNodeStateArray(ExpandNodeInformationConfig[] expandNodeInformationConfigArray);

    void setExpandNodeStateArray(int index, ExpandNodeInformationConfig expandNodeInformationConfig);

    /**
     * Inserts an empty entry at index and returns it, shifting later entries up, whereas
     * addNewExpandNodeState appends after the last one.
     */
    ExpandNodeInformationConfig insertNewExpandNodeState(int index);

    ExpandNodeInformationConfig addNewExpandNodeState();

    void removeExpandNodeState(int index);
}
