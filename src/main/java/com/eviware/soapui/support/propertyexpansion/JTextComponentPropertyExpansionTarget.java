/*
 * Lets a text component receive property expansions that are dropped or picked for it. A
 * JTextField has its whole text replaced. Any other component moves the caret to the model
 * position under the drop point when one is given, replaces the current selection there, and then
 * asks for focus.
 */
package com.eviware.soapui.support.propertyexpansion;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;

import java.awt.Point;

import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * A text component as target: a single-line field takes the expansion as its whole value, other
 * text components get it at the drop point or the caret.
 */
public class JTextComponentPropertyExpansionTarget extends AbstractPropertyExpansionTarget {
    private final JTextComponent textComponent;

    public JTextComponentPropertyExpansionTarget(JTextComponent textComponent, ModelItem contextModelItem) {
        super(contextModelItem);
        this.textComponent = textComponent;
    }

    public JTextComponent getTextComponent() {
        return textComponent;
    }

    @Override
    public void insertPropertyExpansion(PropertyExpansion expansion, Point point) {
        // Subclasses of JTextField, such as password fields, also take this whole-text path.
        if (textComponent instanceof JTextField) {
            textComponent.setText(expansion.toString());
            return;
        }
        if (point != null) {
            int position = textComponent.viewToModel2D(point);
            // viewToModel2D returns -1 when the point maps to no position, and in that case the
            // caret stays where it was.
            if (position >= 0) {
                textComponent.setCaretPosition(position);
            }
        }
        // With no point, or one that maps to no position, the text goes at the caret and replaces
        // any selected text.
        textComponent.replaceSelection(expansion.toString());
        textComponent.requestFocusInWindow();
    }

    @Override
    public String getValueForCreation() {
        return textComponent.getText();
    }

    @Override
    public String appendPropertyExpansionToField(String oldValue, String newValue) {
        // Null parts count as empty text, so appending to a null old value gives just the new
        // value.
        String value = (oldValue == null ? "" : oldValue) + (newValue == null ? "" : newValue);
        textComponent.setText(value);
        return value;
    }

    @Override
    public String getNameForCreation() {
        String name = textComponent.getName();
        // Falls back to the accessible name when no component name is set.
        return name != null ? name : textComponent.getAccessibleContext().getAccessibleName();
    }
}
