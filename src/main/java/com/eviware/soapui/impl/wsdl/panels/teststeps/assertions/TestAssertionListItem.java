/*
 * Renders one test assertion as a list row: a fixed-height header with a status badge, an info
 * label and an optional filter combo box, followed by detail panels. Each status update rebuilds
 * the detail panels: a single statistics panel when the assertion has a multi-message aggregator,
 * otherwise one panel per error when the assertion has failed. At most one detail panel is
 * selected at a time, and `selectedInfoPanel` records it. Selecting the row or pressing the header
 * clears that selection. Double-clicking the header saves the scroll position in
 * `AssertionScrollSupport` and then calls `configure()`, while double-clicking an error hands it
 * to the list's error consumer.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps.assertions;

import com.eviware.soapui.impl.wsdl.panels.teststeps.support.AssertionScrollSupport;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.AssertionError;
import com.eviware.soapui.model.testsuite.MultipleMessageStatisticsAggregator;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.ui.components.designkit.labels.SBMultilineLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBMultilineLabelFactory;
import com.welvitro.soapui.ui.assertions.AssertionsUtils;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

@SuppressWarnings("serial")
class TestAssertionListItem extends ExtendableAssertionListItem<TestAssertion> {



    public TestAssertionListItem(AssertionList assertionList, TestAssertion testAssertion) {
        super(assertionList, testAssertion);
    }

    @Override
    protected void buildListItem() {
        super.buildListItem();
        // The list has no initializer where it is declared, so it is created here.
        // `removeInfoPanels` and both add methods iterate or append to it.
        infoPanels = new ArrayList<>();
    }

    protected JPanel buildHeaderPanel() {
        // The column spec becomes "8[]8[]push[]8" when a filter panel exists, which pushes the
        // filter to the right edge. Otherwise it is "8[]8[]8", with the badge and the label only.
        JPanel headerPanel = new SBPanel(
                new MigLayout("",
                        "8[]8[]" + (getFilterComboBoxPanel() != null ? "push[]" : "") + "8",
                        "0[grow]0"));
        // Fixes the header height at 32 pixels. The width of 0 leaves the actual width to the
        // parent layout.
        Dimension preferredSize = new Dimension(0, 32);
        headerPanel.setPreferredSize(preferredSize);
        headerPanel.setMinimumSize(preferredSize);
        headerPanel.addMouseListener(new InternalMouseListener());
        headerPanel.add(badgeProgressBar);
        // "wmin 0" lets the label shrink below its preferred width, so long assertion text cannot
        // force the header wider than the list.
        headerPanel.add(infoLabel, "wmin 0");
        headerPanel.setPreferredSize(new Dimension(0, 32));
        if (getFilterComboBoxPanel() != null) {
            headerPanel.add(getFilterComboBoxPanel());
        }
        return headerPanel;
    }

    @Override
    protected void updateBackground() {

    }

    @Override
    protected void updateStatus() {

        super.updateStatus();

        // The badge and the label colour both follow the current status, so they change together
        // on every status event.
        badgeProgressBar.setAssertionStatus(testAssertion.getStatus());
        infoLabel.setForeground(AssertionsUtils.getForegroundColor(testAssertion.getStatus()));

        // Rebuilding the detail panels here keeps them in step with each status, error or
        // statistics change accepted by `shouldUpdateStatus`.
        updateExtendedInfo();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Any change in row selection drops the bold highlight from whichever detail panel was
        // selected.
        clearInfoPanelSelection();
    }

    @Override
    protected boolean shouldUpdateStatus(String property) {
        // Statistics and error changes also trigger a refresh, because the detail panels display
        // exactly that data.
        if (super.shouldUpdateStatus(property) || TestAssertion.MESSAGES_STATISTIC_PROPERTY.equals(property)
                || TestAssertion.ERRORS_PROPERTY.equals(property)) {
            return true;
        } else {
            return false;
        }
    }

    private void updateExtendedInfo() {
        // Old panels are removed first, so repeated updates never stack duplicate panels.
        removeInfoPanels();
        boolean statisticsAdded = addStatisticsPanel();
        // Statistics take precedence, so errors are listed only when the assertion has no
        // aggregator.
        if (!statisticsAdded) {
            addAssertionErrors();
        }
    }

    private void addAssertionErrors() {
        AssertionError[] assertionErrors = testAssertion.getErrors();
        // Error panels appear only for FAILED status with a non-null array. An empty array adds
        // nothing but still triggers a relayout.
        if ((testAssertion.getStatus() == Assertable.AssertionStatus.FAILED) && (assertionErrors != null)) {
            Arrays.asList(assertionErrors).forEach(assertionError -> {
                AssertionErrorInfoPanel assertionErrorInfoPanel = new AssertionErrorInfoPanel(assertionError);
                // Error text uses the same status-derived colour as the header label.
                assertionErrorInfoPanel.setTextColor(AssertionsUtils.getForegroundColor(testAssertion.getStatus()));
                if (getAssertionFilterMouseListener() != null) {
                    assertionErrorInfoPanel.addMouseListener(getAssertionFilterMouseListener());
                }
                infoPanels.add(assertionErrorInfoPanel);
                add(assertionErrorInfoPanel);
            });
            // The item is relaid out after all panels are added, so the new children get sized and
            // shown.
            revalidate();
            repaint();
        }
    }

    private boolean addStatisticsPanel() {
        MultipleMessageStatisticsAggregator multiStatsAggregator = testAssertion.getMultipleMessageStatisticsAggregator();
        if (multiStatsAggregator == null) {
            return false;
        }
        StatisticsInfoPanel statsInfoPanel = new StatisticsInfoPanel(multiStatsAggregator);
        if (getAssertionFilterMouseListener() == null) {
        } else {
            statsInfoPanel.addMouseListener(getAssertionFilterMouseListener());
        }

        infoPanels.add(statsInfoPanel);
        add(statsInfoPanel);
        return true;
    }

    private void removeInfoPanels() {
        if (getAssertionFilterMouseListener() == null) {
            // When a filter listener exists, it is detached from each panel before removal,
            // mirroring how the add methods attached it.
            infoPanels.forEach(this::remove);
        } else {
            infoPanels.forEach(panel -> {
                panel.removeMouseListener(getAssertionFilterMouseListener());
                this.remove(panel);
            });
        }
        infoPanels.clear();
        // The selected panel, if any, has just been removed, so the reference is reset.
        selectedInfoPanel = null;
    }

    private void clearInfoPanelSelection() {
        if (selectedInfoPanel != null) {
            selectedInfoPanel.setSelected(false);
        }
        selectedInfoPanel = null;
    }

    private class InternalMouseListener extends BaseMouseListener {
        @Override
        public void mouseClicked(MouseEvent e) {
            // Only double-clicks open the configuration. Single clicks fall through to the base
            // listener.
            if (e.getClickCount() == 2) {
                Object source = e.getSource();
                // The source is the header panel this listener is attached to, so its parent is
                // expected to be the list item.
                if (source instanceof JPanel) {
                    JPanel jPanel = (JPanel) source;
                    Container parent = jPanel.getParent();
                    if (parent instanceof AssertionListItem) {
                        AssertionListItem assertionListItem = (AssertionListItem) parent;
                        AssertionList assertionList = assertionListItem.getAssertionList();
                        Container parentContainer = assertionList.getParent();
                        if (parentContainer instanceof JViewport) {
                            // remember the scroll position before opening the configuration
                            JViewport parentViewport = (JViewport) parentContainer;
                            // The cast assumes the viewport sits directly inside a `JScrollPane`.
                            int maximum = ((JScrollPane) parentViewport.getParent()).getVerticalScrollBar().getMaximum();
                            int value = ((JScrollPane) parentViewport.getParent()).getVerticalScrollBar().getValue();
                            AssertionScrollSupport assertionScrollSupportInstance = AssertionScrollSupport.getInstance();
                            assertionScrollSupportInstance.setPoint(parentViewport.getViewPosition(), maximum, value);
                            // Passes true only when the flag has never been set (null), and false
                            // on every later save.
                            assertionScrollSupportInstance.setFirstTime(assertionScrollSupportInstance.isFirstTime() == null);
                        }
                    }

                }
                // Runs on any double-click, even when no scroll position could be recorded.
                configure();
            }
            super.mouseClicked(e);
        }

        @Override
        public void mousePressed(MouseEvent e) {
            // A right-click on a row that is already selected keeps the current selection, so a
            // context menu acts on it. Every other press adjusts the selection.
            if (!SwingUtilities.isRightMouseButton(e) || !isSelected()) {
                adjustSelection(e);
            }
            clearInfoPanelSelection();
            super.mousePressed(e);
        }
    }

    /**
     * Base for one detail row below the header. It holds the error or aggregator it shows, and it
     * shows selection by making its label bold.
     */
    private abstract class InfoPanel<T> extends SBPanel {
        private final T infoHolder;
        private final SBMultilineLabel info = SBMultilineLabelFactory.createDefaultMultilineLabel("").build();
        private boolean selected = false;

        public InfoPanel(T infoHolder) {
            this.infoHolder = infoHolder;
            // Three columns with minimum widths of 16 and 70 pixels, plus a growing fill column.
            // The label occupies only the third column (cell 2).
            setLayout(new MigLayout("", "8[16::]4[70::]7[grow, fill]8", "3[grow]3"));
            // Runs from the constructor. Subclass `getInfoMessage` overrides read
            // `getInfoHolder()`, which works only because `infoHolder` is assigned on the line
            // before.
            info.setText(getInfoMessage());
            add(info, "cell 2 0, wmin 0");
            // Subclasses may supply their own listener through `createMouseListener`. It is called
            // during construction.
            addMouseListener(createMouseListener());
            updateSelection(selected);
        }

        protected abstract Color getBackgroundColor();

        protected abstract String getInfoMessage();

        protected MouseListener createMouseListener() {
            return new InfoPanelMouseListener();
        }

        public T getInfoHolder() {
            return infoHolder;
        }

        public void setSelected(boolean selected) {
            // This early return stops recursion. Deselecting the previous panel calls back into
            // `clearInfoPanelSelection`, which calls `setSelected(false)` again on that panel, and
            // the call ends here.
            if (this.selected == selected) {
                return;
            }

            this.selected = selected;
            // For example, if panel A is selected and B is pressed, A is set unselected and
            // un-bolded, and the field is nulled. B is then recorded and bolded.
            clearInfoPanelSelection();

            if (this.selected) {
                selectedInfoPanel = this;
            }

            updateSelection(this.selected);
        }

        private void updateSelection(boolean selected) {
            if (selected) {
                info.setFont(UISupport.getEditorFont().deriveFont(Font.BOLD));
            } else {
                info.setFont(UISupport.getEditorFont());
            }
        }

        protected class InfoPanelMouseListener extends MouseAdapter {
            @Override
            public void mousePressed(MouseEvent e) {
                // Pressing a detail panel of an unselected row first selects that row in the list,
                // found by its assertion index, and only then highlights the panel.
                if (!TestAssertionListItem.this.isSelected()) {
                    int index = assertionList.getAssertionIndex(testAssertion);
                    assertionList.setSelectionInterval(index, index);
                }
                setSelected(true);
            }
        }

        protected void setTextColor(Color color) {
            info.setForeground(color);
        }
    }

    private class AssertionErrorInfoPanel extends InfoPanel<AssertionError> {
        public AssertionErrorInfoPanel(AssertionError assertionError) {
            super(assertionError);
        }

        @Override
        protected Color getBackgroundColor() {
            return AssertionsUtils.getStatusColor(Assertable.AssertionStatus.FAILED);
        }

        @Override
        protected String getInfoMessage() {
            // The error's `toString()` text is prefixed with " -> ".
            return " -> " + getInfoHolder().toString();
        }

        @Override
        protected MouseListener createMouseListener() {
            return new AssertionErrorMouseListener();
        }

        private class AssertionErrorMouseListener extends InfoPanelMouseListener {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Single presses are handled by the inherited `mousePressed`, so only
                // double-clicks navigate.
                if (e.getClickCount() < 2) {
                    return;
                }
                AssertionError assertionError = getInfoHolder();
                // A negative line number means the error has no location to jump to, so the user
                // hears a beep instead.
                if (assertionError.getLineNumber() >= 0) {
                    Consumer<AssertionError> action = assertionList.getSelectError();
                    // The list may have no error consumer. In that case a double-click does
                    // nothing.
                    if (action != null) {
                        action.accept(assertionError);
                    }
                } else {
                    Toolkit.getDefaultToolkit().beep();
                }
            }
        }
    }

    private class StatisticsInfoPanel extends InfoPanel<MultipleMessageStatisticsAggregator> {
        public StatisticsInfoPanel(MultipleMessageStatisticsAggregator multipleMessageStatisticsAggregator) {
            super(multipleMessageStatisticsAggregator);
        }

        @Override
        protected Color getBackgroundColor() {
            return AssertionsUtils.getStatusColor(getInfoHolder().getAssertionStatus());
        }

        @Override
        protected String getInfoMessage() {
            return getInfoHolder().toString();
        }

        @Override
        public void setSelected(boolean selected) {
            super.setSelected(false); // Always unselected
            // The panel itself never turns bold, but pressing it still clears any recorded detail
            // selection for this item.
            clearInfoPanelSelection();
        }
    }

    /**
     * Holds the detail panels currently added below the header, in the order they were added.
     */
    private List<InfoPanel<?>> infoPanels;
    /**
     * Null when no detail panel is highlighted.
     */
    private InfoPanel<?> selectedInfoPanel;
}
