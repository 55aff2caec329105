/*
 * Shows a report template's XML in an editable XML editor and writes edits back into that
 * template. The inner model gives the editor its text, either pretty-printed from a template file
 * or from the cached text field. Each text change fires "xmlTemplate" on the panel's own change
 * support, and the constructor's listener copies the new text into the current template's data.
 * The load methods first set the template field, which decides where later edits go, then set the
 * model text and refresh the editor.
 */
package com.eviware.soapui.impl.wsdl.panels.reports;

import com.eviware.soapui.config.ScopeTypeConfig;
import com.eviware.soapui.impl.support.components.SimpleXmlEditor;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.reporting.support.ReportTemplate;
import com.eviware.soapui.support.AbstractEditorModel;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.xml.XmlUtils;
import com.welvitro.ready.util.RoundedCornerBorder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.IOException;
import java.util.Objects;

import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.xmlbeans.XmlException;

public class ReportEditor extends SBPanel {
    private static final Color borderColor = UIManager.getColor("roundedBorder.default.border.color");
    private TemplateEditorModel editorModel = new TemplateEditorModel();
    private Logger logger = LogManager.getLogger(ReportEditor.class);
    private SimpleXmlEditor xmlEditor;
    /**
     * Cached editor content shared by the model and the write-back listener; it is returned as is
     * whenever no readable template file is set.
     */
    private String text = null;
    /**
     * Holds both the internal write-back listener and any listeners added through the overridden
     * method below.
     */
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    private ReportTemplate template;



    public ReportEditor() {
        super(new BorderLayout());
        buildUi();
        this.changeSupport.addPropertyChangeListener(new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                // PropertyChangeSupport skips the event when old and new text are equal and
                // non-null, so reloading the same text does not touch the template.
                if ("xmlTemplate".equals(evt.getPropertyName())) {
                    if (template != null) {
                        template.setData(text);
                    }
                }
            }
        });
    }

    // may be called by the superclass constructor before the field initializer has run
    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        if (Objects.isNull(changeSupport)) {
            changeSupport = new PropertyChangeSupport(this);
        }
        this.changeSupport.addPropertyChangeListener(listener);
    }

    @Override
    public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
        this.changeSupport.removePropertyChangeListener(listener);
    }

    private void buildUi() {
        xmlEditor = new SimpleXmlEditor(editorModel);
        RoundedCornerBorder border = new RoundedCornerBorder(borderColor, 16);
        border.setBorderInsets(3, 2, 4, 2);
        xmlEditor.setBorder(border);
        SBPanel corner = new SBPanel();
        xmlEditor.setCorner(JScrollPane.UPPER_RIGHT_CORNER, corner);
        xmlEditor.getViewport().addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent event) {
                // Puts the same corner panel back on every viewport change.
                xmlEditor.setCorner(JScrollPane.UPPER_RIGHT_CORNER, corner);
            }
        });
        add(xmlEditor, BorderLayout.CENTER);
    }

    class TemplateEditorModel extends AbstractEditorModel {
        private File templateFile = null;

        public File getTemplateFile() {
            return this.templateFile;
        }

        public void setTemplateFile(File templateFile) {
            File old = this.templateFile;
            this.templateFile = templateFile;
            // Fired through the component's inherited change support, not through the
            // changeSupport field.
            ReportEditor.this.firePropertyChange("templateFile", old, this.templateFile);
        }

        @Override
        public String getEditorText() {
            // An existing file is re-read on every call and replaces the cached text; on a parse
            // or read failure the error is logged and the previous text is returned.
            if (templateFile != null && templateFile.exists()) {
                try {
                    text = XmlUtils.prettyPrintXml(XmlUtils.createXmlObject(templateFile));
                } catch (XmlException | IOException e) {
                    logger.error(e.getMessage(), e);
                }
            }
            return text;
        }

        public Settings getSettings() {
            return null;
        }

        @Override
        public void setEditorText(String aText) {
            String old = text;
            text = aText;
            // The listener runs after text is updated, so it sees the new value when copying into
            // the template.
            changeSupport.firePropertyChange("xmlTemplate", old, text);
        }
    }

    public void setTemplate(ReportTemplate template) {
        this.template = template;
        if (template != null) {
            if (template.getData() != null) {
                setText(this.template);
                // Global-scope templates open read-only; every other scope is editable.
                if (ScopeTypeConfig.GLOBAL.equals(template.getScope())) {
                    xmlEditor.setEditable(false);
                } else {
                    xmlEditor.setEditable(true);
                }
            } else if (template.getPath() != null && template.getPath().length() != 0) {
                editorModel.setTemplateFile(new File(template.getPath()));
                xmlEditor.refreshEditor();
            } else {
                // Data is null here, so the cached text becomes null.
                editorModel.setEditorText(template.getData());
            }
        }
    }


    public String getText() {
        return this.editorModel.getEditorText();
    }

    /**
     * The template is assigned before the text is set, so the write-back lands in this template. A
     * null template yields an empty editor.
     */
    public void setText(ReportTemplate text) {
        this.template = text;
        if (this.template != null) {
            this.editorModel.setEditorText(this.template.getData());
        } else {
            this.editorModel.setEditorText("");
        }
        xmlEditor.refreshEditor();
    }

    public void setEditable(boolean editable) {
        this.xmlEditor.setEditable(editable);
    }

    public void clear() {
        // Dropping the template first keeps the emptied text from being written into the previous
        // template.
        template = null;
        this.editorModel.setEditorText("");
        xmlEditor.refreshEditor();
    }

    public void setText(String text) {
        // Detached from any template, so edits of this text are not written back anywhere.
        template = null;
        this.editorModel.setEditorText(text);
        xmlEditor.refreshEditor();
    }
}
