/*
 * Builds a two-column tree table of a stack frame's variables from JDI values and fills its nodes
 * lazily. setStackInfo wraps each local variable in a VariableNode and gives the list to the
 * model, which fires a new root so the table rebuilds. The model answers every child query through
 * childrenOf: the hidden root maps to that list, and any other node maps to its own children, read
 * from the debugged VM on first request and then cached. describe produces the Value column text.
 * Runtime failures while talking to the VM are shown as text or swallowed, not thrown.
 */
package com.eviware.soapui.support.components;

import com.eviware.soapui.support.components.AbstractStackInfoPanel.StackFrameInfo;
import com.eviware.soapui.support.components.AbstractStackInfoPanel.VariableEntry;
import com.sun.jdi.ArrayReference;
import com.sun.jdi.Field;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.PrimitiveValue;
import com.sun.jdi.StringReference;
import com.sun.jdi.Value;
import com.welvitro.ready.ui.components.designkit.tables.SBXTreeTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;

import org.jdesktop.swingx.treetable.AbstractTreeTableModel;

/**
 * The variables of one suspended stack frame as a tree table: name (with type) and value. Objects
 * open into their instance fields and arrays into their elements, read from the debugged VM when
 * a node is first opened.
 */
public class StackVariablesTreeTable {

    /**
     * Arrays show at most this many elements.
     */
    private static final int MAX_ARRAY_ELEMENTS = 100;

    /**
     * Field initializers run in order, so the model exists before the tree table that is built on
     * it.
     */
    private final VariablesTreeTableModel model = new VariablesTreeTableModel();
    private final SBXTreeTable treeTable = new SBXTreeTable(model);

    public StackVariablesTreeTable() {
        // The root is a bare placeholder object, so hiding it and showing root handles makes each
        // local variable look like a top-level node.
        treeTable.setRootVisible(false);
        treeTable.setShowsRootHandles(true);
    }

    public JComponent getComponent() {
        return treeTable;
    }

    /**
     * Shows the variables of the given frame; null empties the table.
     */
    public void setStackInfo(StackFrameInfo stackInfo) {
        List<VariableNode> variables = new ArrayList<>();
        if (stackInfo != null) {
            for (VariableEntry entry : stackInfo.getLocalVariables()) {
                variables.add(new VariableNode(entry.getDisplayedName(), entry.getValue()));
            }
        }
        model.setVariables(variables);
    }

    /**
     * Strings are quoted, primitives print as JDI renders them, arrays give their type name and
     * length, and other objects give their type name and unique id; e.g. a three-element int array
     * shows "int[] (length 3)". A RuntimeException becomes its simple class name in angle
     * brackets.
     */
    static String describe(Value value) {
        try {
            if (value == null) {
                return "null";
            }
            if (value instanceof StringReference) {
                return "\"" + ((StringReference) value).value() + "\"";
            }
            if (value instanceof PrimitiveValue) {
                return value.toString();
            }
            if (value instanceof ArrayReference) {
                ArrayReference array = (ArrayReference) value;
                return array.type().name() + " (length " + array.length() + ")";
            }
            if (value instanceof ObjectReference) {
                ObjectReference object = (ObjectReference) value;
                return object.referenceType().name() + " (id=" + object.uniqueID() + ")";
            }
            return value.toString();
        } catch (RuntimeException e) {
            // the VM has resumed, ended or collected the object meanwhile
            return "<" + e.getClass().getSimpleName() + ">";
        }
    }

    static class VariableNode {
        private final String name;
        private final Value value;
        private List<VariableNode> children;

        VariableNode(String name, Value value) {
            this.name = name;
            this.value = value;
        }

        String getName() {
            return name;
        }

        Value getValue() {
            return value;
        }

        /**
         * Strings are object references but stay leaves, so they show only their quoted text;
         * primitives and null are leaves as well.
         */
        boolean isLeaf() {
            return !(value instanceof ObjectReference) || value instanceof StringReference;
        }

        /**
         * Children are read once and cached, so later changes in the VM are not shown; if reading
         * fails partway, the partial list is what gets cached.
         */
        List<VariableNode> getChildren() {
            if (children == null) {
                children = readChildren();
            }
            return children;
        }

        private List<VariableNode> readChildren() {
            if (isLeaf()) {
                return Collections.emptyList();
            }
            List<VariableNode> result = new ArrayList<>();
            try {
                if (value instanceof ArrayReference) {
                    ArrayReference array = (ArrayReference) value;
                    // Long arrays are cut off, e.g. length 250 gives nodes [0] to [99]; an empty
                    // array skips the getValues call entirely.
                    int count = Math.min(array.length(), MAX_ARRAY_ELEMENTS);
                    List<Value> elements = count == 0 ? Collections.emptyList() : array.getValues(0, count);
                    for (int i = 0; i < elements.size(); i++) {
                        result.add(new VariableNode("[" + i + "]", elements.get(i)));
                    }
                } else {
                    ObjectReference object = (ObjectReference) value;
                    // allFields includes inherited fields; static ones are skipped so only the
                    // object's own instance state appears.
                    for (Field field : object.referenceType().allFields()) {
                        if (!field.isStatic()) {
                            result.add(new VariableNode(VariableEntry.formatVariableDisplayedName(field.name(), field.typeName()),
                                    object.getValue(field)));
                        }
                    }
                }
            } catch (RuntimeException e) {
                // the VM has resumed, ended or collected the object meanwhile: what was read stays
            }
            return result;
        }
    }

    private static class VariablesTreeTableModel extends AbstractTreeTableModel {
        /**
         * Empty until setVariables is called, so a fresh table shows no rows.
         */
        private List<VariableNode> variables = Collections.emptyList();

        VariablesTreeTableModel() {
            // Placeholder root; childrenOf treats anything that is not a VariableNode as this
            // root.
            super(new Object());
        }

        void setVariables(List<VariableNode> variables) {
            this.variables = variables;
            // A new root makes the tree discard its expanded nodes and read everything again from
            // the root.
            modelSupport.fireNewRoot();
        }

        @Override
        public int getColumnCount() {
            return 2;
        }

        @Override
        public String getColumnName(int column) {
            return column == 0 ? "Name" : "Value";
        }

        @Override
        public Object getValueAt(Object node, int column) {
            // The placeholder root has no name or value, so its cells are blank.
            if (!(node instanceof VariableNode)) {
                return "";
            }
            VariableNode variable = (VariableNode) node;
            return column == 0 ? variable.getName() : describe(variable.getValue());
        }

        @Override
        public Object getChild(Object parent, int index) {
            return childrenOf(parent).get(index);
        }

        @Override
        public int getChildCount(Object parent) {
            return childrenOf(parent).size();
        }

        @Override
        public int getIndexOfChild(Object parent, Object child) {
            // VariableNode defines no equals, so the lookup matches by identity against the cached
            // list.
            return childrenOf(parent).indexOf(child);
        }

        @Override
        public boolean isLeaf(Object node) {
            // The root is never a leaf, so the tree always asks it for its children.
            return node instanceof VariableNode && ((VariableNode) node).isLeaf();
        }

        private List<VariableNode> childrenOf(Object parent) {
            return parent instanceof VariableNode ? ((VariableNode) parent).getChildren() : variables;
        }
    }
}
