/*
 * Wraps an Inspector's component in a collapsible panel: a clickable header row (toggle chevron,
 * title with icon, optional help button) sits above the component, which is visible only while
 * expanded. Clicks on the header, button or title, and Enter or Space on the focused button, go
 * through activate or deactivate. These flip isExpanded, forward to the inspector, show or hide
 * its component, swap the chevron, notify an optional ExpandableInspectorListener and queue an
 * optional parent-update callback on the event thread. The entry also listens to the inspector's
 * property changes to keep title, icon and tooltip in step, and collapses itself when the
 * inspector is disabled; release detaches that listener and releases the inspector.
 */
package com.eviware.soapui.ui;

import com.eviware.soapui.impl.support.actions.ShowOnlineHelpAction;
import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.Inspector;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.support.svg.SVGCollectionManager;
import com.eviware.soapui.support.svg.SVGIconState;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.components.ExpandableInspectorListener;
import com.welvitro.soapui.ui.components.FontFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.annotation.Nullable;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import net.miginfocom.swing.MigLayout;

public class InspectorEntry extends JPanel implements Releasable, PropertyChangeListener {
    public static final int HEADER_HEIGHT = 26;
    /**
     * Chevron icons for the toggle: the up chevron marks the expanded state and the down chevron
     * the collapsed one, each with a hovered variant used while the pointer or keyboard focus is
     * on the header.
     */
    public static final Icon EXPANDED_ICON = ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/chevron_up_regular.svg"));
    public static final Icon EXPANDED_HOVER_ICON = SVGCollectionManager.getOrCreateImage("/chevron_up_regular.svg", SVGIconState.HOVERED);
    public static final Icon COLLAPSED_ICON = ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/chevron_down_regular.svg"));
    public static final Icon COLLAPSED_HOVER_ICON = SVGCollectionManager.getOrCreateImage("/chevron_down_regular.svg", SVGIconState.HOVERED);

    private static final int SINGLE_GAP = 8;
    private static final Color HEADER_HOVER_BACKGROUND_COLOR = GlobalStyles.Common.BACKGROUND_HOVERED_COLOR;
    /**
     * Default header border, a one-pixel line on the top edge only in the common border colour,
     * used when no custom border is set.
     */
    private static final Border HEADER_TOP_BORDER = BorderFactory.createMatteBorder(1, 0, 0, 0, GlobalStyles.Common.BORDER_COLOR);
    private static final Border EMPTY_BORDER = BorderFactory.createEmptyBorder();
    /**
     * Padding for the inspector component: nothing on top and SINGLE_GAP (8px) on the left, bottom
     * and right.
     */
    private static final Border LAST_COMPONENT_BORDER = BorderFactory.createEmptyBorder(0, SINGLE_GAP, SINGLE_GAP, SINGLE_GAP);

    /**
     * Accessible descriptions given to the toggle button for its two states.
     */
    private static final String EXPANDED = "expanded";
    private static final String COLLAPSED = "collapsed";
    private Color collapsedHeaderBackgroundColor = GlobalStyles.Common.INSPECTOR_HEADER_BACKGROUND;
    private Color headerBackgroundColor = GlobalStyles.Common.INSPECTOR_HEADER_BACKGROUND;
    private Color expandableComponentBackground = GlobalStyles.Common.BACKGROUND_COLOR;

    /**
     * Taken once from the inspector in the constructor; this same instance sits below the header
     * and is shown or hidden on each expand and collapse.
     */
    private final JComponent inspectorComponent;
    private final Inspector inspector;
    /**
     * False until the first activate, matching the hidden component set up in the constructor.
     */
    private boolean isExpanded;
    private JButton toggleButton;
    private JLabel titleLabel;
    private JPanel headerPanel;

    private boolean isExpandableComponent;
    private Border headerPanelCustomBorder;
    /**
     * When true, each header click posts an InspectorStateChangedMessage before the state flips.
     */
    private boolean sendInspectorStateChangedMessage;
    /**
     * When true, deactivate strips the header border and activate puts it back through
     * updateHeaderPanelBorder.
     */
    private boolean removeHeaderPanelBorderOnDeactivate;
    /**
     * Optional callback queued on the event thread after each expand or collapse; null means
     * nothing is queued.
     */
    private Runnable onParentUpdateRunnable = null;
    private HeaderPanelMouseListener headerPanelMouseListener;
    private ExpandableInspectorListener expandableInspectorListener;

    /**
     * Default border on the header, no event-bus messages, padding on the inspector component, and
     * the header border kept when collapsed.
     */
    public InspectorEntry(Inspector inspector) {
        this(inspector, null, false, true, false);
    }

    /**
     * The inspector component starts hidden, so a new entry is collapsed; the outer MigLayout uses
     * hidemode 3, so the hidden component takes no space and only the header row is laid out,
     * while the second row fills and grows once the component is shown.
     */
    public InspectorEntry(Inspector inspector, Border headerPanelCustomBorder, boolean sendInspectorStateChangedMessage, boolean setInspectorComponentBorder, boolean removeHeaderPanelBorderOnDeactivate) {
        super(new MigLayout("hidemode 3", "0[fill, grow]0", "0[]0[fill, grow]0"));
        setBorder(EMPTY_BORDER);
        this.inspector = inspector;
        this.headerPanelCustomBorder = headerPanelCustomBorder;
        this.removeHeaderPanelBorderOnDeactivate = removeHeaderPanelBorderOnDeactivate;
        this.sendInspectorStateChangedMessage = sendInspectorStateChangedMessage;
        this.inspectorComponent = inspector.getComponent();
        this.inspector.addPropertyChangeListener(this);
        this.inspectorComponent.setVisible(false);
        // Clearing the maximum size lets the component compute its maximum again, so the growing
        // layout row is not capped by a fixed value.
        this.inspectorComponent.setMaximumSize(null);

        if (isExpandableComponent) {
            add(buildHeaderPanel(), "wrap, gapleft 16, gapright 16");
        } else {
            // When false the inspector component keeps whatever border it already has.
            if (setInspectorComponentBorder) {
                this.inspectorComponent.setBorder(LAST_COMPONENT_BORDER);
            }
            add(buildHeaderPanel(), "wrap");
        }
        add(inspectorComponent);
        revalidate();
        repaint();
    }

    public void setExpandableInspectorListener(ExpandableInspectorListener expandableInspectorListener) {
        this.expandableInspectorListener = expandableInspectorListener;
    }

    public void updateHeaderPanelCustomBorder(Border headerPanelCustomBorder) {
        this.headerPanelCustomBorder = headerPanelCustomBorder;
        updateHeaderPanelBorder();
    }

    public void setHeaderBackgroundColor(Color headerBackgroundColor) {
        this.headerBackgroundColor = headerBackgroundColor;
        updateHeaderBackgroundColor();
    }

    public void setExpandableComponentBackground(Color expandableComponentBackground) {
        this.expandableComponentBackground = expandableComponentBackground;
    }

    public void setCollapsedHeaderBackgroundColor(Color collapsedHeaderBackgroundColor) {
        this.collapsedHeaderBackgroundColor = collapsedHeaderBackgroundColor;
        updateHeaderBackgroundColor();
    }

    /**
     * Passing null clears the callback.
     */
    public void setOnParentUpdate(@Nullable Runnable onParentUpdate) {
        this.onParentUpdateRunnable = onParentUpdate;
    }

    private Component buildHeaderPanel() {
        String columns;
        // Columns are: left inset, toggle button, 4px gap, title, then push sends the optional
        // help button to the right edge, 8px from it; the wider entry layout uses a 0 left inset
        // instead of 8.
        if (isExpandableComponent) {
            columns = "0[]4[]push[]8";
        } else {
            columns = "8[]4[]push[]8";
        }

        // headerPanel must be assigned before the two update calls below, which both read it.
        headerPanel = new SBPanel(new MigLayout("", columns, "0[align baseline,fill,grow]0"));
        updateHeaderPanelBorder();
        updateHeaderBackgroundColor();

        // One listener is shared by the panel, the toggle button and the title label, so a click
        // or hover on any of them acts on the whole header.
        headerPanelMouseListener = new HeaderPanelMouseListener(headerPanel);
        headerPanel.addMouseListener(headerPanelMouseListener);
        headerPanel.setCursor(new Cursor(Cursor.HAND_CURSOR));

        String inspectorDescription = inspector.getDescription();
        // A null or empty description leaves the header without a tooltip.
        if (StringUtils.hasContent(inspectorDescription)) {
            headerPanel.setToolTipText(inspectorDescription);
        }

        // Starts with the down chevron to match the hidden component.
        toggleButton = SBButtonBuilder.createIconButton(ImagePath.themed("/chevron_down_regular.svg"), "Toggle").build();
        toggleButton.addMouseListener(headerPanelMouseListener);
        toggleButton.setFocusable(true);
        toggleButton.getAccessibleContext().setAccessibleName(inspector.getTitle());
        toggleButton.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                // Enter or Space toggle the entry; consuming the event keeps the button from
                // handling it further.
                if (e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_SPACE) {
                    e.consume();
                    if (isExpanded) {
                        deactivate();
                    } else {
                        activate();
                    }
                    // Focus is requested back because activate and deactivate can remove and
                    // re-add the button, which takes its focus away.
                    toggleButton.requestFocusInWindow();
                }
            }
        });
        // Keyboard focus shows the hover chevron, so focused and hovered headers look the same.
        toggleButton.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                applyHoverStateColors();
            }

            @Override
            public void focusLost(FocusEvent e) {
                applyNormalStateColors();
            }
        });
        headerPanel.add(toggleButton);

        titleLabel = new JLabel(inspector.getTitle());
        titleLabel.setFont(FontFactory.createRegular());
        titleLabel.setIcon(inspector.getIcon());
        titleLabel.setIconTextGap(0);
        titleLabel.addMouseListener(headerPanelMouseListener);
        headerPanel.add(titleLabel);

        // The help button is added only when the inspector has a help link, and lands in the
        // pushed last column.
        if (inspector.getHelpLink() != null) {
            JButton toolbarButton = UISupport.createToolbarButton(new ShowOnlineHelpAction(inspector.getHelpLink()));
            toolbarButton.setContentAreaFilled(false);
            headerPanel.add(toolbarButton);
        }

        return headerPanel;
    }

    /**
     * A custom border wins when set, otherwise the top-line default; activate calls this again to
     * restore a border that deactivate removed.
     */
    public void updateHeaderPanelBorder() {
        if (headerPanelCustomBorder != null) {
            headerPanel.setBorder(headerPanelCustomBorder);
        } else {
            headerPanel.setBorder(HEADER_TOP_BORDER);
        }
    }

    /**
     * Drops any header border whatever the state; a later updateHeaderPanelBorder brings back the
     * custom or default one.
     */
    public void updateExpandedStateBorders() {
        headerPanel.setBorder(BorderFactory.createEmptyBorder());
    }

    /**
     * Applies only while expanded; a call made while collapsed is ignored, not stored for later.
     */
    public void setComponentsBorders(Border border) {
        if (isExpanded) {
            inspectorComponent.setBorder(border);
        }
    }

    private void updateHeaderBackgroundColor() {
        if (collapsedHeaderBackgroundColor != null) {

        }
    }

    /**
     * The last entry also gets SINGLE_GAP bottom padding, giving insets 0/8/8/8
     * (top/left/bottom/right) against 0/8/0/8 for the others.
     */
    public void setLastComponentBorder(boolean isLastComponent) {
        if (isLastComponent) {
            inspectorComponent.setBorder(BorderFactory.createEmptyBorder(0, SINGLE_GAP, SINGLE_GAP, SINGLE_GAP));
        } else {
            inspectorComponent.setBorder(BorderFactory.createEmptyBorder(0, SINGLE_GAP, 0, SINGLE_GAP));
        }
    }

    /**
     * isExpanded is set first so the listener and the hover logic see the new state; the parent
     * callback is queued after the listener runs, and the icon and accessible text are updated
     * last.
     */
    public void activate() {
        isExpanded = true;
        inspector.activate();
        inspectorComponent.setVisible(true);

        // The header is taken out and re-added at index 0 without side gaps, with the 16px left
        // gap moved onto the toggle button, so the header spans the full width while expanded.
        if (isExpandableComponent) {
            remove(0);
            headerPanel.remove(0);
            headerPanel.add(toggleButton, "gapleft 16", 0);
            add(headerPanel, "wrap", 0);
        }

        if (removeHeaderPanelBorderOnDeactivate) {
            updateHeaderPanelBorder();
        }
        updateHeaderBackgroundColor();

        if (expandableInspectorListener != null) {
            expandableInspectorListener.stateUpdated(this);
        }

        updateParent();
        toggleButton.setIcon(EXPANDED_ICON);
        updateAccessibleDescription();
    }

    /**
     * Mirror of activate: clears the flag first, hides the component (which then takes no space
     * under hidemode 3), optionally clears the header border, notifies, queues the parent callback
     * and shows the down chevron.
     */
    public void deactivate() {
        isExpanded = false;
        inspector.deactivate();
        inspectorComponent.setVisible(false);

        if (isExpandableComponent) {
            remove(0);
            headerPanel.remove(0);
            headerPanel.add(toggleButton, 0);
            add(headerPanel, "wrap, gapleft 16, gapright 16", 0);
        }

        if (removeHeaderPanelBorderOnDeactivate) {
            headerPanel.setBorder(null);
        }
        updateHeaderBackgroundColor();

        if (expandableInspectorListener != null) {
            expandableInspectorListener.stateUpdated(this);
        }

        updateParent();
        toggleButton.setIcon(COLLAPSED_ICON);
        updateAccessibleDescription();
    }

    /**
     * The name is re-read from the title label so a title changed through a property event is
     * announced; the description carries "expanded" or "collapsed".
     */
    private void updateAccessibleDescription() {
        String state = isExpanded ? EXPANDED : COLLAPSED;
        toggleButton.getAccessibleContext().setAccessibleName(titleLabel.getText());
        toggleButton.getAccessibleContext().setAccessibleDescription(state);
    }

    /**
     * invokeLater defers the callback until the current event, including the layout change, is
     * finished; each toggle queues one run.
     */
    private void updateParent() {
        if (onParentUpdateRunnable != null) {
            SwingUtilities.invokeLater(onParentUpdateRunnable);
        }
    }

    public String getId() {
        return inspector.getInspectorId();
    }

    public Inspector getInspector() {
        return inspector;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    /**
     * Drops the state listener, unregisters from the inspector's property changes and then
     * releases the inspector.
     */
    @Override
    public void release() {
        if (expandableInspectorListener != null) {
            expandableInspectorListener = null;
        }
        inspector.removePropertyChangeListener(this);
        inspector.release();
    }

    /**
     * Title and icon come from the event's new value, while the tooltip is re-read from the
     * inspector; disabling an expanded inspector collapses the entry, but enabling does not expand
     * it again and disabling a collapsed one does nothing.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals(Inspector.TITLE_PROPERTY)) {
            titleLabel.setText((String) evt.getNewValue());
        } else if (evt.getPropertyName().equals(Inspector.ICON_PROPERTY)) {
            titleLabel.setIcon((Icon) evt.getNewValue());
        } else if (evt.getPropertyName().equals(Inspector.DESCRIPTION_PROPERTY)) {
            headerPanel.setToolTipText(inspector.getDescription());
        } else if (evt.getPropertyName().equals(Inspector.ENABLED_PROPERTY)) {
            boolean enable = (Boolean) evt.getNewValue();
            if (!enable && isExpanded()) {
                deactivate();
            }
        }
    }

    /**
     * Because the header, toggle and title share this listener, moving between them fires exited
     * then entered, and the hover look is applied again.
     */
    private class HeaderPanelMouseListener extends MouseAdapter {
        private final JPanel headerPanel;

        HeaderPanelMouseListener(JPanel headerPanel) {
            this.headerPanel = headerPanel;
        }

        @Override
        public void mouseEntered(MouseEvent e) {
            super.mouseEntered(e);
            // isLeftMouseButton checks the event's modifiers, so the hover look is skipped when
            // the pointer enters with the left button held.
            if (!SwingUtilities.isLeftMouseButton(e)) {
                applyHoverStateColors();
            }
        }

        @Override
        public void mouseExited(MouseEvent e) {
            super.mouseExited(e);
            applyNormalStateColors();
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            super.mouseClicked(e);
            // The message carries isExpanded as it was before this click, for example false when
            // the click is about to expand the entry.
            if (sendInspectorStateChangedMessage) {
                EventBus.getEventBus().postAsync(new InspectorStateChangedMessage(InspectorEntry.this, isExpanded));
            }
            if (isExpanded) {
                deactivate();
            } else {
                activate();
            }
            // activate and deactivate set the plain chevron, so the hover look is restored
            // afterwards if the pointer is still over the header.
            checkHoverState();
        }
    }

    /**
     * Runs on a later event-thread turn, after the toggle has relaid the panel;
     * getMousePosition(true) counts child components and returns null when the pointer is outside
     * the header and its children, which selects the plain look.
     */
    private void checkHoverState() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                Point pointerLocation = headerPanel.getMousePosition(true);
                if (pointerLocation == null) {
                    applyNormalStateColors();
                } else {
                    applyHoverStateColors();
                }
            }
        });
    }

    /**
     * The hover look is the hovered chevron for the current state; the expandable variant handles
     * its own case.
     */
    private void applyHoverStateColors() {
        if (isExpandableComponent) {
            applyHoverStateColorsForExpandableComponent();
            return;
        }

        if (isExpanded) {
            toggleButton.setIcon(EXPANDED_HOVER_ICON);
        } else {
            toggleButton.setIcon(COLLAPSED_HOVER_ICON);
        }
    }

    private void applyHoverStateColorsForExpandableComponent() {
        if (isExpanded) {
            toggleButton.setIcon(EXPANDED_HOVER_ICON);
        } else {
            toggleButton.setIcon(COLLAPSED_HOVER_ICON);
            updateHeaderBackgroundColor();
        }
    }

    private void applyNormalStateColors() {
        if (isExpandableComponent) {
            applyNormalStateColorsForExpandableComponent();
            return;
        }

        if (isExpanded) {
            toggleButton.setIcon(EXPANDED_ICON);
        } else {
            toggleButton.setIcon(COLLAPSED_ICON);
        }
        updateHeaderBackgroundColor();
    }

    private void applyNormalStateColorsForExpandableComponent() {
        if (isExpanded) {
            toggleButton.setIcon(EXPANDED_ICON);
        } else {
            toggleButton.setIcon(COLLAPSED_ICON);
            updateHeaderBackgroundColor();
        }
    }

}
