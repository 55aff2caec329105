package com.eviware.soapui.impl.actions;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.eviware.soapui.support.types.StringList;
import com.eviware.x.impl.swing.SwingFileDialogs;
import com.welvitro.analytics.Analytics;
import com.welvitro.analytics.AnalyticsManager;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Workspace action that imports a project file: the file given as param, or one the user picks,
 * is added to the workspace and shown.
 */
public class ImportWsdlProjectAction extends AbstractSoapUIAction<Workspace> {

	public static final String SOAPUI_ACTION_ID = "ImportWsdlProjectAction";
	/** The action name reported to analytics for each import. */
	static final String IMPORT_PROJECT_ANALYTICS_ACTION = "ImportProject";

	protected static final MessageSupport messages = MessageSupport.getMessages(ImportWsdlProjectAction.class);

	public ImportWsdlProjectAction() {
		super(SOAPUI_ACTION_ID, messages.get("ImportWsdlProjectAction.title"), messages.get("ImportWsdlProjectAction.description"));
	}

	@Override
	public void perform(Workspace workspace, Object param) {
		File file;
		if (param == null) {
			String filterDescription = messages.get("ImportWsdlProjectAction.FileFilter.Description.Project");
			Map<String, StringList> filters = new HashMap<>();
			filters.put(filterDescription, new StringList(messages.get("ImportWsdlProjectAction.FileFilter.Extension.Project")));
			File defaultDirectory = SwingFileDialogs.getDefaultDirectory();
			File startDirectory = defaultDirectory != null ? defaultDirectory : new File(workspace.getPath()).getParentFile();
			file = UISupport.getFileDialogs().openFile(this, messages.get("ImportWsdlProjectAction.prompt.title"), filters, startDirectory,
					filterDescription);
		} else {
			file = new File(param.toString());
		}
		if (file == null) {
			return;
		}

		try {
			Project project = workspace.importProjectWithResult(file.getAbsolutePath()).getProject();
			if (project != null) {
				if (project instanceof WsdlProject wsdlProject) {
					trackAction(wsdlProject);
				}
				UISupport.selectAndShow(project);
			}
		} catch (Exception e) {
			UISupport.showErrorMessage(e);
		}
	}

	/**
	 * Reports an import of the project, with the number of interfaces and test suites it holds.
	 */
	protected void trackAction(WsdlProject project) {
		Analytics.getAnalyticsManager().trackAction(AnalyticsManager.Category.ACTION, IMPORT_PROJECT_ANALYTICS_ACTION,
				projectParameters(project));
	}

	/**
	 * Reports an import of the project as the given kind of project ("Composite" for a project
	 * kept as a folder).
	 */
	protected void trackAction(WsdlProject project, String projectType) {
		Map<String, String> parameters = projectParameters(project);
		parameters.put("Type", projectType);
		Analytics.getAnalyticsManager().trackAction(AnalyticsManager.Category.ACTION, IMPORT_PROJECT_ANALYTICS_ACTION, parameters);
	}

	private static Map<String, String> projectParameters(WsdlProject project) {
		Map<String, String> parameters = new LinkedHashMap<>();
		parameters.put("Interfaces", String.valueOf(project.getInterfaceCount()));
		parameters.put("TestSuites", String.valueOf(project.getTestSuiteCount()));
		return parameters;
	}
}
