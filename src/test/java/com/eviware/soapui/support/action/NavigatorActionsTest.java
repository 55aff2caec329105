/*
 * Creates the core from an injector, opens a workspace and creates a project in a temporary
 * folder, then builds the action lists for a test suite and a test case and compares their action
 * names in order. The first test case action is opened as a nested list to check the step types. A
 * filtered tree over the project is then checked to hold the suite.
 */
package com.eviware.soapui.support.action;

import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.SoapUICore;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.model.tree.SoapUITreeNode;
import com.eviware.soapui.support.action.swing.ActionList;
import com.eviware.soapui.support.action.swing.ActionListBuilder;
import com.eviware.soapui.support.action.swing.ActionSupport;
import com.eviware.soapui.ui.FilteredModelItemTreeModel;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The navigator popups as the start registers them: a test suite offers a new test case, rename
 * and clone, a test case a submenu of the step types, its deletion, rename and clone; the functional overview lists the suites.
 */
class NavigatorActionsTest {

    @Test
    void testSuitesAndTestCasesHaveTheirActions(@TempDir Path dir) throws Exception {
        // The settings, workspace and project files all go into the temporary folder.
        SoapUICore core = SoapUIPro.createInjector(dir.resolve("settings.xml").toString(), null).getInstance(SoapUICore.class);
        WorkspaceImpl workspace = SoapUIPro.openWorkspace(core.getSettings(), dir.resolve("workspace.xml").toString());
        WsdlProject project = workspace.createProject("Menus", dir.resolve("menus-project.xml").toFile());
        WsdlTestSuite testSuite = project.addNewTestSuite("Suite");
        WsdlTestCase testCase = testSuite.addNewTestCase("Case");

        // Names are compared in order, and the helper leaves out separators, so only named actions
        // count.
        assertEquals(List.of("New TestCase", "Rename", "Clone TestSuite"), names(ActionListBuilder.buildActions(testSuite)));
        ActionList testCaseActions = ActionListBuilder.buildActions(testCase);
        assertEquals(List.of("Add Step", "Delete TestCase", "Rename", "Clone TestCase"), names(testCaseActions));

        // The first action is "Add Step"; its nested action list holds the step types, two of
        // which are checked by name.
        List<Object> stepTypes = names(((ActionSupport.ActionListAction) testCaseActions.getActionAt(0)).getActionList());
        assertTrue(stepTypes.contains("Properties") && stepTypes.contains("HTTP Request"), stepTypes.toString());

        // The functional overview's tree passes the Functional Tests group through to the suites.
        FilteredModelItemTreeModel overview = new FilteredModelItemTreeModel(project, item -> item instanceof TestSuite);
        assertEquals(1, overview.getChildCount(overview.getRoot()));
        assertEquals(testSuite, ((SoapUITreeNode) overview.getChild(overview.getRoot(), 0)).getModelItem());
    }

    /**
     * Collects the NAME value of each action, skipping the shared separator action; the values
     * stay Objects because getValue returns Object.
     */
    private static List<Object> names(ActionList actions) {
        List<Object> names = new ArrayList<>();
        for (Action action : actions) {
            if (action != ActionSupport.SEPARATOR_ACTION) {
                names.add(action.getValue(Action.NAME));
            }
        }
        return names;
    }
}
