/*
 * Opens the hover flyout of the test case that owns a REST request step, placing it beside the
 * navigator tree. The step's test case is looked up in the navigator tree, and its tree node's
 * hover action is invoked with screen coordinates taken from the tree.
 */
package com.eviware.soapui.impl.actions.multi;

import com.eviware.soapui.impl.wsdl.teststeps.RestTestRequestStep;
import com.eviware.soapui.model.tree.nodes.TestCaseTreeNode;
import com.eviware.soapui.ui.Navigator;
import com.eviware.soapui.ui.NavigatorTree;
import com.welvitro.ready.core.ApplicationEnvironment;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.tree.TreePath;

public class ApiConnectionFlyoutAction extends AbstractAction {

    private final RestTestRequestStep restTestRequestStep;

    public ApiConnectionFlyoutAction(RestTestRequestStep restTestRequestStep) {
        this.restTestRequestStep = restTestRequestStep;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Navigator navigator = ApplicationEnvironment.getNavigator();
        TreePath treePath = navigator.getTreePath(restTestRequestStep.getTestCase());
        TestCaseTreeNode testCaseTreeNode = (TestCaseTreeNode) treePath.getLastPathComponent();
        NavigatorTree mainTree = (NavigatorTree) navigator.getMainTree();
        // x is the right edge of the tree's parent on screen plus the vertical scrollbar width, so
        // the flyout opens just to the right of the tree panel.
        int x = (int) mainTree.getParent().getLocationOnScreen().getX() + mainTree.getParent().getWidth()
                + mainTree.getVerticalScrollbarWidth();
        // y is the tree's top on screen moved up by a fixed offset.
        int y = (int) mainTree.getLocationOnScreen().getY() - 69;
        testCaseTreeNode.performHoverAction((Component) e.getSource(), 0, x, y);
    }
}
