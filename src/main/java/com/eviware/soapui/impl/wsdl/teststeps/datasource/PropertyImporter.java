/*
 * Turns the names found in a data source file into properties of a data source container, after
 * user confirmation. An import first clears any existing properties, asking before it removes
 * them. It then reads names through ImportDataSourceProperties, trims them and drops blank ones.
 * If any name repeats, the whole import is refused. The file name comes from the container's
 * current data source, so only an Excel or file source supplies one.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource;

import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PropertyImporter {
    private static final MessageSupport messages = MessageSupport.getMessages(PropertyImporter.class);
    private static final Logger logger = LoggerFactory.getLogger(PropertyImporter.class);
    /**
     * Both the source of the data source file name and the target where imported properties are
     * added or removed.
     */
    DataSourceContainer dataSourceContainer;

    public PropertyImporter(DataSourceContainer dataSourceContainer) {
        this.dataSourceContainer = dataSourceContainer;
    }

    public void importProperties() {
        if (UISupport.confirm(messages.get("PropertyImporter.AutoImportPropertiesAction.DialogDescription"),
                messages.get("PropertyImporter.AutoImportPropertiesAction.DialogTitle"))) {
            addMultipleProperties(false);
        }
    }

    public void addMultipleProperties(boolean excelColumnHeadersAsProperties) {
        // Existing properties must be gone before importing; if the user keeps them, nothing is
        // read and the import stops here.
        if (!clearProperties()) {
            UISupport.showInfoMessage(messages.get("PropertyImporter.InfoDialog.ImportPropertiesCanceled"));
            return;
        }
        try {
            UISupport.setHourglassCursor();
            ImportDataSourceProperties importDataSourceProperties = new ImportDataSourceProperties(
                    getDataSourceFileName(), excelColumnHeadersAsProperties);
            List<String> tempProperties = importDataSourceProperties.getProperties();
            List<String> properties = new ArrayList<>();
            boolean duplicatedProperties = false;
            // Zero-based position in the raw list, counting blank entries too, so the logged index
            // matches the source order.
            int index = 0;
            for (String str : tempProperties) {
                String property = str.trim();
                if (StringUtils.isNotBlank(property)) {
                    if (!properties.contains(property)) {
                        properties.add(property);
                    } else {
                        // One repeat after trimming rejects the whole import; for example " id",
                        // "name", "id" logs "id" at index 2 and adds nothing.
                        duplicatedProperties = true;
                        String logMessage = String.format(messages.get("PropertyImporter.LogWarning.DuplicatedProperty"),
                                property, index);
                        logger.warn(logMessage);
                    }
                }
                index++;
            }
            if (duplicatedProperties) {
                UISupport.showInfoMessage(messages
                        .get("PropertyImporter.InfoDialog.ImportPropertiesFailedByPropertyDuplication"));
            } else {
                dataSourceContainer.addProperties(properties);
            }
        } finally {
            // Runs even if reading the file throws, so the busy cursor is reset on every path.
            UISupport.resetCursor();
        }
    }

    public boolean clearProperties() {
        // With no properties there is nothing to lose, so no confirmation is asked and the import
        // may proceed.
        if (dataSourceContainer.getOrderedPropertyNames().isEmpty()) {
            return true;
        }
        if (UISupport.confirm(messages.get("PropertyImporter.Button.Hint.ClearProperties"),
                messages.get("PropertyImporter.ProgressBar.Name.ClearProperties"))) {
            try {
                UISupport.setHourglassCursor();
                dataSourceContainer.removeProperties(dataSourceContainer.getOrderedPropertyNames());
            } finally {
                UISupport.resetCursor();
            }
            return true;
        } else {
            // False tells the caller that the user declined and the existing properties were kept.
            return false;
        }
    }

    private String getDataSourceFileName() {
        DataSource dataSource = dataSourceContainer.getDataSource();
        if (dataSource instanceof ExcelDataSource) {
            return ((ExcelDataSource) (dataSource)).getFileName();
        } else if (dataSource instanceof FileDataSource) {
            return ((FileDataSource) (dataSource)).getFileName();
        } else {
            // Other data source kinds have no file name, so null is passed on to the importer.
            return null;
        }
    }
}
