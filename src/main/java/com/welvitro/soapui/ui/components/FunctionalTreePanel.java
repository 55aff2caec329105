/*
 * Navigator panel limited to test suites and test cases, with single selection and localized
 * titles and labels. Its add button creates a test case, creating a test suite first when the
 * panel was not opened on a suite. The item selected at start depends on the item the panel was
 * opened for, falling back to the first test case of the project's first suite. Subclasses supply
 * the analytics call fired by the popup's create-test-case entry.
 */
package com.welvitro.soapui.ui.components;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.actions.project.AddNewTestSuiteAction;
import com.eviware.soapui.impl.wsdl.actions.testsuite.AddNewTestCaseAction;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestSuite;

import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.annotation.Nullable;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreeSelectionModel;

public abstract class FunctionalTreePanel extends NavigatorWithSearchBar{

	public FunctionalTreePanel(final ModelItem current, final LayoutManager layout) {
		super(current, messages.get("FunctionalTree.Search.placeholder"), layout);
		// Allows only one tree node to be selected at a time.
		navigatorTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
	}

	@Override
	protected String getTitle() {
		return messages.get("FunctionalTree.Title");
	}

	@Override
	protected String getTitleSingleElement(){
		return messages.get("FunctionalTree.Single.element.Title");
	}

	@Override
	protected String getNoElementsLabel() {
		return messages.get("FunctionalTree.No.elements.Label");
	}

	@Override
	protected void onAddElement() {
		// Opened on a suite: the new test case goes straight into that suite.
		if (calledModelItem instanceof WsdlTestSuite) {
			new AddNewTestCaseAction().perform((WsdlTestSuite) calledModelItem, null);
		} else {
			// Otherwise a new suite is created in the current item's project. A null result skips
			// creating the test case.
			final WsdlTestSuite testSuite = AddNewTestSuiteAction.createTestSuite((WsdlProject) ModelSupport.getModelItemProject(calledModelItem));
			if (testSuite != null) {
				new AddNewTestCaseAction().perform(testSuite, null);
			}
		}
	}

	@Override
	protected boolean acceptsNode(final ModelItem modelItem) {
		// Only suites and test cases appear as nodes; any other model item is filtered out of the
		// tree.
		return modelItem instanceof TestSuite || modelItem instanceof TestCase;
	}

	@Override
	protected String getAddButtonLabel() {
		return messages.get("FunctionalTree.Add.button.Text");
	}

	@Nullable
	@Override
	protected JPopupMenu getPopupMenu(@Nullable ModelItem modelItem) {
		// Only WsdlTestSuite items get a menu; for test cases and any other item this returns
		// null.
		if(modelItem instanceof WsdlTestSuite) {
			final JPopupMenu popupMenu = new JPopupMenu();
			popupMenu.add(messages.get("FunctionalTree.Add.testSuite.Menu.item"))
					.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(final ActionEvent e) {
							// Adds a new suite to the project that owns the clicked suite, not
							// inside the suite itself.
							new AddNewTestSuiteAction().perform((WsdlProject) ModelSupport.getModelItemProject(modelItem), null);
						}
					});

			popupMenu.add(messages.get("FunctionalTree.Add.testCase.Menu.item"))
					.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(final ActionEvent e) {
							// Analytics are recorded before the test case dialog runs.
							trackCreateTestCasePopupMenuAnalytics();
							new AddNewTestCaseAction().perform((WsdlTestSuite) modelItem, null);
						}
					});

			return popupMenu;
		}

		return null;
	}

	@Override
	@Nullable
	protected ModelItem getModelItemToSelect() {
		// A test case selects itself. A suite selects its first test case, or nothing if it has
		// none.
		if (calledModelItem instanceof TestCase) {
			return calledModelItem;
		} else if (calledModelItem instanceof TestSuite) {
			final TestSuite testSuite = (TestSuite) calledModelItem;
			final List<? extends TestCase> testCaseList = testSuite.getTestCaseList();
			return testCaseList.isEmpty() ? null : testCaseList.get(0);
		} else {
			// Example: with suites [A, B] where A has no test cases, the result is null, because B
			// is never checked.
			final List<? extends TestSuite> testSuiteList = project.getTestSuiteList();
			if (!testSuiteList.isEmpty()) {
				final TestSuite testSuite = testSuiteList.get(0);
				final List<? extends TestCase> testCaseList = testSuite.getTestCaseList();
				return testCaseList.isEmpty() ? null : testCaseList.get(0);
			} else {
				return null;
			}
		}
	}

	@Override
	protected boolean searchByParent(ModelItem modelItem) {
		// Returning false turns off matching items through their parent during search.
		return false;
	}

	protected abstract void trackCreateTestCasePopupMenuAnalytics();
}
