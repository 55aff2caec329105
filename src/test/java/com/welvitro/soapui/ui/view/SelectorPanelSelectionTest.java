/*
 * Drives a small SelectorPanel subclass with two string items, one licensed and one not, by firing
 * focus-gained events straight at each option label's focus listeners, then checks the current
 * option and which labels are active. The subclass leaves the north and south panels empty, adds
 * one card per item, maps names, items and texts to themselves, and passes the licence check only
 * for "Licensed". The test reads the first two optionButtons after buildPanel and takes them as
 * the labels of the items in ITEMS order.
 */
package com.welvitro.soapui.ui.view;

import com.welvitro.ready.ui.style.gradient.GradientLabel;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Focusing a licensed item of a selector panel selects it and highlights only its label; an item
 * without a licence cannot be selected.
 */
class SelectorPanelSelectionTest {

    @Test
    void focusSelectsLicensedItemsOnly() {
        Selector selector = new Selector();
        selector.buildPanel();
        GradientLabel licensed = selector.optionButtons.get(0);
        GradientLabel unlicensed = selector.optionButtons.get(1);

        focus(licensed);
        assertEquals("Licensed", selector.getCurrentOption());
        assertTrue(licensed.getActive());
        assertFalse(unlicensed.getActive());

        // Focusing the unlicensed label must keep "Licensed" as the current option and must not
        // make the unlicensed label active.
        focus(unlicensed);
        assertEquals("Licensed", selector.getCurrentOption());
        assertFalse(unlicensed.getActive());
    }

    private static void focus(GradientLabel label) {
        // Calling the listeners directly has the effect of focus without a displayed window or a
        // real focus owner.
        for (FocusListener listener : label.getFocusListeners()) {
            listener.focusGained(new FocusEvent(label, FocusEvent.FOCUS_GAINED));
        }
    }

    private static class Selector extends SelectorPanel<String> {
        private static final List<String> ITEMS = List.of("Licensed", "Unlicensed");

        void buildPanel() {
            doBuild();
        }

        @Override
        protected void createNorthPanel(JPanel parentPanel) {
        }

        @Override
        protected void createSouthPanel(JPanel parentPanel) {
        }

        @Override
        protected void createCenterPanels(JPanel parentPanel) {
            // Each item becomes one card, added with its own name as the layout constraint.
            ITEMS.forEach(item -> parentPanel.add(new JLabel(item), item));
        }

        @Override
        protected String itemFor(String name) {
            return name;
        }

        @Override
        protected String textFor(String option) {
            return option;
        }

        @Override
        protected boolean licenceOk(String option) {
            return option.equals("Licensed");
        }

        @Override
        protected List<String> allItems() {
            return ITEMS;
        }

        @Override
        protected Runnable activateTrialCallback() {
            // The trial callback does nothing, since activating a trial is outside what this test
            // checks.
            return () -> {
            };
        }

        @Override
        protected void onOk(Object cardName) {
        }
    }
}
