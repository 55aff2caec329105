/*
 * actionPerformed stops with a message when the source scan has no parameters or no other scan
 * qualifies as a target. Otherwise it lists the targets from findTargetScans in a dialog by name.
 * For each chosen target it calls cloneParameters with the Overwrite choice and shows the summed
 * count. The dialog is released whether or not it was confirmed.
 */
package com.eviware.soapui.security.actions;

import com.eviware.soapui.config.CheckedParameterConfig;
import com.eviware.soapui.model.security.SecurityCheckedParameterHolder;
import com.eviware.soapui.model.security.SecurityScan;
import com.eviware.soapui.security.SecurityTest;
import com.eviware.soapui.security.scan.AbstractSecurityScanWithProperties;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.x.form.XForm;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.form.support.XFormMultiSelectList;
import com.eviware.x.impl.swing.SwingXFormDialogBuilder;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Copies the parameters of a security scan to other scans of the same test step in the same
 * security test, so that several scans check the same values. The user chooses the target scans;
 * a parameter whose label a target already has is replaced there when Overwrite is chosen and
 * left alone otherwise.
 */
public class CloneParametersAction extends AbstractAction {
    /**
     * These keys name the dialog fields; the Overwrite value is read back by the same string.
     */
    static final String TARGET_SCANS = "Target Scans";
    static final String OVERWRITE = "Overwrite";

    private final AbstractSecurityScanWithProperties securityScan;

    public CloneParametersAction(AbstractSecurityScanWithProperties securityScan) {
        this.securityScan = securityScan;
        putValue(Action.SMALL_ICON, ImagePath.themed("/clone_parameters.svg"));
        putValue(Action.SHORT_DESCRIPTION, "Clones the parameters to other security scans of this test step");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Checked first, so no target search or dialog is built for an empty source.
        if (securityScan.getParameterHolder().getParameterCount() == 0) {
            UISupport.showInfoMessage("There are no parameters to clone", "Clone Parameters");
            return;
        }

        List<AbstractSecurityScanWithProperties> targets = findTargetScans();
        if (targets.isEmpty()) {
            UISupport.showInfoMessage("There are no other security scans with parameters for this test step",
                    "Clone Parameters");
            return;
        }

        // Names are in the same order as targets, so each selected index of the list maps straight
        // back to targets.get(index).
        String[] names = new String[targets.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = targets.get(i).getName();
        }

        SwingXFormDialogBuilder builder = new SwingXFormDialogBuilder("Clone Parameters");
        XForm form = builder.createForm("Clone Parameters");
        XFormMultiSelectList targetList = new XFormMultiSelectList(names);
        form.addComponent(TARGET_SCANS, targetList);
        form.addCheckBox(OVERWRITE, "Replace parameters with the same label in the target scans");
        XFormDialog dialog = builder.buildDialog(builder.buildOkCancelActions(),
                "Choose the security scans to copy the parameters of [" + securityScan.getName() + "] to", null);
        // The finally releases the dialog on cancel as well as after copying.
        try {
            if (!dialog.show()) {
                return;
            }
            boolean overwrite = dialog.getBooleanValue(OVERWRITE);
            // Summed over all chosen targets: 3 source parameters into 2 targets without label
            // clashes gives 6.
            int copied = 0;
            for (int index : targetList.getSelectedIndexes()) {
                copied += cloneParameters(securityScan.getParameterHolder(), targets.get(index).getParameterHolder(), overwrite);
            }
            UISupport.showInfoMessage(copied + " parameter(s) cloned", "Clone Parameters");
        } finally {
            dialog.release();
        }
    }

    /**
     * The other scans with parameters that the security test runs against the same test step.
     */
    private List<AbstractSecurityScanWithProperties> findTargetScans() {
        List<AbstractSecurityScanWithProperties> targets = new ArrayList<>();
        // If the scan's parent is not a SecurityTest, the list stays empty and the caller shows
        // the no-targets message.
        if (securityScan.getParent() instanceof SecurityTest securityTest) {
            for (SecurityScan scan : securityTest.getTestStepSecurityScans(securityScan.getTestStep().getId())) {
                // The source is excluded by identity; scans that are not
                // AbstractSecurityScanWithProperties have no parameter holder to copy into and are
                // skipped.
                if (scan != securityScan && scan instanceof AbstractSecurityScanWithProperties scanWithProperties) {
                    targets.add(scanWithProperties);
                }
            }
        }
        return targets;
    }

    /**
     * Copies label, property name and path of each source parameter; returns how many were copied.
     */
    static int cloneParameters(SecurityCheckedParameterHolder source, SecurityCheckedParameterHolder target,
                               boolean overwrite) {
        int copied = 0;
        for (CheckedParameterConfig parameter : source.getParameterList()) {
            // Looked up by label only; property name and path of a clash do not matter.
            int existing = indexOfLabel(target, parameter.getLabel());
            if (existing >= 0) {
                if (!overwrite) {
                    continue;
                }
                // The old entry is removed, and the copy goes wherever addParameter places it, not
                // necessarily at the old index.
                target.removeParameterAt(existing);
            }
            // Counted only when addParameter reports success.
            if (target.addParameter(parameter.getLabel(), parameter.getParameterName(), parameter.getXpath())) {
                copied++;
            }
        }
        return copied;
    }

    /**
     * Linear scan returning the first match or -1; a null label never matches, so a source
     * parameter without label is always added.
     */
    private static int indexOfLabel(SecurityCheckedParameterHolder holder, String label) {
        for (int i = 0; i < holder.getParameterCount(); i++) {
            if (label != null && label.equals(holder.getParameterAt(i).getLabel())) {
                return i;
            }
        }
        return -1;
    }
}
