/*
 * Shows every security test from the test cases of the project's test suites as one flat list of
 * child nodes under the project's node, and keeps that list current. The constructor builds the
 * first children and registers a project listener that attaches or detaches a suite listener as
 * suites come and go. The suite listener passes added and removed security tests to
 * securityTestInserted and securityTestRemoved, which update the list and notify the tree model.
 * The child accessors read that list directly, so list position is tree position. release undoes
 * the listener wiring and empties the list.
 */
package com.eviware.soapui.model.tree.nodes;

import com.eviware.soapui.model.project.ProjectListener;
import com.eviware.soapui.model.support.ProjectListenerAdapter;
import com.eviware.soapui.model.support.TestSuiteListenerAdapter;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.model.testsuite.TestSuiteListener;
import com.eviware.soapui.model.tree.AbstractModelItemTreeNode;
import com.eviware.soapui.model.tree.SoapUITreeModel;
import com.eviware.soapui.model.tree.SoapUITreeNode;
import com.eviware.soapui.model.tree.nodes.support.SecurityTestsModelItem;
import com.eviware.soapui.security.SecurityTest;
import com.eviware.soapui.support.action.NavigatorActionDescription;
import com.eviware.soapui.support.action.NavigatorActionProvider;
import com.eviware.soapui.support.action.swing.ActionList;
import com.eviware.soapui.support.action.swing.ActionListBuilder;
import com.eviware.soapui.support.tree.nodes.action.QuickAddNavigatorAction;
import com.welvitro.ready.core.Registries;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

public class SecurityTestsTreeNode extends AbstractModelItemTreeNode<SecurityTestsModelItem>
        implements NavigatorActionProvider {
    /**
     * Key under which ActionListBuilder looks up this node's context actions.
     */
    public static final String SECURITY_TESTS_TREE_NODE_ACTIONS = "SecurityTestsModelItemActions";
    private final ProjectTreeNode projectTreeNode;
    /**
     * Children in insertion order: constructor order first (suite, then test case, then security
     * test), then each later insertion appended at the end.
     */
    private List<SecurityTestTreeNode> securityTestNodes = new ArrayList<>();

    /**
     * Brings the security tests that the test cases of any suite add or remove into this node.
     */
    private final TestSuiteListener securityTestListener = new TestSuiteListenerAdapter() {
        @Override
        public void securityTestAdded(SecurityTest securityTest) {
            securityTestInserted(securityTest);
        }

        @Override
        public void securityTestRemoved(SecurityTest securityTest) {
            SecurityTestsTreeNode.this.securityTestRemoved(securityTest);
        }
    };

    /**
     * Suites added after construction get the suite listener here, so their security tests also
     * reach this node.
     */
    private final ProjectListener testSuitesListener = new ProjectListenerAdapter() {
        @Override
        public void testSuiteAdded(TestSuite testSuite) {
            testSuite.addTestSuiteListener(securityTestListener);
        }

        @Override
        public void testSuiteRemoved(TestSuite testSuite) {
            testSuite.removeTestSuiteListener(securityTestListener);
        }
    };

    SecurityTestsTreeNode(ProjectTreeNode projectTreeNode) {
        super(projectTreeNode.getProject().getSecurityTestsModelItem(), projectTreeNode.getProject(),
                projectTreeNode.getTreeModel());
        this.projectTreeNode = projectTreeNode;
        // The project listener is registered before the loop, so later suites are also watched.
        projectTreeNode.getProject().addProjectListener(testSuitesListener);
        for (TestSuite testSuite : projectTreeNode.getProject().getTestSuiteList()) {
            testSuite.addTestSuiteListener(securityTestListener);
            for (TestCase testCase : testSuite.getTestCaseList()) {
                for (SecurityTest securityTest : testCase.getSecurityTestList()) {
                    securityTestNodes.add(new SecurityTestTreeNode(securityTest, getModelItem(), getTreeModel()));
                }
            }
        }
        // The tree model maps the initial children here, without insert events, since the node is
        // not yet shown.
        getTreeModel().mapModelItems(securityTestNodes);
    }

    @Override
    public int getChildCount() {
        return securityTestNodes.size();
    }

    @Override
    public int getIndexOfChild(Object child) {
        return securityTestNodes.indexOf(child);
    }

    @Override
    public SoapUITreeNode getChildNode(int index) {
        return securityTestNodes.get(index);
    }

    @Override
    public SoapUITreeNode getParentTreeNode() {
        return projectTreeNode;
    }

    /**
     * Appends a child for the new test and tells the model about the insert. It then marks this
     * node changed so its own display can refresh, for example a count.
     */
    public void securityTestInserted(SecurityTest securityTest) {
        SoapUITreeModel treeModel = getTreeModel();
        SecurityTestTreeNode securityTestTreeNode = new SecurityTestTreeNode(securityTest, getModelItem(), treeModel);
        securityTestNodes.add(securityTestTreeNode);
        treeModel.notifyNodeInserted(securityTestTreeNode);
        treeModel.notifyNodeChanged(this);
    }

    public void securityTestRemoved(SecurityTest securityTest) {
        SoapUITreeModel treeModel = getTreeModel();
        // The lookup goes through the tree model, not the list, so it finds the node registered
        // for this test object.
        SoapUITreeNode treeNode = treeModel.getTreeNode(securityTest);
        // A node the model does not know (null) is ignored. A node the model knows but this list
        // lacks is an error and throws.
        if (securityTestNodes.contains(treeNode)) {
            // The model is notified before the list drops the node, so getIndexOfChild and
            // getChildCount still include it while the model handles the removal.
            treeModel.notifyNodeRemoved(treeNode);
            securityTestNodes.remove(treeNode);
        } else if (treeNode != null) {
            throw new RuntimeException("Removing an unknown security test.");
        }
    }

    @Override
    public void release() {
        // Children are released first. Listeners are then detached from the project and from its
        // current suites before the base release, and the list is cleared last.
        for (SecurityTestTreeNode securityTestNode : securityTestNodes) {
            securityTestNode.release();
        }
        projectTreeNode.getProject().removeProjectListener(testSuitesListener);
        projectTreeNode.getProject().getTestSuiteList().forEach(testSuite -> testSuite.removeTestSuiteListener(securityTestListener));
        super.release();
        securityTestNodes.clear();
    }

    @Override
    public ActionList getActions() {
        return ActionListBuilder.buildActions(
                SECURITY_TESTS_TREE_NODE_ACTIONS, projectTreeNode.getProject(), true);
    }

    @Override
    public int getNodeHoverActionCount() {
        // Exactly one hover action, index 0. getNodeHoverActionDescription returns null for any
        // other index.
        return 1;
    }

    @Nullable
    @Override
    public NavigatorActionDescription getNodeHoverActionDescription(int actionIdx) {
        if (actionIdx == 0) {
            return new QuickAddNavigatorAction();
        }
        return null;
    }

    @Override
    public boolean performHoverAction(Component component, int actionIdx, int x, int y) {
        // Index 0 runs the registered new-security-test action on the project. The method returns
        // true whatever the index.
        if (actionIdx == 0) {
            Registries.getActionRegistry()
                    .getAction("ProjectOverviewNewSecurityTestAction").perform(projectTreeNode.getProject(), null);
        }
        return true;
    }
}
