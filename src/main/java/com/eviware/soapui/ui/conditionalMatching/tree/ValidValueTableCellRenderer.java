/*
 * Renders the valid-value cell of a conditional-matching tree table. When a node's condition has
 * an editable validator, it returns one shared, read-only text cell. The cell shows the leaf's
 * valid value, or blank text for non-leaf nodes, and gets a red border and a tooltip when the
 * validator rejects that value. Any other node gets a blank panel. The same text cell and panel
 * are reused for every row. A single document listener is attached on the first validated render
 * and re-runs the validation whenever the cell's text changes.
 */
package com.eviware.soapui.ui.conditionalMatching.tree;

import com.eviware.soapui.model.conditionalMatching.ConditionalMatchingNodeModel;
import com.eviware.soapui.model.conditionalMatching.validator.OperatorValidator;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.SBPanel;
import com.welvitro.ready.ui.components.designkit.tables.SBTextCell;
import com.welvitro.ready.ui.components.designkit.tables.SBTextCellFactory;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.Document;

/**
 * Renderer class for Valid value column
 */
public class ValidValueTableCellRenderer implements TableCellRenderer {

    private final JPanel panel = SBPanel.createNoRadiusPanel();
    private final SBTextCell validValueLabel;
    /**
     * Signature-header renderers skip validation entirely, so refreshLabel always treats their
     * values as valid.
     */
    private final boolean isSignatureHeaders;
    /**
     * Created lazily by the first refreshLabel call and kept for the renderer's lifetime; it holds
     * the node from that first call, so each later text change re-validates that node.
     */
    private DocumentListener documentListener;

    public ValidValueTableCellRenderer(boolean isSignatureHeaders) {
        this.isSignatureHeaders = isSignatureHeaders;
        this.validValueLabel = SBTextCellFactory.createTextCell().build();
        // The cell only displays values, so setEditable(false) keeps it from taking typed input.
        this.validValueLabel.setEditable(false);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                   int row, int column) {
        ConditionalMatchingNodeModel node = (ConditionalMatchingNodeModel) value;
        // Nodes with no condition, or whose validator is not editable, get the blank panel; the
        // shared label's text is still reset even though the label itself is not returned.
        if (!isEditable(node)) {
            clearValue();
            return panel;
        }
        // refreshLabel runs after setText, so any refresh fired by the text change is followed by
        // one for this row, and this row's border and tooltip are the ones left on the label.
        validValueLabel.setText(node.isLeaf() ? node.getValidValue() : "");
        refreshLabel(node);

        return validValueLabel;
    }

    /**
     * True only when a condition exists and its validator reports itself editable; a null
     * condition yields false rather than an exception.
     */
    private boolean isEditable(ConditionalMatchingNodeModel node) {
        if (node.getCondition() != null && node.getCondition().getValidator().isEditable()) {
            return true;
        }
        return false;
    }

    private void clearValue() {
        validValueLabel.setText("");
    }

    private void refreshLabel(ConditionalMatchingNodeModel node) {
        OperatorValidator latestValidator = node.getCondition().getValidator();
        // Example: a leaf whose validator rejects its value gives isValid false, so it gets a red
        // line border and a tooltip naming the operator; non-leaf rows and signature-header rows
        // are always valid.
        boolean isValid = isSignatureHeaders
                || !node.isLeaf()
                || (node.isLeaf() && latestValidator.isValid(node.getValidValue(), node.getValueType()));
        validValueLabel
                .setBorder(isValid ? BorderFactory.createEmptyBorder() : BorderFactory.createLineBorder(Color.RED));
        // A null tooltip removes any tooltip left by an earlier invalid row.
        validValueLabel.setToolTipText(isValid ? null
                : "Provided value is not valid for %s operator".formatted(node.getCondition().getOperator()));
        // Adding the listener only once stops listeners from piling up on the shared document
        // across renders.
        if (documentListener == null) {
            documentListener = buildDocumentListener(node);
            validValueLabel.getDocument().addDocumentListener(documentListener);
        }
    }

    private DocumentListener buildDocumentListener(ConditionalMatchingNodeModel node) {
        return new DocumentListenerAdapter() {
            @Override
            public void update(Document document) {
                refreshLabel(node);
            }
        };
    }
}
