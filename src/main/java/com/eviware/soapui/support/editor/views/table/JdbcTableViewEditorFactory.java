/*
 * Supplies the Table response view for JDBC request test steps. With a valid license for the
 * checked module it returns the real table view, bound to the step's JDBC request; without one it
 * returns a placeholder view under the same label.
 */
package com.eviware.soapui.support.editor.views.table;

import com.eviware.soapui.impl.wsdl.teststeps.JdbcRequestTestStep;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.editor.Editor;
import com.eviware.soapui.support.editor.EditorView;
import com.eviware.soapui.support.editor.registry.ResponseEditorViewFactory;
import com.eviware.soapui.support.editor.views.xml.UnlicensedEditorView;
import com.eviware.soapui.support.editor.xml.XmlEditor;
import com.welvitro.ready.license.LicensedModule;
import com.welvitro.ready.license.StaticLicenseFacade;

public class JdbcTableViewEditorFactory implements ResponseEditorViewFactory {

	/**
	 * JdbcTableViewEditor also passes this as its view id to its superclass.
	 */
	public static final String VIEW_ID = "JdbcTableViewEditor";

	@Override
	public EditorView<?> createResponseEditorView(Editor<?> editor, ModelItem modelItem) {

		// Any other model item yields null.
		if (modelItem instanceof JdbcRequestTestStep) {
			JdbcRequestTestStep step = (JdbcRequestTestStep) modelItem;
			if (StaticLicenseFacade.isValidLicensePresent(LicensedModule.SoapUIPro))
				return new JdbcTableViewEditor<>((XmlEditor) editor, step.getJdbcRequest());
			else
				return new UnlicensedEditorView(JdbcTableViewEditor.LABEL, (XmlEditor) editor);
		} else {
			return null;
		}
	}

	@Override
	public String getViewId() {
		return VIEW_ID;
	}
}
