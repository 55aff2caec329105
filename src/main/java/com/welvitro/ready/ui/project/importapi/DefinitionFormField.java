/*
 * Composite form field made of a growing text field beside a fixed-width secondary button that
 * runs the given action, laid out by a JGoodies button bar builder on this panel. getValue returns
 * the text trimmed, while change listeners receive the raw untrimmed text on every document
 * change.
 */
package com.welvitro.ready.ui.project.importapi;

import com.eviware.soapui.support.SBPanel;
import com.eviware.x.impl.swing.XFormTextFieldStyle;
import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.welvitro.ready.ui.components.designkit.buttons.SBButton;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.soapui.ui.components.textfield.TextFieldFactory;

import java.util.function.Consumer;

import javax.swing.AbstractAction;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class DefinitionFormField extends SBPanel {

	private JTextField textField;

	public DefinitionFormField(String text, String key, AbstractAction action) {
		// The builder uses this panel as its container, so the components it adds appear here.
		ButtonBarBuilder builder = new ButtonBarBuilder(this);
		SBButton definitionPathButton = SBButtonBuilder.createSecondaryButton()
				.setAction(action).build();
		textField = TextFieldFactory.createTextField(20).withStyle(new XFormTextFieldStyle());
		// key becomes the component name and text becomes the tooltip.
		textField.setName(key);
		textField.setToolTipText(text);
		builder.addGriddedGrowing(textField);
		builder.addRelatedGap();
		builder.addFixed(definitionPathButton);
	}

	public void updateValue(String value) {
		textField.setText(value);
	}

	public String getValue() {
		// Trimmed, so whitespace-only text becomes an empty string.
		return textField.getText().trim();
	}

	public void addValueChangedListener(Consumer<String> listener) {
		// Each call adds another document listener. Typing "ab" into an empty field calls the
		// consumer with "a" and then "ab".
		textField.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent e) {
				listener.accept(textField.getText());
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				listener.accept(textField.getText());
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				listener.accept(textField.getText());
			}
		});
	}

}
