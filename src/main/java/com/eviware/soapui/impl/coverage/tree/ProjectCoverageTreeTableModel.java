/*
 * Serves project coverage to a tree table by computing a node's children afresh on every call from
 * the live coverage objects, instead of keeping a stored tree. Exchange nodes and REST
 * representation coverages are cached in identity maps, so repeated calls return the same objects,
 * and the identity checks in getIndexOfChild and the path search depend on that. The model
 * registers itself as a listener when it is built. Each coverage update fires a new-root event on
 * the event dispatch thread so views read everything again. release must be called when the model
 * is dropped: it unregisters the model, releases the cached exchange nodes and silences any
 * refresh still queued.
 */
package com.eviware.soapui.impl.coverage.tree;

import com.eviware.soapui.impl.coverage.Coverage;
import com.eviware.soapui.impl.coverage.CoverageTreeNode;
import com.eviware.soapui.impl.coverage.InterfaceCoverage;
import com.eviware.soapui.impl.coverage.MessageCoverage;
import com.eviware.soapui.impl.coverage.ProjectCoverage;
import com.eviware.soapui.impl.coverage.ProjectCoverageListener;
import com.eviware.soapui.impl.coverage.RestMessageExchangeNode;
import com.eviware.soapui.impl.coverage.RestRepresentationCoverage;
import com.eviware.soapui.impl.coverage.RestResourceCoverage;
import com.eviware.soapui.impl.coverage.WsdlOperationCoverage;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRepresentation;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.testsuite.OperationTestStep;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.treetable.AbstractTreeTableModel;

/**
 * The coverage of a project as a tree table: the project, its interfaces, their operations
 * (REST resources), then per operation its request and response message coverage (the
 * representations of a REST resource's methods) and the message exchanges counted, with their
 * messages and the assertions that checked them. Column 0 names the node, column 1 holds its
 * coverage. The tree follows the project coverage as messages are counted.
 */
public class ProjectCoverageTreeTableModel extends AbstractTreeTableModel implements ProjectCoverageListener {

    /**
     * getColumnCount comes from this array, while getValueAt treats every column other than 0 as
     * the coverage column.
     */
    private static final String[] COLUMN_NAMES = {"Item", "Coverage"};

    private final ProjectCoverage projectCoverage;
    /**
     * Exchange nodes by exchange, so that a node stays the same object (and a selected path stays
     * valid) while the tree is rebuilt.
     */
    private final Map<MessageExchange, CoverageTreeNode> exchangeNodes = Collections.synchronizedMap(new IdentityHashMap<>());
    /**
     * Keyed by representation identity so that one representation gets the same coverage object on
     * each rebuild; cleared on release.
     */
    private final Map<RestRepresentation, RestRepresentationCoverage> representationCoverages =
            Collections.synchronizedMap(new IdentityHashMap<>());
    /**
     * volatile because coverage updates can arrive off the event dispatch thread and read it while
     * release sets it from another thread.
     */
    private volatile boolean released;

    public ProjectCoverageTreeTableModel(ProjectCoverage projectCoverage) {
        super(projectCoverage);
        this.projectCoverage = projectCoverage;
        // From here on the project coverage holds a reference to this model until release removes
        // it.
        projectCoverage.addProjectCoverageListener(this);
    }

    public boolean isReleased() {
        return released;
    }

    @Override
    public int getColumnCount() {
        return COLUMN_NAMES.length;
    }

    @Override
    public String getColumnName(int column) {
        return COLUMN_NAMES[column];
    }

    @Override
    public Object getValueAt(Object node, int column) {
        // Column 0 is the name; any other index returns the coverage, which is null for nodes
        // without figures.
        if (column == 0) {
            return getText(node);
        }
        return getCoverage(node);
    }

    /**
     * The name a node is shown by.
     */
    public static String getText(Object node) {
        if (node instanceof CoverageTreeNode treeNode) {
            return treeNode.getText();
        }
        // These specific kinds are tested before the general Coverage case; other coverages use
        // their model item's name, and anything else falls to String.valueOf, which gives "null"
        // for a null node.
        if (node instanceof RestRepresentationCoverage representationCoverage) {
            return representationCoverage.toString();
        }
        if (node instanceof MessageCoverage messageCoverage) {
            return messageCoverage.getType() == Coverage.Type.RESPONSE ? "Response" : "Request";
        }
        if (node instanceof Coverage<?> coverage && coverage.getModelItem() != null) {
            return coverage.getModelItem().getName();
        }
        return String.valueOf(node);
    }

    /**
     * The coverage a node stands for, or null for a node without figures (an exchange).
     */
    public static Coverage<?> getCoverage(Object node) {
        // Tested before the general Coverage case; a representation node shows the coverage its
        // getCoverage returns for a null argument.
        if (node instanceof RestRepresentationCoverage representationCoverage) {
            return representationCoverage.getCoverage(null);
        }
        if (node instanceof Coverage<?> coverage) {
            return coverage;
        }
        if (node instanceof AbstractCoverageTreeNode treeNode) {
            return treeNode.getCoverage();
        }
        if (node instanceof MessageExchangeMessage message) {
            return message.getCoverage();
        }
        if (node instanceof AssertionNode assertionNode) {
            return assertionNode.getCoverage();
        }
        if (node instanceof RestMessageExchangeNode.ParameterNode parameterNode) {
            return parameterNode.getCoverage();
        }
        return null;
    }

    @Override
    public Object getChild(Object parent, int index) {
        // Every call rebuilds the child list, so getChild, getChildCount and isLeaf each cost a
        // full child computation; an index out of range throws IndexOutOfBoundsException.
        return children(parent).get(index);
    }

    @Override
    public int getChildCount(Object parent) {
        return children(parent).size();
    }

    @Override
    public int getIndexOfChild(Object parent, Object child) {
        List<Object> children = children(parent);
        for (int i = 0; i < children.size(); i++) {
            // Compares by identity, so it finds a child only if children returns the same objects
            // across calls, which the two caches ensure for exchanges and representations.
            if (children.get(i) == child) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean isLeaf(Object node) {
        // A node whose children fail to build counts as a leaf, since children then returns an
        // empty list.
        return getChildCount(node) == 0;
    }

    private List<Object> children(Object node) {
        List<Object> children = new ArrayList<>();
        try {
            if (node instanceof ProjectCoverage coverage) {
                children.addAll(coverage.getInterfaceCoverages());
            } else if (node instanceof InterfaceCoverage<?> coverage) {
                children.addAll(coverage.getOperationCoverages());
            } else if (node instanceof WsdlOperationCoverage coverage) {
                // The request and response coverages come first, each skipped when null, followed
                // by the exchanges in the coverage's order.
                if (coverage.getRequestCoverage() != null) {
                    children.add(coverage.getRequestCoverage());
                }
                if (coverage.getResponseCoverage() != null) {
                    children.add(coverage.getResponseCoverage());
                }
                for (MessageExchange exchange : coverage.getMessageExchanges()) {
                    // The synchronized map makes each lookup and creation a single step; the
                    // exchange node gets the test step only when the exchange's model item is an
                    // OperationTestStep, otherwise null.
                    children.add(exchangeNodes.computeIfAbsent(exchange, e -> new MessageExchangeNode(e, coverage,
                            e.getModelItem() instanceof OperationTestStep step ? step : null)));
                }
            } else if (node instanceof RestResourceCoverage coverage) {
                // Assumes the operation is a RestResource; any other type throws
                // ClassCastException, which the catch below turns into no children.
                for (RestMethod method : ((RestResource) coverage.getOperation()).getRestMethodList()) {
                    for (RestRepresentation representation : method.getRepresentations()) {
                        // Children run over every representation of every method, in method order,
                        // and the exchanges follow.
                        children.add(representationCoverages.computeIfAbsent(representation,
                                r -> new RestRepresentationCoverage(r, coverage)));
                    }
                }
                for (MessageExchange exchange : coverage.getMessageExchanges()) {
                    children.add(exchangeNodes.computeIfAbsent(exchange, e -> new RestMessageExchangeNode(e, coverage)));
                }
            } else if (node instanceof CoverageTreeNode treeNode) {
                // This generic branch is tested last, so the coverage kinds above are matched
                // first.
                for (int i = 0; i < treeNode.getChildCount(); i++) {
                    children.add(treeNode.getChildAt(i));
                }
            }
        } catch (RuntimeException e) {
            // A node whose coverage can't be built (e.g. its definition is gone) shows no children.
            return Collections.emptyList();
        }
        return children;
    }

    /**
     * The path from the root to the assertion node, or null when the tree does not hold it.
     */
    public TreePath getPathOfAssertion(AssertionNode assertionNode) {
        List<Object> path = new ArrayList<>();
        path.add(getRoot());
        // The search fills the list in place; on success it runs from the root down to the
        // assertion node itself.
        return find(path, assertionNode) ? new TreePath(path.toArray()) : null;
    }

    private boolean find(List<Object> path, Object wanted) {
        Object node = path.get(path.size() - 1);
        // A depth-first search that stops at the first identical node, removing the last entry
        // from the path after each subtree that misses. Because it goes through children, it can
        // create and cache exchange nodes that no view has opened yet.
        if (node == wanted) {
            return true;
        }
        // Assertion and parameter nodes are not expanded.
        if (node instanceof AssertionNode || node instanceof RestMessageExchangeNode.ParameterNode) {
            return false;
        }
        for (Object child : children(node)) {
            path.add(child);
            if (find(path, wanted)) {
                return true;
            }
            path.remove(path.size() - 1);
        }
        return false;
    }

    /**
     * All the assertion nodes of the tree, in tree order.
     */
    public List<AssertionNode> getAssertionNodes() {
        List<AssertionNode> nodes = new ArrayList<>();
        collectAssertions(getRoot(), nodes);
        return nodes;
    }

    private void collectAssertions(Object node, List<AssertionNode> into) {
        if (node instanceof AssertionNode assertionNode) {
            into.add(assertionNode);
            return;
        }
        // The walk does not descend into parameter nodes, message coverages or representation
        // coverages, so it collects assertions only from the other branches.
        if (node instanceof RestMessageExchangeNode.ParameterNode || node instanceof MessageCoverage
                || node instanceof RestRepresentationCoverage) {
            return;
        }
        for (Object child : children(node)) {
            collectAssertions(child, into);
        }
    }

    /**
     * The exchange a node belongs to, or null above the exchanges.
     */
    public static MessageExchange getMessageExchange(Object node) {
        // An assertion is traced through its message to that message's exchange.
        if (node instanceof MessageExchangeNodeInterface exchangeNode) {
            return exchangeNode.getMessageExchange();
        }
        if (node instanceof MessageExchangeMessage message) {
            return message.getMessageExchange();
        }
        if (node instanceof AssertionNode assertionNode) {
            return assertionNode.getMessageExchangeMessage().getMessageExchange();
        }
        return null;
    }

    @Override
    public void coverageUpdated(ProjectCoverage coverage) {
        // Updates that arrive after release are ignored.
        if (released) {
            return;
        }
        // The figures and the exchanges changed: the tree is read again from the root.
        if (SwingUtilities.isEventDispatchThread()) {
            // On the event dispatch thread the event fires at once; from any other thread it is
            // queued, and released is checked again because release may run before the queued task
            // does.
            modelSupport.fireNewRoot();
        } else {
            SwingUtilities.invokeLater(() -> {
                if (!released) {
                    modelSupport.fireNewRoot();
                }
            });
        }
    }

    /**
     * Stops following the project coverage and drops the nodes made for it.
     */
    public void release() {
        // Set first, so updates arriving while the release runs are already ignored.
        released = true;
        projectCoverage.removeProjectCoverageListener(this);
        // Iterating a synchronized map's values needs a lock on the map itself, because children
        // may be adding exchange nodes from another thread.
        synchronized (exchangeNodes) {
            for (CoverageTreeNode node : exchangeNodes.values()) {
                node.release();
            }
            exchangeNodes.clear();
        }
        // Representation coverages are only dropped, not released.
        representationCoverages.clear();
    }

    /**
     * The model item a node stands for, or null.
     */
    public static ModelItem getModelItem(Object node) {
        // Tree nodes are checked before plain coverages.
        if (node instanceof CoverageTreeNode treeNode) {
            return treeNode.getModelItem();
        }
        if (node instanceof Coverage<?> coverage) {
            return coverage.getModelItem();
        }
        return null;
    }
}
