/*
 * Wraps the property table in a card layout that shows either the table or an empty-state panel
 * inviting the user to add a property. At construction, a listener is registered on the holder.
 * Each time a property is added or removed, it re-checks which card to show, and release
 * unregisters it. The card is picked on the Swing event thread from the table model's row count.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps.support;

import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.testsuite.TestPropertyListener;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.support.svg.SVGCollectionManager;
import com.eviware.soapui.support.svg.SVGIconState;
import com.welvitro.soapui.ui.components.PropertiesScrollPane;
import com.welvitro.soapui.ui.components.emptystatepanel.EmptyStatePanelBuilder;
import com.welvitro.soapui.ui.components.emptystatepanel.advicepanel.AdvicePanelBuilder;

import java.awt.CardLayout;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class PropertyHolderTableWithEmptyState extends PropertyHolderTable {
    /**
     * Card keys shared by the add calls in buildPropertiesComponent and the show call in
     * switchEmptyState; they must stay in step.
     */
    private static final String CARD_NOT_EMPTY = "NOT_EMPTY";
    private static final String CARD_EMPTY = "EMPTY";

    private static final String EMPTY_STATE_DESCRIPTION = "No Properties";
    private static final String EMPTY_STATE_ADVICE_CLICK_TEXT = "Click ";
    /**
     * Normal and hovered icons for the clickable plus sign in the "Click + to start" advice line.
     */
    private static final Icon EMPTY_STATE_PLUS_ICON = ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/add_item.svg"));
    private static final Icon EMPTY_STATE_PLUS_HOVERED_ICON = SVGCollectionManager.getOrCreateImage("/add_item.svg", SVGIconState.HOVERED);
    private static final String EMPTY_STATE_ADVICE_TO_ADD_TEXT = " to start";

    private CardLayout cardLayout;
    private JPanel cardPanel;
    /**
     * Field initializers run after the superclass constructor returns, so this is set before the
     * constructor body registers it.
     */
    private TestPropertyListener emptyStatePropertyListener = new EmptyStatePropertyListener();

    private class EmptyStatePropertyListener implements TestPropertyListener {
        @Override
        public void propertyAdded(String name) {
            switchEmptyState();
        }

        @Override
        public void propertyRemoved(String name) {
            switchEmptyState();
        }

        /**
         * Renames, value edits and moves leave the row count unchanged, so the shown card stays as
         * it is.
         */
        @Override
        public void propertyRenamed(String oldName, String newName) {
        }

        @Override
        public void propertyValueChanged(String name, String oldValue, String newValue) {

        }

        @Override
        public void propertyMoved(String name, int oldIndex, int newIndex) {

        }
    }

    public PropertyHolderTableWithEmptyState(TestPropertyHolder holder, DefaultPropertyHolderTableModel propertiesModel, String title) {
        super(holder, propertiesModel, title);
        registerTestPropertyListener();
    }

    private void registerTestPropertyListener() {
        // With a null holder no listener is attached, and the card only changes when
        // switchEmptyState is called directly.
        if (holder != null) {
            holder.addTestPropertyListener(emptyStatePropertyListener);
        }
    }

    private void unregisterTestPropertyListener() {
        if (holder != null) {
            holder.removeTestPropertyListener(emptyStatePropertyListener);
        }
    }

    @Override
    protected JComponent buildPropertiesComponent(PropertiesScrollPane propertiesPanel) {
        final JComponent propertiesComponent = super.buildPropertiesComponent(propertiesPanel);

        // switchEmptyState uses these two fields, so it depends on this method having run first.
        cardLayout = new CardLayout();
        cardPanel = new SBPanel(cardLayout);
        // CardLayout first shows the first card added, so the table is visible until the first
        // switch, even when it has no rows.
        cardPanel.add(propertiesComponent, CARD_NOT_EMPTY);
        final JPanel emptyStatePanel = new EmptyStatePanelBuilder()
                .withDescription(EMPTY_STATE_DESCRIPTION)
                .withAdvicePanel(new AdvicePanelBuilder()
                        .withLabel(EMPTY_STATE_ADVICE_CLICK_TEXT)
                        .withActionLabel(addPropertyAction, EMPTY_STATE_PLUS_ICON, EMPTY_STATE_PLUS_HOVERED_ICON)
                        .withLabel(EMPTY_STATE_ADVICE_TO_ADD_TEXT)
                        .build())
                .build();
        cardPanel.add(emptyStatePanel, CARD_EMPTY);
        return cardPanel;
    }

    public void switchEmptyState() {
        // Runs on the event dispatch thread because it changes Swing components; for example, a
        // row count of 0 shows the empty card and 3 shows the table.
        SwingUtilities.invokeLater(() -> {
            cardLayout.show(cardPanel, propertiesModel.getRowCount() == 0 ? CARD_EMPTY : CARD_NOT_EMPTY);
        });
    }

    @Override
    public void release() {
        // Unregistering first stops the holder from calling switchEmptyState on a table that is
        // being released.
        unregisterTestPropertyListener();
        super.release();
    }
}
