package com.eviware.soapui.impl.multiconfiguration.panels.content.message;

import com.eviware.soapui.impl.multiconfiguration.MessageType;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.xml.SyntaxEditorUtil;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.components.LabelFactory;
import com.welvitro.soapui.ui.components.panel.CollapsiblePanel;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

/**
 * This class contains base logic for receiver message panels.
 * <p>
 * This class includes basic logic to make metadata panel collapsable
 * and tune the panel for readonly display.
 * <p>
 * Metadata panel can be made collapsable via {@link BaseReceiverMessagePanel#buildCollapsableMetadataTablePanel()}
 * from implementing class.
 * <p>
 * Data of the received message can be displayed in the area
 * initialised by {@link BaseReceiverMessagePanel#initializeMessageControl()} from the implementing class
 */

public abstract class BaseReceiverMessagePanel extends BaseMessagePanel {

    /**
     * Shared, stateless border instances. The selected variant differs only in colour.
     */
    protected final static Border externalBorder = BorderFactory.createLineBorder(GlobalStyles
            .MultiConfigurationMessagePanel.EXTERNAL_BORDER_DEFAULT_COLOR, 1);
    protected final static Border externalSelectedBorder = BorderFactory.createLineBorder(GlobalStyles
            .MultiConfigurationMessagePanel.EXTERNAL_BORDER_SELECTED_COLOR, 1);

    protected final MessageType messageType;

    protected RSyntaxTextArea messageArea;

    // title panel of the data section
    protected JPanel dataHeader;

    protected CollapsiblePanel collapsiblePanel;

    /**
     * messageType is set before buildUI runs, so overridden build steps can read it. Subclass
     * field initialisers have not run yet at that point. Subclasses must call fillMessageArea
     * themselves after super().
     */
    public BaseReceiverMessagePanel(MessageType messageType) {
        this.messageType = messageType;
        buildUI();
    }

    /**
     * This method fills common content and defines main logic of the panel during initialization.
     * Final set of initialisations for message area control( for example panel decorations(like scroll panel) or additional commands) are performed in implementing classes
     */
    protected void fillMessageArea() {

        // creates collapsable panel with required fields with metadata panels
        buildCollapsableMetadataTablePanel();
        metadataPanel.add(buildMessageSectionTitlePanel());

        // builds message area control in the main area
        initializeMessageControl();
        setMessagePanelContent();
    }

    protected JPanel buildMessageSectionTitlePanel() {

        dataHeader = new SBPanel(new BorderLayout());
        // Fixes the height at 30 px and keeps whatever width the layout reports at this moment.
        dataHeader.setPreferredSize(new Dimension(dataHeader.getPreferredSize().width, 30));


        Border emptyBorder = BorderFactory.createEmptyBorder(0, 12, 0, 0);
        // A 1 px line along the bottom edge (top, left, right are 0). The compound border draws it
        // outside the 12 px left padding.
        MatteBorder borderTop = BorderFactory.createMatteBorder(0, 0, 1, 0, GlobalStyles.MultiConfigurationMessagePanel.DATA_HEADER_BORDER_COLOR);
        dataHeader.setBorder(BorderFactory.createCompoundBorder(borderTop, emptyBorder));

        JLabel headerLabel = LabelFactory.createControlHeader("Data");
        headerLabel.setForeground(GlobalStyles.MultiConfigurationMessagePanel.DATA_HEADER_FOREGROUND_COLOR);
        headerLabel.setVerticalAlignment(SwingConstants.CENTER);
        dataHeader.add(headerLabel, BorderLayout.WEST);
        return dataHeader;
    }

    protected void initMessageArea() {
        // Read-only JSON viewer without current-line highlight. updateMinimumHeight only affects
        // it if the factory returns a CustomSyntaxTextArea.
        messageArea = SyntaxEditorUtil.createDefaultJsonSyntaxTextArea(false);
        messageArea.setBorder(BorderFactory.createEmptyBorder());
        messageArea.setHighlightCurrentLine(false);
        messageArea.setEditable(false);
        updateMinimumHeight(messageArea);
    }

    protected abstract void buildCollapsableMetadataTablePanel();

    protected abstract void setMessagePanelContent();

    protected abstract void initializeMessageControl();

    @Override
    public void release() {
        // Drops only the reference; the area stays in its scroll pane until the panel itself is
        // discarded.
        messageArea = null;
    }
}
