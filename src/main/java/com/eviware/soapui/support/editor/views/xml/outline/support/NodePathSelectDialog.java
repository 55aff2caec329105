/*
 * Shows message content in an outline tree inside a dialog and returns the path expression of the
 * node the user picks. selectNodePath builds the dialog, whose constructor picks an XML tree for
 * XPath and a JSON tree for every other path language. select then loads the content under a
 * progress dialog, preselects the given path for XML, shows the dialog and returns
 * selectedTreeNode. In this code that field is set only by OK or a double click, so Cancel leaves
 * it null. buildContent lays out the tree, its navigation toolbar, a read-only text area that
 * follows the selection, and the OK and Cancel buttons.
 */
package com.eviware.soapui.support.editor.views.xml.outline.support;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.wsdl.actions.ButtonAction;
import com.eviware.soapui.impl.wsdl.teststeps.PathLanguage;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.DescriptionPanel;
import com.eviware.soapui.support.JsonUtil;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.SizeSupport;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.components.ProgressDialog;
import com.eviware.soapui.ui.common.dialog.ReadyApiBaseDialog;
import com.eviware.x.dialogs.Worker;
import com.eviware.x.dialogs.XProgressMonitor;
import com.welvitro.ready.license.annotation.RequiresLicense;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.components.toolbar.CustomJXToolbar;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.basic.BasicSplitPaneUI;

public class NodePathSelectDialog extends ReadyApiBaseDialog {
    private static final MessageSupport messages = MessageSupport.getMessages(NodePathSelectDialog.class);

    /**
     * Keys, prefixed with the class name, under which SizeSupport handles the divider position and
     * the widths of the first two columns.
     */
    private static final String bottomDividerKey = NodePathSelectDialog.class.getName() + "bottomDivider";
    private static final String nodeColumnKey = NodePathSelectDialog.class.getName() + "nodeColumn";
    private static final String nodeValueKey = NodePathSelectDialog.class.getName() + "nodeValue";

    /**
     * Start of the path area's tooltip, followed by the path language name.
     */
    private static final String selectedNodePrefix = "Selected node ";

    private static final int DEFAULT_WIDTH = 400;
    private static final int DEFAULT_HEIGHT = 550;

    public static final String PATH_LANGUAGE = "PathLanguage";
    public static final String SOURCE = "Source";

    private AbstractOutlineTreeTable treeTable;
    private JTextArea pathTextArea;
    private OutlineTreeNode selectedTreeNode;
    private PathLanguage pathLanguage;
    private String description;

    @RequiresLicense(showMessageIfValidLicenseMissing = true, promptForValidLicense = true)
    public NodePathSelectDialog(String title, String description, PathLanguage pathLanguage) {
        super(title, new Dimension(DEFAULT_WIDTH, DEFAULT_HEIGHT));
        this.pathLanguage = pathLanguage;
        this.description = description;

        // Only XPATH gets an XML tree, with its type column hidden; any other language, JSONPATH
        // included, gets a JSON tree with no checkboxes and a null model item.
        if (pathLanguage == PathLanguage.XPATH) {
            XmlObjectTree tree = new XmlObjectTree(false);
            tree.setTypeColumnVisible(false);
            treeTable = tree;
        } else {
            treeTable = new JsonObjectTree(false, null);
        }
    }

    /**
     * The navigation buttons send key events to treeTable, so this relies on the constructor
     * having already chosen the tree; the tree may then add its own buttons.
     */
    protected JXToolBar buildToolbar() {
        NodeControlToolbarBuilder toolbarBuilder = new NodeControlToolbarBuilder(treeTable);
        JXToolBar toolbar = toolbarBuilder.buildToolbar();
        treeTable.addCustomButtons(toolbar);
        if (toolbar instanceof CustomJXToolbar) {
            ((CustomJXToolbar) toolbar).setBackgroundColor(GlobalStyles.Common.ALTERNATIVE_BACKGROUND_COLOR);
        }
        return toolbar;
    }

    /**
     * The cast holds because select calls this only after checking that treeTable is an
     * XmlObjectTree.
     */
    private boolean selectXPathInTree(String xpath) {
        return ((XmlObjectTree) treeTable).selectXPath(xpath, false);
    }

    public OutlineTreeNode select(String content, String xpath) {
        ProgressDialog progressDialog = new ProgressDialog(
                getTitle(),
                messages.get("NodePathSelectDialog.Fill.Outline.Tree.Progress.Dialog.Label"),
                0, "", false);
        // Loading and expansion run inside the progress dialog's worker, and expandAll is skipped
        // when the tree reports it cannot be expanded.
        progressDialog.setIndeterminate();
        progressDialog.run(new Worker.WorkerAdapter() {
            @Override
            public Object construct(XProgressMonitor monitor) {
                treeTable.setContent(content);
                if (treeTable.canBeExpanded()) {
                    treeTable.expandAll();
                }
                return null;
            }
        });

        // If the given XPath selects nothing, steps are dropped from its end until an ancestor
        // matches. For example, /a/b/c is tried, then /a/b, then /a; the loop stops when trimming
        // leaves an empty string, or at once for a path with no slash.
        if (xpath != null && treeTable instanceof XmlObjectTree) {
            if (!selectXPathInTree(xpath)) {
                if (xpath.length() > 0) {
                    String selectXPath = xpath;
                    int ix = 1;
                    // The loop body is empty because the condition does all the work: each pass
                    // finds the last slash, cuts the path there and tries the shorter path. ix
                    // starts at 1 so the first test passes.
                    while (ix > 0 &&
                            (ix = selectXPath.lastIndexOf('/')) >= 0 &&
                            !(selectXPath = selectXPath.substring(0, ix)).isEmpty() &&
                            !selectXPathInTree(selectXPath)) {
                    }
                }
            }
        }
        // Cleared just before showing, so in this code the result can only come from OK or a
        // double click during this showing.
        selectedTreeNode = null;
        UISupport.showDialog(this);
        return selectedTreeNode;
    }


    /**
     * Allow client code select node and get path expression
     *
     * @param title
     * @param description
     * @param content
     * @param path
     * @param pathLanguage
     * @return path expression
     */
    public static String selectNodePath(String title, String description, String content, String path,
                                        PathLanguage pathLanguage) {
        // Preselect defaults to true, which matters only for the JSON simple-value shortcut below.
        return selectNodePath(title, description, content, path, pathLanguage, true);
    }

    /**
     * Allow client code select node and get path expression
     *
     * @param title
     * @param description
     * @param content
     * @param path
     * @param pathLanguage
     * @param preselect
     * @return path expression
     */
    public static String selectNodePath(String title, String description, String content, String path,
                                        PathLanguage pathLanguage, boolean preselect) {

        // When JsonUtil.isSimpleValue accepts the content, no dialog is shown: the root path $ is
        // returned when preselect is true, otherwise null.
        if (pathLanguage == PathLanguage.JSONPATH && JsonUtil.isSimpleValue(content)) {
            return preselect ? "$" : null;
        }
        NodePathSelectDialog selectDialog = new NodePathSelectDialog(title, description, pathLanguage);

        // A null node means nothing was accepted, and the caller then gets null rather than an
        // empty path.
        OutlineTreeNode treeNode = selectDialog.select(content, path);
        if (treeNode == null) {
            return null;
        }

        return treeNode.getPathExpression();
    }

    public JComponent buildContent() {
        JPanel contentPanel = new SBPanel(new BorderLayout());

        CommonJScrollPane treeEditorScrollPane = new CommonJScrollPane(treeTable);
        UISupport.addPreviewCorner(treeEditorScrollPane, true);

        pathTextArea = new JTextArea();
        pathTextArea.setEditable(false);
        pathTextArea.setToolTipText(selectedNodePrefix + pathLanguage);

        // Seeds the path area from whatever node is selected when the content is built; the
        // selection listener added below keeps it up to date afterwards.
        OutlineTreeNode node = treeTable.getSelectedTreeNode();
        pathTextArea.setText(node == null ? "" : node.getPathExpression());

        JScrollPane xpathEditorScrollPane = new CommonJScrollPane(pathTextArea);
        JPanel treePanel = new SBPanel(new BorderLayout());
        treePanel.add(treeEditorScrollPane, BorderLayout.CENTER);
        treePanel.add(buildToolbar(), BorderLayout.NORTH);
        JSplitPane bottomSplit = UISupport.createVerticalSplit(treePanel, xpathEditorScrollPane);
        bottomSplit.setBorder(BorderFactory.createEmptyBorder(8, 20, 8, 20));
        bottomSplit.setBackground(GlobalStyles.Common.ALTERNATIVE_BACKGROUND_COLOR);
        ((BasicSplitPaneUI) bottomSplit.getUI()).getDivider().setBackground(GlobalStyles.Common.ALTERNATIVE_BACKGROUND_COLOR);
        contentPanel.add(bottomSplit, BorderLayout.CENTER);

        if (this.description != null) {
            DescriptionPanel descriptionComponent = UISupport.buildDescription(this.description, null);
            descriptionComponent.setBorder(
                    BorderFactory.createCompoundBorder(
                            BorderFactory.createMatteBorder(
                                    0, 0, 1, 0, GlobalStyles.Table.GRID_COLOR),
                            BorderFactory.createEmptyBorder(8, 20, 8, 20)
                    )
            );
            contentPanel.add(descriptionComponent, BorderLayout.PAGE_START);
        }


        // SizeSupport is given the 400 by 550 default window, and below a 320-pixel divider and
        // 100-pixel widths for the first two columns, each tied to its key.
        SizeSupport sizeSupport = new SizeSupport(this, NodePathSelectDialog.class.getName(), false,
                new Rectangle(DEFAULT_WIDTH, DEFAULT_HEIGHT));

        this.setSize(sizeSupport.getWindowSize());
        sizeSupport.initDividerLocation(bottomDividerKey, bottomSplit, 320);
        sizeSupport.initColumnWidth(nodeColumnKey, treeTable.getColumn(0), 100);
        sizeSupport.initColumnWidth(nodeValueKey, treeTable.getColumn(1), 100);

        treeTable.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent event) {
                OutlineTreeNode node = treeTable.getSelectedTreeNode();
                pathTextArea.setText(node == null ? "" : node.getPathExpression());
            }
        });
        treeTable.getTableHeader().setDefaultRenderer(new XmlObjectTreeHeaderRenderer());
        treeTable.setSelectionBackground(GlobalStyles.TreeNodeStyle.SELECTED_BACKGROUND_COLOR);
        treeTable.setSelectionForeground(GlobalStyles.TreeNodeStyle.SELECTED_FOREGROUND_COLOR);
        treeTable.setShowGrid(true);
        treeTable.setIntercellSpacing(new Dimension(1, 1));
        treeTable.setGridColor(GlobalStyles.Table.GRID_COLOR);
        treeTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // A double click accepts the selected node just as OK does, including the
                // analytics event, so the two code paths must be kept matching.
                if (e.getClickCount() > 1) {
                    selectedTreeNode = treeTable.getSelectedTreeNode();
                    Analytics.trackAction(ReadyApiActions.GET_SELECTED_NODE_PATH, PATH_LANGUAGE, pathLanguage.toString());
                    setVisible(false);
                }
            }
        });

        JButton okButton = SBButtonBuilder.createPrimaryButton().setAction(new OkAction()).build();
        addDefaultButton(okButton);
        addCancelButton(new CancelAction());

        // Placed after both buttons are added, so the OK button takes the cancel button's
        // preferred width at a fixed 28-pixel height.
        okButton.setPreferredSize(new Dimension(cancelButton.getPreferredSize().width, 28));
        return contentPanel;
    }

    public class OkAction extends AbstractAction {
        public OkAction() {
            super("OK");
            putValue("buttonActionName", ButtonAction.TYPE.OK);
        }

        public void actionPerformed(ActionEvent e) {
            // Stores null when nothing is selected, and selectNodePath then returns null.
            selectedTreeNode = treeTable.getSelectedTreeNode();
            Analytics.trackAction(ReadyApiActions.GET_SELECTED_NODE_PATH, PATH_LANGUAGE, pathLanguage.toString());
            setVisible(false);
        }
    }

    public class CancelAction extends AbstractAction {
        public CancelAction() {
            super("Cancel");
            putValue("buttonActionName", ButtonAction.TYPE.CANCEL);

        }

        public void actionPerformed(ActionEvent e) {
            // Hides the dialog without setting selectedTreeNode, which stays null as select left
            // it.
            setVisible(false);
        }
    }
}
