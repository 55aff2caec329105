/*
 * A JLabel styled as an external link with a hand cursor; its listener holds the action, target
 * and param given to the constructor.
 */
package com.welvitro.ready.ui.style.links;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

/**
 * A link that starts a trial: a click runs the start trial action on its target.
 */
public class ActivateTrialLink extends JLabel {
    private static final String TEXT = "Start a free trial";

    /**
     * The suppression covers the raw AbstractSoapUIAction type, whose perform is called without
     * type checks.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public ActivateTrialLink(AbstractSoapUIAction startTrialAction, ModelItem target, Object param) {
        super(TEXT);
        setForeground(GlobalStyles.Common.EXTERNAL_LINK_FOREGROUND);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Fires on every click, including each click of a double click, and runs on the
                // event dispatch thread with target and param passed unchanged.
                startTrialAction.perform(target, param);
            }
        });
    }
}
