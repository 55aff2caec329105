/*
 * Shows two trees side by side, the existing service's resources, methods and requests on the left
 * and the same levels of the new refactoring model on the right, and lets the user edit the links
 * between them. The links live in one RestOperationPairs object: each tree's renderer reads it to
 * draw link state, the Connect and Disconnect buttons change it and then repaint both trees, and
 * the selection listeners use it to select a linked partner in the opposite tree. Both onDisplay
 * and proceed put that object into the wizard context under PAIRS_KEY for later steps.
 */
package com.eviware.soapui.impl.rest.refactoring.definition.model.panels.tree;

import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.refactoring.definition.model.panels.RestRefactoringWizard;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringData;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringMethod;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringRequest;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringResource;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringService;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.SBPanel;
import com.welvitro.ready.ui.WizardStepPanel;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * First step of the REST refactoring wizard: the old service and the new definition side by side.
 * Items that match are linked; the user links and unlinks the others with Connect and Disconnect.
 * Unlinked old items (orange) are removed and unlinked new items (red) are added at the end.
 */
public class RestTransferOperationsPanel extends WizardStepPanel {
    private final AbstractRestService service;
    private final RestRefactoringService newService;
    /**
     * Holds the links; created in build and shared by both renderers, the button actions and the
     * selection handling.
     */
    private RestOperationPairs operationPairs;
    private TreePanel<ModelItem, RestRefactoringData> sourcePanel;
    private TreePanel<RestRefactoringData, ModelItem> destinationPanel;
    private JButton connectButton;
    private JButton disconnectButton;

    public RestTransferOperationsPanel(AbstractRestService service, RestRefactoringData refactoringData) {
        this.service = service;
        // The refactoring data must be a RestRefactoringService; any other type makes this cast
        // throw ClassCastException.
        this.newService = (RestRefactoringService) refactoringData;
        setLayout(new BorderLayout());
        doBuild();
    }

    @Override
    public String getStepName() {
        return "Step1";
    }

    @Override
    protected Component build() {
        // Created before the trees because the renderers, the button actions and onSelection all
        // read it.
        operationPairs = new RestOperationPairs(service, newService);

        // The boolean marks the side, true for the old service and false for the new definition;
        // the same flag goes to the renderer and to RestNodePairTree.
        sourcePanel = new TreePanel<>(new DefaultTreeModel(buildSourceTree()), true);
        destinationPanel = new TreePanel<>(new DefaultTreeModel(buildDestinationTree()), false);
        sourcePanel.setOther(destinationPanel);
        destinationPanel.setOther(sourcePanel);
        sourcePanel.getTree().setCellRenderer(new RestOperationPairTreeRenderer(operationPairs, true));
        destinationPanel.getTree().setCellRenderer(new RestOperationPairTreeRenderer(operationPairs, false));
        sourcePanel.getTree().expandAll();
        destinationPanel.getTree().expandAll();

        // Selecting in either tree runs onSelection with the side it came from, which mirrors the
        // selection and refreshes the buttons.
        sourcePanel.getTree().addTreeSelectionListener(e -> onSelection(true));
        destinationPanel.getTree().addTreeSelectionListener(e -> onSelection(false));

        JPanel trees = new SBPanel(new GridLayout(1, 2));
        trees.add(sourcePanel);
        trees.add(destinationPanel);

        connectButton = SBButtonBuilder.createSecondaryButton().setText("Connect").build();
        disconnectButton = SBButtonBuilder.createSecondaryButton().setText("Disconnect").build();
        // After the link changes, refreshTrees repaints so the renderers show the new state and
        // recomputes which button is enabled.
        connectButton.addActionListener(e -> {
            operationPairs.connect(selectedSource(), selectedDestination());
            refreshTrees();
        });
        disconnectButton.addActionListener(e -> {
            operationPairs.disconnect(selectedSource(), selectedDestination());
            refreshTrees();
        });
        JPanel buttons = new SBPanel(new FlowLayout());
        buttons.add(connectButton);
        buttons.add(disconnectButton);

        JPanel panel = new SBPanel(new BorderLayout());
        panel.add(new JLabel("Link the items of the service to the items of the new definition they become."),
                BorderLayout.NORTH);
        panel.add(trees, BorderLayout.CENTER);
        panel.add(buttons, BorderLayout.SOUTH);
        // Runs once the buttons exist; with nothing selected, source and destination are null, so
        // Connect and Disconnect both start disabled.
        updateButtons();
        return panel;
    }

    @Override
    public void onDisplay() {
        // Publishes the links as soon as the step is shown, so the context holds them even before
        // the user proceeds.
        getContext().put(RestRefactoringWizard.PAIRS_KEY, operationPairs);
    }

    @Override
    public boolean proceed() {
        getContext().put(RestRefactoringWizard.PAIRS_KEY, operationPairs);
        return true;
    }

    /**
     * The root holds the service itself; its top-level resources become its children, each
     * expanded recursively by sourceNode.
     */
    private DefaultMutableTreeNode buildSourceTree() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(service);
        for (RestResource resource : service.getResourceList()) {
            root.add(sourceNode(resource));
        }
        return root;
    }

    /**
     * Within a resource node, method nodes (each with its request leaves) come first, then one
     * node per child resource, built by recursion to any depth.
     */
    private DefaultMutableTreeNode sourceNode(RestResource resource) {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(resource);
        for (RestMethod method : resource.getRestMethodList()) {
            DefaultMutableTreeNode methodNode = new DefaultMutableTreeNode(method);
            for (RestRequest request : method.getRequestList()) {
                methodNode.add(new DefaultMutableTreeNode(request));
            }
            node.add(methodNode);
        }
        for (RestResource child : resource.getChildResourceList()) {
            node.add(sourceNode(child));
        }
        return node;
    }

    /**
     * Mirrors buildSourceTree on the refactoring model, whose getOperationList gives the top-level
     * resources, so both trees have the same resource, method and request levels.
     */
    private DefaultMutableTreeNode buildDestinationTree() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(newService);
        for (RestRefactoringResource resource : newService.getOperationList()) {
            root.add(destinationNode(resource));
        }
        return root;
    }

    private DefaultMutableTreeNode destinationNode(RestRefactoringResource resource) {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(resource);
        for (RestRefactoringMethod method : resource.getRestMethodList()) {
            DefaultMutableTreeNode methodNode = new DefaultMutableTreeNode(method);
            for (RestRefactoringRequest request : method.getRequestList()) {
                methodNode.add(new DefaultMutableTreeNode(request));
            }
            node.add(methodNode);
        }
        for (RestRefactoringResource child : resource.getChildResourceList()) {
            node.add(destinationNode(child));
        }
        return node;
    }

    /**
     * Set while onSelection selects the partner: that selection fires the other tree's listener,
     * and the flag makes the nested call skip mirroring, so the two trees do not keep selecting
     * each other.
     */
    private boolean updatingSelection;

    /**
     * Selecting a linked item selects its partner in the other tree.
     */
    private void onSelection(boolean fromSource) {
        if (!updatingSelection) {
            updatingSelection = true;
            try {
                if (fromSource) {
                    ModelItem source = selectedSource();
                    // Nothing is mirrored when the selection was cleared or the item has no link.
                    RestRefactoringData partner = source == null ? null : operationPairs.getDestination(source);
                    if (partner != null) {
                        destinationPanel.selectPath(destinationPanel.getTree().findPath(partner));
                    }
                } else {
                    RestRefactoringData destination = selectedDestination();
                    ModelItem partner = destination == null ? null : operationPairs.getSource(destination);
                    if (partner != null) {
                        sourcePanel.selectPath(sourcePanel.getTree().findPath(partner));
                    }
                }
            } finally {
                updatingSelection = false;
            }
        }
        // Runs outside the guard, so the nested call from the partner tree also refreshes the
        // buttons, with both selections in place.
        updateButtons();
    }

    private ModelItem selectedSource() {
        // The node's user object is a service item (the service, a resource, method or request),
        // and adaptSource turns it into the ModelItem the pairs work with; null when nothing is
        // selected.
        TreePath path = sourcePanel.getTree().getSelectionPath();
        return path == null ? null
                : operationPairs.adaptSource(((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject());
    }

    private RestRefactoringData selectedDestination() {
        TreePath path = destinationPanel.getTree().getSelectionPath();
        return path == null ? null
                : operationPairs.adaptDestination(((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject());
    }

    private void updateButtons() {
        ModelItem source = selectedSource();
        RestRefactoringData destination = selectedDestination();
        // Linked means the selected destination is the very object the pairs give for the selected
        // source (identity, not equals). Example: source A linked to B; selecting A mirrors to B,
        // so linked is true, Disconnect turns on and Connect off.
        boolean linked = source != null && destination != null && operationPairs.getDestination(source) == destination;
        // Connect needs both sides selected, the two not already linked to each other, and
        // canConnect to allow the pair.
        connectButton.setEnabled(!linked && source != null && destination != null
                && operationPairs.canConnect(source, destination));
        disconnectButton.setEnabled(linked);
    }

    /**
     * Links change only how nodes are drawn, not the tree structure, so a repaint is enough; the
     * buttons are recomputed because the link between the selected items may have changed.
     */
    private void refreshTrees() {
        sourcePanel.getTree().repaint();
        destinationPanel.getTree().repaint();
        updateButtons();
    }

    /**
     * A titled tree of the wizard; the old service is the source side.
     */
    private static class TreePanel<S, D> extends RestNodePairPanel<S, D> {
        /**
         * Hands the model and a RestNodePairTree built on the same model and side flag to the
         * parent panel.
         */
        TreePanel(DefaultTreeModel model, boolean source) {
            setTree(model, new RestNodePairTree<>(model, source));
        }
    }
}
