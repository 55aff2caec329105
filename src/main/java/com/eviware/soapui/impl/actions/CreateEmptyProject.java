/*
 * Creates a new project with a generated name in the workspace, selects it in the navigator and
 * expands its tree branch. It then finds the project's first child node and, if that node is an
 * interfaces node, opens its hover action beside the navigator tree. The hover step is queued on
 * the Swing event thread after the expansion. Project-creation errors are reported in an error
 * dialog.
 */
package com.eviware.soapui.impl.actions;

import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.model.tree.SoapUITreeNode;
import com.eviware.soapui.model.tree.nodes.InterfacesTreeNode;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.ModelItemNamer;
import com.eviware.soapui.support.SoapUIException;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.eviware.soapui.support.swing.TreeUtils;
import com.eviware.soapui.ui.Navigator;
import com.eviware.soapui.ui.NavigatorTree;
import com.welvitro.ready.core.ApplicationEnvironment;

import java.awt.Component;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

@ActionConfiguration(targetType = Workspace.class)
public class CreateEmptyProject extends AbstractSoapUIAction<WorkspaceImpl> {

    /**
     * Localised strings for this action, looked up by key.
     */
    private static final MessageSupport messages = MessageSupport.getMessages(CreateEmptyProject.class);

    public final static String SOAPUI_ACTION_ID = "CreateEmptyProject";

    /**
     * Child position checked for the interfaces node under the new project node.
     */
    private static final int initialIndex = 0;

    /**
     * Index passed to the interfaces node's hover action.
     */
    private static final int fallbackIndex = 0;

    public CreateEmptyProject() {
        super(messages.get("CreateNewTestTile.Create.Empty.Project.Action.Name"), null);
    }

    public void perform(WorkspaceImpl workspace, Object param) {
        try {
            // The name is built from the "Project" prefix and the current project list, so it
            // depends on the projects already present. selectAndShow must select the new project
            // here, because the navigator's selected item is read next.
            UISupport.selectAndShow(workspace.createProject(ModelItemNamer.createName("Project", workspace.getProjectList()), null));
            Navigator navigator = ApplicationEnvironment.getNavigator();
            // This path points to the new project's node and is captured for the deferred task
            // below.
            TreePath treePath = navigator.getTreePath(navigator.getSelectedItem());
            navigator.requestFocus();
            // Expands every node beneath the project so its children have rows in the tree.
            TreeUtils.expandAll(navigator.getMainTree(), treePath, true);
            // Deferred to a later turn of the event thread, so row positions and screen locations
            // are read after the expansion above.
            UISupport.invokeLater(new Runnable() {

                public void run() {
                    NavigatorTree tree = (NavigatorTree) navigator.getMainTree();
                    SoapUITreeNode treeNode = (SoapUITreeNode) treePath.getLastPathComponent();
                    // The interfaces node is only used if it is the first child of the project
                    // node.
                    SoapUITreeNode interfaceTreeNode = treeNode.getChildNode(initialIndex);
                    InterfacesTreeNode interfacesTreeNode = null;

                    if (interfaceTreeNode instanceof InterfacesTreeNode) {
                        interfacesTreeNode = (InterfacesTreeNode) treeNode.getChildNode(initialIndex);
                    }
                    Component tilePanel = tree.getParent();
                    TreePath interfaceNodePath = null;
                    if (interfacesTreeNode != null) {
                        interfaceNodePath = navigator.getTreePath(interfacesTreeNode.getModelItem());
                    }
                    tree.scrollPathToVisible(interfaceNodePath);
                    // The horizontal anchor is the right edge of the tree's parent on screen, plus
                    // the vertical scrollbar's width.
                    int x = (int) tilePanel.getLocationOnScreen().getX() + tilePanel.getWidth() + tree.getVerticalScrollbarWidth();
                    // The vertical anchor is the tree's screen top plus one row height per row
                    // above the node. For example, a top of 100, rows 20 high and row index 3 give
                    // y = 160.
                    int y = (int) tree.getLocationOnScreen().getY() + (tree.getRowHeight() * tree.getRowForPath(interfaceNodePath));

                    // The hover action only runs when an interfaces node and its path were found.
                    if (interfaceNodePath != null) {
                        interfacesTreeNode.performHoverAction(tree, fallbackIndex, x, y);
                    }
                }
            });
        } catch (SoapUIException e) {
            // The error dialog is queued on the Swing event thread rather than shown directly.
            SwingUtilities.invokeLater(() -> UISupport.showErrorMessage(e));
        }
    }

}
