/*
 * Base for modal dialogs that pick a model item from a workspace tree filtered by the subclass's
 * filter, with a search bar above the tree. The picked item lives in the selection field. Mouse
 * clicks, setSelection and the initial selection set it, and cancel or window close clears it, so
 * callers read getSelection after the dialog closes. A tree selection listener turns the OK button
 * off for container nodes and on for everything else. Searching expands every row, and clearing
 * the search restores the previous expansion and selection. Subclasses supply the initial row
 * through getLevelOfAppropriateModelItem.
 */
package com.eviware.soapui.ui.readydialog.support;

import com.eviware.soapui.impl.graphql.GraphQLOperationGroup;
import com.eviware.soapui.impl.grpc.GrpcMethod;
import com.eviware.soapui.impl.grpc.GrpcOperation;
import com.eviware.soapui.impl.grpc.GrpcOperationType;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.actions.project.SimpleDialog;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.tree.SoapUITreeNode;
import com.eviware.soapui.model.tree.nodes.support.PackageModelItem;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.ui.ApisNavigatorTree;
import com.eviware.soapui.ui.SearchModelItemTreeModel;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.ready.util.search.ComponentMarker;
import com.welvitro.ready.util.search.SearchField;
import com.welvitro.ready.util.search.SearchStateListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public abstract class AddTestRequestDialog extends SimpleDialog {
    static final int DIALOG_WIDTH = 390;
    static final int DIALOG_HEIGHT = 560;

    static final int DEFAULT_MODEL_ITEM_LEVEL = 2;

    private final WsdlProject project;
    private final ApisNavigatorTree.ProjectModelFilter modelItemFilter;
    private final ComponentMarker componentMarker = new ComponentMarker();
    private final ApisNavigatorTree apisNavigatorTree;
    private CommonJScrollPane contentScrollPane;
    private JPanel searchPanel;

    /**
     * The tree selection listener never writes this field; only clicks, setSelection, the initial
     * selection and cancel change it.
     */
    private Object selection;

    public AddTestRequestDialog(String title, String description, String helpUrl, WsdlProject project,
                                ApisNavigatorTree.ProjectModelFilter modelItemFilter) {
        super(title, description, helpUrl, true);

        this.project = project;
        this.modelItemFilter = modelItemFilter;
        // The same marker goes to the search field, so the tree and the search share one marker.
        this.apisNavigatorTree = new ApisNavigatorTree(project.getWorkspace(), modelItemFilter,componentMarker);

        // Closing is routed through handleCancel, which clears the selection, so closing the
        // window reads as a cancel.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                if (handleCancel()) {
                    setVisible(false);
                }
            }
        });

        // Runs before the scroll pane exists, so the override below only colours the dialog itself
        // here.
        setBackground(GlobalStyles.Common.BACKGROUND_COLOR);
    }

    /**
     * Forwards the colour to the scroll pane once buildContent has created it.
     */
    @Override
    public void setBackground(Color background) {
        super.setBackground(background);
        if (contentScrollPane != null) {
            contentScrollPane.setBackground(background);
        }
    }

    @Override
    protected Component buildContent() {
        JPanel panel = new SBPanel(new BorderLayout());
        panel.add(getSearchBar(), BorderLayout.NORTH);
        // A selection set before the content is built is re-applied in the tree; otherwise the
        // subclass's initial row is selected.
        if (selection != null) {
            selectVisibleItem(selection);
        } else {
            setInitialSelection();
        }
        apisNavigatorTree.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // The closest row is used, so a click below the last row picks that row's item; an
                // empty tree gives row -1 and a null selection.
                selection = getModelItemAtRow(apisNavigatorTree.getClosestRowForLocation(e.getX(), e.getY()));
            }
        });
        apisNavigatorTree.setShowsRootHandles(true);
        apisNavigatorTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        apisNavigatorTree.addTreeSelectionListener(e -> {
            TreePath treePath = e.getNewLeadSelectionPath();
            // A null lead path, such as when the selection is cleared, leaves the OK button as it
            // was.
            if (treePath != null) {
                SoapUITreeNode treeNode = (SoapUITreeNode) treePath.getLastPathComponent();
                if (treeNode != null) {
                    ModelItem modelItem = treeNode.getModelItem();
                    // Interfaces, REST resources, GraphQL groups and packages disable OK, as do
                    // gRPC methods that are not unidirectional and gRPC operations whose type is
                    // not UNARY; every other item enables it.
                    if (modelItem instanceof Interface
                            || modelItem instanceof RestResource
                            || modelItem instanceof GraphQLOperationGroup
                            || (modelItem instanceof GrpcMethod && !((GrpcMethod) modelItem).isUnidirectional())
                            || (modelItem instanceof GrpcOperation
                            && !((GrpcOperation) modelItem).getType().equals(GrpcOperationType.UNARY))
                            || modelItem instanceof PackageModelItem) {
                        setOkButtonEnabled(false);
                    } else {
                        setOkButtonEnabled(true);
                    }
                }
            }
        });
        contentScrollPane = new CommonJScrollPane(apisNavigatorTree);
        contentScrollPane.setBorder(new EmptyBorder(0, 8, 0, 0));
        contentScrollPane.setViewportBorder(null);
        contentScrollPane.setBackground(getBackground());
        panel.add(contentScrollPane, BorderLayout.CENTER);
        return panel;
    }

    private Component getSearchBar() {
        searchPanel = new SBPanel(new BorderLayout());
        searchPanel.setBorder(new EmptyBorder(8, 10, 8, 10));
        SearchField searchField = new SearchField(apisNavigatorTree, new SearchStateListener() {
            @Override
            public void setFilterText(String text) {
                // getRowCount is re-read on each pass, so rows revealed by expanding row i are
                // reached and expanded too, which opens the whole tree.
                for (int i = 0; i < apisNavigatorTree.getRowCount(); i++) {
                    apisNavigatorTree.expandRow(i);
                }
            }

            @Override
            public void clearFilterText() {
                // Captured before restoreNodeExpansion, so the user's selection is put back after
                // the expansion reset.
                TreePath selectionPath = apisNavigatorTree.getSelectionPath();
                apisNavigatorTree.restoreNodeExpansion();
                if (selectionPath != null) {
                    apisNavigatorTree.expandPath(selectionPath);
                    apisNavigatorTree.setSelectionPath(selectionPath);
                } else {
                    setInitialSelection();
                }
            }
        }, componentMarker);
        searchPanel.add(searchField);
        return searchPanel;
    }

    private void setInitialSelection() {
        // The subclass's row index, 2 for the REST dialog, drives both the tree selection and the
        // stored selection.
        int initialRow = getLevelOfAppropriateModelItem();
        apisNavigatorTree.selectRowInCurrentProject(initialRow);
        selection = getModelItemAtRow(initialRow);
    }

    protected abstract int getLevelOfAppropriateModelItem();

    private ModelItem getModelItemAtRow(int row) {
        TreePath pathForRow = apisNavigatorTree.getPathForRow(row);
        // A row with no path, such as -1 or past the end, maps to null.
        return (pathForRow == null) ?
                null : ((SoapUITreeNode) pathForRow.getLastPathComponent()).getModelItem();
    }

    /**
     * OK is always accepted; the result is read through getSelection.
     */
    protected boolean handleOk() {
        return true;
    }

    @Override
    protected boolean handleCancel() {
        selection = null;
        return true;
    }

    /**
     * Stores the item and also expands and selects it in the tree if the tree model can find a
     * path for it.
     */
    public void setSelection(Object selection) {
        this.selection = selection;
        selectVisibleItem(selection);
    }

    private void selectVisibleItem(Object item) {
        // Anything that is not a ModelItem, including null, is ignored here, although setSelection
        // still stores it.
        if (!(item instanceof ModelItem)) {
            return;
        }
        if (apisNavigatorTree != null) {
            SearchModelItemTreeModel treeModel = apisNavigatorTree.getModel();
            TreePath modelPath = treeModel.getPath((ModelItem) item);
            if (modelPath != null) {
                apisNavigatorTree.expandPath(modelPath);
                apisNavigatorTree.setSelectionPath(modelPath);
            }
        }
    }

    public Object getSelection() {
        return selection;
    }

    public ApisNavigatorTree.ProjectModelFilter getModelItemFilter() {
        return modelItemFilter;
    }

    @Override
    protected void beforeShow() {
        super.beforeShow();
        // Focuses the tree so keyboard navigation works as soon as the dialog opens.
        apisNavigatorTree.requestFocusInWindow();
    }
}
