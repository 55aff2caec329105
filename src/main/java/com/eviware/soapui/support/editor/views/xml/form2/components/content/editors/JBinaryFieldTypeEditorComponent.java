/*
 * Edits a binary field's value through an editable combo box seeded with the particle's options,
 * plus Browse and Clear buttons that fill in a chosen file's absolute path or empty the value.
 * Edits typed or picked in the combo reach registered ContentValueListeners through onTypeAction.
 * Programmatic changes go through setFieldValue, which raises the shared updating flag so the
 * combo's own action event is ignored. The Browse and Clear actions then fire listeners themselves
 * and rebuild the option list.
 */
package com.eviware.soapui.support.editor.views.xml.form2.components.content.editors;

import com.eviware.soapui.impl.wsdl.teststeps.TestRequest;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.editor.views.xml.form2.components.SingleContentEditorComponent;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.ContentEditor;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.ContentValueListener;
import com.eviware.soapui.support.listener.MouseResizeListener;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionPopupListener;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionUI;
import com.eviware.soapui.support.swing.JTextComponentPopupMenu;
import com.eviware.x.impl.swing.SwingFileDialogs;
import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

import org.apache.commons.lang3.StringUtils;

public class JBinaryFieldTypeEditorComponent extends SBPanel implements ContentEditor {
	/**
	 * Receivers of value changes; a HashSet, so adding the same listener twice registers it once
	 * and notification order is unspecified.
	 */
	private Set<ContentValueListener> listeners = new HashSet<ContentValueListener>();

	private JComboBox typeCombo;
	private SingleContentEditorComponent contentEditor;
	private JButton attachButton;
	private JButton clearButton;
	private JButton editButton;
	/**
	 * Re-entry guard shared by setFieldValue and onTypeAction so that a programmatic selection
	 * does not echo back to listeners as a user edit.
	 */
	private boolean updating;

	public JBinaryFieldTypeEditorComponent(SingleContentEditorComponent contentEditor) {
		this.contentEditor = contentEditor;

		this.setOpaque(true);

		typeCombo = SBComboBoxFactory.small()
				.items(contentEditor.getParticle().getOptions())
				.accessibleName("JBinaryFieldTypeEditorComponent.Type")
				.actionListener(this::onTypeAction)
				.build();
		typeCombo.setEditable(true);

		// The editable combo's editor is cast to JTextField so property-expansion and text popup
		// menus can be attached to it.
		JTextField editorComponent = (JTextField) typeCombo.getEditor().getEditorComponent();
		ModelItem modelItem = contentEditor.getParent().getParticle().getEditorModel().getModelItem();
		// Test requests get a get-data menu item; any other model item gets the generic
		// property-expansion popup on a fresh menu.
		if (modelItem instanceof TestRequest)
			PropertyExpansionUI.addGetDataMenuItem(editorComponent, modelItem);
		else
			PropertyExpansionPopupListener.enable(editorComponent, modelItem, new JPopupMenu());
		JTextComponentPopupMenu.add(editorComponent);

		ButtonBarBuilder builder = new ButtonBarBuilder(this);
		builder.addFixed(typeCombo);
		builder.addUnrelatedGap();

		attachButton = SBButtonBuilder.createSecondaryButton().setAction(new AttachFileAction()).build();
		builder.addFixed(attachButton);

		builder.addUnrelatedGap();

		clearButton = SBButtonBuilder.createSecondaryButton().setAction(new ClearAction()).build();
		builder.addFixed(clearButton);

		builder.addUnrelatedGap();

		// The resize listener goes on the combo's parent, which exists only after the builder has
		// added the combo to this panel.
		MouseResizeListener listener = new MouseResizeListener(typeCombo, false);
		typeCombo.getParent().addMouseListener(listener);
		typeCombo.getParent().addMouseMotionListener(listener);
	}

	public void release() {
		if (typeCombo != null) {
			PropertyExpansionPopupListener.disable(typeCombo.getEditor());
		}
	}

	public String getFieldValue() {
		// String.valueOf turns the selected item, typed text included, into the field value.
		return String.valueOf(typeCombo.getSelectedItem());
	}

	public void setFieldValue(String value) {
		if (value == null) {
			value = "";
		}

		// Selecting an item makes the combo fire an action event; holding updating true makes
		// onTypeAction skip it, so this method never notifies listeners itself.
		if (!updating) {
			updating = true;
			typeCombo.setSelectedItem(value);
			updating = false;
		}
	}

	public void addContentValueListener(ContentValueListener listener) {
		listeners.add(listener);
	}

	public void removeContentValueListener(ContentValueListener listener) {
		listeners.remove(listener);
	}

	public void fireFieldValueChanged() {
		String fieldValue = getFieldValue();
		// Blank or whitespace-only values are reported as null, so after Clear listeners receive
		// null rather than an empty string.
		if (fieldValue != null && !StringUtils.isNotBlank(fieldValue)) {
			fieldValue = null;
		}
		for (ContentValueListener listener : listeners) {
			listener.contentValueChanged(this, fieldValue);
		}
	}

	public void setInvalid(boolean invalid, String tooltip) {
		typeCombo.setBackground(invalid ? ERROR_COLOR : BACKGROUND_COLOR);
		typeCombo.setToolTipText(tooltip);
	}

	private void onTypeAction(ActionEvent e) {
		if (!updating) {
			updating = true;
			fireFieldValueChanged();
			updating = false;
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		typeCombo.setEnabled(enabled);
		attachButton.setEnabled(enabled);
		clearButton.setEnabled(enabled);
		if (editButton != null) {
			editButton.setEnabled(enabled);
		}
	}

	public class EditAction extends AbstractAction {
		public EditAction() {
			super("Edit");
		}

		public void actionPerformed(ActionEvent e) {
			String value = UISupport.prompt("Edit data", "Edit", getFieldValue());
			if (value != null) {
				setFieldValue(value);
			}
		}
	}

	public class ClearAction extends AbstractAction {
		public ClearAction() {
			super("Clear");
		}

		public void actionPerformed(ActionEvent e) {
			// The value is emptied and announced before the model is rebuilt from the particle's
			// options.
			if (UISupport.confirm("Clear attachment?", "Clear")) {
				setFieldValue("");
				fireFieldValueChanged();
				typeCombo.setModel(new DefaultComboBoxModel(contentEditor.getParticle().getOptions()));
			}
		}
	}

	public class AttachFileAction extends AbstractAction {
		public AttachFileAction() {
			super("Browse...");
		}

		public void actionPerformed(ActionEvent e) {
			// A null file means the dialog was cancelled and nothing changes.
			File file = UISupport.getFileDialogs().openFile(this, null, null, SwingFileDialogs.getDefaultDirectory(),
					null);
			if (file != null) {
				setFieldValue(file.getAbsolutePath());
				fireFieldValueChanged();

				// After listeners are told, the option list is rebuilt and the selection set to
				// whatever value the particle now reports.
				typeCombo.setModel(new DefaultComboBoxModel(contentEditor.getParticle().getOptions()));
				typeCombo.setSelectedItem(contentEditor.getParticle().getValue());
			}
		}
	}
}
