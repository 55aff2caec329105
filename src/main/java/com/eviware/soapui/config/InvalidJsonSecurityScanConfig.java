/*
 * Binds a repeated list of target JSON path strings to XML. The paths can be reached as a whole
 * list, as an array, or one item by index, either as plain Strings or as XmlString nodes.
 */
package com.eviware.soapui.config;

import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface InvalidJsonSecurityScanConfig extends XmlObject {
    DocumentFactory<InvalidJsonSecurityScanConfig> Factory = new DocumentFactory<>(TypeSystemHolder.typeSystem,
            "invalidjsonsecurityscan3506type");
    SchemaType type = InvalidJsonSecurityScanConfig.Factory.getType();

    List<String> getTargetJsonPathList();

    String[] getTargetJsonPathArray();

    String getTargetJsonPathArray(int i);

    List<XmlString> xgetTargetJsonPathList();

    XmlString[] xgetTargetJsonPathArray();

    XmlString xgetTargetJsonPathArray(int i);

    int sizeOfTargetJsonPathArray();

    void setTargetJsonPathArray(String[] targetJsonPathArray);

    void setTargetJsonPathArray(int i, String targetJsonPath);

    void xsetTargetJsonPathArray(XmlString[] targetJsonPathArray);

    void xsetTargetJsonPathArray(int i, XmlString targetJsonPath);

    /**
     * Index i counts from zero among the path elements. Insert places the new path before the one
     * currently at i, while add appends it after the last path.
     */
    void insertTargetJsonPath(int i, String targetJsonPath);

    void addTargetJsonPath(String targetJsonPath);

    XmlString insertNewTargetJsonPath(int i);

    XmlString addNewTargetJsonPath();

    /**
     * Removing an entry shifts the later paths down by one. For example, deleting index 0 and then
     * index 1 drops the first and third of the original entries.
     */
    void removeTargetJsonPath(int i);
}
