/*
 * Lets the user pick Avro (.avsc) or Protobuf (.proto) schema files for the key, the value or both
 * sides of a message-driven operation, then records the resulting schema ids on that operation.
 * The constructor decides, per side, whether this is an update by checking whether the operation
 * already holds a non-blank schema id. buildContent shows only the fields for the chosen mode,
 * plus a single Add or Update button. Either action validates each path through
 * validateSchemaFilepath, which derives an id via the project's SchemasCache, and stores the
 * schema in config when absent. The key is processed before the value, and any failure returns
 * before the dialog is approved.
 */
package com.welvitro.ready.ui.dialogs;

import com.eviware.soapui.impl.messagedrivenservice.BaseMessageDrivenOperation;
import com.eviware.soapui.impl.support.schema.SchemasCache;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.types.StringList;
import com.eviware.soapui.ui.common.dialog.ReadyApiBaseDialog;
import com.welvitro.ready.ui.components.designkit.buttons.ButtonSize;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.soapui.ui.components.filechooser.FileHintTextField;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.Map;
import java.util.Optional;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang3.StringUtils;

public class AddSchemaToOperationDialog extends ReadyApiBaseDialog {
	private static final Dimension DIALOG_SIZE = new Dimension(600, 250);
	private static final String ADD_DIALOG_TITLE = "Add Avro/Protobuf Schema";
	private static final String UPDATE_DIALOG_TITLE = "Update Avro/Protobuf Schema";

	private static final String ADD_BUTTON_TEXT = "Add";
	private static final String UPDATE_BUTTON_TEXT = "Update";
	private static final String SELECT_FILE_DIALOG_TITLE = "Select %s Avro/Protobuf Schema";
	private static final String HINT_TEXT = "Specify %s Avro/Protobuf Schema";
	private static final String PATH_LABEL = "%s Schema Path";
	private static final String AVRO_FILE_TYPE = "Avro Schema Files";
	private static final String PROTOBUF_FILE_TYPE = "Protobuf Schema Files";
	private static final String SPECIFY_FILE_PATH_ERROR = "Please specify the Avro or Protobuf schema file path: %s";
	private static final String FILE_READ_ERROR = "An error occurred while uploading the file: %s";


	private FileHintTextField keyFilePathTextField;
	private FileHintTextField valueFilePathTextField;

	private final BaseMessageDrivenOperation messageDrivenOperation;
	/**
	 * True only when the mode includes the value side and the operation already has a non-blank
	 * value schema id.
	 */
	private final boolean isValueUpdateMode;
	/**
	 * True only when the mode includes the key side and the operation already has a non-blank key
	 * schema id.
	 */
	private final boolean isKeyUpdateMode;
	private final SchemasCache schemasCache;
	private final SchemaMode schemaMode;

	public enum SchemaMode {
		KEY, VALUE, BOTH
	}

	public AddSchemaToOperationDialog(BaseMessageDrivenOperation messageDrivenOperation, SchemaMode mode) {
		super(ADD_DIALOG_TITLE, DIALOG_SIZE);
		this.messageDrivenOperation = messageDrivenOperation;
		this.schemaMode = mode;
		// For example, with mode KEY this is false even if the operation already has a value
		// schema id, so that id is never treated as an update.
		this.isValueUpdateMode = mode != SchemaMode.KEY && StringUtils.isNotBlank(messageDrivenOperation.getSchemaId());
		this.isKeyUpdateMode = mode != SchemaMode.VALUE && StringUtils.isNotBlank(messageDrivenOperation.getKeySchemaId());
		// Bound to the operation's project; used to derive ids from files, check and add schemas
		// in config, and remove replaced ones.
		this.schemasCache = new SchemasCache(messageDrivenOperation.getProject());
	}

	public JComponent buildContent() {
		var panel = new SBPanel(new MigLayout("wrap", "10[grow, fill]10", "10[]10[]"));

		keyFilePathTextField = buildHintTextField("Key");
		valueFilePathTextField = buildHintTextField("Value");

		// Both fields are always built so the actions can read them, but only the fields for the
		// selected mode are placed on the panel. The key field appears for KEY and BOTH.
		if (schemaMode != SchemaMode.VALUE) {
			panel.add(SBLabelFactory.createDefaultLabel(PATH_LABEL.formatted("Key")).build());
			panel.add(keyFilePathTextField);
		}

		if (schemaMode != SchemaMode.KEY) {
			panel.add(SBLabelFactory.createDefaultLabel(PATH_LABEL.formatted("Value")).build());
			panel.add(valueFilePathTextField);
		}

		// If either side already has an id, the Update action handles both sides. For example, in
		// BOTH mode with only a key id set, the value side also goes through updateSchema, with
		// the operation's current blank value id as the old id.
		if (!isValueUpdateMode && !isKeyUpdateMode) {
			addButton(buildButton(new AddAction()));
		} else {
			addButton(buildButton(new UpdateAction()));
		}

		addButton(SBButtonBuilder.createSecondaryButton().setAction(new DefaultCancelButtonAction(this)).build());
		return panel;
	}

	/**
	 * The mode text ("Key" or "Value") fills the chooser title and hint, and the filter map offers
	 * only .avsc and .proto files. A preferred width of 0 leaves the width to the panel's
	 * grow/fill column.
	 */
	private FileHintTextField buildHintTextField(String mode) {
		var field = new FileHintTextField(SELECT_FILE_DIALOG_TITLE.formatted(mode), null,
				HINT_TEXT.formatted(mode), Map.of(AVRO_FILE_TYPE, new StringList(".avsc"), PROTOBUF_FILE_TYPE, new StringList(".proto")));
		field.setPreferredSize(new Dimension(0, 24));
		return field;
	}

	private JButton buildButton(Action action) {
		return SBButtonBuilder.createPrimaryButton().setAction(action).setSize(ButtonSize.SMALL).build();
	}

	@Override
	public String getTitle() {
		// Uses the same test as the button choice in buildContent, so the title and the button
		// always agree.
		return (!isValueUpdateMode && !isKeyUpdateMode) ? ADD_DIALOG_TITLE : UPDATE_DIALOG_TITLE;
	}

	/**
	 * The check is by suffix only and is case-sensitive, so "schema.AVSC" is rejected, while any
	 * blank path is rejected before the suffix test.
	 */
	private boolean isSchemaFileSupported(String schemaFilePath) {
		if (StringUtils.isBlank(schemaFilePath)) {
			return false;
		} else if (!schemaFilePath.endsWith(".avsc") && !schemaFilePath.endsWith(".proto")) {
			return false;
		}
		return true;
	}

	/**
	 * Skips the add when the id is already in config, so picking the same file for key and value,
	 * or again later, stores it once.
	 */
	private void addSchemaToConfig(String schemaId, String schemaFilePath) throws IOException {
		if (!schemasCache.isSchemaExistsInConfig(schemaId)) {
			schemasCache.addSchemaToConfig(schemaId, schemaFilePath);
		}
	}

	/**
	 * Returns null after showing an error, and callers treat null as an abort. A null id from the
	 * cache is reported as a read error rather than a path error.
	 */
	private String validateSchemaFilepath(String schemaFilePath) {
		if (!isSchemaFileSupported(schemaFilePath)) {
			UISupport.showErrorMessage(SPECIFY_FILE_PATH_ERROR.formatted(schemaFilePath));
			return null;
		}
		String schemaId = schemasCache.calculateSchemaIdByFilePath(schemaFilePath);
		if (schemaId == null) {
			UISupport.showErrorMessage(FILE_READ_ERROR.formatted(schemaFilePath));
			return null;
		}
		return schemaId;
	}

	private class AddAction extends AbstractAction {
		public AddAction() {
			super(ADD_BUTTON_TEXT);
		}

		@Override
		public void actionPerformed(ActionEvent actionEvent) {
			String keySchemaPath = keyFilePathTextField.getText();
			String valueSchemaPath = valueFilePathTextField.getText();
			// In KEY mode the key field is processed even when blank, so a blank path fails inside
			// validateSchemaFilepath with its own error. In BOTH mode a blank side is skipped.
			if ((schemaMode == SchemaMode.KEY || (schemaMode == SchemaMode.BOTH && !keySchemaPath.isBlank())) && !addKeySchema()) {
				return;
			}

			if ((schemaMode == SchemaMode.VALUE || (schemaMode == SchemaMode.BOTH && !valueSchemaPath.isBlank())) && !addValueSchema()) {
				return;
			}

			// The else branch is reachable only in BOTH mode with both fields blank, since in the
			// single-side modes a blank path has already failed above.
			if (!keySchemaPath.isBlank() || !valueSchemaPath.isBlank()) {
				dialogApproved();
			} else {
				UISupport.showErrorMessage(SPECIFY_FILE_PATH_ERROR.formatted(""));
			}
		}

		/**
		 * Sets the operation's value schema id only when the schema was validated and stored.
		 */
		private boolean addValueSchema() {
			var schemaIdOpt = persistSchema(valueFilePathTextField.getText());
			schemaIdOpt.ifPresent(messageDrivenOperation::setSchemaId);
			return schemaIdOpt.isPresent();

		}

		private boolean addKeySchema() {
			var keySchemaId = persistSchema(keyFilePathTextField.getText());
			keySchemaId.ifPresent(messageDrivenOperation::setKeySchemaId);
			return keySchemaId.isPresent();
		}

		/**
		 * Returns empty after showing an error when the path is invalid, the id cannot be derived,
		 * or writing to config throws.
		 */
		private Optional<String> persistSchema(String schemaFilePath){
			var schemaId = validateSchemaFilepath(schemaFilePath);
			if (schemaId == null) {
				return Optional.empty();
			}
			try {
				addSchemaToConfig(schemaId, schemaFilePath);
			} catch (IOException e) {
				UISupport.showErrorMessage(FILE_READ_ERROR.formatted(schemaFilePath));
				return Optional.empty();
			}
			return Optional.of(schemaId);
		}
	}

	private class UpdateAction extends AbstractAction {
		public UpdateAction() {
			super(UPDATE_BUTTON_TEXT);
		}

		@Override
		public void actionPerformed(ActionEvent actionEvent) {
			String keySchemaPath = keyFilePathTextField.getText();
			String valueSchemaPath = valueFilePathTextField.getText();
			// Same gating as AddAction. If the key succeeds and the value then fails, the new key
			// id stays set on the operation.
			if ((schemaMode == SchemaMode.KEY || (schemaMode == SchemaMode.BOTH && !keySchemaPath.isBlank()))) {
				var keySchemaIdOpt = updateSchema(keyFilePathTextField.getText(), messageDrivenOperation.getKeySchemaId());
				keySchemaIdOpt.ifPresent(messageDrivenOperation::setKeySchemaId);
				if (keySchemaIdOpt.isEmpty()) {
					return;
				}
			}

			if (schemaMode == SchemaMode.VALUE || (schemaMode == SchemaMode.BOTH && !valueSchemaPath.isBlank())) {
				var newSchemaIdOpt = updateSchema(valueFilePathTextField.getText(), messageDrivenOperation.getSchemaId());
				newSchemaIdOpt.ifPresent(messageDrivenOperation::setSchemaId);
				if (newSchemaIdOpt.isEmpty()) {
					return;
				}
			}

			if (!keySchemaPath.isBlank() || !valueSchemaPath.isBlank()) {
				dialogApproved();
			} else {
				UISupport.showErrorMessage(SPECIFY_FILE_PATH_ERROR.formatted(""));
			}
		}

		/**
		 * If the file yields the id the side already has, nothing is written or removed and the
		 * step counts as success. Otherwise the new schema is stored first, and the old id is
		 * handed to the cache for removal only after that succeeds, so a failed add leaves the old
		 * schema in place.
		 */
		private Optional<String> updateSchema(String schemaFilePath, String oldSchemaId) {
			var newSchemaId = validateSchemaFilepath(schemaFilePath);
			if (newSchemaId == null) {
				return Optional.empty();
			}
			if (newSchemaId.equals(oldSchemaId)) {
				return Optional.of(newSchemaId);
			}
			try {
				addSchemaToConfig(newSchemaId, schemaFilePath);
			} catch (IOException e) {
				UISupport.showErrorMessage(FILE_READ_ERROR.formatted(schemaFilePath));
				return Optional.empty();
			}
			// Passes the operation id along with the old schema id to the cache's unused-schema
			// removal.
			schemasCache.removeUnusedSchema(oldSchemaId, messageDrivenOperation.getId());
			return Optional.of(newSchemaId);
		}
	}
}
