/*
 * Binds a reporting element in XML to a Java view holding a repeatable list of report templates
 * plus optional XML-templates and parameters children. Repeated templates are addressed by
 * zero-based index. The optional children are probed with isSet before get, created with addNew
 * and removed with unset.
 */
package com.eviware.soapui.config;

import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface ReportingTypeConfig extends XmlObject {
    public static final DocumentFactory<ReportingTypeConfig> Factory = new DocumentFactory(TypeSystemHolder.typeSystem,
            "reportingtype9a3atype");
    /**
     * Depends on Factory being declared above it, because interface fields initialize in textual
     * order and getType would otherwise run on null.
     */
    public static final SchemaType type = Factory.getType();

    List<ReportTemplateConfig> getReportTemplatesList();

    ReportTemplateConfig[] getReportTemplatesArray();

    ReportTemplateConfig getReportTemplatesArray(int i);

    int sizeOfReportTemplatesArray();

    void setReportTemplatesArray(ReportTemplateConfig[] reportTemplateConfigs);

    void setReportTemplatesArray(int i, ReportTemplateConfig reportTemplateConfig);

    /**
     * Inserts an empty template so that it lands at position i; addNewReportTemplates appends one
     * at the end instead.
     */
    ReportTemplateConfig insertNewReportTemplates(int i);

    ReportTemplateConfig addNewReportTemplates();

    void removeReportTemplates(int i);

    XmlTemplatesConfig getXmlTemplates();

    boolean isSetXmlTemplates();

    void setXmlTemplates(XmlTemplatesConfig xmlTemplatesConfig);

    XmlTemplatesConfig addNewXmlTemplates();

    void unsetXmlTemplates();

    PropertiesTypeConfig getParameters();

    boolean isSetParameters();

    void setParameters(PropertiesTypeConfig propertiesTypeConfig);

    PropertiesTypeConfig addNewParameters();

    void unsetParameters();
}
