/*
 * Builds a padded vertical panel holding one bordered root panel, with a metadata column on top
 * and a padded data column in the center, and offers helpers that subclasses use for editors and
 * scrolling. The rootPanel, metadataPanel and dataPanel fields are set only once buildUI has run,
 * and buildUI calls the empty hooks initializeMessageAreaControl first and initializeActions last.
 * Layout refreshes go through dataChanged, which the editor popup listener also triggers.
 */
package com.eviware.soapui.impl.multiconfiguration.panels.content.message;

import com.eviware.soapui.listeners.DataChangedListener;
import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.swing.PopupMenuListenerAdapter;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.components.textarea.CustomSyntaxTextArea;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.Border;
import javax.swing.event.PopupMenuEvent;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

/**
 * Basic message panel with list of customizable sections:
 * <p>
 * Metadata
 */

public class BaseMessagePanel extends SBPanel implements DataChangedListener, Releasable {

    /**
     * Minimum height in pixels that updateMinimumHeight gives to CustomSyntaxTextArea editors.
     */
    private static final int minimumEditorHeight = 150;

    protected JPanel rootPanel;
    protected JPanel metadataPanel;
    protected JPanel dataPanel;

    protected void initializeMessageAreaControl() {
    }

    /**
     * Stores the new panel in the metadataPanel field as well as returning it, so subclasses can
     * add rows to it after buildUI.
     */
    protected JPanel buildMetadataPanel() {
        metadataPanel = new SBPanel();
        metadataPanel.setLayout(new BoxLayout(metadataPanel, BoxLayout.Y_AXIS));
        return metadataPanel;
    }

    protected JPanel buildDataPanel() {
        dataPanel = new SBPanel();
        dataPanel.setLayout(new BoxLayout(dataPanel, BoxLayout.Y_AXIS));
        Border border = BorderFactory.createEmptyBorder(8, 8, 8, 8);
        dataPanel.setBorder(border);
        return dataPanel;
    }

    protected void initializeActions() {
    }

    /**
     * Hook order matters: initializeMessageAreaControl runs before any panel exists, while
     * initializeActions runs last, after rootPanel has been added, so overrides of it can use all
     * three panel fields.
     */
    protected void buildUI() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        initializeMessageAreaControl();

        rootPanel = new SBPanel(new BorderLayout());

        Border externalBorder = BorderFactory.createLineBorder(GlobalStyles
                .MultiConfigurationMessagePanel.EXTERNAL_BORDER_DEFAULT_COLOR, 1);
        rootPanel.setBorder(externalBorder);

        JPanel metadataPanel = buildMetadataPanel();
        JPanel dataPanel = buildDataPanel();

        rootPanel.add(metadataPanel, BorderLayout.NORTH);
        rootPanel.add(dataPanel, BorderLayout.CENTER);
        add(rootPanel);
        initializeActions();
    }

    @Override
    public void release() {
    }

    /**
     * Does nothing for a plain RSyntaxTextArea; for a CustomSyntaxTextArea it sets the 150-pixel
     * minimum and calls dataChanged each time the editor's popup menu closes, so the layout is
     * recomputed.
     */
    protected void updateMinimumHeight(RSyntaxTextArea textArea) {
        if (!(textArea instanceof CustomSyntaxTextArea)) {
            return;
        }
        CustomSyntaxTextArea customSyntaxTextArea = (CustomSyntaxTextArea) textArea;
        customSyntaxTextArea.setMinimumHeight(minimumEditorHeight);
        customSyntaxTextArea.getPopupMenu().addPopupMenuListener(new PopupMenuListenerAdapter() {

            @Override
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                dataChanged();
            }
        });
    }

    @Override
    public void dataChanged() {
        revalidate();
        repaint();
    }

    /**
     * Wraps comp in a borderless scroll pane whose vertical bar policy is recomputed on each
     * resize of the pane. With comp 120 pixels high in a 150-pixel pane the bar is never shown; a
     * 200-pixel comp switches it to as-needed.
     */
    protected static CommonJScrollPane createScrollableContent(JComponent comp) {
        CommonJScrollPane scrollableContainer = new CommonJScrollPane(comp);
        scrollableContainer.setBorder(null);
        scrollableContainer.addComponentListener(new ComponentAdapter() {

            @Override
            public void componentResized(ComponentEvent e) {
                // determine and apply vertical scroll bar policy based on scroll pane height and nested component height
                if (comp.getHeight() <= scrollableContainer.getHeight()) {
                    scrollableContainer.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
                } else {
                    scrollableContainer.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
                }
            }
        });
        return scrollableContainer;
    }
}
