/*
 * Shows a modal OK/Cancel dialog with two checkboxes preloaded from the CoverageConfig and writes
 * both values back to it only when OK is chosen. The configuration is fixed at construction and
 * shared with whatever else reads it.
 */
package com.eviware.soapui.impl.coverage.panels;

import com.eviware.soapui.impl.coverage.CoverageConfig;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.icons.ImagePath;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Edits the coverage options of the project (kept in its settings): whether coverage is prepared
 * as soon as a coverage view opens, and whether only exchanges that got a response count.
 */
public class CoverageOptionsAction extends AbstractAction {

    private final CoverageConfig configuration;

    public CoverageOptionsAction(CoverageConfig configuration) {
        this.configuration = configuration;
        putValue(Action.SMALL_ICON, ImagePath.themed("/options.svg"));
        putValue(Action.SHORT_DESCRIPTION, "Sets the coverage options of the project");
        // actionPerformed reads the configuration with no null check, so without one the action
        // stays disabled and cannot be triggered.
        setEnabled(configuration != null);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JCheckBox autoPrepare = new JCheckBox("Prepare coverage when a coverage view opens", configuration.isAutoPrepare());
        JCheckBox onlyAnswered = new JCheckBox("Count only requests that got a response", configuration.isOnlyAnswered());
        JPanel panel = new JPanel(new GridLayout(2, 1, 0, 4));
        panel.add(autoPrepare);
        panel.add(onlyAnswered);
        int answer = JOptionPane.showConfirmDialog(UISupport.getMainFrame(), panel, "Coverage Options",
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        // Cancel or closing the dialog leaves the configuration untouched; on OK both settings are
        // written, even the ones that did not change.
        if (answer == JOptionPane.OK_OPTION) {
            configuration.setAutoPrepare(autoPrepare.isSelected());
            configuration.setOnlyAnswered(onlyAnswered.isSelected());
        }
    }
}
