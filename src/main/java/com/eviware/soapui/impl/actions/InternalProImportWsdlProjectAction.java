/*
 * Imports a project file into the workspace and presents it. The file comes from a parameter or a
 * file dialog. The import runs with the extension class loader ensured, and the loader state is
 * restored on every exit. Disabled projects produce an error. Otherwise the import is tracked, the
 * project is shown, and depending on whether it already existed, a duplicate-file or info dialog
 * follows. Only newly imported projects get version-control activation.
 */
package com.eviware.soapui.impl.actions;

import com.eviware.soapui.SoapUIExtensionClassLoader;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.workspace.ProjectImportResult;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.plugins.vcs.VcsUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.types.StringList;
import com.eviware.x.impl.swing.SwingFileDialogs;
import com.welvitro.ready.core.module.ModuleType;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class InternalProImportWsdlProjectAction extends ImportWsdlProjectAction {

	/**
	 * Used only when activating version control for a newly imported project.
	 */
	private final boolean composite;

	public InternalProImportWsdlProjectAction() {
		this(false);
	}

	public InternalProImportWsdlProjectAction(boolean composite) {
		this.composite = composite;
	}

	@Override
	public String getId() {
		return "ImportWsdlProjectAction";
	}

	@Override
	public void perform(Workspace workspace, Object param) {
		File file;
		if (param == null) {
			String filterDescription = messages.get("ImportWsdlProjectAction.FileFilter.Description.Project");
			String filterExtension = messages.get("ImportWsdlProjectAction.FileFilter.Extension.Project");
			Map<String, StringList> filters = new HashMap<>();
			filters.put(filterDescription, new StringList(filterExtension));
			File defaultDirectory = SwingFileDialogs.getDefaultDirectory();
			// Without a default directory, the dialog starts in the folder holding the workspace
			// file.
			File startDirectory = defaultDirectory != null ? defaultDirectory : new File(workspace.getPath()).getParentFile();
			file = UISupport.getFileDialogs().openFile(this, messages.get("ImportWsdlProjectAction.prompt.title"), filters, startDirectory,
					filterDescription);
		} else {
			file = new File(param.toString());
		}
		// A null file means the dialog was cancelled.
		if (file == null) {
			return;
		}

		String absolutePath = file.getAbsolutePath();
		// The restore in the finally block covers every path, including the early return for a
		// null project.
		SoapUIExtensionClassLoader.SoapUIClassLoaderState soapUIClassLoaderState = SoapUIExtensionClassLoader.ensure();
		try {
			ProjectImportResult importResult = workspace.importProjectWithResult(absolutePath);
			WsdlProjectPro project = (WsdlProjectPro) importResult.getProject();
			// A null project ends the import silently, with no message.
			if (project == null) {
				return;
			}

			if (project.isDisabled()) {
				UISupport.showErrorMessage(String.format(messages.get("ImportWsdlProjectAction.Error.Mask.InvalidProjectFile"), absolutePath));
			} else {
				// Composite projects are tracked on a new thread; others are tracked on the
				// calling thread before the project is shown.
				if (project.isComposite()) {
					Runnable r = () -> trackImport(true, project);
					new Thread(r).start();
				} else {
					trackImport(false, project);
				}

				// When the dashboard module is active, the project is shown in the projects module
				// instead.
				if (StringUtils.equals(UISupport.getActiveModuleId(), ModuleType.DASHBOARD.getId())) {
					UISupport.selectAndShow(project, ModuleType.PROJECTS.getId());
				} else {
					UISupport.selectAndShow(project);
				}

				// A project that already existed gets a dialog only when it is the same file;
				// otherwise nothing more happens. Info and version-control steps apply only to new
				// imports.
				if (importResult.isAlreadyExisted()) {
					if (importResult.isSameProjectFile()) {
						SameProjectFileMessageDialog.show(project.isComposite());
					}
				} else {
					ImportProjectInfoDialog.show();
					VcsUtils.activateAnyVcsForProject(project, composite);
				}
			}
		} catch (Exception e) {
			UISupport.showErrorMessage(e);
		} finally {
			soapUIClassLoaderState.restore();
		}
	}

	/**
	 * The parameter shadows the field: it carries the project's own composite state, not the
	 * constructor flag.
	 */
	private void trackImport(boolean composite, WsdlProject project) {
		if (composite) {
			trackAction(project, "Composite");
		} else {
			trackAction(project);
		}
	}
}
