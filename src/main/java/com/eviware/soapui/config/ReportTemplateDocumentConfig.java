/*
 * Wraps a document whose single root element is reportTemplate. The Factory creates or parses such
 * documents, and addNewReportTemplate supplies an empty root to fill in.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface ReportTemplateDocumentConfig extends XmlObject
{
    /**
     * Bound to the document type of the shared soapui type system; type is read from this factory.
     */
    public static final DocumentFactory<ReportTemplateDocumentConfig> Factory = new DocumentFactory<ReportTemplateDocumentConfig>(
            TypeSystemHolder.typeSystem, "reporttemplateff52doctype");
    SchemaType type = Factory.getType();

    /**
     * Gets the "reportTemplate" element
     */
    ReportTemplateConfig getReportTemplate();

    /**
     * Sets the "reportTemplate" element
     */
    void setReportTemplate(ReportTemplateConfig reportTemplate);

    /**
     * Appends and returns a new empty "reportTemplate" element
     */
    ReportTemplateConfig addNewReportTemplate();
}
