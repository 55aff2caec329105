/*
 * Extends the content header with a hidden assertion strip, made of a text label and a Clear
 * button, that is appended to the left toolbar. Callers show or hide the strip and set its text
 * through setProperty. Pressing Clear sends a clear-filter property event to the listener
 * registered on the base panel.
 */
package com.eviware.soapui.impl.multiconfiguration.panels.content.header;

import com.eviware.soapui.support.SBPanel;
import com.welvitro.ready.ui.components.designkit.buttons.SBButton;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.soapui.ui.components.LabelFactory;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ContentHeaderAssertablePanel extends ContentHeaderPanel {

    private static final String CLEAR_BUTTON_TEXT = "Clear";

    public static final String ASSERTION_PANEL_VISIBLE_PROPERTY_NAME = "assertion_panel_visible";
    public static final String ASSERTION_LABEL_TEXT_PROPERTY_NAME = "assertion_label_text";
    public static final String CLEAR_ASSERTION_FILTER_PROPERTY_NAME = "clear_assertion_panel";


    private static final int ASSERTION_SPACER_WIDTH = 20;
    private JPanel assertionPanel = null;
    private JLabel assertionLabel = null;

    public ContentHeaderAssertablePanel(boolean request) {
        super(request);
    }

    @Override
    protected JPanel buildLeftToolbar() {

        // Starts hidden and appears only once the visible property arrives through setProperty
        // with true.
        assertionPanel = new SBPanel();
        assertionPanel.setVisible(false);

        assertionLabel = LabelFactory.createDefaultLabel("");
        SBButton clearButton = SBButtonBuilder.createSecondaryButton()
                .setAction(new ClearAssertionFilterAction())
                .setCursor(Cursor.HAND_CURSOR)
                .build();

        assertionPanel.add(assertionLabel);
        assertionPanel.add(clearButton);

        // The base toolbar already holds the title label, and the strip goes after it with a
        // 20-pixel strut in between.
        JPanel leftToolbarPanel = super.buildLeftToolbar();

        leftToolbarPanel.add(Box.createHorizontalStrut(ASSERTION_SPACER_WIDTH));
        leftToolbarPanel.add(assertionPanel);

        return leftToolbarPanel;
    }

    @Override
    public void setProperty(String name, Object value) {

        // The base class handles the message and key type names first; the names checked below are
        // different ones, so these branches only add behaviour.
        super.setProperty(name, value);

        // The panel and label exist only after buildLeftToolbar has run from initialize, so these
        // properties must not arrive earlier; the values must be a non-null Boolean and a String
        // respectively.
        if (ASSERTION_PANEL_VISIBLE_PROPERTY_NAME.equals(name)) {
            setAssertionPanelVisible((boolean)value);
        } else if (ASSERTION_LABEL_TEXT_PROPERTY_NAME.equals(name)) {
            selectMessageType((String) value);
        }

    }

    private void setAssertionPanelVisible(boolean visible) {
        assertionPanel.setVisible(visible);
    }

    /**
     * Only sets the assertion label text; being private, it does not replace the base class method
     * of the same name.
     */
    private void selectMessageType(String value) {
        assertionLabel.setText(value);
    }

    void clearAssertionFilter() {
        // Old and new values are both null, and the event goes straight to the single listener
        // rather than through change support, so it is delivered on every press.
        propertyChange(new PropertyChangeEvent(this,
                CLEAR_ASSERTION_FILTER_PROPERTY_NAME, null, null));
    }

    private class ClearAssertionFilterAction extends AbstractAction {

        public ClearAssertionFilterAction() {
            super(CLEAR_BUTTON_TEXT);
        }

        @Override
        public void actionPerformed(ActionEvent event) {
            clearAssertionFilter();
        }

    }

}
