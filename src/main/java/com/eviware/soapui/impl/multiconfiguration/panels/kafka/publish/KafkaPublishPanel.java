/*
 * Builds the editor for a Kafka publish step: a header panel for choosing message and key types
 * above a scrolling message text editor. Every change to the message text is written straight into
 * the step's data property. The panel listens to the step, its operation and its own header panel.
 * propertyChange refreshes type lists after schema changes and reloads the message on a UI content
 * update. When Custom is chosen it opens a schema dialog and restores the previous type if the
 * dialog is cancelled.
 */
package com.eviware.soapui.impl.multiconfiguration.panels.kafka.publish;

import com.eviware.soapui.impl.messagedriven.action.operation.AddSchemaToKafkaPublishOperationAction;
import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenSendOperation;
import com.eviware.soapui.impl.multiconfiguration.MessageType;
import com.eviware.soapui.impl.multiconfiguration.ProMultiConfigurationTestStep;
import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaMetadataParameter;
import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaPublisherStep;
import com.eviware.soapui.impl.multiconfiguration.panels.PublishMessagePanel;
import com.eviware.soapui.impl.multiconfiguration.panels.content.header.ContentHeaderPanel;
import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.SBPanel;
import com.welvitro.ready.ui.dialogs.AddSchemaToOperationDialog;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.text.Document;

import net.miginfocom.swing.MigLayout;

public class KafkaPublishPanel extends SBPanel implements Releasable, PropertyChangeListener {


	private KafkaPublisherStep publisherStep;
	private ContentHeaderPanel headerPanel;
	private PublishMessagePanel messagePanel;

	public KafkaPublishPanel(KafkaPublisherStep kafkaPublisherStep) {
		this.publisherStep = kafkaPublisherStep;
		// Listeners are registered before buildLayout, so an event that arrives in between finds
		// headerPanel and messagePanel null. The null checks in propertyChange cover that case and
		// the state after release.
		this.publisherStep.addOperationPropertyChangeListener(this);
		this.publisherStep.addPropertyChangeListener(this);
		buildLayout();
	}

	private void buildLayout() {
		// Uses one growing, filling column with no outer gaps, and wrap puts each component on its
		// own row. The header row is sized to its content and the second row takes the remaining
		// height.
		setLayout(new MigLayout("wrap","0[grow,fill]0","0[]0[grow,fill]0"));
		headerPanel = createHeaderPanel(true,"Sent Data");
		add(headerPanel);

		messagePanel = new PublishMessagePanel(publisherStep);
		messagePanel.setName("api_connection_test_step_request_message_panel");
		messagePanel.addDocumentListener(new DocumentListenerAdapter() {
			@Override
			public void update(Document document) {
				publisherStep.getDataProperty().setMessage(getText(document));
			}
		});

		JPanel tempPanel = new SBPanel(new BorderLayout());
		tempPanel.setBorder(BorderFactory.createLineBorder(GlobalStyles.Common.SPLIT_PANE_BORDER_COLOR));
		// At NORTH the editor keeps its preferred height, and the scroll pane scrolls when it
		// grows taller than the view.
		tempPanel.add(messagePanel, BorderLayout.NORTH);
		JScrollPane scroll =  new CommonJScrollPane(tempPanel);
		scroll.setBorder(BorderFactory.createEmptyBorder());
		add(scroll);
	}

	public String getMessageType() {
		return headerPanel.getMessageType();
	}

	public Optional<String> getKeyType() {
		return headerPanel.getKeyType();
	}

	public String getMessage() {
		return messagePanel.getMessage();
	}

	public List<KafkaMetadataParameter> getParameters() {
		return messagePanel.getParameters();
	}

	private ContentHeaderPanel createHeaderPanel(boolean isRequest, String title) {

		// Key types always start with Text; the step's key message types go to the header panel as
		// a separate list.
		Vector<String> messageTypes = new Vector<>(publisherStep.getPossibleMessageTypes(isRequest));
		Vector<String> keyTypes = new Vector<>();
		Vector<String> avroKeyTypes = publisherStep.getKeyMessageTypes();
		keyTypes.add("Text");
		// Stored type names are resolved with the step's defaults as the fallback argument, and
		// their display values become the initial selections.
		MessageType selectedMessageType = MessageType.get(publisherStep.getMessageType(), publisherStep.getDefaultMessageType());
		MessageType selectedKeyType = MessageType.get(publisherStep.getKeyType(), publisherStep.getDefaultKeyType());
		ContentHeaderPanel contentHeaderPanel = new ContentHeaderPanel(isRequest);
		contentHeaderPanel.initialize(messageTypes, keyTypes, avroKeyTypes);
		contentHeaderPanel.setProperty("selected_message_type", selectedMessageType.getDisplayValue());
		contentHeaderPanel.setProperty("selected_key_type", selectedKeyType.getDisplayValue());
		contentHeaderPanel.setTitle(title);
		// Type choices in the header panel come back here as selected_message_type and
		// selected_key_type events.
		contentHeaderPanel.setPropertyChangeListener(this);
		contentHeaderPanel.setBorder(BorderFactory.createEmptyBorder(12, 0, 12, 0));
		return contentHeaderPanel;
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		String propertyName = event.getPropertyName();
		if ("schemaId".equals(propertyName)) {
			if (headerPanel != null) {
				// A new value schema changes which message types are offered, so the list is
				// rebuilt and passed with the step's current type and schema type.
				Vector<String> messageTypes = new Vector<>(publisherStep.getPossibleMessageTypes(false));
				headerPanel.updateMessageTypes(messageTypes, publisherStep.getMessageType(),
						publisherStep.getSchemaType());
			}
		} else if (ProMultiConfigurationTestStep.UPDATE_TEST_STEP_UI_CONTENT.equals(propertyName)) {
			String messageContent = publisherStep.getMessageContent();
			if (messagePanel != null) {
				messagePanel.setMessage(messageContent);
			}
		} else if ("selected_message_type".equals(propertyName)) {
			// The header event is passed on to listeners registered on this panel, so outside code
			// sees the type change before any schema dialog opens.
			Arrays.stream(this.getPropertyChangeListeners())
					.forEach(l -> l.propertyChange(event));
			if (MessageType.CUSTOM.getDisplayValue().equals(event.getNewValue())) {
				AddSchemaToKafkaPublishOperationAction action = new AddSchemaToKafkaPublishOperationAction(
						AddSchemaToOperationDialog.SchemaMode.VALUE);
				action.perform((MessageDrivenSendOperation) publisherStep.getOperation(), null);
				// A cancelled schema dialog puts the header back on the previous type, so Custom
				// does not stay selected.
				if (action.isCancelled()) {
					headerPanel.setSelectedMessageType(event.getOldValue());
				}
			}
		} else if ("selected_key_type".equals(propertyName)) {

			// Follows the same flow as the message type, but the dialog adds a key schema and a
			// cancel restores the previous key type.
			Arrays.stream(this.getPropertyChangeListeners())
					.forEach(l -> l.propertyChange(event));
			if (MessageType.CUSTOM.getDisplayValue().equals(event.getNewValue())) {
				AddSchemaToKafkaPublishOperationAction action = new AddSchemaToKafkaPublishOperationAction(
						AddSchemaToOperationDialog.SchemaMode.KEY);
				action.perform((MessageDrivenSendOperation) publisherStep.getOperation(), null);
				if (action.isCancelled()) {
					headerPanel.setSelectedKeyType(event.getOldValue());
				}
			}
		} else if ("keySchemaId".equals(propertyName)) {
			if (headerPanel != null) {
				headerPanel.updateKeyTypes(publisherStep.getKeyMessageTypes(),
						publisherStep.getKeyType(), publisherStep.getKeySchemaType());
			}
		}

	}

	@Override
	public void release() {
		// Without this, the step keeps a reference to this panel and keeps calling propertyChange
		// after the panel is gone.
		publisherStep.removeOperationPropertyChangeListener(this);
		publisherStep.removePropertyChangeListener(this);
		if (messagePanel != null) {
			messagePanel.release();
			messagePanel = null;
		}
		if (headerPanel != null) {
			headerPanel.setPropertyChangeListener(null);
			headerPanel = null;
		}
	}
}
