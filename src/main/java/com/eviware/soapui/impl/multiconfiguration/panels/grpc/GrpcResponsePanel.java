/*
 * Displays one gRPC response body read-only in a scrolling JSON editor. The body is formatted when
 * it is valid JSON and replaced by a fixed notice when it is blank or invalid. The constructor
 * runs the base buildUI and then fillMessageArea, which creates the editor and scroll pane in
 * initMessageArea before setMessagePanelContent first fills them. After that, setResponse
 * refreshes the text.
 */
package com.eviware.soapui.impl.multiconfiguration.panels.grpc;

import com.eviware.soapui.impl.multiconfiguration.MessageType;
import com.eviware.soapui.impl.multiconfiguration.grpc.GrpcResponse;
import com.eviware.soapui.impl.multiconfiguration.panels.content.message.BaseReceiverMessagePanel;
import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.JsonUtil;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.components.textarea.CustomSyntaxTextArea;

import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class GrpcResponsePanel extends BaseReceiverMessagePanel implements Releasable {

    private static final Logger logger = LogManager.getLogger(GrpcResponsePanel.class);

    private static final String emptyContent = "";
    private static final String invalidMessageText = "The content you are trying to view is not a valid gRPC message.";

    private CommonJScrollPane scrollPane;
    private GrpcResponse response;

    public GrpcResponsePanel(MessageType messageType) {
        super(messageType);
        fillMessageArea();
    }

    /**
     * Replaces the 1-pixel line border from the base buildUI with a 1-pixel matte border in the
     * default border color.
     */
    @Override
    protected void buildUI() {
        super.buildUI();
        Border border = BorderFactory.createMatteBorder(1, 1, 1, 1, GlobalStyles.Borders.DEFAULT_COLOR);
        rootPanel.setBorder(border);
    }

    /**
     * The scroll pane is created here, so setMessagePanelContent may only run after this method.
     */
    @Override
    protected void initMessageArea() {
        super.initMessageArea();
        if (messageArea instanceof CustomSyntaxTextArea) {
            ((CustomSyntaxTextArea) messageArea).setAdditionalHeight(8);
        }
        scrollPane = createScrollableContent(messageArea);
    }

    @Override
    protected void buildCollapsableMetadataTablePanel() {

    }

    @Override
    protected void initializeMessageControl() {
        initMessageArea();
        setMessagePanelContent();
        applyMessageAreaStyle();
    }

    /**
     * Swaps the 12-pixel empty border set by the base buildUI for a zero-width one.
     */
    private void applyMessageAreaStyle() {
        setBorder(BorderFactory.createEmptyBorder());
        if (messageArea != null) {
            messageArea.setBackground(GlobalStyles.MultiConfigurationMessagePanel.MESSAGE_AREA_BACKGROUND_COLOR);
        }
    }

    /**
     * A null response gives empty text, and a blank body such as two spaces gives the notice. A
     * body that fails ensureJsonValid also gives the notice and logs the error. A valid body like
     * {"a":1} is parsed and formatted by JsonUtil, falling back to the raw body if parsing yields
     * null or throws.
     */
    @Override
    protected void setMessagePanelContent() {
        if (response == null) {
            messageArea.setText(emptyContent);
        } else {
            String messageContent = response.getContentAsString();
            String content = null;
            if (StringUtils.isBlank(messageContent)) {
                content = invalidMessageText;
            } else {
                try {
                    JsonUtil.ensureJsonValid(messageContent);
                } catch (JsonProcessingException e) {
                    content = invalidMessageText;
                    logger.error(e.getOriginalMessage());
                } catch (IOException e) {
                    content = invalidMessageText;
                    logger.error(e.getMessage());
                }
                if (content == null) {
                    try {
                        JsonNode data = JsonUtil.parseTrimmedText(messageContent);
                        content = data != null ? JsonUtil.format(data) : messageContent;
                    } catch (IOException e) {
                        content = messageContent;
                    }
                }
            }
            messageArea.setText(content);
        }
        // Runs on every call, the null case included; re-adding a component that dataPanel already
        // holds moves it rather than duplicating it, since Swing removes it from its old parent
        // first.
        dataPanel.add(scrollPane);
    }

    /**
     * The field is set first because setMessagePanelContent reads it.
     */
    public void setResponse(GrpcResponse response) {
        this.response = response;
        setMessagePanelContent();
    }
}
