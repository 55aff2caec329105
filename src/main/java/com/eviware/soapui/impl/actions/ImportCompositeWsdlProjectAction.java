/*
 * Workspace action that imports a WSDL project chosen as a directory. A license check comes first:
 * without at least one valid license it shows a notice and stops. The path comes from the
 * parameter, or from a directory picker when the parameter is null. The actual import is handed to
 * InternalProImportWsdlProjectAction along with this action's composite flag.
 */
package com.eviware.soapui.impl.actions;

import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.eviware.x.impl.swing.SwingFileDialogs;
import com.welvitro.ready.license.StaticLicenseFacade;

import java.io.File;

@ActionConfiguration(targetType = Workspace.class)
public class ImportCompositeWsdlProjectAction extends AbstractSoapUIAction<Workspace> {

	public final static String IMPORT_COMPOSITE_PROJECT_ACTION_ID = "ImportCompositeWsdlProjectAction";
	
	protected static final MessageSupport messages = MessageSupport.getMessages( ImportCompositeWsdlProjectAction.class );
	
	/**
	 * Passed on to the delegate action, where it only controls version-control activation for
	 * newly imported projects.
	 */
	private final boolean composite;

	/**
	 * The no-argument form imports with composite set to false.
	 */
	public ImportCompositeWsdlProjectAction() {
		this(false);
	}

	public ImportCompositeWsdlProjectAction(boolean composite) {
		super(messages.get("ImportCompositeWsdlProjectAction.title"), messages.get("ImportCompositeWsdlProjectAction.description"));
		this.composite = composite;
	}

	@Override
	public String getId() {
		return IMPORT_COMPOSITE_PROJECT_ACTION_ID;
	}

	public void perform(Workspace workspace, Object param) {

		if (!StaticLicenseFacade.atLeastOneValidLicenseAvailable()) {
			UISupport.showInfoMessage(messages.get("ImportCompositeWsdlProjectAction.dialog.error.license"));
			return;
		}

		File file;
		if (param == null) {
			File defaultDirectory = SwingFileDialogs.getDefaultDirectory();
			// The picker opens in the last default directory, or else in the folder that contains
			// the workspace file.
			File startDirectory = defaultDirectory != null ? defaultDirectory : new File(workspace.getPath()).getParentFile();
			file = UISupport.getFileDialogs().openDirectory(this, messages.get("ImportCompositeWsdlProjectAction.prompt.title"), startDirectory);
		} else {
			file = new File(param.toString());
		}
		// A null file means the picker was dismissed, so nothing is imported.
		if (file == null) {
			return;
		}

		// The file is passed as a non-null parameter, so the delegate skips its own file dialog.
		new InternalProImportWsdlProjectAction(composite).perform(workspace, file);
	}
}
