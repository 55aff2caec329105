package com.eviware.soapui.impl.multiconfiguration.panels;

import com.eviware.soapui.impl.multiconfiguration.BaseMetadataParameter;
import com.eviware.soapui.impl.multiconfiguration.ProMultiConfigurationTestStep;
import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaCommonStep;
import com.eviware.soapui.impl.multiconfiguration.panels.content.message.BaseMessagePanel;
import com.eviware.soapui.impl.multiconfiguration.panels.kafka.parameters.KafkaMetadataTable;
import com.eviware.soapui.impl.multiconfiguration.panels.kafka.parameters.KafkaMetadataTableModel;
import com.eviware.soapui.impl.multiconfiguration.panels.kafka.publish.EventDrivenParamsTablePanel;
import com.eviware.soapui.impl.multiconfiguration.panels.parameters.BaseMetadataTableModel;
import com.eviware.soapui.impl.multiconfiguration.panels.rest.RestMetadataTable;
import com.eviware.soapui.impl.multiconfiguration.panels.rest.RestMetadataTableModel;
import com.eviware.soapui.impl.multiconfiguration.rest.RestMetadataParametersHolder;
import com.eviware.soapui.impl.multiconfiguration.rest.RestMultiConfigurationTestStep;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.xml.SyntaxEditorUtil;
import com.eviware.soapui.ui.support.MediaTypesChangeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

/**
 * Message panel of a step that sends data: an editable parameter table (metadata section) above
 * an editable JSON message (data section). Message edits are written to the step's message
 * content. The parameter table is the step's own: REST steps edit their request's parameters,
 * Kafka steps their producer parameters; other steps show no table unless one is given.
 */
public class PublishMessagePanel extends BaseMessagePanel implements MediaTypesChangeListener {

    protected final ProMultiConfigurationTestStep testStep;
    private final boolean showMetadata;
    protected BaseMetadataTableModel<BaseMetadataParameter> tableModel;
    protected RSyntaxTextArea messageArea;
    private EventDrivenParamsTablePanel paramsTablePanel;
    private DocumentListener stepContentWriter;

    public PublishMessagePanel(ProMultiConfigurationTestStep testStep) {
        this(testStep, true, null);
    }

    /**
     * @param showMetadata whether the parameter table section is shown
     * @param tableModel   the parameter table to show, or null for the step's own table (none for
     *                     steps without parameters)
     */
    public PublishMessagePanel(ProMultiConfigurationTestStep testStep, boolean showMetadata,
                               BaseMetadataTableModel<? extends BaseMetadataParameter> tableModel) {
        this.testStep = testStep;
        this.showMetadata = showMetadata;
        this.tableModel = asBaseModel(tableModel != null ? tableModel : createStepTableModel(testStep));
        buildUI();
    }

    @SuppressWarnings("unchecked")
    private static BaseMetadataTableModel<BaseMetadataParameter> asBaseModel(BaseMetadataTableModel<? extends BaseMetadataParameter> model) {
        // Callers only add parameters of the model's own kind (see RestRequestMessagePanel).
        return (BaseMetadataTableModel<BaseMetadataParameter>) model;
    }

    private static BaseMetadataTableModel<? extends BaseMetadataParameter> createStepTableModel(ProMultiConfigurationTestStep testStep) {
        if (testStep instanceof RestMultiConfigurationTestStep) {
            RestRequest request = ((RestMultiConfigurationTestStep) testStep).getHttpRequest();
            if (request != null) {
                return new RestMetadataTableModel(new RestMetadataParametersHolder(request.getParams()), true);
            }
            // Without a request (method missing from the project) there is nothing to edit.
            return new RestMetadataTableModel(new ArrayList<>(), false);
        }
        if (testStep instanceof KafkaCommonStep) {
            return new KafkaMetadataTableModel(new ArrayList<>(), (KafkaCommonStep) testStep, true);
        }
        return null;
    }

    @Override
    protected void initializeMessageAreaControl() {
        messageArea = SyntaxEditorUtil.createDefaultJsonSyntaxTextArea();
        messageArea.setBorder(BorderFactory.createEmptyBorder());
        String content = testStep.getMessageContent();
        messageArea.setText(content == null ? "" : content);
        messageArea.setCaretPosition(0);
        updateMinimumHeight(messageArea);
        stepContentWriter = new DocumentListenerAdapter() {
            @Override
            public void update(Document document) {
                String text = getText(document);
                if (!Objects.equals(text, testStep.getMessageContent())) {
                    testStep.setMessageContent(text);
                }
            }
        };
        messageArea.getDocument().addDocumentListener(stepContentWriter);
    }

    @Override
    protected JPanel buildMetadataPanel() {
        JPanel panel = super.buildMetadataPanel();
        if (showMetadata && tableModel != null) {
            JTable table = (BaseMetadataTableModel<?>) tableModel instanceof KafkaMetadataTableModel
                    ? new KafkaMetadataTable(tableModel) : new RestMetadataTable(tableModel);
            paramsTablePanel = new EventDrivenParamsTablePanel(table, tableModel.isEditable() ? testStep : null);
            paramsTablePanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
            panel.add(paramsTablePanel);
        }
        return panel;
    }

    @Override
    protected JPanel buildDataPanel() {
        JPanel panel = super.buildDataPanel();
        panel.add(messageArea);
        return panel;
    }

    public void addDocumentListener(DocumentListener listener) {
        messageArea.getDocument().addDocumentListener(listener);
    }

    public String getMessage() {
        return messageArea.getText();
    }

    /**
     * Replaces the message text; an unchanged text leaves the editor (and its caret) alone.
     */
    public void setMessage(String message) {
        String text = message == null ? "" : message;
        if (!text.equals(messageArea.getText())) {
            messageArea.setText(text);
            messageArea.setCaretPosition(0);
        }
    }

    /**
     * The named rows of the parameter table, typed as the table's parameter kind; empty when the
     * panel has no table.
     */
    @SuppressWarnings("unchecked")
    public <T extends BaseMetadataParameter> List<T> getParameters() {
        if (tableModel == null) {
            return new ArrayList<>();
        }
        return (List<T>) tableModel.getMetadataParameters();
    }

    /**
     * Shows the given parameters in the table, e.g. after the step's parameters changed elsewhere.
     */
    public void setParameters(List<? extends BaseMetadataParameter> parameters) {
        if (tableModel == null) {
            return;
        }
        tableModel.setMetaDataParameters(new ArrayList<>(parameters));
        tableModel.fireTableDataChanged();
    }

    @Override
    public void onMediaTypeListChanged() {
        if (paramsTablePanel != null) {
            paramsTablePanel.onMediaTypeListChanged();
        }
    }

    @Override
    public void release() {
        super.release();
        if (messageArea != null && stepContentWriter != null) {
            messageArea.getDocument().removeDocumentListener(stepContentWriter);
            stepContentWriter = null;
        }
        if (paramsTablePanel != null) {
            paramsTablePanel.release();
        }
    }
}
