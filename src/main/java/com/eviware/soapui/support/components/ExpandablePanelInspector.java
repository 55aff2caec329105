/*
 * Shows a vertical stack of collapsible inspector sections, each a wrapper with a clickable
 * chevron-and-title header above the inspector's own component. A static set of open inspector ids
 * is shared across all panels of this class, so a section's open or closed state carries over to
 * later panels that add an inspector with the same id. A global AWT wheel listener forwards
 * mouse-wheel scrolling from inside the stack to the scroll pane that encloses it, unless an inner
 * scroll pane can scroll itself. The split-pane methods of the interface are empty here, and
 * release() must be called to remove the global listener and detach each wrapper.
 */
package com.eviware.soapui.support.components;

import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.license.events.LicenseLostMessage;
import com.welvitro.ready.license.events.LicenseUpdatedMessage;
import com.welvitro.ready.ui.components.designkit.labels.LabelSize;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.style.GlobalColors;
import com.welvitro.ready.ui.style.disabled.LicenseValidator;
import com.welvitro.ready.ui.style.disabled.LicensedLabel;
import com.welvitro.ready.ui.swinginvoke.SwingInvoke;
import com.welvitro.soapui.ui.components.toolbar.CustomJXToolbar;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;

import net.engio.mbassy.listener.Handler;
import net.miginfocom.swing.MigLayout;

public class ExpandablePanelInspector extends SBPanel implements JInspectorPanel {

    /**
     * Shared by every instance: holds the ids of inspectors whose content is currently shown.
     * showContent adds an id and hideContent removes it, and each new wrapper starts open only if
     * its id is in here.
     */
    private static final Set<String> openInspectors = new HashSet<>();

    /**
     * Kept parallel to wrappers: the inspector at index i is shown by the wrapper at index i,
     * which removeInspector relies on to remove both with one index.
     */
    private final List<Inspector> inspectors = new ArrayList<>();
    private final List<InspectorWrapperPanel> wrappers = new ArrayList<>();
    /**
     * Registered with the toolkit in the constructor; release removes it and sets it to null so a
     * second release does nothing.
     */
    private AWTEventListener wheelEventListener;

    public ExpandablePanelInspector() {
        // One growing, filling column that wraps after every component, so each wrapper takes its
        // own row at full width with rows aligned to the top.
        setLayout(new MigLayout("wrap", "0[grow,fill]8", "0[t]0"));
        // Forward mouse wheel events from child components to the parent scroll pane
        initMouseWheelForwarding();
    }

    private void initMouseWheelForwarding() {
        // The toolkit hands this listener every wheel event in the application, not only those on
        // this panel, so each event is filtered before any forwarding.
        wheelEventListener = event -> {
            if (!(event instanceof MouseWheelEvent)) {
                return;
            }
            MouseWheelEvent e = (MouseWheelEvent) event;
            Component source = (Component) e.getSource();
            // Events from components outside this panel's hierarchy are left alone.
            if (!SwingUtilities.isDescendingFrom(source, this)) {
                return;
            }
            // Do not forward shift+wheel (horizontal scrolling)
            if (e.isShiftDown()) {
                return;
            }
            // Check if the source is inside a scroll pane — if so, the scroll pane handles it
            Container parent = (source instanceof Container)
                    ? (Container) source
                    : source.getParent();
            // Walks up from the source toward this panel; only the first JScrollPane met is
            // checked, and the loop stops there either way.
            while (parent != null && parent != this) {
                if (parent instanceof JScrollPane) {
                    JScrollPane sp = (JScrollPane) parent;
                    JScrollBar vsb = sp.getVerticalScrollBar();
                    // The inner scroll pane keeps the event only if its vertical bar is visible
                    // and has range to scroll, e.g. minimum 0, maximum 400, visible amount 150
                    // gives 400 > 150, so it scrolls itself; with maximum 150 the content fits and
                    // the event is forwarded.
                    if (vsb != null && vsb.isVisible() && (vsb.getMaximum() - vsb.getMinimum()) > vsb.getVisibleAmount()) {
                        return;
                    }
                    break;
                }
                parent = parent.getParent();
            }
            // Forward to the ancestor JScrollPane
            for (Container c = getParent(); c != null; c = c.getParent()) {
                if (c instanceof JScrollPane) {
                    JScrollPane scrollPane = (JScrollPane) c;
                    // convertMouseEvent rebuilds the event with coordinates relative to the scroll
                    // pane before it is dispatched there.
                    scrollPane.dispatchEvent(SwingUtilities.convertMouseEvent(source, e, scrollPane));
                    return;
                }
            }
        };
        // The toolkit holds this listener, and through it this panel, until release removes it.
        Toolkit.getDefaultToolkit().addAWTEventListener(wheelEventListener, AWTEvent.MOUSE_WHEEL_EVENT_MASK);
    }

    @Override
    public <T extends Inspector> T addInspector(T inspector) {
        inspectors.add(inspector);
        InspectorWrapperPanel wrapperPanel = new InspectorWrapperPanel(inspector);
        // The wrapper's toolbar takes this panel's background so the headers blend into the stack.
        wrapperPanel.setToolBarBackground(getBackground());
        // Opens the first inspector only when no inspector id is open anywhere; in every other
        // case the wrapper's constructor has already set its state from openInspectors.
        if (openInspectors.isEmpty() && inspectors.size() == 1) {
            // The wrapper's constructor hid this one (its id cannot be in an empty set), so toggle
            // here shows it and records its id as open.
            wrapperPanel.toggle();
        }
        wrappers.add(wrapperPanel);
        add(wrapperPanel);
        return inspector;
    }

    @Override
    public <T extends Inspector> T addLazyInspector(T inspector) {
        // Nothing is deferred: a lazy inspector is built and added exactly like any other.
        return addInspector(inspector);
    }

    @Override
    public JComponent getComponent() {
        return this;
    }

    @Override
    public void setDefaultDividerLocation(float v) {

    }

    @Override
    public void activate(final Inspector inspector) {
    }

    @Override
    public void setResizeWeight(double v) {

    }

    @Override
    public List<Inspector> getInspectors() {
        // Read-only view backed by the live list, so it reflects later adds and removes.
        return Collections.unmodifiableList(inspectors);
    }

    @Override
    public Inspector getCurrentInspector() {
        return null;
    }

    @Override
    public void setCurrentInspector(String name) {
        // Takes the first wrapper whose inspector title equals the name; a null name throws
        // NullPointerException.
        InspectorWrapperPanel panel = null;
        for (InspectorWrapperPanel p : wrappers) {
            if (name.equals(p.getInspector().getTitle())) {
                panel = p;
                break;
            }
        }
        final InspectorWrapperPanel toShow = panel;
        if (toShow != null) {
            // Showing is queued on the event dispatch thread; if no title matched, nothing
            // happens.
            SwingUtilities.invokeLater(() -> toShow.showContent());
        }
    }

    @Override
    public Inspector getInspectorByTitle(String title) {
        for (Inspector inspector : inspectors) {
            if (inspector.getTitle().equals(title)) {
                return inspector;
            }
        }
        return null;
    }

    @Override
    public void deactivate() {

    }

    @Override
    public void removeInspector(Inspector inspector) {
        int ix = inspectors.indexOf(inspector);
        if (ix != -1) {
            // The same index removes the wrapper from this panel and from the wrapper list,
            // keeping the two lists aligned.
            inspectors.remove(ix);
            remove(wrappers.get(ix));
            wrappers.remove(ix);
        }
    }

    @Override
    public int getDividerLocation() {
        return 0;
    }

    @Override
    public void setDividerLocation(int i) {

    }

    @Override
    public Inspector getInspector(String inspectorId) {
        for (Inspector inspector : inspectors) {
            if (inspector.getInspectorId().equals(inspectorId)) {
                return inspector;
            }
        }
        return null;
    }

    @Override
    public void setInspectorVisible(Inspector inspector, boolean b) {

    }

    @Override
    public void setResetDividerLocation() {

    }

    @Override
    public void release() {
        // Removing the toolkit listener first stops wheel forwarding and lets this panel be
        // released by the toolkit.
        if (wheelEventListener != null) {
            Toolkit.getDefaultToolkit().removeAWTEventListener(wheelEventListener);
            wheelEventListener = null;
        }
        // Wrappers drop their property-change and event-bus registrations before the inspectors
        // themselves are released.
        for (InspectorWrapperPanel wrapperPanel : wrappers) {
            wrapperPanel.release();
        }
        for (Inspector inspector : inspectors) {
            inspector.release();
        }
        wrappers.clear();
        inspectors.clear();
        wrappers.clear();
    }

    @Override
    public Component getContentComponent() {
        return null;
    }

    @Override
    public void setContentComponent(JComponent component) {

    }

    /**
     * Header plus body for one inspector: the toggle label's icon is the only record of whether
     * the body is shown, and this wrapper also listens for title changes and, for license-gated
     * inspectors, license events.
     */
    private class InspectorWrapperPanel extends SBPanel implements PropertyChangeListener {
        /**
         * Width in pixels of the line border drawn around the title while it has focus.
         */
        public static final int THICKNESS = 2;
        private final Inspector inspector;
        private JXToolBar toolbar;
        private Icon collapseIcon;
        private Icon expandIcon;
        private JLabel toggleButton;
        private JLabel titleLabel;

        public <T extends Inspector> InspectorWrapperPanel(T inspector) {
            super(new BorderLayout());
            this.inspector = inspector;
            setOpaque(true);

            add(buildToolbar(), BorderLayout.NORTH);

            JPanel panel = new SBPanel(new BorderLayout());
            panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
            // The inspector's component sits inside this inner panel, which revalidateComponent
            // hides and shows together with the component.
            panel.add(inspector.getComponent());

            add(panel, BorderLayout.CENTER);

            // A wrapper starts with the collapse icon, meaning shown, and is hidden at once unless
            // its id was left open in some panel.
            if (!openInspectors.contains(inspector.getInspectorId())) {
                hideContent();
            }

            inspector.addPropertyChangeListener(this);
            // Only license-gated inspectors receive license events; release unregisters
            // unconditionally either way.
            if (licenseNeededToUse()) {
                EventBus.getEventBus().register(this);
            }
        }

        protected JXToolBar buildToolbar() {
            toolbar = UISupport.createToolbar();
            toolbar.setBorder(null);

            collapseIcon = ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/chevron-down-medium.svg"));
            expandIcon = ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/chevron-right-medium.svg"));

            // Starts with the collapse icon, i.e. in the shown state.
            toggleButton = new JLabel(collapseIcon);
            toolbar.addFixed(toggleButton);
            toggleButton.setBorder(null);

            toolbar.addSpace(8);

            // License-gated inspectors get a LicensedLabel that checks the license through the
            // inspector; others get a plain design-kit label with the title.
            titleLabel = (licenseNeededToUse()) ? getLicensedLabel() : SBLabelFactory
                    .createDefaultLabelNoUppercase(inspector.getTitle()).labelSize(LabelSize.B2).build();
            titleLabel.setFocusable(true);
            titleLabel.setFocusTraversalKeysEnabled(true);
            toolbar.add(titleLabel);
            setEnableAndToolTipDependingOnLicenseStatus();

            // One listener is shared by the toggle label, toolbar and title; only a click does
            // anything, and only while the inspector is licensed.
            MouseAdapter mouseListener = new MouseAdapter() {
                @Override
                public void mouseMoved(MouseEvent e) {
                }

                @Override
                public void mouseExited(MouseEvent e) {
                }

                @Override
                public void mouseClicked(MouseEvent e) {
                    if (licenseOk()) {
                        toggle();
                    }
                }
            };
            // Enter or Space on the focused title toggles the section, again only while licensed.
            titleLabel.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent e) {
                    if (licenseOk()) {
                        if (e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_SPACE) {
                            toggle();
                        }
                    }
                }
            });
            // Captured before any focus change, so focusLost can put the original border back.
            Border defaultBorder = titleLabel.getBorder();
            titleLabel.addFocusListener(new FocusAdapter() {
                @Override
                public void focusGained(final FocusEvent e) {
                    titleLabel.setBorder(BorderFactory.createLineBorder(GlobalColors.PARADISE_BEACH_WATER, THICKNESS));
                }

                @Override
                public void focusLost(final FocusEvent e) {
                    titleLabel.setBorder(defaultBorder);
                }
            });

            toggleButton.addMouseListener(mouseListener);
            toggleButton.addMouseMotionListener(mouseListener);
            toolbar.addMouseListener(mouseListener);
            titleLabel.addMouseListener(mouseListener);
            return toolbar;
        }

        private LicensedLabel getLicensedLabel() {
            LicensedLabel label = new LicensedLabel(inspector.getTitle(),
                    ((LicensedInspector) inspector).getStartTrialTask(), new LicenseValidator() {

                public boolean isValid() {
                    return inspector.licensedToUse();
                }

                public boolean isTrialAvailable() {
                    return ((LicensedInspector) inspector).isTrialAllowed();
                }
            });
            label.setFont(UIManager.getFont("Label.b2.font"));
            return label;
        }

        private boolean isExpanded() {
            // True when the toggle shows the expand icon, which is the state in which the content
            // is hidden; toggle, showContent and hideContent all read it this way.
            if (toggleButton.getIcon() == expandIcon) {
                return true;
            }
            return false;
        }

        private void setEnableAndToolTipDependingOnLicenseStatus() {
            boolean licenseOk = licenseOk();
            // The title is disabled without a license; the description tooltip is set whatever the
            // license state.
            titleLabel.setEnabled(licenseOk);
            String description = inspector.getDescription();
            titleLabel.setToolTipText(description);

        }

        @Handler
        @SwingInvoke
        public void handleLicenseUpdated(LicenseUpdatedMessage licenseUpdatedMessage) {
            // Reached only for wrappers registered on the event bus, i.e. those whose inspector
            // needs a license.
            setEnableAndToolTipDependingOnLicenseStatus();
        }

        @Handler
        @SwingInvoke
        public void handleLicenseExpired(LicenseLostMessage licenseLostMessage) {
            setEnableAndToolTipDependingOnLicenseStatus();
        }

        private boolean licenseOk() {
            return inspector.licensedToUse();
        }

        private boolean licenseNeededToUse() {
            return inspector.licenseNeededToUse();
        }

        protected void toggle() {
            // Expand icon showing (content hidden) leads to showContent; otherwise the content is
            // hidden.
            if (isExpanded()) {
                showContent();
            } else {
                hideContent();
            }
        }

        public void showContent() {
            // Returns at once unless the content is currently hidden, so calling it twice has no
            // further effect.
            if (!isExpanded()) {
                return;
            }
            toggleButton.setIcon(collapseIcon);
            // Always expand content, regardless of license status
            // The enable/disable state is handled by setEnableAndToolTipDependingOnLicenseStatus()
            revalidateComponent(inspector.getComponent(), true);
            // Recording the id makes later wrappers for the same inspector id, in this or other
            // panels, start open.
            openInspectors.add(inspector.getInspectorId());
        }

        public void hideContent() {
            // Returns at once if the content is already hidden.
            if (isExpanded()) {
                return;
            }
            toggleButton.setIcon(expandIcon);
            revalidateComponent(inspector.getComponent(), false);
            openInspectors.remove(inspector.getInspectorId());
        }

        public Inspector getInspector() {
            return inspector;
        }

        public void setToolBarBackground(Color color) {

            // Only a CustomJXToolbar takes a background colour; any other toolbar is left as is.
            if (toolbar instanceof CustomJXToolbar) {
                CustomJXToolbar customJXToolbar = (CustomJXToolbar) toolbar;
                customJXToolbar.setBackgroundColor(color);
            }
        }

        private void revalidateComponent(JComponent component, boolean visible) {
            // With a null component the visibility changes are skipped, but the layout refresh
            // below still runs.
            if (component != null) {
                component.setVisible(visible);
                component.revalidate();
                // Hiding the inner panel as well lets the center area collapse, leaving only the
                // header row.
                component.getParent().setVisible(visible);
                component.getParent().revalidate();
            }

            // Revalidate this panel and the enclosing scroll pane to ensure
            // the scrollbar updates its extent when content changes size.
            revalidate();
            repaint();

            // The scroll pane is looked up from the outer panel, so the scrollbar range follows
            // the stack's new height.
            java.awt.Container scrollAncestor = SwingUtilities
                    .getAncestorOfClass(JScrollPane.class, ExpandablePanelInspector.this);
            if (scrollAncestor != null) {
                scrollAncestor.revalidate();
                scrollAncestor.repaint();
            }
        }

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            // Only title changes are handled; a null new title is shown as the text "null".
            if (evt.getPropertyName().equals(Inspector.TITLE_PROPERTY)) {
                titleLabel.setText(String.valueOf(evt.getNewValue()));
            }
        }

        public void release() {
            inspector.removePropertyChangeListener(this);
            EventBus.getEventBus().unregister(this);
        }
    }

}
