/*
 * Shows a gRPC test step as a split pane with a sent-data side and a received-data side, each a
 * header row above a content row. The received side starts with an empty-state hint and swaps it
 * for a GrpcResponsePanel once the step's test request carries a response. In the constructor the
 * panel registers as a property listener on that request, and it also listens to both header
 * panels. Response changes reach setResponse on the Swing event thread. release detaches the panel
 * from the request and from the divider cursor manager.
 */
package com.eviware.soapui.impl.multiconfiguration.panels.grpc;

import com.eviware.soapui.impl.multiconfiguration.AbstractMultiConfigurationTestRequest;
import com.eviware.soapui.impl.multiconfiguration.MessageType;
import com.eviware.soapui.impl.multiconfiguration.grpc.GrpcRequest;
import com.eviware.soapui.impl.multiconfiguration.grpc.GrpcResponse;
import com.eviware.soapui.impl.multiconfiguration.grpc.GrpcStep;
import com.eviware.soapui.impl.multiconfiguration.panels.PublishMessagePanel;
import com.eviware.soapui.impl.multiconfiguration.panels.content.header.ContentHeaderPanel;
import com.eviware.soapui.impl.multiconfiguration.panels.kafka.publish.ComponentCursorManager;
import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.swing.splitpane.ReadyApiSplitPane;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.components.emptystatepanel.EmptyStatePanelBuilder;
import com.welvitro.soapui.ui.components.emptystatepanel.advicepanel.AdvicePanelBuilder;

import java.awt.Cursor;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

import net.miginfocom.swing.MigLayout;

public class GrpcPanel extends ReadyApiSplitPane implements Releasable, PropertyChangeListener {

    private static final String emptyDataMessage = "No received data";
    private static final String connectHintMessage = "Click the \"Connect\" button to receive data";

    private GrpcStep grpcStep;
    private ComponentCursorManager cursorManager;
    private JPanel requestPanel;
    private JPanel responsePanel;
    private ContentHeaderPanel sentDataHeader;
    private PublishMessagePanel requestMessagePanel;
    private JPanel emptyStatePanel;
    private ContentHeaderPanel receivedDataHeader;
    private GrpcResponsePanel responseMessagePanel;

    /**
     * The layout is built before the listener is registered and before any existing response is
     * shown, so setResponse finds responsePanel and emptyStatePanel already in place.
     */
    public GrpcPanel(GrpcStep grpcStep) {
        super(SwingConstants.VERTICAL);
        this.grpcStep = grpcStep;
        initLayout();
        GrpcRequest testRequest = grpcStep.getTestRequest();
        testRequest.addPropertyChangeListener(this);
        GrpcResponse response = testRequest.getResponse();
        if (response != null) {
            setResponse(response);
        }

    }

    private void initLayout() {
        configureSplitter();
        buildRequestPanel();
        buildResponsePanel();
        add(requestPanel);
        add(responsePanel);
    }

    /**
     * A resize weight of 0.5 splits extra space evenly between both sides. getUI must return a
     * BasicSplitPaneUI or the cast throws ClassCastException. The divider and an east-resize
     * cursor go to a ComponentCursorManager, which release frees.
     */
    private void configureSplitter() {
        setResizeWeight(0.5);
        setBorder(null);
        BasicSplitPaneUI ui = (BasicSplitPaneUI) getUI();
        BasicSplitPaneDivider divider = ui.getDivider();
        cursorManager = new ComponentCursorManager(divider, Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
    }

    private void buildRequestPanel() {
        // One zero-inset column fills the width, and each component wraps to its own row: the
        // header row keeps its preferred height and the message row takes the remaining height.
        requestPanel = new SBPanel(new MigLayout("wrap", "0[fill,grow]0", "0[]0[grow]0"));
        requestPanel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder(0, 1, 1, 1, GlobalStyles.Borders.DEFAULT_COLOR),
                BorderFactory.createEmptyBorder(0, 8, 8, 8)));
        buildSentDataHeader();
        requestPanel.add(sentDataHeader);
        buildRequestMessagePanel();
        // aligny top keeps the message panel at the top of its growing row instead of centered.
        requestPanel.add(requestMessagePanel, "aligny top");
    }

    private void buildRequestMessagePanel() {
        requestMessagePanel = new PublishMessagePanel(grpcStep, false, null);
        requestMessagePanel.setName("api_connection_test_step_request_message_panel");
        requestMessagePanel.setBorder(null);
    }

    private void buildSentDataHeader() {
        sentDataHeader = createContentHeaderPanel(true, "Sent Data");
    }

    /**
     * The request flag picks which message types the step offers, and only a Text view is listed.
     * The selected type is resolved from the step's type with its default. This panel listens to
     * the header, but propertyChange acts only on RESPONSE_PROPERTY.
     */
    private ContentHeaderPanel createContentHeaderPanel(boolean request, String title) {
        Vector possibleTypesList = new Vector<>(grpcStep.getPossibleMessageTypes(request));
        Vector possibleViewsList = new Vector<>();
        possibleViewsList.add("Text");
        MessageType messageType = MessageType.get(grpcStep.getMessageType(), grpcStep.getDefaultMessageType());
        ContentHeaderPanel contentHeaderPanel = new ContentHeaderPanel(request);
        contentHeaderPanel.initialize(possibleTypesList, possibleViewsList);
        contentHeaderPanel.setProperty("selected_message_type", messageType.getDisplayValue());
        contentHeaderPanel.setTitle(title);
        contentHeaderPanel.setPropertyChangeListener(this);
        contentHeaderPanel.setBorder(BorderFactory.createEmptyBorder(12, 0, 12, 0));
        return contentHeaderPanel;
    }

    private void buildResponsePanel() {
        responsePanel = new SBPanel(new MigLayout("wrap", "0[fill,grow]0", "0[]0[grow]0"));
        buildReceivedDataHeader();
        responsePanel.add(receivedDataHeader);
        responsePanel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder(0, 1, 1, 1, GlobalStyles.Borders.DEFAULT_COLOR),
                BorderFactory.createEmptyBorder(0, 8, 8, 8)));
        buildEmptyStatePanel();
        // push lets the empty-state panel take the spare space of the response side while no
        // response is shown.
        responsePanel.add(emptyStatePanel, "push");
    }

    private void buildEmptyStatePanel() {
        emptyStatePanel = new EmptyStatePanelBuilder()
                .withDescription(emptyDataMessage)
                .withAdvicePanel(new AdvicePanelBuilder()
                        .withLabel(connectHintMessage)
                        .build())
                .build();
        emptyStatePanel.setBorder(null);
    }

    private void buildReceivedDataHeader() {
        receivedDataHeader = createContentHeaderPanel(false, "Received Data");
        // Only the received side's header gets enable_message_type set to false.
        receivedDataHeader.setProperty("enable_message_type", Boolean.FALSE);
    }

    /**
     * cursorManager is nulled so a second call skips it; the request listener is removed on every
     * call.
     */
    @Override
    public void release() {
        if (cursorManager != null) {
            cursorManager.release();
            cursorManager = null;
        }
        grpcStep.getTestRequest().removePropertyChangeListener(this);
    }

    /**
     * With null, the empty-state panel is put back and any response panel is detached. Otherwise
     * the empty state is removed, and the response panel is created on first use and reused later.
     * It then gets the new response and is attached if it is not already a child.
     */
    public void setResponse(GrpcResponse response) {
        if (response == null) {
            if (!UISupport.isComponentChild(responseMessagePanel, emptyStatePanel)) {
                responsePanel.add(emptyStatePanel, "push");
            }
            if (responseMessagePanel != null) {
                responsePanel.remove(responseMessagePanel);
            }
        } else {
            responsePanel.remove(emptyStatePanel);
            if (responseMessagePanel == null) {
                createResponseMessagePanel();
            }
            responseMessagePanel.setResponse(response);
            if (!UISupport.isComponentChild(responseMessagePanel, responsePanel)) {
                responsePanel.add(responseMessagePanel, "aligny top");
            }
        }
        repaint();
    }

    /**
     * The message type is read only here, so later responses reuse this panel with the type chosen
     * when it was created.
     */
    private void createResponseMessagePanel() {
        MessageType messageType = MessageType.get(grpcStep.getMessageType(), grpcStep.getDefaultMessageType());
        responseMessagePanel = new GrpcResponsePanel(messageType);
        responseMessagePanel.setName("api_connection_test_step_response_message_panel");
        responsePanel.add(responseMessagePanel, "aligny top");
    }

    /**
     * The current response is re-read from the test request rather than taken from the event.
     * Events from other threads are re-posted with invokeLater because setResponse changes Swing
     * components.
     */
    @Override
    public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
        if (propertyChangeEvent.getPropertyName().equals(AbstractMultiConfigurationTestRequest.RESPONSE_PROPERTY)) {
            if (SwingUtilities.isEventDispatchThread()) {
                setResponse(grpcStep.getTestRequest().getResponse());
            } else {
                SwingUtilities.invokeLater(() -> setResponse(grpcStep.getTestRequest().getResponse()));
            }
        }
    }
}
