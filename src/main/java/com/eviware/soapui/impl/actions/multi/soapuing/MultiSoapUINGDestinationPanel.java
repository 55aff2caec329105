/*
 * Lets the user pick a destination project, test suite and test case, with a "<Create New>" entry
 * at the end of each list. createHelperDestinationPanel loads the open projects, builds the three
 * combo boxes, preselects them from the given items and lays out the rows. Choosing a project
 * reloads the suite list, and choosing a suite reloads the case list. generateNewNodeNames must
 * run before the getRealTarget methods: it asks for a name wherever "<Create New>" is chosen, and
 * those methods then return the chosen items or create new ones under the stored names.
 */
package com.eviware.soapui.impl.actions.multi.soapuing;

import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.actions.multi.MultiDestinationPanelBase;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.support.ModelItemNamer;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.SoapUIException;
import com.eviware.soapui.support.SoapUITools;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.support.types.StringList;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.commons.lang3.StringUtils;

public class MultiSoapUINGDestinationPanel extends MultiDestinationPanelBase {
	/**
	 * Sets how deep generateNewNodeNames goes: PROJECT_LEVEL stops after the project,
	 * TEST_SUITE_LEVEL stops after the suite, and TEST_CASE_LEVEL continues to the test case.
	 */
	public enum GenerateNameLevel {
		PROJECT_LEVEL, TEST_SUITE_LEVEL, TEST_CASE_LEVEL
	}

	private static final Icon testSuiteIcon = ImageLoaderSingleton.INSTANCE
			.load(ImagePath.themed("/test_suite.svg"));
	private static final Icon testCaseIcon = ImageLoaderSingleton.INSTANCE
			.load(ImagePath.themed("/test_case.svg"));

	private JComboBox testSuiteComboBox;
	protected JComboBox testCaseComboBox;

	/**
	 * These lists back the suite and case combo models directly. Each ends with a wrapper around
	 * null, which is shown as "<Create New>".
	 */
	private final ArrayList<TestSuiteWrapper> testSuiteWrappers = new ArrayList<>();
	private final ArrayList<TestCaseWrapper> testCaseWrappers = new ArrayList<>();

	/**
	 * These flags decide which rows buildPanel adds; the test case row appears only when both are
	 * true.
	 */
	private boolean showTestSuite = false;
	private boolean showTestCase = false;

	/**
	 * Names typed by the user in generateNewNodeNames. A null value means an existing item was
	 * chosen at that level, or that level was not asked.
	 */
	private String projectName = null;
	private String testSuiteName = null;
	private String testCaseName = null;

	/**
	 * addRow replaces this each time it stacks a row on top, so it always holds the outermost
	 * panel.
	 */
	JPanel rootPanel;

	public MultiSoapUINGDestinationPanel(boolean showTestSuite,
			boolean showTestCase) {
		this.showTestSuite = showTestSuite;
		this.showTestCase = showTestCase;
	}

	protected JPanel createHelperDestinationPanel(
			List<ModelItem> initialSelectedModelItems) {
		// Projects are loaded first so the project model has entries. The combo boxes must exist
		// before selectInitialItems selects anything in them.
		loadProjects();
		initComboBoxes();
		selectInitialItems(initialSelectedModelItems);
		return buildPanel();
	}

	public WsdlProject getSelectedProject() {
		if (projectsComboBox != null) {
			// The "<Create New>" entry wraps a null project, so a null result here means a new
			// project is wanted; the suite and case getters follow the same rule.
			return ((ProjectWrapper) projectsComboBox.getSelectedItem())
					.getBaseProject();
		} else {
			return null;
		}
	}

	public WsdlTestSuite getSelectedTestSuite() {
		if (testSuiteComboBox != null) {
			return ((TestSuiteWrapper) testSuiteComboBox.getSelectedItem())
					.getBaseTestSuite();
		} else {
			return null;
		}
	}

	public WsdlTestCase getSelectedTestCase() {
		if (testCaseComboBox != null) {
			return ((TestCaseWrapper) testCaseComboBox.getSelectedItem())
					.getBaseTestCase();
		} else {
			return null;
		}
	}

	private void initComboBoxes() {
		projectsComboBox = SBComboBoxFactory.medium().model(new ProjectsComboBoxModel(this))
				.accessibleName("Project").actionListener(e -> {
					// Both child lists are cleared before the suites are reloaded. The
					// setSelectedIndex call in loadTestSuites fires the suite box's listener,
					// which then loads the cases of the first suite.
					testSuiteWrappers.clear();
					testCaseWrappers.clear();

					JComboBox<?> source = (JComboBox<?>) e.getSource();
					ProjectWrapper project = (ProjectWrapper) source
							.getSelectedItem();
					loadTestSuites(project.getBaseProject());
				}).build();

		testSuiteComboBox = SBComboBoxFactory.medium().model(new TestSuiteComboBoxModel()).accessibleName("Test Suite")
				.actionListener(e -> {
					testCaseWrappers.clear();

					JComboBox<?> source = (JComboBox<?>) e.getSource();
					TestSuiteWrapper testSuite = (TestSuiteWrapper) source
							.getSelectedItem();

					loadTestCases(testSuite.getBaseTestSuite());
				}).build();

		testCaseComboBox = SBComboBoxFactory.medium().model(new TestCaseComboBoxModel()).accessibleName("Test Case").build();
	}

	private JPanel buildPanel() {
		rootPanel = new SBPanel(new BorderLayout());

		// Rows are stacked from the bottom up, so the case row goes in first and the project row,
		// added last, ends on top. The result reads Project, Test Suite, Test Case from top to
		// bottom.
		if (showTestSuite && showTestCase) {
			addRow(createLabeledRow(testCaseIcon, "Test Case:", testCaseComboBox), true);
		}

		if (showTestSuite) {
			// When showTestCase is false, the suite row is the innermost row and is therefore
			// added as the first one.
			addRow(createLabeledRow(testSuiteIcon, "Test Suite:", testSuiteComboBox), !showTestCase);
		}

		addRow(createLabeledRow(PROJECT_ICON, "Project:", projectsComboBox), false);

		return rootPanel;
	}

	private JPanel createLabeledRow(Icon icon, String label, JComboBox combobox) {
		JPanel leftAlignedPanel = new SBPanel(new BorderLayout());
		// The fixed width of 80 gives every label column the same width, so the combo boxes of the
		// stacked rows line up.
		leftAlignedPanel.setPreferredSize(new Dimension(80, 10));
		leftAlignedPanel.add(new JLabel(icon), BorderLayout.WEST);
		JLabel labelComponent = new JLabel(label);
		labelComponent.setBorder(new EmptyBorder(0, 3, 0, 0));
		leftAlignedPanel.add(labelComponent);

		JPanel panel = new SBPanel(new BorderLayout());
		panel.add(leftAlignedPanel, BorderLayout.WEST);
		panel.add(combobox);
		return panel;
	}

	/**
	 * A first row is placed straight inside rootPanel. Any later row goes NORTH in a new wrapper,
	 * with the old root below it, and that wrapper becomes the root. The 5-pixel top border spaces
	 * the rows apart.
	 */
	private void addRow(JPanel panel, boolean first) {
		JPanel wrapperPanel = new SBPanel(new BorderLayout());
		wrapperPanel.setBorder(new EmptyBorder(5, 0, 0, 0));

		if (first) {
			wrapperPanel.add(panel);
			rootPanel.add(wrapperPanel);
		} else {
			wrapperPanel.add(panel, BorderLayout.NORTH);
			wrapperPanel.add(rootPanel);
			rootPanel = wrapperPanel;
		}
	}

	private void loadProjects() {
		projectsList.clear();
		testSuiteWrappers.clear();
		testCaseWrappers.clear();

		List<Project> baseProjects = (List<Project>) (List) ApplicationEnvironment.getWorkspace()
				.getProjectList();
		for (Project baseProject : baseProjects) {
			// skip closed projects
			if (!baseProject.isOpen())
				continue;

			projectsList.add(new ProjectWrapper(this,
					(WsdlProject) baseProject));
		}

		// The null wrapper is added last, so "<Create New>" ends the list and index 0 is the first
		// open project whenever one exists.
		projectsList.add(new ProjectWrapper(this, (WsdlProject) null));
	}

	private void loadTestSuites(WsdlProject baseProject) {
		testSuiteWrappers.clear();

		if (baseProject != null) {
			List<WsdlTestSuite> testSuites = (List<WsdlTestSuite>) (List) baseProject.getTestSuiteList();

			for (WsdlTestSuite testSuite : testSuites) {
				testSuiteWrappers.add(new TestSuiteWrapper(testSuite));
			}
		}

		testSuiteWrappers.add(new TestSuiteWrapper(null));

		// The size is at least 1 here because the null wrapper was just added. Index 0 is
		// therefore always selected: the first suite, or "<Create New>" when the project has no
		// suites or is new.
		if (testSuiteComboBox.getModel().getSize() > 0) {
			testSuiteComboBox.setSelectedIndex(0);
		}

		// The custom model fires no list events, so a repaint is needed to show the reloaded
		// entries.
		testSuiteComboBox.repaint();
	}

	public boolean generateNewNodeNames(GenerateNameLevel generateNameLevel, Workspace workspace, String dialogTitle) {
		// All names are reset first so values from an earlier call cannot carry over. The method
		// returns false as soon as a prompt is cancelled or left blank. Example: with project
		// "<Create New>" and TEST_SUITE_LEVEL, it asks for a project name, then for a suite name
		// (a new project only offers "<Create New>"), then returns true without asking about a
		// test case.
		projectName = null;
		testSuiteName = null;
		testCaseName = null;

		WsdlProject project = getSelectedProject();
		if (project == null) {
			projectName = SoapUITools.askUserForNewProjectName(dialogTitle, workspace);
			if (StringUtils.isBlank(projectName)) {
				return false;
			}
		}

		if (generateNameLevel == GenerateNameLevel.PROJECT_LEVEL) {
			return true;
		}

		WsdlTestSuite testSuite = getSelectedTestSuite();
		if (testSuite == null) {
			// For a new parent the suggested name is computed against an empty StringList, since
			// no existing suite can clash with it.
			testSuiteName = SoapUITools.askUserForNewObjectName("Enter a name for the new test suite", dialogTitle,
					ModelItemNamer.createName("Test Suite", project != null ? project.getTestSuiteList() : new StringList()));
			if (StringUtils.isBlank(testSuiteName)) {
				return false;
			}
		}

		if (generateNameLevel == GenerateNameLevel.TEST_SUITE_LEVEL) {
			return true;
		}

		WsdlTestCase testCase = getSelectedTestCase();
		if (testCase == null) {
			testCaseName = SoapUITools.askUserForNewObjectName("Enter a name for the new test case", dialogTitle,
					ModelItemNamer.createName("Test Case", testSuite != null ? testSuite.getTestCaseList() : new StringList()));
			if (StringUtils.isBlank(testCaseName)) {
				return false;
			}
		}

		return true;
	}

	public String getTestCaseName() {
		return testCaseName;
	}

	public String getTestSuiteName() {
		return testSuiteName;
	}

	public String getProjectName() {
		return projectName;
	}

	/**
	 * A project is created only when "<Create New>" is chosen, using the name stored by
	 * generateNewNodeNames. If creation throws SoapUIException, the error is shown and null is
	 * returned.
	 */
	public WsdlProject getRealTargetProject(WorkspaceImpl workspace) {
		WsdlProject project = getSelectedProject();

		if (project != null) {
			return project;
		}

		try {
			project = workspace.createProject(getProjectName(), null);
		} catch (SoapUIException e) {
			UISupport.showErrorMessage(e);
		}

		return project;
	}

	public WsdlTestSuite getRealTargetTestSuite(WorkspaceImpl workspace) {
		// The project is resolved first, so when it is new it exists before the new suite is added
		// to it.
		WsdlProject realTargetProject = getRealTargetProject(workspace);

		WsdlTestSuite testSuite = getSelectedTestSuite();

		if (testSuite != null) {
			return testSuite;
		}

		return realTargetProject.addNewTestSuite(getTestSuiteName());
	}

	public WsdlTestCase getRealTargetTestCase(WorkspaceImpl workspace) {
		// The same chain one level down: this call can create the project and the suite before it
		// adds the test case.
		WsdlTestSuite realTargetTestSuite = getRealTargetTestSuite(workspace);

		WsdlTestCase testCase = getSelectedTestCase();

		if (testCase != null) {
			return testCase;
		}

		return realTargetTestSuite.addNewTestCase(getTestCaseName());
	}

	private void loadTestCases(WsdlTestSuite baseTestSuite) {
		testCaseWrappers.clear();

		if (baseTestSuite != null) {
			List<WsdlTestCase> testCases = (List<WsdlTestCase>) (List) baseTestSuite.getTestCaseList();

			for (WsdlTestCase testCase : testCases) {
				testCaseWrappers.add(new TestCaseWrapper(testCase));
			}
		}

		testCaseWrappers.add(new TestCaseWrapper(null));

		if (testCaseComboBox.getModel().getSize() > 0) {
			testCaseComboBox.setSelectedIndex(0);
		}

		testCaseComboBox.repaint();
	}

	private void selectInitialItems(List<ModelItem> selectedItems) {
		// Selecting index 0 fires the project listener, so the suite and case lists are filled
		// even when no base item is found.
		projectsComboBox.setSelectedIndex(0);

		ModelItem modelItem = getSomeModelItemAsBase(selectedItems);
		if (modelItem == null) {
			return;
		}

		WsdlProject modelItemProject = (WsdlProject) ModelSupport
				.getModelItemProject(modelItem);
		if (modelItemProject == null) {
			return;
		}

		// Selecting this project's wrapper reloads the suites in the project's own order, which is
		// why getIndexOfTestSuite matches the combo index.
		projectsComboBox.setSelectedItem(getWrapper(getProjectsList(), modelItemProject));
		// For a selected test case only its suite is preselected; the case box keeps the first
		// entry that the suite listener chose.
		if (modelItem instanceof WsdlTestCase) {
			WsdlTestCase testCase = (WsdlTestCase) modelItem;
			WsdlTestSuite testSuite = testCase.getTestSuite();

			if (testSuite != null) {
				int testSuiteIndex = modelItemProject.getIndexOfTestSuite(testSuite);
				testSuiteComboBox.setSelectedIndex(testSuiteIndex);
			}
		} else if (modelItem instanceof WsdlTestStep) {
			WsdlTestStep testStep = (WsdlTestStep) modelItem;
			WsdlTestCase testCase = testStep.getTestCase();
			if (testCase == null) {
				return;
			}

			WsdlTestSuite testSuite = testCase.getTestSuite();
			if (testSuite == null) {
				return;
			}

			// Selecting the suite reloads its cases in list order, so getIndexOfTestCase then
			// gives the matching combo index for the step's test case.
			int testSuiteIndex = modelItemProject.getIndexOfTestSuite(testSuite);
			testSuiteComboBox.setSelectedIndex(testSuiteIndex);

			int testCaseIndex = testSuite.getIndexOfTestCase(testCase);
			testCaseComboBox.setSelectedIndex(testCaseIndex);
		}
	}

	/**
	 * The model stores only the selection; size and elements are read live from the shared wrapper
	 * list, so clearing or refilling that list changes the combo contents at once.
	 */
	private class TestCaseComboBoxModel extends AbstractListModel implements
			ComboBoxModel {
		private TestCaseWrapper selectedWrapper = null;

		@Override
		public Object getSelectedItem() {
			return selectedWrapper;
		}

		@Override
		public void setSelectedItem(Object caseWrapper) {
			selectedWrapper = (TestCaseWrapper) caseWrapper;
		}

		@Override
		public int getSize() {
			return testCaseWrappers.size();
		}

		@Override
		public Object getElementAt(int index) {
			return testCaseWrappers.get(index);
		}
	}

	/**
	 * toString supplies the combo label: the test case name, or "<Create New>" for the null
	 * wrapper.
	 */
	private class TestCaseWrapper {
		private final WsdlTestCase baseTestCase;

		TestCaseWrapper(WsdlTestCase baseTestCase) {
			this.baseTestCase = baseTestCase;
		}

		public WsdlTestCase getBaseTestCase() {
			return baseTestCase;
		}

		@Override
		public String toString() {
			return baseTestCase == null ? "<Create New>" : baseTestCase
					.getName();
		}
	}

	private class TestSuiteComboBoxModel extends AbstractListModel implements
			ComboBoxModel {
		private TestSuiteWrapper selectedWrapper = null;

		@Override
		public Object getSelectedItem() {
			return selectedWrapper;
		}

		@Override
		public void setSelectedItem(Object suiteWrapper) {
			selectedWrapper = (TestSuiteWrapper) suiteWrapper;
		}

		@Override
		public int getSize() {
			return testSuiteWrappers.size();
		}

		@Override
		public Object getElementAt(int index) {
			return testSuiteWrappers.get(index);
		}
	}

	/**
	 * Same role as TestCaseWrapper for suites: its label is the suite name, or "<Create New>" when
	 * it wraps null.
	 */
	private class TestSuiteWrapper {
		private final WsdlTestSuite baseTestSuite;

		TestSuiteWrapper(WsdlTestSuite baseTestSuite) {
			this.baseTestSuite = baseTestSuite;
		}

		public WsdlTestSuite getBaseTestSuite() {
			return baseTestSuite;
		}

		@Override
		public String toString() {
			return baseTestSuite == null ? "<Create New>" : baseTestSuite
					.getName();
		}
	}
}
