/*
 * Shows a fixed-height clickable header above a content component and hides or shows that content
 * when the header is clicked. Collapsed state and hover state together pick the header icon and
 * the title colour. Every change to either state goes through refresh, which restyles the header,
 * re-lays out the panel and notifies the registered DataChangedListeners.
 */
package com.welvitro.soapui.ui.components.panel;

import com.eviware.soapui.impl.multiconfiguration.panels.kafka.publish.HoverMouseListener;
import com.eviware.soapui.listeners.DataChangedListener;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.support.svg.SVGCollectionManager;
import com.eviware.soapui.support.svg.SVGIconState;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.components.Hoverable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class CollapsiblePanel extends SBPanel implements Hoverable {

    private static final Icon collapseIcon = ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/collapse_icon_default.svg"));
    private static final Icon collapseHoveredIcon = SVGCollectionManager.getOrCreateImage("/collapse_icon_default.svg", SVGIconState.HOVERED);
    private static final Icon expandIcon = ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/expand_icon_default.svg"));
    private static final Icon expandHoveredIcon = SVGCollectionManager.getOrCreateImage("/expand_icon_default.svg", SVGIconState.HOVERED);
    private static final Color titleColor = GlobalStyles.MultiConfigurationMessagePanel.COLLAPSABLE_MESSAGE_PANEL_TITLE_COLOR;
    private static final Color hoveredTitleColor = GlobalStyles.MultiConfigurationMessagePanel.COLLAPSABLE_MESSAGE_PANEL_HOVERED_TITLE_COLOR;
    private static final String defaultTitle = "Metadata";

    private final JComponent contentPanel;
    private final String title;
    private SBLabel iconLabel;
    private SBLabel titleLabel;
    private JPanel headerPanel;
    /**
     * Starts true only because the constructor's toggle inverts it, so changing this default
     * inverts the initial state.
     */
    private boolean collapsed = true;
    private boolean hovered = false;
    /**
     * Set semantics mean a listener added twice is registered once, and notification order is not
     * fixed.
     */
    private final Set<DataChangedListener> listeners = new HashSet<>();

    public CollapsiblePanel(JComponent contentPanel){
        this(contentPanel,null);
    }

    public CollapsiblePanel(JComponent contentPanel, String title) {
        this.setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.Y_AXIS));
        this.contentPanel = contentPanel;
        this.title = title;
        setBorder(javax.swing.BorderFactory.createEmptyBorder());
        // The header is built before the toggle below, since refresh dereferences titleLabel and
        // iconLabel and would fail if they were still null.
        add(createHeader());
        add(contentPanel);

        //initial toggle leaves the content expanded
        toggle();
    }

    public void addUpdateDataListener(DataChangedListener listener){
        listeners.add(listener);
    }

    public void removeUpdateDataListener(DataChangedListener listener){
        if (listener != null){
            listeners.remove(listener);
        }
    }

    private Border createHeaderBorder() {
        Border emptyBorder = BorderFactory.createEmptyBorder(0, 12, 0, 8);
        // Gives the header a one-pixel bottom divider, with 12 pixels of left padding and 8 of
        // right padding inside it.
        return BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 0,
                GlobalStyles.MultiConfigurationMessagePanel.COLLAPSABLE_MESSAGE_PANEL_BORDER_COLOR), emptyBorder);
    }

    private JPanel createHeader() {
        headerPanel = new SBPanel(new BorderLayout());
        headerPanel.setBorder(createHeaderBorder());
        // Pins the preferred, minimum and maximum heights to 30 while keeping each computed width,
        // so the vertical BoxLayout never stretches or shrinks the header.
        headerPanel.setPreferredSize(new Dimension(headerPanel.getPreferredSize().width, 30));
        headerPanel.setMinimumSize (new Dimension(headerPanel.getMinimumSize().width, 30));
        headerPanel.setMaximumSize (new Dimension(headerPanel.getMaximumSize().width, 30));

        titleLabel = SBLabelFactory.createBoldLabel(title == null ? defaultTitle : title).build();
        titleLabel.setForeground(titleColor);
        this.headerPanel.add(titleLabel, BorderLayout.WEST);

        iconLabel = SBLabelFactory.createEmptyTextLabel().build();
        // Runs while collapsed is still true, so it sets the collapse icon; the constructor's
        // toggle then swaps in the expand icon.
        updateIcon();
        headerPanel.add(iconLabel, BorderLayout.EAST);

        // A click anywhere on the header, not only on the icon, flips the state.
        headerPanel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                toggle();
            }
        });

        headerPanel.addMouseListener(new HoverMouseListener(this));

        return headerPanel;
    }

    /**
     * Added listeners receive the same header mouse events as the toggle listener, so one click
     * both toggles and reaches them.
     */
    public void addSelectionListener(MouseListener listener){
        headerPanel.addMouseListener(listener);
    }

    public void setTitleBackgroundColor(Color color) {
    }

    private void toggle(){
        collapsed = !collapsed;
        contentPanel.setVisible(!collapsed);
        refresh();
    }

    /**
     * Only ever expands: on an already expanded panel it does nothing.
     */
    public void setExpanded(){
        if (collapsed){
            toggle();
        }
    }

    public boolean isHovered() {
        return hovered;
    }

    /**
     * Each hover change triggers a full refresh, including listener notification, even though the
     * collapsed state is unchanged.
     */
    @Override
    public void setHovered(boolean hovered) {
        this.hovered = hovered;
        refresh();
    }

    public boolean isCollapsed(){ return collapsed; }

    public JComponent getContentPanel() {
        return contentPanel;
    }

    private void refresh() {
        updateIcon();
        updateTitleColor();
        // Revalidation is needed because showing or hiding the content changes the panel's
        // preferred size within its parent's layout.
        revalidate();
        repaint();
        // Listeners are notified last, so a listener that calls isCollapsed already sees the new
        // state.
        notifyListeners();
    }

    private void notifyListeners() {
        for (DataChangedListener listener : listeners){
            listener.dataChanged();
        }
    }

    private void updateTitleColor() {
        titleLabel.setForeground(hovered ? hoveredTitleColor : titleColor);
    }

    /**
     * Four icons cover the two states with and without hover: collapsed picks the collapse pair,
     * expanded picks the expand pair, and hovered picks the hovered variant of either.
     */
    private void updateIcon() {
        if (collapsed){
            iconLabel.setIcon(hovered ? collapseHoveredIcon : collapseIcon);
        } else {
            iconLabel.setIcon(hovered ? expandHoveredIcon : expandIcon);
        }
    }

}
