/*
 * Shows the interface's current operations and the new binding's operations as two trees side by
 * side, and lets the user pair them with buttons or by drag and drop. The pairs are recorded in
 * one shared OperationPairs. Each tree has a controller that tracks its selected node and model
 * object, mirrors the selection into the other tree when the item is paired, and re-evaluates the
 * buttons. init must run before display: it pairs operations by name and then rebuilds both trees
 * from those pairs. After a connect, a disconnect or a drop, update refreshes the selected nodes
 * and the buttons.
 */
package com.eviware.soapui.impl.wsdl.refactoring.panels.transferoperations;

import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.refactoring.panels.transferoperations.dnd.BindingOperationDragAndDropable;
import com.eviware.soapui.impl.wsdl.refactoring.panels.transferoperations.dnd.OperationDragAndDropHandler;
import com.eviware.soapui.impl.wsdl.refactoring.panels.transferoperations.dnd.OperationDropHandler;
import com.eviware.soapui.impl.wsdl.refactoring.panels.transferoperations.dnd.OperationListener;
import com.eviware.soapui.impl.wsdl.refactoring.panels.transferoperations.dnd.WsdlOperationDragAndDropable;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.support.SBPanel;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.wsdl.Binding;
import javax.wsdl.BindingOperation;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This panel displays the existing operations of the currently selected interface next to the binding operations of
 * the new WSDL, and lets the user connect and disconnect them.
 */
public class TransferOperationsPanel extends SBPanel implements OperationListener {
    private static final Logger logger = LogManager.getLogger(TransferOperationsPanel.class);

    /**
     * Set by init and read by the populate methods, so both stay null until init runs.
     */
    private WsdlInterface wsdlInterface;
    private Binding binding;

    /**
     * Shared with both tree panels, their renderers and the drop handler; every pairing decision
     * reads this object.
     */
    private OperationPairs operationPairs;

    private OperationTreePanel<WsdlOperation> sourceTreePanel;
    private OperationTreePanel<BindingOperation> destinationTreePanel;

    private JButton connectButton;
    private JButton disconnectButton;

    private SourceOperationTreeController sourceController;
    private DestinationOperationTreeController destinationController;

    /**
     * Controller adapts and listens to actions in the source tree.
     */
    private class SourceOperationTreeController implements TreeExpansionListener, TreeSelectionListener {
        /**
         * Raw type, so select accepts a WsdlOperation here even though the panel's item type is
         * erased.
         */
        private OperationTreePanel treePanel;
        /**
         * Linked in the panel constructor after both controllers exist; before that, selection
         * events cannot be mirrored.
         */
        private DestinationOperationTreeController otherController;

        protected DefaultMutableTreeNode selectedNode;
        /**
         * Stays null when nothing or the root is selected, because adaptSource returns null for
         * any user object that is not a WsdlOperation.
         */
        protected WsdlOperation selectedModel;

        SourceOperationTreeController(OperationTreePanel treePanel) {
            this.treePanel = treePanel;
            treePanel.getTree().addTreeSelectionListener(this);
            treePanel.getTree().addTreeExpansionListener(this);
        }

        @Override
        public void valueChanged(TreeSelectionEvent e) {
            TreePath selectedPath = treePanel.getTree().getSelectionPath();
            if (selectedPath != null) {
                selectedNode = (DefaultMutableTreeNode) selectedPath.getLastPathComponent();
                selectedModel = operationPairs.adaptSource(selectedNode.getUserObject());
            } else {
                selectedNode = null;
                selectedModel = null;
            }

            // Mirroring runs first, and selecting in the other tree fires that tree's own
            // valueChanged. Button states are then computed from both controllers' updated
            // selections.
            updateSelectionInOtherPanel();
            updateButtonStates();
        }

        protected void updateSelectionInOtherPanel() {
            if (selectedModel != null) {
                BindingOperation otherModel = operationPairs.getDestination(selectedModel);
                if (otherModel != null) {
                    otherController.treePanel.select(otherModel);
                } else if (otherController.selectedModel == null || operationPairs.getSource(otherController.selectedModel) != null) {
                    otherController.treePanel.select(null);
                }
            }
        }

        @Override
        public void treeCollapsed(TreeExpansionEvent event) {
            // Rows in this tree have moved, so the other panel is redrawn as well.
            otherController.treePanel.repaint();
        }

        @Override
        public void treeExpanded(TreeExpansionEvent event) {
            otherController.treePanel.repaint();
        }
    }

    /**
     * Controller adapts and listens to actions in the destination tree.
     */
    private class DestinationOperationTreeController implements TreeExpansionListener, TreeSelectionListener {
        private OperationTreePanel treePanel;
        private SourceOperationTreeController otherController;

        protected DefaultMutableTreeNode selectedNode;
        protected BindingOperation selectedModel;

        DestinationOperationTreeController(OperationTreePanel treePanel) {
            this.treePanel = treePanel;
            treePanel.getTree().addTreeSelectionListener(this);
            treePanel.getTree().addTreeExpansionListener(this);
        }

        @Override
        public void valueChanged(TreeSelectionEvent e) {
            TreePath selectedPath = treePanel.getTree().getSelectionPath();
            if (selectedPath != null) {
                selectedNode = (DefaultMutableTreeNode) selectedPath.getLastPathComponent();
                selectedModel = operationPairs.adaptDestination(selectedNode.getUserObject());
            } else {
                selectedNode = null;
                selectedModel = null;
            }

            updateSelectionInOtherPanel();
            updateButtonStates();
        }

        /**
         * Same rule as the source controller with the roles swapped: jump to the paired interface
         * operation, or clear the other tree only if its selection is paired or empty.
         */
        protected void updateSelectionInOtherPanel() {
            if (selectedModel != null) {
                WsdlOperation otherModel = operationPairs.getSource(selectedModel);
                if (otherModel != null) {
                    otherController.treePanel.select(otherModel);
                } else if (otherController.selectedModel == null
                        || operationPairs.getDestination(otherController.selectedModel) != null) {
                    otherController.treePanel.select(null);
                }
            }
        }

        @Override
        public void treeCollapsed(TreeExpansionEvent event) {
            // Repaints the other panel for the same reason as the source controller.
            otherController.treePanel.repaint();
        }

        @Override
        public void treeExpanded(TreeExpansionEvent event) {
            otherController.treePanel.repaint();
        }
    }

    /**
     * Order matters: the tree panels come first, then the controllers and their cross-links, then
     * the buttons. updateButtonStates reads both controllers, so they must exist before it runs.
     */
    public TransferOperationsPanel(OperationPairs operationPairs) {
        super(new BorderLayout());

        this.operationPairs = operationPairs;

        sourceTreePanel = new OperationTreePanel<>("Old Schema", operationPairs, true);
        destinationTreePanel = new OperationTreePanel<>("New Schema", operationPairs, false);
        sourceTreePanel.setOther(destinationTreePanel);
        destinationTreePanel.setOther(sourceTreePanel);

        sourceController = new SourceOperationTreeController(sourceTreePanel);
        destinationController = new DestinationOperationTreeController(destinationTreePanel);
        sourceController.otherController = destinationController;
        destinationController.otherController = sourceController;

        JPanel panel = new SBPanel(new GridLayout(1, 2));
        panel.add(sourceTreePanel);
        panel.add(destinationTreePanel);
        add(panel, BorderLayout.CENTER);

        JPanel buttonPanel = new SBPanel(new FlowLayout());
        add(buttonPanel, BorderLayout.SOUTH);

        connectButton = SBButtonBuilder.createSecondaryButton().setText("Connect").build();
        buttonPanel.add(connectButton, BorderLayout.SOUTH);

        disconnectButton = SBButtonBuilder.createSecondaryButton().setText("Disconnect").build();
        buttonPanel.add(disconnectButton, BorderLayout.SOUTH);

        // Neither controller has a selection yet, so both buttons start disabled.
        updateButtonStates();

        connectButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ignored) {
                connectSelected();
            }
        });

        disconnectButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ignored) {
                disconnectSelected();
            }
        });

        initDragAndDrop();
    }

    /**
     * Before the panel can be shown, it needs to be populated with the sourceInterface and its binding.
     *
     * @param wsdlInterface the source interface.
     * @param binding       its binding.
     */
    public void init(WsdlInterface wsdlInterface, Binding binding) {
        this.wsdlInterface = wsdlInterface;
        this.binding = binding;

        // The pairs must be stored before populating, because the destination tree's order and
        // contents are read from them.
        this.operationPairs.storeOperations(wsdlInterface, binding);

        populateSourceTree();
        populateDestinationTree();
    }

    /**
     * One child per interface operation, in interface order; the map lets select find a node by
     * its operation.
     */
    private void populateSourceTree() {
        HashMap<WsdlOperation, TreeNode> sourceModelsToNodes = new HashMap<>();
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(operationPairs);

        for (Operation operation : wsdlInterface.getOperationList()) {
            WsdlOperation wsdlOperation = (WsdlOperation) operation;
            DefaultMutableTreeNode operationNode = new DefaultMutableTreeNode(wsdlOperation);
            root.add(operationNode);
            sourceModelsToNodes.put(wsdlOperation, operationNode);
        }

        DefaultTreeModel treeModel = new DefaultTreeModel(root);
        sourceTreePanel.setOperations(treeModel, sourceModelsToNodes);
    }

    /**
     * Connected binding operations come first, in the order of their partners in the source tree,
     * followed by unconnected ones in WSDL order. For example, interface operations [b, a] and
     * WSDL operations [a, c, b], paired by name, give the destination order b, a, c.
     */
    private void populateDestinationTree() {
        HashMap<BindingOperation, TreeNode> destinationModelsToNodes = new HashMap<>();
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(operationPairs);

        // First add successfully connected binding operations.
        for (Operation operation : wsdlInterface.getOperationList()) {
            WsdlOperation wsdlOperation = (WsdlOperation) operation;
            BindingOperation bindingOperation = operationPairs.getDestination(wsdlOperation);

            if (bindingOperation != null) {
                DefaultMutableTreeNode bindingOperationNode = new DefaultMutableTreeNode(bindingOperation);
                root.add(bindingOperationNode);
                destinationModelsToNodes.put(bindingOperation, bindingOperationNode);
            }
        }

        // Then add binding operations that are not connected, if any.
        for (BindingOperation bindingOperation : operationPairs.getDestinationOperations()) {
            // Connected binding operations were already added by the first loop, so skipping them
            // here avoids adding them twice.
            if (operationPairs.getSource(bindingOperation) == null) {
                DefaultMutableTreeNode bindingOperationNode = new DefaultMutableTreeNode(bindingOperation);
                root.add(bindingOperationNode);
                destinationModelsToNodes.put(bindingOperation, bindingOperationNode);
            }
        }

        DefaultTreeModel treeModel = new DefaultTreeModel(root);
        destinationTreePanel.setOperations(treeModel, destinationModelsToNodes);
    }

    /**
     * Drags are recognised only on the source tree. The drop handler changes operationPairs, and
     * the panel is then told through update as the handler's listener.
     */
    private void initDragAndDrop() {
        DragSource dragSource = DragSource.getDefaultDragSource();
        OperationDragAndDropHandler handler = new OperationDragAndDropHandler(
                new WsdlOperationDragAndDropable(sourceTreePanel.getTree()),
                new BindingOperationDragAndDropable(destinationTreePanel.getTree()),
                new OperationDropHandler(operationPairs), DnDConstants.ACTION_MOVE);
        handler.setListener(this);
        dragSource.createDefaultDragGestureRecognizer(sourceTreePanel.getTree(), DnDConstants.ACTION_COPY, handler);
    }

    private void updateButtonStates() {
        WsdlOperation wsdlOperation = sourceController.selectedModel;
        BindingOperation bindingOperation = destinationController.selectedModel;

        // Connect needs one selection on each side, and both must be unpaired. For example, with A
        // paired to B, selecting A and C disables it.
        connectButton.setEnabled(
                wsdlOperation != null && bindingOperation != null && operationPairs.getDestination(wsdlOperation) == null
                        && operationPairs.getSource(bindingOperation) == null);

        // Disconnect needs the two selections to be paired to each other, which is what
        // OperationPairs.disconnect checks before it will succeed.
        disconnectButton
                .setEnabled(wsdlOperation != null && bindingOperation != null
                        && operationPairs.getDestination(wsdlOperation) == bindingOperation
                        && operationPairs.getSource(bindingOperation) == wsdlOperation);
    }

    private void connectSelected() {
        // Both selections are unpaired here, so connect only adds the new link without breaking
        // others. Afterwards update switches Connect off and Disconnect on.
        operationPairs.connect(sourceController.selectedModel, destinationController.selectedModel);
        update();
    }

    private void disconnectSelected() {
        operationPairs.disconnect(sourceController.selectedModel, destinationController.selectedModel);
        update();
    }

    /**
     * Also called by the drag and drop handler after a drop. Only the two selected nodes are
     * refreshed, followed by a repaint of both panels and a fresh button check.
     */
    @Override
    public void update() {
        destinationTreePanel.updateNode(destinationController.selectedNode);
        sourceTreePanel.updateNode(sourceController.selectedNode);
        sourceTreePanel.repaint();
        destinationTreePanel.repaint();
        updateButtonStates();
    }
}
