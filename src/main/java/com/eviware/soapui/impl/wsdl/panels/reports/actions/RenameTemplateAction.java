/*
 * Abstract action that renames a report template through a one-field dialog. Subclasses fill
 * textField with the current name in setOldName, write the new name back in setNewName and supply
 * the tooltip text. Each keystroke checks the prospective name against both reports and subreports
 * of the item's project, and handleOk skips the rename while that check is failing.
 */
package com.eviware.soapui.impl.wsdl.panels.reports.actions;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.actions.project.SimpleDialog;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.reporting.engine.jasper.SoapUIJasperReportManager;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.icons.ImagePath;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextField;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;

public abstract class RenameTemplateAction extends AbstractAction {

        /**
         * Created once per action and reused by every dialog it opens; subclasses read and write
         * it in setOldName and setNewName.
         */
        protected SBTextField textField = new SBTextField("");

        private ModelItem modelItem;

        /**
         * Set by the key listener and read in handleOk, so it reflects the most recent keystroke
         * only.
         */
        private boolean nameDuplicated = false;

        public RenameTemplateAction(ModelItem modelItem) {
            putValue(SMALL_ICON, ImagePath.themed("/pen.svg"));
            // Called from the constructor, so a subclass implementation runs before that
            // subclass's own fields are initialized and must not depend on them.
            putValue(SHORT_DESCRIPTION, getActionDescription());
            setEnabled(false);
            this.modelItem = modelItem;

        }

        protected abstract void setNewName();

        protected abstract void setOldName();

        public abstract String getActionDescription();

        public void actionPerformed(ActionEvent arg0) {
            SimpleDialog dialog = new SimpleDialog("Rename Report Template", "Rename Report Template", null, true) {
                @Override
                protected Component buildContent() {
                    // The project is resolved when the content is built, so the duplicate check
                    // uses the model item's current project.
                    final WsdlProjectPro project = (WsdlProjectPro) ModelSupport.getModelItemProject(modelItem);
                    SimpleForm form = new SimpleForm();
                    // The old name is loaded before selectAll so the prefilled text is selected
                    // and typing replaces it.
                    setOldName();
                    textField.setWidth(240);
                    textField.selectAll();
                    textField.addKeyListener(new KeyAdapter() {
                        @Override
                        public void keyTyped(KeyEvent e) {
                            // The typed character is not yet in the field, so it is appended;
                            // unlike ExtendReportAction the name is not trimmed before checking.
                            String newName = textField.getText() + e.getKeyChar();
                            if ((SoapUIJasperReportManager.getInstance().haveReportWithName(newName, project))
                                    || (SoapUIJasperReportManager.getInstance().haveSubReportWithName(newName, project))) {
                                nameDuplicated = true;
                                UISupport.showErrorMessage("Duplicated report/subreport name");
                            } else {
                                nameDuplicated = false;
                            }
                        }
                    });
                    form.addSpace(5);
                    form.append("new name", textField);
                    form.addSpace(5);

                    return form.getPanel();
                }

                protected boolean handleOk() {
                    if (nameDuplicated) {
                        UISupport.showErrorMessage("Duplicated report name. Report will not be renamed.");
                    } else {
                        setNewName();
                    }
                    // Returns true whether or not the rename happened.
                    return true;

                }
            };
            dialog.setVisible(true);
        }
}
