package com.eviware.soapui.impl.support.panels;

import com.eviware.soapui.impl.support.AbstractInterface;
import com.eviware.soapui.impl.support.definition.support.AbstractDefinitionContext;
import com.eviware.soapui.impl.support.definition.support.InterfaceConfigDefinitionCache;
import com.eviware.soapui.support.JsonUtil;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.ui.components.designkit.link.SBLink;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.SyntaxConstants;
import org.fife.ui.rtextarea.RTextScrollPane;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingWorker;
import javax.swing.text.BadLocationException;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The specification view of an interface: each document of its definition in a read-only tab, and
 * beside them an inspection tree of the definition's items. Choosing an item in the tree shows the
 * tab that holds it at the item's line. Subclasses fill the tree for each document
 * ({@link #initInspectionTree}); the documents are read away from the event thread.
 */
public abstract class AbstractDefinitionContentPanel<T extends AbstractInterface<?>> extends SBPanel {

    private static final Logger log = LogManager.getLogger(AbstractDefinitionContentPanel.class);

    protected final T iface;
    private final AbstractDefinitionContext<?, ?, ?> definitionContext;

    /**
     * One tab per document of the definition, the root document first.
     */
    protected final JTabbedPane partTabs = new JTabbedPane(JTabbedPane.BOTTOM, JTabbedPane.SCROLL_TAB_LAYOUT);
    /**
     * The root of the inspection tree being built; replaced by {@link #initTreeModel()}.
     */
    protected DefaultMutableTreeNode rootNode;

    private final List<RSyntaxTextArea> partEditors = new ArrayList<>();
    private final JTree inspectionTree = new JTree();
    private final JLabel statusLabel = new JLabel();
    private DefaultTreeModel treeModel;

    /**
     * @param definitionContext the context to read the definition through; with null, the
     *                          definition the interface has cached in the project is shown
     */
    protected AbstractDefinitionContentPanel(T iface, AbstractDefinitionContext<?, ?, ?> definitionContext) {
        super(new BorderLayout());
        this.iface = iface;
        this.definitionContext = definitionContext;

        inspectionTree.setRootVisible(false);
        inspectionTree.setShowsRootHandles(true);
        inspectionTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        inspectionTree.addTreeSelectionListener(e -> showSelectedItem(e.getNewLeadSelectionPath()));
        initTreeModel();

        SBPanel header = new SBPanel(new BorderLayout());
        header.add(statusLabel, BorderLayout.WEST);
        SBLink helpLink = getHelpLinkLabel();
        if (helpLink != null) {
            SBPanel linkPanel = new SBPanel(new FlowLayout(FlowLayout.RIGHT, 5, 2));
            linkPanel.add(helpLink);
            header.add(linkPanel, BorderLayout.EAST);
        }
        add(header, BorderLayout.NORTH);
        add(UISupport.createHorizontalSplit(new JScrollPane(inspectionTree), partTabs), BorderLayout.CENTER);

        loadDefinition();
    }

    /**
     * The name of this view, as the editor's tab shows it.
     */
    public abstract String getViewName();

    /**
     * The link to the help about this kind of definition, shown in the header; may be null.
     */
    protected abstract SBLink getHelpLinkLabel();

    /**
     * Adds the items of one document to the tree below {@link #rootNode}. Called on the event
     * thread for each document in turn, right after its tab was added as the last of
     * {@link #partTabs}.
     */
    protected abstract void initInspectionTree(String url, String content);

    /**
     * Starts a new, empty inspection tree.
     */
    protected void initTreeModel() {
        rootNode = new DefaultMutableTreeNode(iface.getName());
        treeModel = new DefaultTreeModel(rootNode);
        inspectionTree.setModel(treeModel);
    }

    /**
     * Reads the documents again and rebuilds the tabs and the tree.
     */
    public void reload() {
        loadDefinition();
    }

    private void loadDefinition() {
        statusLabel.setText("Loading definition...");
        new SwingWorker<Map<String, String>, Void>() {
            @Override
            protected Map<String, String> doInBackground() throws Exception {
                return readDefinitionParts();
            }

            @Override
            protected void done() {
                try {
                    showParts(get());
                } catch (Exception e) {
                    Throwable cause = e.getCause() != null ? e.getCause() : e;
                    log.warn("The definition of [" + iface.getName() + "] could not be read", cause);
                    statusLabel.setText("The definition could not be read: " + cause.getMessage());
                }
            }
        }.execute();
    }

    /**
     * The documents of the definition by URL, the root document first.
     */
    private Map<String, String> readDefinitionParts() throws Exception {
        if (definitionContext != null) {
            return new LinkedHashMap<>(definitionContext.getInterfaceDefinition().getParts());
        }
        InterfaceConfigDefinitionCache<T> cache = new InterfaceConfigDefinitionCache<>(iface);
        Map<String, String> parts = new LinkedHashMap<>();
        String rootUrl = cache.getRootUrl();
        if (rootUrl == null) {
            return parts;
        }
        parts.put(rootUrl, cache.getContent(rootUrl));
        for (String url : cache.getPartUrls()) {
            if (!parts.containsKey(url)) {
                parts.put(url, cache.getContent(url));
            }
        }
        return parts;
    }

    private void showParts(Map<String, String> parts) {
        partTabs.removeAll();
        partEditors.clear();
        initTreeModel();
        if (parts.isEmpty()) {
            statusLabel.setText("The definition is not cached in the project");
            return;
        }
        statusLabel.setText(parts.size() == 1 ? "1 document" : parts.size() + " documents");
        for (Map.Entry<String, String> part : parts.entrySet()) {
            String content = part.getValue() == null ? "" : part.getValue();
            RSyntaxTextArea editor = new RSyntaxTextArea();
            editor.setEditable(false);
            editor.setCodeFoldingEnabled(true);
            editor.setSyntaxEditingStyle(JsonUtil.seemsToBeJson(content) ? SyntaxConstants.SYNTAX_STYLE_JSON
                    : content.trim().startsWith("<") ? SyntaxConstants.SYNTAX_STYLE_XML : SyntaxConstants.SYNTAX_STYLE_YAML);
            editor.setText(content);
            editor.setCaretPosition(0);
            partEditors.add(editor);
            partTabs.addTab(tabTitle(part.getKey()), new RTextScrollPane(editor));
            partTabs.setToolTipTextAt(partTabs.getTabCount() - 1, part.getKey());
            initInspectionTree(part.getKey(), content);
        }
        treeModel.reload();
        for (int row = 0; row < inspectionTree.getRowCount() && row < 50; row++) {
            inspectionTree.expandRow(row);
        }
    }

    private static String tabTitle(String url) {
        String title = url;
        int end = title.length();
        while (end > 0 && (title.charAt(end - 1) == '/' || title.charAt(end - 1) == '\\')) {
            end--;
        }
        title = title.substring(0, end);
        int slash = Math.max(title.lastIndexOf('/'), title.lastIndexOf('\\'));
        return slash >= 0 && slash < title.length() - 1 ? title.substring(slash + 1) : url;
    }

    private void showSelectedItem(TreePath path) {
        if (path == null || !(path.getLastPathComponent() instanceof DefaultMutableTreeNode node)
                || !(node.getUserObject() instanceof BaseInspectItem item)) {
            return;
        }
        if (item.getTabIndex() < 0 || item.getTabIndex() >= partEditors.size()) {
            return;
        }
        partTabs.setSelectedIndex(item.getTabIndex());
        RSyntaxTextArea editor = partEditors.get(item.getTabIndex());
        int line = Math.max(0, Math.min(item.getLineNumber(), editor.getLineCount() - 1));
        try {
            editor.setCaretPosition(editor.getLineStartOffset(line));
            editor.requestFocusInWindow();
        } catch (BadLocationException e) {
            log.debug("No line " + line + " in [" + partTabs.getTitleAt(item.getTabIndex()) + "]", e);
        }
    }

    /**
     * An item of the inspection tree: its name, a description, and where it stands (the index of
     * the tab of its document and its zero-based line there).
     */
    protected static class BaseInspectItem {
        private final String name;
        private final String description;
        private final int tabIndex;
        private final int lineNumber;

        public BaseInspectItem(String name, String description, int tabIndex, int lineNumber) {
            this.name = name;
            this.description = description;
            this.tabIndex = tabIndex;
            this.lineNumber = lineNumber;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public int getTabIndex() {
            return tabIndex;
        }

        public int getLineNumber() {
            return lineNumber;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
