/*
 * Wrapper around a single data source element, which can be read, replaced, or created empty in
 * place with addNewDataSource. It has no isSet or unset, so the element cannot be tested for or
 * removed.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface DataSourceContainerConfig extends XmlObject {
    DocumentFactory<DataSourceContainerConfig> Factory = new DocumentFactory<DataSourceContainerConfig>(TypeSystemHolder.typeSystem, "datasourcecontainera2e6type");
    SchemaType type = Factory.getType();

    DataSourceConfig getDataSource();

    void setDataSource(DataSourceConfig dataSource);

    DataSourceConfig addNewDataSource();
}
