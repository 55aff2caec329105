/*
 * Base for one selectable assertion in the wizard: a titled checkbox above a content panel that
 * subclasses fill through fillContent. getComponent must run before setSelected, isSelected or
 * copyFrom, because it creates the checkbox they use. Toggling the checkbox shows or hides the
 * content panel through itemStateChanged. applyAssertionTo adds an assertion of the given type
 * name to the target and hands it to applyExtraInfo for subclass settings.
 */
package com.eviware.soapui.ui.readydialog.wizardpanels.wizardassertions;

import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.components.ButtonFactory;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.UIManager;

import net.miginfocom.swing.MigLayout;

public class CommonAssertionItem implements ItemListener {
    static final Color backgroundColor = GlobalStyles.Wizard.COMMON_ASSERTION_ITEM_BACKGROUND;
    private String title;
    private String assertionName;
    private JCheckBox checkBox;
    private JPanel contentPanel;
    /**
     * Each instance gets its own layout; subclasses may replace it inside fillContent.
     */
    private MigLayout contentLayout = new MigLayout("wrap 1, left", "16[grow, fill]16", "16[grow, fill]16");

    CommonAssertionItem(String title, String assertionName) {
        this.title = title;
        this.assertionName = assertionName;
    }

    public void setSelected(boolean selected) {
        this.checkBox.setSelected(selected);
    }

    public boolean isSelected() {
        return checkBox.isSelected();
    }

    /**
     * The base accepts unconditionally; subclasses override this to check their fields before the
     * assertion is applied.
     */
    public boolean verifyParams() {
        return true;
    }

    public void applyAssertionTo(Assertable assertable) {
        TestAssertion assertion = assertable.addAssertion(assertionName);
        applyExtraInfo(assertion);
    }

    protected void applyExtraInfo(TestAssertion assertion) {
    }

    public JPanel getComponent() {
        // With hidemode 1, the hidden content panel takes zero size, so the item shrinks to its
        // checkbox when unchecked.
        JPanel panel = new SBPanel(new MigLayout("wrap 1, left, hidemode 1", "16[grow, fill]16", "16[]8[]16"));
        panel.setBorder(BorderFactory.createLineBorder(GlobalStyles.Wizard.COMMON_ASSERTION_ITEM_BORDER_COLOR, 1));
        checkBox = ButtonFactory.createCheckBox(title);
        // The item starts checked, so its content is visible at first.
        checkBox.setSelected(true);
        checkBox.setFont(checkBox.getFont().deriveFont(Font.BOLD));
        checkBox.addItemListener(this);
        checkBox.setFocusable(true);
        UISupport.setFocusLineBorder(checkBox);
        panel.add(checkBox);

        contentPanel = new SBPanel();
        contentPanel.setLayout(contentLayout);
        contentPanel.setBackground(UIManager.getColor("Panel.highlight"));
        panel.add(contentPanel);
        // Visibility is synced once after adding, because the listener only reacts to later
        // changes.
        contentPanel.setVisible(checkBox.isSelected());

        fillContent(contentPanel);
        return panel;
    }

    /**
     * Only the checked state is copied here; subclasses additionally copy their own fields by
     * casting the source to their type.
     */
    public void copyFrom(CommonAssertionItem source) {
        boolean selected = source.isSelected();
        checkBox.setSelected(selected);
    }

    protected void fillContent(JPanel contentPanel) {
    }

    @Override
    public void itemStateChanged(ItemEvent itemEvent) {
        // The source is this item's checkbox, the only component this listener is registered on.
        JCheckBox checkBox = (JCheckBox) itemEvent.getSource();
        contentPanel.setVisible(checkBox.isSelected());
    }
}
