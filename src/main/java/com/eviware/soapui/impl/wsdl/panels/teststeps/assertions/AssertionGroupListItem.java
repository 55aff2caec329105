/*
 * A list row for an assertion group that shows whether the group uses AND or OR logic and can
 * expand to reveal a nested AssertionList of the group's own assertions. buildListItem creates the
 * nested list, and buildHeaderPanel lays out the badge, info label, logic label, optional filter
 * panel and expand arrow. Clicking the arrow toggles expand and collapse, and selection reads and
 * changes are passed on to the nested list. When the nested selection changes, the outer list
 * clears its other internal selections and then fires its own selection event.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps.assertions;

import com.eviware.soapui.impl.wsdl.teststeps.assertions.basic.AssertionGroup;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

class AssertionGroupListItem extends ExtendableAssertionListItem<AssertionGroup> {
    private static final Icon expandedIcon = UISupport.createImageIcon("/expanded.svg");
    private static final Icon collapsedIcon = UISupport.createImageIcon("/collapsed.svg");
    private SBLabel logicLabel;
    private SBLabel arrowIcon;
    private AssertionList internalAssertionList;
    private AssertionListSelectionListener internalSelectionListener;
    /**
     * Guard used only by the nested selection listener: while it is false, clearInternalSelection
     * on this item does nothing, so the nested selection just made survives the outer list's
     * clearing pass.
     */
    private boolean shouldClearInternalSelection = true;

    private static final String OR_LOGIC_TEXT = "OR - pass if any of the assertions pass";
    private static final String AND_LOGIC_TEXT = "AND - pass only if all assertions pass";

    private boolean isExpanded = false;

    public AssertionGroupListItem(AssertionList assertionList, AssertionGroup assertionGroup) {
        super(assertionList, assertionGroup);
    }

    @Override
    protected void buildListItem() {
        super.buildListItem();
        // The nested list takes the group as its source and reuses the outer list's configure
        // action, item factory and filter settings, so child rows behave like top-level rows.
        internalAssertionList = new AssertionList(testAssertion, assertionList.getConfigureAction(),
                assertionList.getAssertionListItemFactory(), assertionList.isFilterable(),
                assertionList.getFilterComboBox(), assertionList.getAssertionFilterHandler()
        );
        internalAssertionList.addMouseListener(new BaseMouseListener());
        internalAssertionList.setFocusable(false);
        // isExpanded starts false, so a new group item shows collapsed with its children hidden.
        internalAssertionList.setVisible(isExpanded);
        internalAssertionList.setName("assertionGroupList");
        // Order matters here: the flag is lowered before the outer clear and restored before the
        // event is fired, so listeners on the outer list see the nested selection intact.
        internalSelectionListener = () -> {
            shouldClearInternalSelection = false;
            assertionList.clearInternalSelection();
            shouldClearInternalSelection = true;
            assertionList.fireSelectionChanged();
        };
        internalAssertionList.addAssertionListSelectionListener(internalSelectionListener);
        add(internalAssertionList);
    }

    @Override
    protected JPanel buildHeaderPanel(){
        // With a filter panel an extra column is inserted before the arrow, giving
        // "8[16::]4[70::]7[]7[]7:push[]8[]4". Without one the spec is
        // "8[16::]4[70::]7[]7[]7:push[]4". The header height is fixed at 32.
        JPanel panel = new SBPanel(new MigLayout("", String.format("8[16::]4[70::]7[]7[]7:push%s[]4", getFilterComboBoxPanel() != null ? "[]8" : ""), "0[grow]0"));
        Dimension size = new Dimension(0, 32);
        panel.setPreferredSize(size);
        panel.setMinimumSize(size);
        panel.addMouseListener(new InternalMouseListener());
        panel.add(badgeProgressBar);
        panel.add(infoLabel, "wmin 0");

        buildAssertionGroupComponents(panel);

        return panel;
    }

    protected void buildAssertionGroupComponents(JPanel panel) {
        logicLabel = SBLabelFactory.createEmptyTextLabel().build();
        panel.add(logicLabel);
        if (getFilterComboBoxPanel() != null) {
            panel.add(getFilterComboBoxPanel());
        }
        // The arrow's first icon follows the current expand state.
        arrowIcon = SBLabelFactory.createLabelWithIcon(getExpandIcon(isExpanded)).build();
        arrowIcon.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (isExpanded) {
                    collapse();
                } else {
                    expand();
                }
            }
        });
        panel.add(arrowIcon);
    }


    /**
     * Any logic value other than AND shows the OR text.
     */
    protected void updateLogicLabel(){
        if(testAssertion.getGroupLogic() == AssertionGroup.GroupLogic.AND){
            logicLabel.setText(AND_LOGIC_TEXT);
        }else{
            logicLabel.setText(OR_LOGIC_TEXT);
        }
    }

    @Override
    protected void updateItem(){
        super.updateItem();
        updateLogicLabel();
    }

    @Override public void propertyChange( PropertyChangeEvent evt ) {
        super.propertyChange(evt);
        if(AssertionGroup.LOGIC_PROPERTY.equals(evt.getPropertyName())){
            // Property events may arrive off the Swing event thread, so the label update is queued
            // onto it when needed.
            if(SwingUtilities.isEventDispatchThread()){
                updateLogicLabel();
            }else {
                SwingUtilities.invokeLater(this::updateLogicLabel);
            }
        }
    }

    /**
     * An expanded item shows collapsedIcon and a collapsed item shows expandedIcon.
     */
    private Icon getExpandIcon(boolean isExpanded) {
        return isExpanded ? collapsedIcon : expandedIcon;
    }

    public void expand(){
        isExpanded = true;
        internalAssertionList.setVisible(true);
        arrowIcon.setIcon(getExpandIcon(isExpanded));
        arrowIcon.revalidate();
        arrowIcon.repaint();
    }

    public void collapse(){
        isExpanded = false;
        // Clears any nested selection before hiding, so no hidden child stays selected.
        if (internalAssertionList.getSelectedAssertion() != null){
            internalAssertionList.clearSelection();
        }
        internalAssertionList.setVisible(false);
        arrowIcon.setIcon(getExpandIcon(isExpanded));
        arrowIcon.revalidate();
        arrowIcon.repaint();
    }

    public boolean isExpanded(){
        return isExpanded;
    }

    public TestAssertion getSelectedAssertion(){
        return internalAssertionList.getSelectedAssertion();
    }

    public List<TestAssertion> getSelectedAssertions() {
        return internalAssertionList.getSelectedAssertions();
    }

    public void setSelectedAssertion( TestAssertion testAssertion ) {
        internalAssertionList.setSelectedAssertion(testAssertion);
    }

    public void clearSelection() {
        internalAssertionList.clearSelection();
    }

    public void clearInternalSelection(){
        if(shouldClearInternalSelection){
            internalAssertionList.clearInternalSelection();
        }
    }

    /**
     * Delegates to the nested list, which resolves its own active list, so groups inside groups
     * are followed down.
     */
    public AssertionList getActiveAssertionList(){
        return internalAssertionList.getActiveInternalAssertionList();
    }

    @Override
    public void release(){
        // The selection listener is removed before the base release runs.
        internalAssertionList.removeAssertionListSelectionListener(internalSelectionListener);
        super.release();
    }

    /**
     * Mouse handling for the header panel: a double click opens configuration.
     */
    protected class InternalMouseListener extends BaseMouseListener {
        @Override
        public void mouseClicked(MouseEvent e) {
            if(e.getClickCount() == 2) {
                configure();
            }
            super.mouseClicked(e);
        }

        @Override
        public void mousePressed(MouseEvent e) {
            // Selection is adjusted on every press except a right-click on an already selected
            // item, which keeps the current selection for the context menu.
            if(!SwingUtilities.isRightMouseButton(e) || !isSelected()) {
                adjustSelection(e);
            }
            super.mousePressed(e);
        }
    }
}
