/*
 * Shows the project's model items in a two-column tree table: the item name, and the authorization
 * profile assigned to it, which can be edited through a combo box. The panel builds an
 * AuthTreeModel that uses this panel's accepts check as its item filter, registers that model as a
 * repository listener, and puts it in an AuthTree inside a scroll pane. Editing the method column
 * of a leaf applies the profile at once. On an inner node, the choice goes through a confirmation
 * listener, which asks the user and then reports whether children should be reset to inherit from
 * their parent. The cell renderer and the double-click handler both find the effective profile by
 * following inheritance markers up through parents and service interfaces. release must be called
 * to detach the model from the repository.
 */
package com.eviware.soapui.impl.AuthRepository.Impl;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.config.AuthEntryTypeConfig;
import com.eviware.soapui.impl.AuthRepository.AuthEntries;
import com.eviware.soapui.impl.AuthRepository.AuthProfileHolder;
import com.eviware.soapui.impl.AuthRepository.AuthRepository;
import com.eviware.soapui.impl.AuthRepository.AuthRepositoryListener;
import com.eviware.soapui.impl.AuthRepository.BuiltInProfileHelper;
import com.eviware.soapui.impl.multiconfiguration.MultiConfigurationTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.TestRequest;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.testsuite.SamplerTestStep;
import com.eviware.soapui.model.tree.SoapUITreeNode;
import com.eviware.soapui.model.tree.nodes.ProjectTreeNode;
import com.eviware.soapui.model.tree.nodes.ProjectTreeNodeFactoryRegistry;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.editor.inspectors.auth.AuthProfileComboBoxItem;
import com.eviware.soapui.support.svg.SVGCollectionManager;
import com.eviware.soapui.support.svg.SVGIconState;
import com.eviware.soapui.ui.FilteredModelItemTreeModel;
import com.eviware.soapui.ui.NavigatorModelItemFilter;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBox;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.annotation.Nullable;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

import org.apache.commons.lang3.StringUtils;
import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.treetable.AbstractTreeTableModel;

/**
 * Also acts as the NavigatorModelItemFilter given to the tree models; canExclude always answers
 * false.
 */
public class AuthManagerPanel extends SBPanel implements Releasable, NavigatorModelItemFilter {

    /**
     * Column positions are shared by the editor, the model and the row lookup, and must match the
     * order of AuthTreeModel's columnNames.
     */
    public final int columnIdxAuthscope = 0;
    public final int columnIdxAuthmethod = 1;

    private final AuthRepository authRepository;
    private final Project project;
    /**
     * May be null, in which case double-clicks do nothing.
     */
    private final AuthManagerPanelEventListener eventListener;

    private AuthTree mainTree;
    private AuthTreeModel treeModel;

    /**
     * The repository must also implement AuthRepository.Internal, or the cast below throws
     * ClassCastException before any UI is built.
     */
    public AuthManagerPanel(AuthRepository authRepository, @Nullable AuthManagerPanelEventListener eventListener) {
        super(new BorderLayout());
        setName("AuthManagerPanel");

        this.authRepository = authRepository;
        this.eventListener = eventListener;

        this.project = ((AuthRepository.Internal) authRepository).getProject();

        buildUI();
    }

    private void buildUI() {

        treeModel = new AuthTreeModel(this);

        // The dialog is posted with invokeLater, so it appears after setValueAt has returned and
        // the editor has closed. Nothing is applied until decisionCallback runs. With false, the
        // profile is still set on the node itself and only its children are left alone.
        treeModel.setProfileChangeConfirmationListener((node, profile, decisionCallback) -> {
            SwingUtilities.invokeLater(() -> {
                boolean apply = UISupport.getDialogs().confirm("Apply selected profile to all children items?", "Profile Selection");
                decisionCallback.accept(apply);
            });
        });

        // Registering the model as a listener lets renamed or removed entries repaint the tree;
        // release undoes this registration.
        authRepository.addListener(treeModel);
        mainTree = new AuthTree(treeModel);
        add(new CommonJScrollPane(mainTree));
    }

    /**
     * Returns the item itself if it holds a profile, otherwise the nearest ancestor that does, or
     * null when no item up the parent chain is a holder.
     */
    @Nullable
    protected AuthProfileHolder getActualAuthProfile(ModelItem modelItem) {
        if (modelItem == null) {
            return null;
        }

        if (modelItem instanceof AuthProfileHolder) {
            return (AuthProfileHolder) modelItem;
        }

        return getActualAuthProfile(modelItem.getParent());
    }

    /**
     * Assumes every node is a SoapUITreeNode; any other object makes the cast throw
     * ClassCastException.
     */
    protected ModelItem getModelItemFromTreeNode(Object node) {
        SoapUITreeNode treeNode = (SoapUITreeNode) node;
        return treeNode.getModelItem();
    }

    @Nullable
    protected AuthProfileHolder getAuthProfileHolderFromNode(Object node) {
        ModelItem modelItem = getModelItemFromTreeNode(node);
        return getActualAuthProfile(modelItem);
    }

    /**
     * Resolves the profile that actually applies to an item. Example: a step set to
     * INHERIT_FROM_PARENT under a case holding "MyAuth" recurses to the parent and returns
     * "MyAuth". Blank values and the no-authorization marker resolve to null.
     */
    @Nullable
    protected String getInheritedProfileName(ModelItem modelItem) {
        if (modelItem == null) {
            return null;
        }

        AuthProfileHolder authProfileHolder = getActualAuthProfile(modelItem);
        if (authProfileHolder == null) {
            return null;
        }

        String result = authProfileHolder.getAuthProfile();

        if (StringUtils.isBlank(result) || AuthEntryTypeConfig.NO_AUTHORIZATION.toString().equals(result)) {
            return null;
        }

        if (AuthEntryTypeConfig.INHERIT_FROM_PARENT.toString().equals(result)) {
            return getInheritedProfileName(modelItem.getParent());
        }

        // Multi-configuration steps resolve through their interface, and sampler steps through
        // their operation's interface. If neither applies, or the operation is null, the marker
        // string itself is returned.
        if (AuthEntryTypeConfig.INHERIT_FROM_SERVICE.toString().equals(result)) {
            // apply the logic from a proper holder
            if (modelItem instanceof MultiConfigurationTestStep) {
                return getInheritedProfileName(((MultiConfigurationTestStep) modelItem).getInterface());
            } else if (modelItem instanceof SamplerTestStep) {
                TestRequest testRequest = ((SamplerTestStep) modelItem).getTestRequest();
                Operation operation = testRequest.getOperation();
                if (operation != null) {
                    return getInheritedProfileName(operation.getInterface());
                }
            }
        }

        return result;
    }

    /**
     * Handed to FilteredModelItemTreeModel as the filter for both tree models.
     */
    @Override
    public boolean accepts(ModelItem modelItem) {
        return modelItem instanceof AuthProfileHolder;
    }

    @Override
    public boolean canExclude(Class<? extends ModelItem> itemClass) {
        return false;
    }

    /**
     * treeModel is set to null at the end, so a second call does nothing.
     */
    @Override
    public void release() {
        if (treeModel != null) {
            authRepository.removeListener(treeModel);
            treeModel.release();
            treeModel = null;
        }
    }

    /**
     * Finds the first visible row whose scope name matches holderName, ignoring case. Rows hidden
     * under collapsed nodes are not searched, and no match means no change.
     */
    public void selectHolder(String holderName, boolean collapseOther) {
        int rowIdx = treeModel.getRow(columnIdxAuthscope, holderName);

        if (rowIdx < 0) {
            return;
        }

        // The path is taken before any collapse, because row numbers change once the tree layout
        // changes.
        TreePath treePath = mainTree.getPathForRow(rowIdx);
        if (collapseOther) {
            mainTree.collapseAll();
        }
        TreePath parentPath = treePath.getParentPath();
        // Expands each ancestor, from the nearest one up to the root, so the target row is
        // reachable.
        while (parentPath != null) {
            mainTree.expandPath(parentPath);
            parentPath = parentPath.getParentPath();
        }

        mainTree.expandPath(parentPath);
        mainTree.getSelectionModel().setSelectionInterval(rowIdx, rowIdx);
    }

    /**
     * Tree table with single selection and a custom renderer. The method column gets its combo-box
     * editor through getCellEditor and prepareEditor.
     */
    protected class AuthTree extends JXTreeTable {
        public AuthTree(AuthTreeModel authTreeModel) {
            super(authTreeModel);

            this.setRootVisible(true);
            this.setFocusable(true);
            this.setFocusTraversalKeysEnabled(true);
            this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            this.setTreeCellRenderer(new AuthTreeCellRenderer());
            this.getTableHeader().setDefaultRenderer(new SimpleHeaderCellRenderer());
            this.setSelectionBackground(GlobalStyles.NavigatorStyle.SELECTED_BACKGROUND_COLOR);
            this.setSelectionForeground(GlobalStyles.NavigatorStyle.SELECTED_FOREGROUND_COLOR);
            this.setExpandsSelectedPaths(false);
            this.addMouseListener(new AuthTreeMouseListener());

            //Intercept tab key in JXTreeTable in order to cycle focus correctly
            keyboardNavigationWithTab();

            // Starting fully expanded makes every holder a visible row, which is what getRow and
            // selectHolder search.
            expandAll();
        }

        /**
         * Tab on the last cell and Shift+Tab on the first cell move focus out of the table. The
         * event is consumed there so the table does not wrap around. Every other key is left to
         * the table's default handling.
         */
        public void keyboardNavigationWithTab() {
            addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent e) {
                    int row = getSelectedRow();
                    int col = getSelectedColumn();
                    int rowCount = getRowCount();
                    int colCount = getColumnCount();

                    if (e.getKeyCode() == KeyEvent.VK_TAB && !e.isShiftDown()) {
                        if (row == rowCount - 1 && col == colCount - 1) {
                            AuthTree.this.transferFocus();
                            e.consume();
                        }
                    } else if (e.getKeyCode() == KeyEvent.VK_TAB && e.isShiftDown()) {
                        if (row == 0 && col == 0) {
                            AuthTree.this.transferFocusBackward();
                            e.consume();
                        }
                    }
                }
            });
        }

        /**
         * The method column gets a new combo box for each edit, filled from that row's item,
         * because the available profiles differ per item. Other non-null cells use the default
         * editor for their value's class, and null cells fall back to the superclass.
         */
        @Override
        public TableCellEditor getCellEditor(int row, int column) {
            Object value = super.getValueAt(row, column);

            if (value != null) {
                if (column == columnIdxAuthmethod) {
                    List<AuthProfileComboBoxItem> items = createProfilesComboBoxContent(row);
                    SBComboBox<AuthProfileComboBoxItem> sbComboBox = SBComboBoxFactory.medium()
                            .accessibleName("Authorization").items(items).build();
                    return new DefaultCellEditor(sbComboBox);
                } else {
                    return getDefaultEditor(value.getClass());
                }
            }

            return super.getCellEditor(row, column);
        }

        /**
         * Maps a view row to its tree node, then to that node's model item.
         */
        private List<AuthProfileComboBoxItem> createProfilesComboBoxContent(int row) {
            TreePath treePath = getPathForRow(row);
            Object node = treePath.getLastPathComponent();
            return createProfilesComboBoxContent(getModelItemFromTreeNode(node));
        }

        /**
         * Lists the repository's profile names for the item, with each name as both value and
         * label. The three built-in entries are added after them only when the item is a holder
         * that supports built-in profiles; they store the enum name and show a labeled text.
         */
        private List<AuthProfileComboBoxItem> createProfilesComboBoxContent(ModelItem modelItem) {
            List<AuthProfileComboBoxItem> comboBoxItems = new ArrayList<>();

            List<String> modelItemProfileNames = authRepository.getProfileNamesForModelItem(modelItem, true);
            for (String profile : modelItemProfileNames) {
                comboBoxItems.add(new AuthProfileComboBoxItem(profile, profile));
            }

            if (modelItem instanceof AuthProfileHolder && ((AuthProfileHolder) modelItem).areBuiltInProfilesSupported()) {
                comboBoxItems.add(new AuthProfileComboBoxItem(AuthEntryTypeConfig.BASIC.toString(), "Basic (Built-in)"));
                comboBoxItems.add(new AuthProfileComboBoxItem(AuthEntryTypeConfig.NTLM.toString(), "NTLM (Built-in)"));
                comboBoxItems.add(new AuthProfileComboBoxItem(AuthEntryTypeConfig.SPNEGO_KERBEROS.toString(), "SPNEGO/Kerberos (Built-in)"));
            }

            return comboBoxItems;
        }

        /**
         * Turns the column's display string into the matching combo item so the editor opens on
         * the current choice. If the editor component has no next focusable component, the table
         * is set as that component, so focus comes back to the table after editing.
         */
        @Override
        public Component prepareEditor(TableCellEditor editor, int row, int column) {
            Object value = column == columnIdxAuthmethod ? getComboBoxItemForProfile(getValueAt(row, column), row) : getValueAt(row, column);
            boolean isSelected = isCellSelected(row, column);

            Component comp = editor.getTableCellEditorComponent(this, value, isSelected, row, column);
            if (comp instanceof JComponent jComp && jComp.getNextFocusableComponent() == null) {
                jComp.setNextFocusableComponent(this);
            }
            adjustComponentOrientation(comp);
            return comp;
        }

        /**
         * A String is matched against item display names, ignoring case. An item value passes
         * through unchanged, and anything else, or a string with no match, gives null.
         */
        private AuthProfileComboBoxItem getComboBoxItemForProfile(Object profile, int row) {
            return switch (profile) {
                case String s -> {
                    List<AuthProfileComboBoxItem> items = createProfilesComboBoxContent(row);
                    yield items.stream()
                            .filter(item -> StringUtils.equalsIgnoreCase(item.getDisplayName(), s))
                            .findFirst()
                            .orElse(null);
                }
                case AuthProfileComboBoxItem authProfile -> authProfile;
                case null, default -> null;
            };
        }

        /**
         * On a double-click, resolves the effective profile of the item under the pointer and
         * reports it to eventListener. It stops quietly when there is no listener, no row at that
         * point, no node or no model item.
         */
        public class AuthTreeMouseListener extends MouseAdapter {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    if (eventListener == null) {
                        return;
                    }
                    TreePath path = mainTree.getPathForLocation(((int) e.getPoint().getX()), ((int) e.getPoint().getY()));
                    if (path == null) {
                        return;
                    }
                    SoapUITreeNode node = (SoapUITreeNode) path.getLastPathComponent();
                    if (node == null) {
                        return;
                    }
                    ModelItem modelItem = getModelItemFromTreeNode(node);
                    if (modelItem == null) {
                        return;
                    }
                    String profileName = getInheritedProfileName(modelItem);
                    if (profileName != null && !AuthEntryTypeConfig.NO_AUTHORIZATION.toString().equals(profileName)) {
                        eventListener.onDiscoverProfile(profileName);
                    }
                }
            }
        }

        /**
         * One panel and one pair of labels are reused for every cell, as Swing renderers usually
         * are. The three icons are loaded once, when the renderer is created.
         */
        protected class AuthTreeCellRenderer implements TreeCellRenderer {
            private final JPanel basePanel = new SBPanel(new BorderLayout());

            private final JLabel textLabel = new JLabel();
            private final JLabel lockIconLabel = new JLabel();

            private final ImageIcon lockIcon = SVGCollectionManager
                    .getOrCreateImage("/encrypted.svg", SVGIconState.DEFAULT);

            private final ImageIcon emptyIcon = UISupport
                    .createImageIcon("/transparent.png");

            private final ImageIcon unsupportedIcon = UISupport
                    .createImageIcon("/auth_unsupported.png");

            AuthTreeCellRenderer() {
                basePanel.add(textLabel, BorderLayout.BEFORE_LINE_BEGINS);
                basePanel.add(lockIconLabel, BorderLayout.AFTER_LINE_ENDS);
                basePanel.setOpaque(false);
            }

            /**
             * Returns null for values that are not SoapUITreeNodes or that have no model item. The
             * lock label is reset to the empty icon on each call because it is shared between
             * cells.
             */
            private Component buildComponent(JTree tree, Object value) {
                ModelItem modelItem = null;

                if (value instanceof SoapUITreeNode) {
                    modelItem = getModelItemFromTreeNode(value);
                }

                if (modelItem != null) {
                    String text = modelItem.getName();
                    Icon icon = modelItem.getIcon();
                    textLabel.setIcon(icon);
                    // The trailing spaces keep the name apart from the lock icon placed at the
                    // line end.
                    textLabel.setText(String.format("%s    ", text));
                    lockIconLabel.setIcon(emptyIcon);

                    String profileName = getInheritedProfileName(modelItem);
                    if (profileName != null && !AuthEntryTypeConfig.NO_AUTHORIZATION.toString().equals(profileName)) {
                        // The lock or unsupported icon is shown only for items that are holders
                        // themselves, depending on whether the holder supports the resolved
                        // profile.
                        if (modelItem instanceof AuthProfileHolder authProfileHolder) {
                            if (authProfileHolder.isAuthProfileSupported(profileName)) {
                                lockIconLabel.setIcon(lockIcon);
                            } else {
                                lockIconLabel.setIcon(unsupportedIcon);
                            }
                        }
                    }

                    tree.repaint();
                    return basePanel;
                }

                return null;
            }

            @Override
            public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
                return buildComponent(tree, value);
            }
        }
    }

    /**
     * The root is a project tree node built from one filtered model, while child, leaf and index
     * queries go to innerModel. Cell values come from the profile holders.
     */
    protected class AuthTreeModel extends AbstractTreeTableModel implements AuthRepositoryListener, Releasable {
        private final String[] columnNames = new String[]{"Authorization Scope", "Authorization Method"};
        private final FilteredModelItemTreeModel innerModel;
        private ProfileChangeConfirmationListener confirmationListener;

        public AuthTreeModel(NavigatorModelItemFilter filter) {
            super(ProjectTreeNodeFactoryRegistry.getFactory()
                    .createProjectTreeNode(project, new FilteredModelItemTreeModel(project, filter)));
            innerModel = new FilteredModelItemTreeModel(project, filter);
        }

        /**
         * Without a listener, edits on inner nodes are dropped, because setValueAt sends them only
         * through this listener.
         */
        public void setProfileChangeConfirmationListener(ProfileChangeConfirmationListener listener) {
            this.confirmationListener = listener;
        }

        @Override
        public int getColumnCount() {
            return columnNames.length;
        }

        @Override
        public String getColumnName(int column) {
            return columnNames[column];
        }

        /**
         * Only the method column can be edited; the scope column is read-only.
         */
        @Override
        public boolean isCellEditable(Object node, int column) {
            if (column == columnIdxAuthmethod) {
                return true;
            }
            return false;
        }

        @Override
        public boolean isLeaf(Object node) {
            return innerModel.isLeaf(node);
        }

        /**
         * Returns null when no holder is found. The method column shows the holder's stored
         * setting, such as an inherit marker, converted to its display name, and not the resolved
         * profile. The scope column shows the node's own item name.
         */
        @Override
        public Object getValueAt(Object node, int column) {
            AuthProfileHolder authProfileHolder = getAuthProfileHolderFromNode(node);
            if (authProfileHolder == null) {
                return null;
            }
            String profile;
            if (column == columnIdxAuthmethod) {
                profile = authProfileHolder.getAuthProfile();
                return BuiltInProfileHelper.getBuiltInProfileDisplayName(profile);
            } else if (column == columnIdxAuthscope) {
                ModelItem modelItem = getModelItemFromTreeNode(node);
                assert modelItem != null;
                return modelItem.getName();
            }
            return null;
        }

        /**
         * Sets the profile only when the node's item is itself a holder. With toAllChildren, every
         * descendant is reset to INHERIT_FROM_PARENT, recursing even through non-holder nodes, so
         * the whole subtree follows the new profile.
         */
        private void applySelectedProfile(String profileName, Object node, boolean toAllChildren) {
            AuthProfileHolder authProfileHolder = null;
            ModelItem modelItem = getModelItemFromTreeNode(node);
            if (modelItem instanceof AuthProfileHolder) {
                authProfileHolder = (AuthProfileHolder) modelItem;
            }

            if (authProfileHolder != null) {
                authProfileHolder.setAuthProfile(profileName);
            }

            if (toAllChildren) {
                SoapUITreeNode parentNode = (SoapUITreeNode) node;
                for (int i = 0; i < parentNode.getChildCount(); i++) {
                    SoapUITreeNode childNode = parentNode.getChildNode(i);
                    applySelectedProfile(AuthEntryTypeConfig.INHERIT_FROM_PARENT.toString(), childNode, true);
                }
            }
        }

        /**
         * Ignores null, the separator entry and unchanged values, then converts the display name
         * back into a stored profile name. Leaves are applied at once. Inner nodes wait for the
         * asynchronous confirmation, so their change lands after this method returns.
         */
        @Override
        public void setValueAt(Object value, Object node, int column) {
            if (column == columnIdxAuthmethod) {
                if (value == null) {
                    return;
                }
                String selectedValue = value.toString();
                // The separator row in the list is not a profile, so choosing it changes nothing.
                if ("------------------".equals(selectedValue)) {
                    return;
                }
                Object oldValue = getValueAt(node, column);
                // Compared with the display form, because getValueAt returns display names.
                if (oldValue != null && oldValue.toString().equals(selectedValue)) {
                    return;
                }
                String profile = BuiltInProfileHelper.getBuiltInProfileName(selectedValue);
                if (isLeaf(node)) {
                    applyProfileAndTrack(profile, node, false);
                } else {
                    // Have to ask whether apply to all child tree items
                    fireProfileChangeRequiresConfirmation(node, profile);
                }

            } else {
                mainTree.repaint();
            }

        }

        /**
         * The analytics event records the repository entry's type when the profile names a
         * repository entry. Otherwise it records the raw profile string, for example a built-in or
         * inherit marker. The repaint refreshes the lock icons for every affected row.
         */
        private void applyProfileAndTrack(String profile, Object node, boolean applyToChildren) {
            applySelectedProfile(profile, node, applyToChildren);
            AuthEntries.BaseAuthEntry selectedAuthEntry = authRepository.getEntry(profile);
            if (selectedAuthEntry != null) {
                AuthEntryTypeConfig.Enum type = selectedAuthEntry.getType();
                Analytics.trackAction(
                        ReadyApiActions.ASSIGN_AUTHORIZATION_FROM_AUTH_MANAGER,
                        "Type", type.toString(),
                        "AuthorizationType", type.toString(),
                        "ApplyToChildren", Boolean.toString(applyToChildren)
                );
            } else {
                Analytics.trackAction(
                        ReadyApiActions.ASSIGN_AUTHORIZATION_FROM_AUTH_MANAGER,
                        "Type", profile,
                        "AuthorizationType", profile,
                        "ApplyToChildren", Boolean.toString(applyToChildren)
                );
            }
            mainTree.repaint();
        }

        /**
         * The callback captures the node and the profile, so the later decision applies exactly
         * what was chosen in this edit.
         */
        private void fireProfileChangeRequiresConfirmation(Object node, String profile) {
            if (confirmationListener != null) {
                confirmationListener.profileChangeRequiresConfirmation(node, profile,
                        applyToChildren -> applyProfileAndTrack(profile, node, applyToChildren));
            }
        }

        @Override
        public int getChildCount(Object parent) {
            return innerModel.getChildCount(parent);
        }

        @Override
        public Object getChild(Object parent, int index) {
            return innerModel.getChild(parent, index);
        }

        @Override
        public int getIndexOfChild(Object parent, Object child) {
            return innerModel.getIndexOfChild(parent, child);
        }

        /**
         * Adding an entry changes no assignment, so nothing is repainted. Removal and rename
         * repaint the tree so icons reflect the current repository.
         */
        @Override
        public void entryAdded(AuthEntries.BaseAuthEntry entry) {
        }

        @Override
        public void entryRemoved(String entryName) {
            mainTree.repaint();
        }

        @Override
        public void entryRenamed(String oldName, String newName) {
            mainTree.repaint();
        }

        /**
         * Depth-first, pre-order search starting below fromNode, or below innerModel's root when
         * fromNode is null. The starting node itself is never compared, and the first
         * case-insensitive match is returned.
         */
        @Nullable
        public SoapUITreeNode findNodeByName(SoapUITreeNode fromNode, String holderName) {
            SoapUITreeNode parentNode = fromNode == null ? (SoapUITreeNode) innerModel.getRoot() : fromNode;

            for (int i = 0; i < parentNode.getChildCount(); i++) {
                SoapUITreeNode childNode = parentNode.getChildNode(i);
                String nodeName = getValueAt(childNode, columnIdxAuthscope).toString();
                if (StringUtils.equalsIgnoreCase(nodeName, holderName)) {
                    return childNode;
                }

                SoapUITreeNode node = findNodeByName(childNode, holderName);
                if (node != null) {
                    return node;
                }
            }

            return null;
        }

        /**
         * Linear scan over the rows the tree currently shows, returning the first row whose value
         * in the given column matches, ignoring case, or -1.
         */
        public int getRow(int columnIdx, String value) {
            for (int i = 0; i < mainTree.getRowCount(); i++) {
                Object rawValue = mainTree.getValueAt(i, columnIdx);
                if (rawValue != null) {
                    String columnValue = rawValue.toString();
                    if (StringUtils.equalsIgnoreCase(value, columnValue)) {
                        return i;
                    }
                }
            }

            return -1;
        }

        /**
         * Releases both the inner model and the project root node built in the constructor.
         */
        @Override
        public void release() {
            innerModel.release();

            ProjectTreeNode projectTreeNode = (ProjectTreeNode) getRoot();
            projectTreeNode.release();
        }
    }

    /**
     * Receives the resolved, non-null profile name of a double-clicked item.
     */
    public interface AuthManagerPanelEventListener {
        void onDiscoverProfile(String profileName);
    }

    /**
     * The implementation must call decisionCallback for the change to happen at all. true also
     * resets every descendant to inherit from its parent, and false changes only the node itself.
     */
    public interface ProfileChangeConfirmationListener {
        void profileChangeRequiresConfirmation(Object node, String profile, Consumer<Boolean> decisionCallback);
    }
}
