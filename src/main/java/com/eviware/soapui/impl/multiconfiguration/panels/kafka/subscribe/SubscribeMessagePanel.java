/*
 * Displays one consumed Kafka record as a list entry with a collapsible metadata table. For
 * JSON-based message types it also shows the record value pretty-printed in a text area, or an
 * "Unable to Deserialize" placeholder when the value is null. The constructor stores the record
 * and then calls the inherited fillMessageArea. Selection is a flag mirrored in borders and
 * background colors; KafkaSubscribePanel toggles it and attaches one click listener that this
 * panel spreads over its clickable parts.
 */
package com.eviware.soapui.impl.multiconfiguration.panels.kafka.subscribe;

import com.eviware.soapui.impl.multiconfiguration.MessageType;
import com.eviware.soapui.impl.multiconfiguration.kafka.publish.KafkaPublishTools;
import com.eviware.soapui.impl.multiconfiguration.panels.content.message.BaseReceiverMessagePanel;
import com.eviware.soapui.impl.multiconfiguration.panels.kafka.parameters.KafkaMetadataTable;
import com.eviware.soapui.impl.multiconfiguration.panels.kafka.parameters.KafkaMetadataTableModel;
import com.eviware.soapui.impl.multiconfiguration.panels.kafka.publish.EventDrivenParamsTablePanel;
import com.eviware.soapui.impl.multiconfiguration.panels.kafka.publish.KafkaFormatJsonAction;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.components.emptystatepanel.EmptyStatePanelBuilder;
import com.welvitro.soapui.ui.components.panel.CollapsiblePanel;

import java.util.List;

import javax.annotation.Nonnull;
import javax.swing.JPanel;

import org.apache.kafka.clients.consumer.ConsumerRecord;

public class SubscribeMessagePanel extends BaseReceiverMessagePanel {

    private static final String UNABLE_TO_DESERIALIZE_TEXT = "Unable to Deserialize";

    private final ConsumerRecord<Object, Object> kafkaMessage;
    private JPanel deserializeErrorPanel;
    private boolean selected = false;

    public SubscribeMessagePanel(@Nonnull ConsumerRecord<Object, Object> kafkaMessage, @Nonnull MessageType messageType) {
        super(messageType);
        this.kafkaMessage = kafkaMessage;
        fillMessageArea();
    }

    /**
     * Builds the metadata table from the record's metadata and assigns collapsiblePanel, which
     * addSelectionListener and updateSelectionAppearance use without a null check.
     */
    @Override
    protected void buildCollapsableMetadataTablePanel() {
        List metadataArray = KafkaPublishTools.getMetadataParameters(kafkaMessage);
        KafkaMetadataTableModel model = new KafkaMetadataTableModel(metadataArray, false);
        EventDrivenParamsTablePanel metadataTablePanel = new EventDrivenParamsTablePanel(new KafkaMetadataTable(model));
        collapsiblePanel = new CollapsiblePanel(metadataTablePanel);
        metadataPanel.add(collapsiblePanel);
    }

    @Override
    protected void initializeMessageControl() {
        // Only the five JSON variants build a value control here; for other types this method sets
        // neither messageArea nor deserializeErrorPanel.
        switch (messageType) {
            case JSON:
            case JSON_VIA_AVRO_CONFLUENT:
            case JSON_VIA_PROTOBUF_CONFLUENT:
            case JSON_VIA_AVRO:
            case JSON_VIA_PROTOBUF:
                // A null value means there is nothing to display as text, so the placeholder panel
                // takes the place of the text area.
                if (kafkaMessage.value() != null) {
                    initMessageArea();
                    messageArea.setText(kafkaMessage.value().toString());
                    // Calls the formatting action directly with a null event and logging turned
                    // off, so the text is reindented without any user action.
                    KafkaFormatJsonAction formatAction = new KafkaFormatJsonAction(messageArea);
                    formatAction.setDisableLogger(true);
                    formatAction.actionPerformed(null);
                } else {
                    deserializeErrorPanel = createUnableToDeserializePanel();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void setMessagePanelContent() {
        // Makes the same nullness choice as initializeMessageControl: a non-null value shows
        // messageArea, and a null value shows the placeholder.
        dataPanel.add(kafkaMessage.value() != null ? messageArea : deserializeErrorPanel);
    }

    private JPanel createUnableToDeserializePanel() {
        return new EmptyStatePanelBuilder()
                .withDescription(UNABLE_TO_DESERIALIZE_TEXT)
                .build();
    }

    public ConsumerRecord<Object, Object> getKafkaMessage() {
        return kafkaMessage;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        updateSelectionAppearance();
    }

    /**
     * Binds the listener to this panel before registering it, so a click on the panel, its
     * collapsible header, the text area or the placeholder all select this panel; binding again
     * overwrites the bound panel, so each listener serves one panel.
     */
    public void addSelectionListener(KafkaSubscribePanel.MessageSelectionListener messageSelectionListener) {
        messageSelectionListener.setSubscribeMessagePanel(this);
        addMouseListener(messageSelectionListener);

        collapsiblePanel.addMouseListener(messageSelectionListener);
        collapsiblePanel.addSelectionListener(messageSelectionListener);

        if (messageArea != null) {
            messageArea.addMouseListener(messageSelectionListener);
        }

        if (deserializeErrorPanel != null) {
            deserializeErrorPanel.addMouseListener(messageSelectionListener);
        }
    }

    /**
     * Swaps the outer border, header color and text area background between their selected and
     * normal styles; the text area is skipped when it was never created.
     */
    private void updateSelectionAppearance() {
        rootPanel.setBorder(selected ? externalSelectedBorder : externalBorder);
        collapsiblePanel.setTitleBackgroundColor(selected
                ? GlobalStyles.MultiConfigurationMessagePanel.COLLAPSABLE_MESSAGE_PANEL_TITLE_SELECTED_BACKGROUND_COLOR
                : GlobalStyles.MultiConfigurationMessagePanel.COLLAPSABLE_MESSAGE_PANEL_TITLE_BACKGROUND_COLOR);

        if (messageArea != null) {
            messageArea.setBackground(selected
                    ? GlobalStyles.MultiConfigurationMessagePanel.MESSAGE_AREA_SELECTED_BACKGROUND_COLOR
                    : GlobalStyles.MultiConfigurationMessagePanel.MESSAGE_AREA_BACKGROUND_COLOR);
        }
    }
}
