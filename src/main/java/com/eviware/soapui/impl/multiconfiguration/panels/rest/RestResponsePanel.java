/*
 * Displays one received response as a collapsible metadata table above a text area holding the
 * body. The table lists the status code for HTTP responses plus one row per header value. The
 * constructor stores the response and fills the message area, and setResponse later replaces the
 * response and refreshes both the body and the table. Bodies whose declared content type looks
 * like JSON are pretty-printed, and other bodies are shown as received. dataChanged notifications
 * are passed on to the DataChangedListeners added through this panel, which is how RestPanel's
 * listener is reached.
 */
package com.eviware.soapui.impl.multiconfiguration.panels.rest;

import com.eviware.soapui.impl.multiconfiguration.MessageType;
import com.eviware.soapui.impl.multiconfiguration.panels.content.message.BaseReceiverMessagePanel;
import com.eviware.soapui.impl.multiconfiguration.panels.kafka.publish.EventDrivenParamsTablePanel;
import com.eviware.soapui.impl.multiconfiguration.rest.RestMetadataParameter;
import com.eviware.soapui.impl.multiconfiguration.rest.RestParameterType;
import com.eviware.soapui.impl.rest.panels.request.views.json.actions.FormatJsonAction;
import com.eviware.soapui.impl.wsdl.submit.transports.http.HttpResponse;
import com.eviware.soapui.listeners.DataChangedListener;
import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.model.iface.Response;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.JsonUtil;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.components.panel.CollapsiblePanel;
import com.welvitro.soapui.ui.components.scrollpane.JScrollPaneMouseWheelRedirector;
import com.welvitro.soapui.ui.components.textarea.CustomSyntaxTextArea;

import java.awt.Dimension;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RestResponsePanel extends BaseReceiverMessagePanel implements Releasable {

    private static final String EMPTY_JSON_TEXT = "<Empty JSON content>";
    private static final String INVALID_JSON_MESSAGE = "The content you are trying to view is not valid JSON.";
    private static final String EMPTY_TEXT = "";
    private static final String STATUS_CODE_HEADER = "Status Code";

    private static final Logger log = LogManager.getLogger(RestResponsePanel.class);

    private RestMetadataTableModel metadataTableModel;
    private CommonJScrollPane scrollPane;
    private JScrollPaneMouseWheelRedirector wheelRedirector;
    private Response response;
    private final Set<DataChangedListener> dataChangedListeners = new HashSet<>();


    /**
     * The width follows the metadata panel, so a long body line does not widen the response side
     * of the split; the height stays the superclass's.
     */
    @Override
    public Dimension getPreferredSize() {
        Dimension preferredSize = super.getPreferredSize();
        if(metadataPanel != null) {
            preferredSize.width = metadataPanel.getPreferredSize().width;
        }
        return preferredSize;
    }

    @Override
    protected void buildUI() {
        super.buildUI();
        rootPanel.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, GlobalStyles.Borders.DEFAULT_COLOR));
    }

    @Override
    protected void initMessageArea() {
        super.initMessageArea();
        // The extra 8px of height applies only when the area is a CustomSyntaxTextArea.
        if (messageArea instanceof CustomSyntaxTextArea) {
            ((CustomSyntaxTextArea)messageArea).setAdditionalHeight(8);
        }
        scrollPane = createScrollableContent(messageArea);
        // Wheel scrolling is switched off on this inner scroll pane and handled by the redirector
        // instead; release() removes the redirector.
        scrollPane.setWheelScrollingEnabled(false);
        wheelRedirector = new JScrollPaneMouseWheelRedirector();
        scrollPane.addMouseWheelListener(wheelRedirector);
    }

    public RestResponsePanel(Response response, MessageType messageType) {
        super(messageType);
        // Assigned only after super(messageType) returns, so any override the superclass
        // constructor calls sees a null response; initializeMessageControl and
        // setMessagePanelContent both handle that.
        this.response = response;
        fillMessageArea();
    }

    public void addDataChangedListener(DataChangedListener dataChangedListener) {
        // Listeners are kept in a set, so adding the same listener twice still notifies it once
        // per change.
        dataChangedListeners.add(dataChangedListener);
    }

    public void removeDataChangedListener(DataChangedListener dataChangedListener) {
        if(dataChangedListener != null) {
            dataChangedListeners.remove(dataChangedListener);
        }
    }

    @Override
    public void dataChanged() {
        // The superclass handles the change first, then the external listeners are notified.
        super.dataChanged();
        notifyDataChangedListeners();
    }

    private void notifyDataChangedListeners() {
        for (DataChangedListener listener : dataChangedListeners) {
            listener.dataChanged();
        }
    }

    /**
     * Relies on metadataTableModel, which buildCollapsableMetadataTablePanel creates, and on a
     * non-null response, because buildResponseMetadata reads its headers unconditionally.
     */
    public void setResponse(Response response) {
        this.response = response;
        setMessagePanelContent();
        metadataTableModel.setMetaDataParameters(buildResponseMetadata());
        metadataTableModel.fireTableDataChanged();
    }

    @Override
    public void release() {
        super.release();
        if(scrollPane != null && wheelRedirector != null) {
            scrollPane.removeMouseWheelListener(wheelRedirector);
            wheelRedirector = null;
        }
        if(collapsiblePanel != null) {
            collapsiblePanel.removeUpdateDataListener(this);
        }
    }

    /**
     * Example: an HttpResponse with status 200, Content-Type [application/json] and Set-Cookie [a,
     * b] yields four rows: Status Code 200, Content-Type application/json, Set-Cookie a and
     * Set-Cookie b. Non-HTTP responses get header rows only, ordered as the header map iterates.
     */
    private List<RestMetadataParameter> buildResponseMetadata() {
        List<RestMetadataParameter> listMetadataParameters = new ArrayList<>();
        if(response instanceof HttpResponse) {
            HttpResponse httpResponse = (HttpResponse)response;
            listMetadataParameters.add(new RestMetadataParameter("Status Code", RestParameterType.HTTP,
                    String.valueOf(httpResponse.getStatusCode()),
                    false));
        }
        for (Map.Entry<String, List<String>> headerEntry : response.getResponseHeaders().entrySet()) {
            for (String headerValue : headerEntry.getValue()) {
                RestMetadataParameter metadataParameter = new RestMetadataParameter(headerEntry.getKey(), RestParameterType.HEADER, headerValue, false);
                listMetadataParameters.add(metadataParameter);
            }
        }

        return listMetadataParameters;
    }

    @Override
    protected void buildCollapsableMetadataTablePanel() {
        metadataTableModel = new RestMetadataTableModel(buildResponseMetadata(), false);
        final EventDrivenParamsTablePanel paramsTablePanel = new EventDrivenParamsTablePanel(new RestMetadataTable(metadataTableModel));
        collapsiblePanel = new CollapsiblePanel(paramsTablePanel);
        // The panel registers itself with the collapsible panel here, and release() removes that
        // registration.
        collapsiblePanel.addUpdateDataListener(this);
        metadataPanel.add(collapsiblePanel);
    }

    @Override
    protected void initializeMessageControl() {
        // Without a response no message area is created, filled or styled.
        if (response != null) {
            initMessageArea();
            setMessagePanelContent();
            configureMessagePanel();
        }
    }

    private void configureMessagePanel() {
        setBorder(BorderFactory.createEmptyBorder());
        // collapsiblePanel must already exist, because the metadata table panel is built before
        // this is called.
        collapsiblePanel.setTitleBackgroundColor(GlobalStyles.Table.HEADER_BACKGROUND_COLOR);
        if (messageArea != null) {
            messageArea.setBackground(GlobalStyles.MultiConfigurationMessagePanel.MESSAGE_AREA_BACKGROUND_COLOR);
        }
    }

    @Override
    protected void setMessagePanelContent() {
        if(response != null && response.getContentAsString() != null){
            // The choice depends on the declared content type, not on the body. For example, a
            // text/plain body of {} is shown raw here, while RestPanel's content check marks it
            // JSON.
            if(JsonUtil.seemsToBeJsonContentType(response.getContentType())) {
                JsonNode dataAsJson = null;
                String text = null;
                String textContent = response.getContentAsString();
                if (StringUtils.isBlank(textContent)) {
                    text = EMPTY_JSON_TEXT;
                } else {
                    try {
                        JsonUtil.ensureJsonValid(textContent);
                    } catch (IOException e) {
                        String errorMessage;
                        // Jackson exceptions report their original message without location
                        // details; other IOExceptions report their usual message.
                        if (e instanceof JsonProcessingException) {
                            errorMessage = ((JsonProcessingException) e).getOriginalMessage();
                        } else {
                            errorMessage = e.getMessage();
                        }
                        messageArea.setText(INVALID_JSON_MESSAGE);
                        log.error(errorMessage);
                    }
                    try {
                        // Parsed JSON is pretty-printed. If parsing returns null or throws
                        // IOException, the raw text is shown instead.
                        dataAsJson = JsonUtil.parseTrimmedText(response.getContentAsString());
                        if (dataAsJson != null) {
                            text = JsonUtil.format(dataAsJson);
                        } else {
                            text = textContent;
                        }
                    } catch (IOException e) {
                        text = textContent;
                    }
                }
                if (text != null) {
                    messageArea.setText(text);
                    // The format action runs only when parsing succeeded, applying the editor's
                    // own JSON formatting to the text just set.
                    if (dataAsJson != null) {
                        FormatJsonAction formatJsonAction = new FormatJsonAction(messageArea);
                        formatJsonAction.actionPerformed(null);
                    }
                }
            } else {
                messageArea.setText(response.getContentAsString());
            }
        }else {
            messageArea.setText(EMPTY_TEXT);
        }
        // Adding the same scroll pane again on each refresh first removes it from this container,
        // so it appears only once.
        dataPanel.add(scrollPane);
    }
}
