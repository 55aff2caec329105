/*
 * Base tree table for outline views of parsed message nodes; subclasses supply the model, content
 * parsing and editor location. The constructor fixes single row selection, row looks and four
 * input paths. InternalKeyAdapter handles alt-key tree navigation, FindDialogView is bound as
 * "find", "copy" puts the selected leaf's text on the clipboard, and a mouse press selects the row
 * under the pointer. RowSelector is moved onto whichever popup menu is set, so opening the popup
 * selects the row under the mouse first. NodeCountLimitChecker is a reusable counter base for
 * deciding whether a tree is too large to expand, and isExpansionLimitExceeded feeds
 * canBeExpanded.
 */
package com.eviware.soapui.support.editor.views.xml.outline.support;

import com.eviware.soapui.impl.wsdl.monitor.swingxfixes.ReadyAPIJXTreeTable;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.editor.xml.XmlDocument;
import com.eviware.soapui.support.editor.xml.XmlLocation;
import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.components.designkit.radiobuttons.SBRadioButton;
import com.welvitro.ready.ui.components.designkit.tables.TableCellSize;
import com.welvitro.soapui.ui.components.ButtonFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.annotation.Nullable;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.Document;
import javax.swing.tree.TreePath;

import org.apache.commons.lang3.StringUtils;
import org.jdesktop.swingx.treetable.TreeTableModel;

public abstract class AbstractOutlineTreeTable<T extends OutlineTreeNode, Model extends AbstractOutlineTreeModel>
        extends ReadyAPIJXTreeTable {
    /**
     * Default limit used by the no-argument NodeCountLimitChecker constructor.
     */
    protected static final int EXPANSION_LIMIT = 1500;
    private RowSelector rowSelector;
    /**
     * Not assigned in this class; canBeExpanded reports its negation.
     */
    protected boolean isExpansionLimitExceeded;

    public AbstractOutlineTreeTable(TreeTableModel outlineModel, boolean canEditValues) {
        this(TableCellSize.SMALL, outlineModel, canEditValues);
    }

    public AbstractOutlineTreeTable(TableCellSize size, TreeTableModel outlineModel, boolean canEditValues) {
        super(size, outlineModel);

        setScrollsOnExpand(true);
        setShowsRootHandles(true);

        setRootVisible(false);
        setHorizontalScrollEnabled(true);
        setRowMargin(1);
        setRowHeight(32);
        setShowGrid(true);
        setIntercellSpacing(new Dimension(1, 1));
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setDragEnabled(true);
        setFont(UISupport.getTextFieldFont());
        setExpandsSelectedPaths(true);
        setToggleClickCount(0);
        addKeyListener(new InternalKeyAdapter());
        getActionMap().put("find", new FindDialogView("Find"));
        // CTRL+C
        getActionMap().put("copy", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
            	copyValueToClipboard();
            }
        });

        // Selects on press for every mouse button, so a right-click also moves the selection.
        // rowAtPoint gives -1 below the last row, which leaves the selection alone.
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                int row = AbstractOutlineTreeTable.this.rowAtPoint(e.getPoint());
                if (row != -1) {
                    AbstractOutlineTreeTable.this.setSelectionRow(row);
                }
            }
        });

        // Calls the subclass's getOutlineTreeModel from inside this constructor, before the
        // subclass's own field initializers have run, so that method must work with what exists by
        // then.
        getOutlineTreeModel().setEditable(canEditValues);
        rowSelector = new RowSelector();
    }
    
    /**
     * Copies only leaf nodes. With no selection, or a selected node that has children, the
     * clipboard is left unchanged.
     */
    public void copyValueToClipboard() {
    	OutlineTreeNode node = getSelectedTreeNode();
        if (node == null) {
        	return;
        }
        if (node.getChildCount() > 0) {
        	return;
        }
        String s = node.getNodeText();
        
        StringSelection stringSelection = new StringSelection(s);
		Clipboard clpbrd = Toolkit.getDefaultToolkit().getSystemClipboard();
		clpbrd.setContents(stringSelection, null);
    }

    public boolean setContent(String text) {
    	return setContent(text, null);
    }

    public abstract boolean setContent(String text, XmlDocument document);

    public abstract String getXml();

    public abstract XmlLocation getEditorLocation();

    public abstract void setCurrentOffset(int offset, int length);

    /**
     * Maps the selected view row to its tree path and returns the path's last node with an
     * unchecked cast to T. Returns null when no row is selected or the row has no path.
     */
    public T getSelectedTreeNode() {
        int row = getSelectedRow();
        if (row == -1) {
            return null;
        }
        TreePath path = getPathForRow(row);
        if (path == null) {
            return null;
        }

        Object[] objPath = path.getPath();
        return (T) objPath[objPath.length - 1];
    }

    public abstract Model getOutlineTreeModel();

    @Override
    public void addTreeSelectionListener(TreeSelectionListener tsl) {
        super.addTreeSelectionListener(tsl);
    }

    /**
     * Goes through the table's row selection, while setSelectionPath below goes through the tree
     * selection model.
     */
    public void setSelectionRow(int row) {
        setRowSelectionInterval(row, row);
    }

    public void setSelectionPath(TreePath treePath) {
        getTreeSelectionModel().setSelectionPath(treePath);
    }

    /**
     * Moves the RowSelector listener from the old popup to the new one, so only the current popup
     * selects rows on opening.
     */
    @Override
    public void setComponentPopupMenu(JPopupMenu popup) {
        JPopupMenu popupMenu = getComponentPopupMenu();
        if (popupMenu != null) {
            popupMenu.removePopupMenuListener(rowSelector);
        }

        super.setComponentPopupMenu(popup);

        if (popup != null) {
            // make sure we don't add it twice..
            popup.removePopupMenuListener(rowSelector);
            popup.addPopupMenuListener(rowSelector);
        }
    }

    public abstract void release();

    public abstract void addCustomButtons(@Nullable JXToolBar toolbar);

    public abstract void removeCustomButtons(@Nullable JXToolBar toolbar);

    public boolean canBeExpanded() {
        return !isExpansionLimitExceeded;
    }

    public interface PropertySource {
        TestProperty getMessageProperty();
    }

    /**
     * Compares each key press with a fixed set of key strokes, and each branch may replace
     * selectedNode. A non-null result is then selected and scrolled into view. Keys matching no
     * branch leave selectedNode unchanged, so the current row is simply reselected.
     */
    public final class InternalKeyAdapter extends KeyAdapter {
        @Override
        public void keyPressed(KeyEvent e) {
            OutlineTreeNode selectedNode = (T) getSelectedTreeNode();
            if (selectedNode == null) {
                return;
            }

            OutlineTreeNode parentNode = (OutlineTreeNode) selectedNode.getParent();

            KeyStroke key = KeyStroke.getKeyStrokeForEvent(e);
            if (key.equals(UISupport.getKeyStroke("DOWN"))) {
                // Only acts on the last visible row: expanding the selected node there adds its
                // children as rows below it.
                if (getSelectedRow() == getRowCount() - 1) {
                    if (selectedNode.getChildCount() > 0) {
                        expandPath(selectedNode.getTreePath());
                    }
                }
            } else if (key.equals(UISupport.getKeyStroke("alt C"))) {
                collapsePath(selectedNode.getTreePath());
            } else if (key.equals(UISupport.getKeyStroke("alt E"))) {
                expandPath(selectedNode.getTreePath());
            } else if (key.equals(UISupport.getKeyStroke("alt shift C"))) {
                // Expands the selected node, then collapses each visible child, leaving exactly
                // one level of children showing.
                expandPath(selectedNode.getTreePath());
                for (int i = 0; i < selectedNode.getChildCount(); i++) {
                    TreePath treePath = selectedNode.getChild(i).getTreePath();
                    if (isVisible(treePath)) {
                        collapsePath(treePath);
                    }
                }
            } else if (key.equals(UISupport.getKeyStroke("alt shift E"))) {
                // Same walk as above but expands each child, opening two levels below the selected
                // node.
                expandPath(selectedNode.getTreePath());
                for (int i = 0; i < selectedNode.getChildCount(); i++) {
                    TreePath treePath = selectedNode.getChild(i).getTreePath();
                    if (isVisible(treePath)) {
                        expandPath(treePath);
                    }
                }
            } else if (key.equals(UISupport.getKeyStroke("alt ctrl C"))) {
                // The alt ctrl keys act on every sibling of the selected node, the selected node
                // included, through the parent's children.
                for (int i = 0; i < parentNode.getChildCount(); i++) {
                    TreePath treePath = parentNode.getChild(i).getTreePath();
                    if (isVisible(treePath)) {
                        collapsePath(treePath);
                    }
                }
            } else if (key.equals(UISupport.getKeyStroke("alt ctrl E"))) {
                for (int i = 0; i < parentNode.getChildCount(); i++) {
                    TreePath treePath = parentNode.getChild(i).getTreePath();
                    if (isVisible(treePath)) {
                        expandPath(treePath);
                    }
                }
            } else if (key.equals(UISupport.getKeyStroke("alt DOWN"))) {
                // Moves to the next sibling. From the last sibling it takes the next visible row.
                // On the very last row it expands the node and takes its first child, or a leaf
                // there clears selectedNode so nothing is reselected. For example, the last of
                // three children on row 7 of 10 rows moves to the node on row 8.
                int ix = parentNode.getIndexOfChild(selectedNode);
                if (ix < parentNode.getChildCount() - 1) {
                    selectedNode = (T) parentNode.getChild(ix + 1);    //get next sibling
                } else {
                    int row = getSelectedRow();//move down
                    if (row < getRowCount() - 1) {
                        @SuppressWarnings("unchecked")
                        T tmp = (T) getPathForRow(row + 1).getLastPathComponent();
                        selectedNode = tmp;
                    } else if (selectedNode.getChildCount() > 0) { //get first child
                        expandPath(selectedNode.getTreePath());
                        selectedNode = (T) selectedNode.getChild(0);
                    } else {
                        selectedNode = null;
                    }
                }
            } else if (key.equals(UISupport.getKeyStroke("alt UP"))) {
                // Moves to the previous sibling, or to the parent from the first child.
                int ix = parentNode.getIndexOfChild(selectedNode);
                if (ix > 0) {
                    selectedNode = (T) parentNode.getChild(ix - 1);    //get previous sibling
                } else {
                    selectedNode = parentNode;    //jump to parent
                }
            } else if (key.equals(UISupport.getKeyStroke("alt LEFT"))) {
                selectedNode = parentNode;
            } else if (key.equals(UISupport.getKeyStroke("alt RIGHT"))) {
                // A node with children is expanded and its first child selected. For a leaf, later
                // siblings are scanned in order and the first one with children is expanded and
                // its first child taken. A leaf that is the last sibling skips the scan and stays
                // selected.
                if (selectedNode.getChildCount() > 0) {

                    expandPath(selectedNode.getTreePath());
                    selectedNode = (T) selectedNode.getChild(0);
                } else { //jump to next sibling if exists
                    int ix = parentNode.getIndexOfChild(selectedNode);
                    int i = ix;
                    while (i < parentNode.getChildCount() - 1) {
                        i++;
                        selectedNode = (T) parentNode.getChild(i);
                        if (selectedNode.getChildCount() > 0) {
                            expandPath(selectedNode.getTreePath());
                            selectedNode = (T) selectedNode.getChild(0);
                            break;
                        }
                    }
                    if (i == parentNode.getChildCount()) {
                        // no change ...
                        return;
                    }
                }
            }
            if (selectedNode != null) {
                TreePath expandPath = selectedNode.getTreePath();
                // The path is looked up only after any expandPath above, so a newly shown child
                // already has a row.
                int row = getRowForPath(expandPath);
                setRowSelectionInterval(row, row);
                // Scrolling is deferred to the event queue so it runs after the selection and
                // expansion events now pending.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        scrollRowToVisible(getSelectedRow());
                    }
                });
            }
        }
    }

    /**
     * Find action that builds a non-modal dialog on first use and keeps it for later opens.
     * currentRow is the search cursor. RowSelectionListener overwrites it whenever the table
     * selection changes, so a search continues from wherever the user last selected, not only from
     * the last match.
     */
    private final class FindDialogView extends AbstractAction {
        private JDialog dialog;
        private JCheckBox caseSensitiveBox;
        private JCheckBox wholeWordBox;
        private SBRadioButton forwardButton;
        private SBRadioButton backwardButton;
        private JButton findNextButton;
        private JTextField searchField;
        private final String title;
        /**
         * -1 right after the dialog is created and whenever the selection is cleared; getStartRow
         * then starts from the selection or a table end.
         */
        private int currentRow;
        private RowSelectionListener rowSelectionListener;

        public FindDialogView(String title) {
            super(title);
            this.title = title;
            if (UISupport.isMac()) {
                putValue(ACCELERATOR_KEY, UISupport.getKeyStroke("meta F"));
            } else {
                putValue(ACCELERATOR_KEY, UISupport.getKeyStroke("ctrl F"));
            }
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            openDialog();
        }

        /**
         * The dialog and the selection listener are created together once, so reopening neither
         * rebuilds the dialog nor adds a second listener.
         */
        private void openDialog() {
            if (dialog == null) {
                createDialog();
                rowSelectionListener = new RowSelectionListener();
                getSelectionModel().addListSelectionListener(rowSelectionListener);
            }

            requestFocusInWindow();
            UISupport.showDialog(dialog);
            searchField.requestFocus();
        }

        class RowSelectionListener implements ListSelectionListener {

            @Override
            public void valueChanged(ListSelectionEvent e) {
                currentRow = getSelectedRow();
            }
        }

        private void createDialog() {
            Window ancestor = SwingUtilities.windowForComponent(AbstractOutlineTreeTable.this);
            dialog = new JDialog(ancestor, title);
            dialog.setModal(false);

            currentRow = -1;

            JPanel contentPanel = new SBPanel(new BorderLayout());

            JPanel findWhatPanel = new SBPanel();
            findWhatPanel.setLayout(new BoxLayout(findWhatPanel, BoxLayout.X_AXIS));
            findWhatPanel.add(SBLabelFactory.createDefaultLabel("Find:").build());
            findWhatPanel.add(Box.createRigidArea(new Dimension(5, 0)));
            searchField = new JTextField();
            searchField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
                @Override
                public void update(Document document) {
                    updateFindButtonState();
                }
            });
            findWhatPanel.add(searchField);
            findWhatPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

            ButtonGroup directionButtonGroup = new ButtonGroup();
            forwardButton = new SBRadioButton("Forward", true);
            directionButtonGroup.add(forwardButton);
            backwardButton = new SBRadioButton("Backward");
            directionButtonGroup.add(backwardButton);

            JPanel directionPanel = new SBPanel(new GridLayout(2, 1));
            directionPanel.add(forwardButton);
            directionPanel.add(backwardButton);
            directionPanel.setBorder(BorderFactory.createTitledBorder("Direction"));

            caseSensitiveBox = ButtonFactory.createCheckBox("Case Sensitive");
            caseSensitiveBox.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
            wholeWordBox = ButtonFactory.createCheckBox("Whole Word");
            wholeWordBox.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));

            JPanel optionsPanel = new SBPanel(new GridLayout(2, 1));
            optionsPanel.add(caseSensitiveBox);
            optionsPanel.add(wholeWordBox);
            optionsPanel.setBorder(BorderFactory.createTitledBorder("Options"));

            JPanel optionsAndDirectionPanel = new SBPanel(new GridLayout(1, 2));
            JPanel directionWrapper = new SBPanel(new GridLayout(1, 1));
            directionWrapper.add(directionPanel);
            optionsAndDirectionPanel.add(optionsPanel);
            optionsAndDirectionPanel.add(directionWrapper);
            optionsAndDirectionPanel.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 8));

            ButtonBarBuilder buttonBarBuilder = new ButtonBarBuilder();
            buttonBarBuilder.addGlue();
            findNextButton = SBButtonBuilder.createSecondaryButton()
                    .setAction(new FindAction(searchField))
                    .setEnabled(false)
                    .build();
            buttonBarBuilder.addFixed(findNextButton);
            buttonBarBuilder.addRelatedGap();
            buttonBarBuilder.addFixed(SBButtonBuilder.createSecondaryButton()
                    .setAction(new CloseAction(dialog))
                    .build());

            buttonBarBuilder.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

            contentPanel.add(findWhatPanel, BorderLayout.NORTH);
            contentPanel.add(optionsAndDirectionPanel, BorderLayout.CENTER);
            contentPanel.add(buttonBarBuilder.getPanel(), BorderLayout.SOUTH);

            dialog.getContentPane().add(contentPanel);

            dialog.pack();
            UISupport.initDialogActions(dialog, null, findNextButton);
        }

        /**
         * Keeps Find disabled while the search text is empty or only whitespace; called on every
         * change to the field's document.
         */
        private void updateFindButtonState() {
            findNextButton.setEnabled(!StringUtils.isBlank(searchField.getText()));
        }

        /**
         * Blank values never match. Whole Word compares the entire value, not words inside it. For
         * example, with search text "order", "OrderId" matches case-insensitively without Whole
         * Word, but not with Whole Word or Case Sensitive.
         */
        private boolean matchesText(String value) {
            if (StringUtils.isBlank(value)) {
                return false;
            }

            if (caseSensitiveBox.isSelected()) {
                if (wholeWordBox.isSelected()) {
                    return value.equals(searchField.getText());
                }
                return value.contains(searchField.getText());
            } else {
                if (wholeWordBox.isSelected()) {
                    return value.equalsIgnoreCase(searchField.getText());
                }
                return value.toUpperCase()
                        .contains(searchField.getText().toUpperCase());
            }
        }

        /**
         * A node matches when its name or its text matches; values of any other type, and null,
         * never match.
         */
        private boolean matchesNode(Object currentValue) {
            if (currentValue == null) {
                return false;
            }

            if (currentValue instanceof XmlTreeNode node) {
                if (!matchesText(node.getNodeName())) {
                    if (!matchesText(node.getNodeText())) {
                        return false;
                    }
                }
            } else if (currentValue instanceof SimpleJsonTreeNode node) {
                if (!matchesText(node.getNodeName())) {
                    if (!matchesText(node.getNodeText())) {
                        return false;
                    }
                }
            } else {
                return false;
            }

            return true;
        }

        /**
         * Sets currentRow before selecting; the selection listener then sets it again to the same
         * row.
         */
        private void selectRow(int i) {
            currentRow = i;
            setRowSelectionInterval(i, i);
        }

        /**
         * Before any cursor exists, starts on the selected row itself so it can match, or else at
         * the first or last row by direction. Afterwards it steps one row past currentRow, clamped
         * to the table. For example, with 10 rows and currentRow 4 forward, the start is 5; with
         * currentRow 9 it stays 9, so the last row is checked again.
         */
        private int getStartRow() {
            int selectedRow = getSelectedRow();
            int minRow = 0;
            int maxRow = getRowCount() - 1;

            if (currentRow < 0) {
                if (selectedRow < 0) {
                    return forwardButton.isSelected() ? minRow : maxRow;
                } else {
                    return selectedRow;
                }
            }

            if (forwardButton.isSelected()) {
                return currentRow < maxRow ? currentRow + 1 : maxRow;
            } else {
                return currentRow > minRow ? currentRow - 1 : minRow;
            }
        }

        private class CloseAction extends AbstractAction {
            final JDialog dialog;

            public CloseAction(JDialog dialog) {
                super("Close");
                this.dialog = dialog;
            }

            @Override
            public void actionPerformed(ActionEvent e) {
                dialog.setVisible(false);
            }
        }

        private class FindAction extends AbstractAction {
            private FindAction(JTextField searchField) {
                super("Find/Find next");
            }

            @Override
            public void actionPerformed(ActionEvent e) {
                // Expands the whole tree first so every node has a row that getValueAt can read.
                // The start row is computed after this, because expansion changes row numbers.
                expandAll();

                int startRow = getStartRow();
                boolean searchResult = false;
                // Scans from the start row to the end in the chosen direction without wrapping
                // around. It selects the first match; if none is found, it shows an error naming
                // the search text.
                if (forwardButton.isSelected()) {
                    for (int row = startRow; row < getRowCount(); row++) {
                        Object currentValue = getValueAt(row, 0);
                        searchResult = matchesNode(currentValue);
                        if (searchResult) {
                            selectRow(row);
                            break;
                        }
                    }
                } else {
                    for (int row = startRow; row > -1; row--) {
                        Object currentValue = getValueAt(row, 0);
                        searchResult = matchesNode(currentValue);
                        if (searchResult) {
                            selectRow(row);
                            break;
                        }
                    }
                }

                if (!searchResult) {
                    UISupport.showErrorMessage("String [" + searchField.getText() + "] not found");
                }
            }
        }
    }

    /**
     * getMousePosition is null when the pointer is outside the table, for example when the popup
     * is opened by keyboard. In that case the selection is kept.
     */
    private class RowSelector implements PopupMenuListener {

        public void popupMenuCanceled(PopupMenuEvent event) {
        }

        public void popupMenuWillBecomeInvisible(PopupMenuEvent event) {
        }

        public void popupMenuWillBecomeVisible(PopupMenuEvent event) {
            Point p = getMousePosition();
            if (p != null) {
                int row = rowAtPoint(p);
                if (row >= 0 && row < getRowCount()) {
                    setSelectionRow(row);
                }
            }
        }
    }

    /**
     * Base for checks that count nodes against a limit. isLimitExceeded resets counter to zero on
     * each call, so one instance can be reused for several trees. The traversal and the comparison
     * with limit are left entirely to processNode.
     */
    public static abstract class NodeCountLimitChecker<T> {
        protected final int limit;
        protected int counter;

        public NodeCountLimitChecker() {
            this(EXPANSION_LIMIT);
        }

        public NodeCountLimitChecker(int limit) {
            this.limit = limit;
        }

        public boolean isLimitExceeded(T rootNode) {
            counter = 0;
            return processNode(rootNode);
        }

        protected abstract boolean processNode(T node);
    }
}
