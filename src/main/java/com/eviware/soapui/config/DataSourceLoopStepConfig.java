/*
 * Settings for a data source loop step, made of three strings: a name, a data source step and a
 * target step. Each string has a plain String accessor and an XmlString accessor for the typed
 * node. None of them has isSet or unset, so callers cannot test whether a value is present or
 * remove it.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface DataSourceLoopStepConfig extends XmlObject {
    DocumentFactory<DataSourceLoopStepConfig> Factory = new DocumentFactory<DataSourceLoopStepConfig>(TypeSystemHolder.typeSystem, "datasourceloopstep8f5btype");
    SchemaType type = Factory.getType();

    String getName();

    XmlString xgetName();

    void setName(String name);

    void xsetName(XmlString name);

    String getDataSourceStep();

    XmlString xgetDataSourceStep();

    void setDataSourceStep(String dataSourceStep);

    void xsetDataSourceStep(XmlString dataSourceStep);

    String getTargetStep();

    XmlString xgetTargetStep();

    void setTargetStep(String targetStep);

    void xsetTargetStep(XmlString targetStep);
}
