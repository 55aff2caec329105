/*
 * Shows a form asking for a WADL location, imports it into the project as a REST service, and
 * optionally generates a test suite for that service. perform finds the target's project and hands
 * it to GenerateService. GenerateService reuses one lazily built dialog across calls and resets
 * its fields each time. It repeats the dialog until an import attempt returns or dialog.show()
 * returns false. Errors are reported and the dialog is shown again.
 */
package com.eviware.soapui.impl.wsdl.actions.project;

import com.eviware.soapui.impl.actions.AbstractCreateRESTFromWADLAction;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.rest.actions.service.GenerateRestTestSuiteAction;
import com.eviware.soapui.impl.support.definition.support.InvalidDefinitionException;
import com.eviware.soapui.impl.support.definition.support.ReadyApiXmlException;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.support.PathUtils;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.form.XFormField;
import com.eviware.x.form.XFormFieldListener;
import com.eviware.x.form.support.ADialogBuilder;
import com.eviware.x.form.support.AField;
import com.eviware.x.form.support.AForm;

import java.io.File;

import javax.annotation.Nullable;
import javax.swing.JDialog;

public class AddWadlAction extends AbstractCreateRESTFromWADLAction<ModelItem> {

    private static final MessageSupport messages = MessageSupport.getMessages(AddWadlAction.class);

    /**
     * Built on the first createOrUpdateDialog call and kept for later calls; the location field's
     * listener reads it as well.
     */
    private XFormDialog dialog;

    public AddWadlAction() {
        super(messages.get("AddWadlAction.Title"), messages.get("AddWadlAction.Description"));
    }

    public void perform(ModelItem target, Object param) {
        // No owner dialog is passed, and the returned service is discarded.
        GenerateService((WsdlProject) ModelSupport.getModelItemProject(target), null);
    }

    @Nullable
    public RestService GenerateService(WsdlProject project, JDialog owner) {
        createOrUpdateDialog(owner);

        // Each pass handles one confirmation of the dialog; an empty entry or a caught exception
        // falls through to show it again.
        while (dialog.show()) {
            try {
                String url = dialog.getValue(Form.INITIAL_WADL).trim();
                // A blank or whitespace-only location reopens the dialog instead of attempting an
                // import.
                if (!StringUtils.hasContent(url)) {
                    continue;
                }
                // If the project-expanded path names an existing file, it is converted to a file
                // URL before loading; other strings are passed to the import as expanded.
                String expandedUrl = PathUtils.expandPath(url, project);
                if (new File(expandedUrl).exists()) {
                    expandedUrl = new File(expandedUrl).toURI().toURL().toString();
                }

                RestService result = importWadl(project, expandedUrl);

                // A null import result ends the method at once, with no test suite and no retry.
                if (result == null) {
                    return result;
                }

                // When expansion or URL conversion changed the string, the service keeps the text
                // as entered rather than the resolved URL used for loading.
                if (!url.equals(expandedUrl)) {
                    result.setWadlUrl(url);
                }

                if (dialog.getBooleanValue(Form.GENERATE_TESTSUITE)) {
                    new GenerateRestTestSuiteAction().perform(result, Boolean.valueOf(true));
                }

                return result;
            } catch (ReadyApiXmlException ex) {
                InvalidDefinitionException ide = new InvalidDefinitionException(dialog.getValue(Form.INITIAL_WADL)
                        .trim(), ex);
                UISupport.showInvalidDefinitionExceptionMessage(ide);
            } catch (Exception ex) {
                UISupport.showErrorMessage(ex);
            }
        }
        return null;
    }

    private void createOrUpdateDialog(JDialog owner) {
        // The listener is attached only when the dialog is first built, so later calls just clear
        // the location and disable the checkbox rather than registering a second listener.
        if (dialog == null) {
            dialog = ADialogBuilder.buildDialog(Form.class, null, null, owner);
            dialog.getFormField(Form.INITIAL_WADL).addFormFieldListener(new XFormFieldListener() {
                public void valueChanged(XFormField sourceField, String newValue, String oldValue) {
                    // The test-suite checkbox is enabled only while the location has
                    // non-whitespace text.
                    dialog.getFormField(Form.GENERATE_TESTSUITE).setEnabled(newValue.trim().length() > 0);
                }
            });
        } else {
            dialog.setValue(Form.INITIAL_WADL, "");
            // Disabled explicitly, so the checkbox starts off whether or not clearing the value
            // notifies the listener.
            dialog.getFormField(Form.GENERATE_TESTSUITE).setEnabled(false);
        }
    }

    /**
     * The dialog builder reads these annotations; each constant's localized label also serves as
     * the key for getValue and getFormField.
     */
    @AForm(name = "AddWadlAction.Form.Title", description = "AddWadlAction.Form.Description", helpUrl = "/projects/ui/rest/index.html")
    public interface Form {
        @AField(description = "AddWadlAction.Form.InitialWadl.Description", type = AField.AFieldType.FILE)
        public final static String INITIAL_WADL = messages.get("AddWadlAction.Form.InitialWadl.Label");

        /**
         * Starts disabled to match the initially empty location field.
         */
        @AField(description = "AddWadlAction.Form.GenerateTestSuite.Description", type = AField.AFieldType.BOOLEAN, enabled = false)
        public final static String GENERATE_TESTSUITE = messages.get("AddWadlAction.Form.GenerateTestSuite.Label");
    }
}
