/*
 * Extends the publish message panel for REST requests by making its data area a CardLayout with
 * two cards: the inherited editor under the JSON card and a file-binary attachment panel.
 * buildDataPanel assembles both cards and shows the one that matches the step's current message
 * type. updateView switches cards when RestPanel reports a new sent type, removing any attachment
 * when the old type was file-binary. For REST steps this panel also listens to the HTTP request's
 * attachments and copies a new file attachment's content type into the Content-Type header row of
 * the metadata table.
 */
package com.eviware.soapui.impl.multiconfiguration.panels.rest;

import com.eviware.soapui.impl.multiconfiguration.MessageType;
import com.eviware.soapui.impl.multiconfiguration.ProMultiConfigurationTestStep;
import com.eviware.soapui.impl.multiconfiguration.panels.PublishMessagePanel;
import com.eviware.soapui.impl.multiconfiguration.panels.rest.file.FileBinaryPanel;
import com.eviware.soapui.impl.multiconfiguration.rest.RestMetadataParameter;
import com.eviware.soapui.impl.multiconfiguration.rest.RestMultiConfigurationTestStep;
import com.eviware.soapui.impl.multiconfiguration.rest.RestParameterType;
import com.eviware.soapui.impl.support.AbstractHttpRequest;
import com.eviware.soapui.impl.wsdl.support.RequestFileAttachment;
import com.eviware.soapui.support.SBPanel;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.CardLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RestRequestMessagePanel extends PublishMessagePanel implements PropertyChangeListener{

    private static final String JSON_CARD = "json";
    private static final String FILE_BINARY_CARD = "file-binary";
    private static final Logger log = LogManager.getLogger(RestRequestMessagePanel.class);
    private static final String CONTENT_TYPE_HEADER = "Content-Type";
    public static final String ATTACHMENT_REMOVED_MESSAGE = "The attachment was removed";

    private JPanel cardPanel;
    private FileBinaryPanel fileBinaryPanel;
    private CardLayout cardLayout;

    @Override
    protected void buildUI() {
        // The superclass builds rootPanel first, so the border and the attachment listener can
        // only be applied after it.
        super.buildUI();
        rootPanel.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, GlobalStyles.Borders.DEFAULT_COLOR));
        // Only RestMultiConfigurationTestStep exposes an HTTP request, so other step types get no
        // attachment listener.
        addAttachmentListener();
    }

    public RestRequestMessagePanel(ProMultiConfigurationTestStep testStep) {
        super(testStep);
    }

    @Override
    protected JPanel buildDataPanel() {
        createCardLayout();
        buildCardPanel();
        // The CardLayout must exist before the cards are added and shown, which is why it is
        // created first.
        showCardFor(MessageType.get(testStep.getMessageType(), testStep.getDefaultMessageType()));
        return cardPanel;
    }

    private void createCardLayout() {
        cardPanel = new SBPanel();
        cardLayout = new CardLayout();
        cardPanel.setLayout(cardLayout);
    }

    private void buildCardPanel(){
        // The superclass's data panel becomes the JSON card; CardLayout shows this first-added
        // card until showCardFor picks another.
        JPanel jsonPanel = super.buildDataPanel();
        cardPanel.add(jsonPanel, JSON_CARD);
        cardPanel.add(createFileBinaryPanel(),FILE_BINARY_CARD);
    }

    private void addAttachmentListener(){
        if(testStep instanceof RestMultiConfigurationTestStep){
            RestMultiConfigurationTestStep restProTestStep = (RestMultiConfigurationTestStep) testStep;
            restProTestStep.getHttpRequest().addAttachmentsChangeListener(this);
        }
    }

    private FileBinaryPanel createFileBinaryPanel(){
        fileBinaryPanel = new FileBinaryPanel(testStep);
        return fileBinaryPanel;
    }

    /**
     * Types other than JSON and FILE_BINARY leave the current card as it is; for example,
     * switching to a text type while the JSON card is visible keeps the JSON card.
     */
    private void showCardFor(MessageType type) {
        switch (type) {
            case JSON:
                cardLayout.show(cardPanel, JSON_CARD);
                break;
            case FILE_BINARY:
                cardLayout.show(cardPanel, FILE_BINARY_CARD);
                break;
            default:
                break;
        }
    }

    private void clearAttachment() {
        // With no attachment on the request there is nothing to remove, so the removal, the panel
        // update and the log entry all happen only when one exists.
        if(!fileBinaryPanel.getAttachmentController().isRequestContainsAttachments()){
           return;
        }
        fileBinaryPanel.getAttachmentController().removeFile();
        fileBinaryPanel.fileRemoved();
        log.info(ATTACHMENT_REMOVED_MESSAGE);
    }

    /**
     * Old and new values are display strings. For example, FILE_BINARY to JSON first removes the
     * attachment and then shows the JSON card, while JSON to FILE_BINARY only switches the card.
     */
    public void updateView(PropertyChangeEvent evt) {
        MessageType oldMessageType = MessageType.getByDisplayValue((String) evt.getOldValue());
        if(oldMessageType == MessageType.FILE_BINARY){
            clearAttachment();
        }
        MessageType newMessageType = MessageType.getByDisplayValue((String) evt.getNewValue());
        showCardFor(newMessageType);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if(AbstractHttpRequest.ATTACHMENTS_PROPERTY.equals(evt.getPropertyName())) {
            if(evt.getNewValue() instanceof RequestFileAttachment){
                RequestFileAttachment requestFileAttachment = (RequestFileAttachment) evt.getNewValue();
                // The header name match is exact and case-sensitive, so a row named "content-type"
                // does not match and a second Content-Type row is appended.
                RestMetadataParameter restMetadataParam = (RestMetadataParameter) tableModel.getMetadataParameters().stream().filter(parameter -> parameter.getName().equals(CONTENT_TYPE_HEADER)).findFirst().orElse(null);
                if(restMetadataParam!= null){
                    restMetadataParam.setValue(requestFileAttachment.getContentType());
                } else {
                    restMetadataParam = new RestMetadataParameter(CONTENT_TYPE_HEADER,RestParameterType.HEADER,requestFileAttachment.getContentType());
                    tableModel.addMetadataParameter(restMetadataParam);
                }
            }
            // The table is refreshed for every attachments event, including ones whose new value
            // is not a file attachment.
            tableModel.fireTableDataChanged();
        }
    }
}
