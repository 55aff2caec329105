/*
 * Builds a horizontal split view for a REST multi-configuration test step, with the request side
 * on the left and the response side on the right. Each side stacks a header panel above a
 * scrollable content area; the response side shows an empty-state placeholder until
 * setRestResponse receives a non-null response. The panel listens to the test step and to the sent
 * header for property changes, and pushes message content, metadata parameters and view options
 * into the request panel. The response panel is built on the first non-null response and reused
 * after that. release detaches the listeners and the divider cursor manager.
 */
package com.eviware.soapui.impl.multiconfiguration.panels.rest;

import com.eviware.soapui.impl.multiconfiguration.MessageType;
import com.eviware.soapui.impl.multiconfiguration.ProMultiConfigurationTestStep;
import com.eviware.soapui.impl.multiconfiguration.panels.content.header.ContentHeaderPanel;
import com.eviware.soapui.impl.multiconfiguration.panels.kafka.publish.ComponentCursorManager;
import com.eviware.soapui.impl.multiconfiguration.rest.RestMultiConfigurationTestStep;
import com.eviware.soapui.impl.wsdl.submit.transports.http.HttpResponse;
import com.eviware.soapui.listeners.DataChangedListener;
import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.model.iface.Response;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.JsonUtil;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.swing.splitpane.ReadyApiSplitPane;
import com.eviware.soapui.ui.support.MediaTypesChangeListener;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.components.emptystatepanel.EmptyStatePanelBuilder;
import com.welvitro.soapui.ui.components.emptystatepanel.advicepanel.AdvicePanelBuilder;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.Objects;
import java.util.Vector;

import javax.annotation.Nullable;
import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang3.StringUtils;

public class RestPanel extends ReadyApiSplitPane implements Releasable, MediaTypesChangeListener, PropertyChangeListener {

    private static final String noReceivedDataText = "No received data";
    private static final String connectHintText = "Click the \"Connect\" button to receive data";

    private RestMultiConfigurationTestStep testStep;
    private JPanel requestPanel;
    private JPanel responsePanel;
    private RestRequestMessagePanel requestMessagePanel;
    private ContentHeaderPanel sentHeaderPanel;
    private ContentHeaderPanel receivedHeaderPanel;
    private JPanel emptyStatePanel;
    private ComponentCursorManager dividerCursorManager;
    private CommonJScrollPane responseScrollPane;
    private RestResponsePanel responseMessagePanel;
    private DataChangedListener dataChangedListener;

    /**
     * The listener is registered before initialize builds the child panels, so the content and
     * metadata branches of propertyChange null-check requestMessagePanel.
     */
    public RestPanel(RestMultiConfigurationTestStep testStep, DataChangedListener dataChangedListener) {
        super(ReadyApiSplitPane.HORIZONTAL_SPLIT);
        this.testStep = testStep;
        this.dataChangedListener = dataChangedListener;
        this.testStep.addPropertyChangeListener(this);
        initialize();
    }

    /**
     * Both headers must exist before setRestResponse runs, because it writes the detected type
     * into receivedHeaderPanel. JSplitPane fills the left slot and then the right slot, so the
     * request panel is added first.
     */
    private void initialize() {
        configureSplitPane();
        createRequestPanel();
        createResponsePanel();
        HttpResponse restResponse =  testStep.getRestResponse();
        if(restResponse != null) {
            setRestResponse(restResponse);
        }
        add(requestPanel);
        add(responsePanel);
    }

    private void configureSplitPane() {
        // A weight of 0.5 shares extra width equally between the two sides when the split pane is
        // resized.
        setResizeWeight(0.5);
        setBorder(null);
        // The cast requires the installed UI to be a BasicSplitPaneUI. The divider's cursor is
        // then handed to a manager that must be released later.
        BasicSplitPaneDivider divider = ((BasicSplitPaneUI)this.getUI()).getDivider();
        dividerCursorManager = new ComponentCursorManager(divider, Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
    }

    private void createRequestPanel() {
        // The "wrap" constraint puts each added component on its own row in a single zero-inset
        // column. The header row keeps its natural height, and the second row, the scroll pane,
        // takes the remaining height.
        requestPanel = new SBPanel(new MigLayout("wrap", "0[fill,grow]0", "0[]0[fill,grow]0"));
        requestPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, GlobalStyles.Borders.DEFAULT_COLOR), BorderFactory.createEmptyBorder(0, 8, 8, 8)));
        createSentHeader();
        requestPanel.add(sentHeaderPanel);
        createRequestMessagePanel();
        JPanel requestPanelContainer = new SBPanel(new BorderLayout());
        // Placing the message panel at NORTH keeps it at its preferred height inside the scroll
        // pane instead of stretching it to the viewport.
        requestPanelContainer.add(requestMessagePanel, BorderLayout.NORTH);
        CommonJScrollPane scrollPane = new CommonJScrollPane(requestPanelContainer);
        scrollPane.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, GlobalStyles.Borders.DEFAULT_COLOR));
        requestPanel.add(scrollPane);
    }

    private void createRequestMessagePanel() {
        requestMessagePanel = new RestRequestMessagePanel(testStep);
        requestMessagePanel.setName("api_connection_test_step_request_message_panel");
        requestMessagePanel.setBorder(null);
    }

    private void createSentHeader() {
        sentHeaderPanel = createHeaderPanel(true, "Sent Data");
    }

    private void createResponsePanel() {
        responsePanel = new SBPanel(new MigLayout("wrap", "0[fill,grow]0", "0[]0[fill,grow]0"));
        createReceivedHeader();
        responsePanel.add(receivedHeaderPanel);
        responsePanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, GlobalStyles.Borders.DEFAULT_COLOR), BorderFactory.createEmptyBorder(0, 8, 8, 8)));
        createEmptyState();
        responsePanel.add(emptyStatePanel);
    }

    private void createReceivedHeader() {
        receivedHeaderPanel = createHeaderPanel(false, "Received Data");
        // The received header shows the detected type but disables choosing a message type.
        receivedHeaderPanel.setProperty("enable_message_type", false);
    }

    private void createEmptyState() {
        emptyStatePanel = new EmptyStatePanelBuilder()
                .withDescription(noReceivedDataText)
                .withAdvicePanel(new AdvicePanelBuilder()
                        .withLabel(connectHintText)
                        .build())
                .build();
        emptyStatePanel.setBorder(null);
    }

    /**
     * The sent header selects the step's resolved message type. The received header selects the
     * type detected from the step's current response, or PLAIN_TEXT when there is none. Its
     * view-as options, however, are always those of the "Text" type.
     */
    private ContentHeaderPanel createHeaderPanel(boolean isSentMessagePanel, String title) {
        MessageType defaultMessageType = MessageType.get(testStep.getMessageType(), testStep.getDefaultMessageType());
        MessageType responseMessageType = detectMessageType(testStep.getRestResponse());
        MessageType displayType = isSentMessagePanel ? defaultMessageType : MessageType.getByDisplayValue("Text");
        Vector<String> enabledMessageTypesVector = new Vector<>(testStep.getPossibleMessageTypes(isSentMessagePanel));
        Vector<String> enabledViewAsVector = new Vector<>(testStep.getViewAsListForMessageType(displayType));
        ContentHeaderPanel headerPanel = new ContentHeaderPanel(isSentMessagePanel);
        headerPanel.initialize(enabledMessageTypesVector, enabledViewAsVector);
        headerPanel.setProperty("selected_message_type", isSentMessagePanel ? defaultMessageType.getDisplayValue() : responseMessageType.getDisplayValue());
        headerPanel.setTitle(title);
        if(isSentMessagePanel) {
            // Only the sent header reports selection changes back into this panel's
            // propertyChange.
            headerPanel.setPropertyChangeListener(this);
        }
        headerPanel.setBorder(BorderFactory.createEmptyBorder(12, 0, 12, 0));
        return headerPanel;
    }

    /**
     * A null response swaps the response view for the empty-state placeholder. A non-null response
     * removes the placeholder and updates the received header's type. The first non-null response
     * then builds the response panel and its scroll pane; later responses reuse them.
     */
    public void setRestResponse(@Nullable Response response) {
        if (response == null) {
            // responseMessagePanel and responseScrollPane are created together, so a non-null
            // panel means the scroll pane exists and can be removed.
            if (responseMessagePanel != null) {
                responsePanel.remove(responseScrollPane);
            }
            responsePanel.add(emptyStatePanel);
        } else {
            responsePanel.remove(emptyStatePanel);
            updateMessageType(response);
            testStep.updateCustomPropertiesView();
            if (responseMessagePanel == null) {
                MessageType detectedType = detectMessageType(response);
                responseMessagePanel = new RestResponsePanel(response, detectedType);
                responseMessagePanel.setName("api_connection_test_step_response_message_panel");
                responseMessagePanel.addDataChangedListener(dataChangedListener);
                JPanel responsePanelContainer = new SBPanel(new BorderLayout());
                responsePanelContainer.add(responseMessagePanel, BorderLayout.NORTH);
                responseScrollPane = new CommonJScrollPane(responsePanelContainer);
                responseScrollPane.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, GlobalStyles.Borders.DEFAULT_COLOR));
                responsePanel.add(responseScrollPane);
            } else {
                responseMessagePanel.setResponse(response);
                // A null response removes the scroll pane earlier, so it is added back only when
                // the response panel is not already inside responsePanel.
                if (!UISupport.isComponentChild(responseMessagePanel, responsePanel)) {
                    responsePanel.add(responseScrollPane);
                }
            }
        }
        responsePanel.repaint();
    }

    /**
     * Any response that is not accepted as JSON falls back to PLAIN_TEXT. For example, null, ""
     * and "   " give PLAIN_TEXT, "hello" fails the JSON check and gives PLAIN_TEXT, and {"a":1}
     * passes it and gives JSON.
     */
    private MessageType detectMessageType(Response response) {
        MessageType detectedType = MessageType.JSON;
        if (response == null) {
            return MessageType.PLAIN_TEXT;
        }
        String responseContent = response.getContentAsString();
        if (StringUtils.isBlank(responseContent)) {
            return MessageType.PLAIN_TEXT;
        }
        if (!JsonUtil.isValidJsonEx(responseContent, true)) {
            return MessageType.PLAIN_TEXT;
        }
        return detectedType;
    }

    /**
     * The received header is keyed by display value, so the detected type is converted to its
     * display string first.
     */
    private void updateMessageType(Response response) {
        String responseContentType = detectMessageType(response).getDisplayValue();
        setSelectedMessageType(responseContentType);
    }


    private void setSelectedMessageType(String type) {
        receivedHeaderPanel.setProperty("selected_message_type", type);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        String propertyName = evt.getPropertyName();
        // Content updates copy the step's current message text into the request panel.
        if (ProMultiConfigurationTestStep.UPDATE_TEST_STEP_UI_CONTENT.equals(propertyName)) {
            String messageContent = testStep.getMessageContent();
            if(requestMessagePanel != null) {
                requestMessagePanel.setMessage(messageContent);
            }
        } else if (ProMultiConfigurationTestStep.UPDATE_TEST_STEP_UI_METADATA.equals(propertyName)) {
            if(requestMessagePanel != null) {
                requestMessagePanel.setParameters(testStep.getMetadataParameters());
            }
        } else if ("selected_message_type".equals(propertyName)) {
            MessageType currentMessageType = MessageType.getByDisplayValue((String)evt.getNewValue());
            Vector<String> views = new Vector<>(testStep.getViewAsListForMessageType(currentMessageType));
            sentHeaderPanel.updateViewAs(views);
            requestMessagePanel.updateView(evt);
            Arrays.stream(this.getPropertyChangeListeners()).forEach(listener -> listener.propertyChange(evt));
        }
    }

    @Override
    public void release() {
        if(dividerCursorManager != null) {
            dividerCursorManager.release();
            dividerCursorManager = null;
        }
        if(responseMessagePanel != null) {
            responseMessagePanel.removeDataChangedListener(dataChangedListener);
        }
        testStep.removePropertyChangeListener(this);
    }

    @Override
    public void onMediaTypeListChanged() {
        // The media-type change is forwarded only to the request panel, once it exists.
        if (Objects.nonNull(requestMessagePanel)) {
            this.requestMessagePanel.onMediaTypeListChanged();
        }
    }
}
