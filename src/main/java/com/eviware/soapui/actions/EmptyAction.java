package com.eviware.soapui.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * An action that does nothing, for a button whose behaviour is attached by listeners.
 */
public class EmptyAction extends AbstractAction {

    @Override
    public void actionPerformed(ActionEvent e) {
    }
}
