/*
 * Shows the records received by a Kafka subscriber step as a scrolling list of per-record panels,
 * under a header where the user picks the value and key types. synchronizeMessages reads the
 * step's current records. On its first call it swaps the empty-state placeholder for a scroll
 * container, and it creates one cached panel per new record. Clicking or auto-selecting a panel
 * reports that record back to the step. Assertion filtering hides the panels whose assertion
 * result at the same index does not match the chosen status, then reselects the first visible
 * panel. Header and operation events arrive through propertyChange, and release detaches those
 * listeners.
 */
package com.eviware.soapui.impl.multiconfiguration.panels.kafka.subscribe;

import com.eviware.soapui.impl.messagedriven.action.operation.AddSchemaToKafkaSubscribeOperationAction;
import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenReceiveOperation;
import com.eviware.soapui.impl.multiconfiguration.MessageType;
import com.eviware.soapui.impl.multiconfiguration.MultipleMessagesAssertionResult;
import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaSubscriberStep;
import com.eviware.soapui.impl.multiconfiguration.panels.content.header.ContentHeaderAssertablePanel;
import com.eviware.soapui.impl.multiconfiguration.panels.content.header.ContentHeaderPanel;
import com.eviware.soapui.impl.multiconfiguration.panels.top.EndpointModelProvider;
import com.eviware.soapui.impl.wsdl.panels.teststeps.AssertionFilterStateProvider;
import com.eviware.soapui.impl.wsdl.panels.teststeps.assertions.AssertionFilterHandler;
import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.SBPanel;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.ui.dialogs.AddSchemaToOperationDialog;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.components.emptystatepanel.EmptyStatePanelBuilder;
import com.welvitro.soapui.ui.components.emptystatepanel.advicepanel.AdvicePanelBuilder;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.apache.kafka.clients.consumer.ConsumerRecord;

public class KafkaSubscribePanel extends SBPanel implements Releasable, PropertyChangeListener {
    private static final String NO_MESSAGES_TEXT = "No received messages";

    private static final String CONNECT_HINT_TEXT = "Click the \"Connect\" button to start receiving data";

    private static final String SHOWING_PREFIX = "Showing: ";
    /**
     * Maps each record already shown to its panel, so a record seen on a later synchronization is
     * not given a second panel; entries are only ever added in this class.
     */
    private HashMap<ConsumerRecord<Object, Object>, SubscribeMessagePanel> messagePanels;

    private final KafkaSubscriberStep subscriberStep;
    private JPanel emptyStatePanel;
    private JPanel messagesContainer;
    private ContentHeaderPanel headerPanel;

    /**
     * The panel currently highlighted, or null; selectPanel un-highlights the previous one before
     * replacing it.
     */
    private SubscribeMessagePanel selectedPanel = null;
    /**
     * Set from outside; selectPanel checks it for null, but clearSelection, showAllMessages,
     * filterByAssertion and canShowFilter use it directly, so it must be set before filtering is
     * used.
     */
    private AssertionFilterStateProvider assertionFilterStateProvider;
    private TestStepAssertionFilterHandler filterHandler;
    private EndpointModelProvider endpointModelProvider;

    public KafkaSubscribePanel(KafkaSubscriberStep subscriberStep) {
        this.subscriberStep = subscriberStep;
        initialize();
    }

    private void initialize() {
        filterHandler = new TestStepAssertionFilterHandler();
        messagePanels = new HashMap<>();

        // One full-width column with no insets; the first row (the header) sizes to content, and
        // the second row, holding the empty-state panel and later the scroll pane, grows to fill.
        setLayout(new MigLayout("wrap", "0[grow,fill]0", "0[]0[grow,fill]0"));

        createEmptyStatePanel();

        headerPanel = createHeaderPanel();
        add(headerPanel);
        add(emptyStatePanel);

        // Subscribes to the step's operation property changes (schema ids, endpoint); release
        // removes this subscription.
        subscriberStep.addOperationPropertyChangeListener(this);
    }

    public void setAssertionFilterStateListener(AssertionFilterStateProvider assertionFilterStateListener) {
        assertionFilterStateProvider = assertionFilterStateListener;
    }

    public TestStepAssertionFilterHandler getFilterHandler() {
        return filterHandler;
    }

    private ContentHeaderPanel createHeaderPanel() {
        Vector<String> messageTypes = new Vector<>(subscriberStep.getPossibleMessageTypes(false));
        Vector<String> messageViews = new Vector<>();
        Vector<String> keyTypes = subscriberStep.getKeyMessageTypes();
        messageViews.add("Text");
        // The header starts on the step's stored value and key types, resolved through
        // MessageType.get with the step's defaults as the second argument.
        MessageType messageType = MessageType.get(subscriberStep.getMessageType(), subscriberStep.getDefaultMessageType());
        MessageType keyType = MessageType.get(subscriberStep.getKeyType(), subscriberStep.getDefaultKeyType());
        ContentHeaderPanel headerPanel = new ContentHeaderAssertablePanel(false);

        headerPanel.initialize(messageTypes, messageViews, keyTypes);
        headerPanel.setProperty("selected_message_type", messageType.getDisplayValue());
        headerPanel.setProperty("selected_key_type", keyType.getDisplayValue());
        headerPanel.setTitle("Received Data");
        // Routes header events such as type selections and clear_assertion_panel into
        // propertyChange below.
        headerPanel.setPropertyChangeListener(this);
        headerPanel.setBorder(BorderFactory.createEmptyBorder(12, 0, 12, 0));

        return headerPanel;
    }

    private void createEmptyStatePanel() {
        emptyStatePanel = new EmptyStatePanelBuilder()
                .withDescription(NO_MESSAGES_TEXT)
                .withAdvicePanel(new AdvicePanelBuilder()
                        .withLabel(CONNECT_HINT_TEXT)
                        .build())
                .build();

        emptyStatePanel.setBorder(BorderFactory.createLineBorder(GlobalStyles.Common.SPLIT_PANE_BORDER_COLOR));
    }

    /**
     * Can be called from any thread: every change to the Swing tree is queued with invokeLater,
     * while the panel cache and panel creation happen in the calling thread under this object's
     * lock.
     */
    public synchronized void synchronizeMessages() {

        // On the first call the container is assigned only inside the queued task, so it is still
        // null for the rest of this call; the emptiness check below is skipped, and the add tasks
        // queued later in this call run after this task because invokeLater keeps order.
        if (messagesContainer == null) {
            SwingUtilities.invokeLater(() -> {
                remove(emptyStatePanel);

                messagesContainer = new SBPanel(new MigLayout("wrap, hidemode 3", "0[grow,fill]0", "0[]0"));

                CommonJScrollPane commonJScrollPane = new CommonJScrollPane(messagesContainer);
                commonJScrollPane.setBorder(BorderFactory.createLineBorder(GlobalStyles.Common.SPLIT_PANE_BORDER_COLOR));

                add(commonJScrollPane);
                revalidate();
            });
        }

        // When the step holds no records but panels are displayed, empty the container and stop;
        // the selection and the panel cache are left as they are.
        if (messagesContainer != null && messagesContainer.getComponentCount() > 0 && subscriberStep.getCurrentMessages().isEmpty()) {
            SwingUtilities.invokeLater(() -> {
                messagesContainer.removeAll();
                messagesContainer.revalidate();
                messagesContainer.getParent().repaint();
            });
            return;
        }

        boolean updated = false;
        SubscribeMessagePanel panelToSelect = null;
        // Reuses the cached panel for known records and builds panels for new ones; panelToSelect
        // ends up as the panel of the first record in the step's list, whether that panel is new
        // or old.
        for (ConsumerRecord<Object, Object> message : subscriberStep.getCurrentMessages()) {
            SubscribeMessagePanel messagePanel = messagePanels.get(message);
            if (messagePanel == null) {
                MessageType messageType = MessageType.get(subscriberStep.getMessageType(), subscriberStep.getDefaultMessageType());
                messagePanel = new SubscribeMessagePanel(message, messageType);
                messagePanel.setName("api_connection_test_step_response_message_panel");
                // Each panel gets its own listener instance, because the listener remembers the
                // single panel it selects.
                messagePanel.addSelectionListener(new MessageSelectionListener());

                SubscribeMessagePanel finalMessagePanel = messagePanel;
                SwingUtilities.invokeLater(() -> {
                    finalMessagePanel.doLayout();
                    messagesContainer.add(finalMessagePanel);
                    messagesContainer.doLayout();
                });

                // The cache entry is written at once while the add is only queued, so a call
                // arriving before the queued add runs still finds the panel and does not duplicate
                // it.
                messagePanels.put(message, messagePanel);
                updated = true;
            }

            if (panelToSelect == null) {
                panelToSelect = messagePanel;
            }
        }

        // Auto-selection happens only while the step is not executing; for example, with three
        // records after a run, the first record's panel is selected and the step is told about it.
        if (!subscriberStep.isTestStepExecuting() && panelToSelect != null) {
            selectPanel(panelToSelect);
            updated = true;
        }

        if (updated) {
            SwingUtilities.invokeLater(() -> {
                messagesContainer.revalidate();
                messagesContainer.getParent().repaint();
            });
        }
    }

    /**
     * Highlights the given panel (must be non-null) and passes its record to the step; while an
     * assertion filter is on, the step also recomputes the assertion status for the panel's
     * position in the container.
     */
    public void selectPanel(SubscribeMessagePanel panel) {
        if (this.selectedPanel != null) {
            this.selectedPanel.setSelected(false);
        }

        this.selectedPanel = panel;
        panel.setSelected(true);
        subscriberStep.setSelectedMessage(panel.getKafkaMessage());
        if (assertionFilterStateProvider != null && assertionFilterStateProvider.isFiltered()) {
            subscriberStep.updateAssertionsStatus(getSelectedIndex());
        }
    }

    /**
     * Takes container child 0 whether or not it is visible, and needs the container to exist; the
     * cast holds because synchronizeMessages adds only SubscribeMessagePanels.
     */
    public void selectFirstItem() {
        if (messagesContainer.getComponents().length > 0) {
            SubscribeMessagePanel subscribeMessagePanel = (SubscribeMessagePanel) messagesContainer.getComponent(0);
            if (subscribeMessagePanel != null) {
                selectPanel(subscribeMessagePanel);
            }
        }
    }

    /**
     * Requires a current selection; -1 tells the step that no message is selected.
     */
    private void clearSelection() {
        selectedPanel.setSelected(false);
        selectedPanel = null;
        subscriberStep.setSelectedMessage(null);

        if (assertionFilterStateProvider.isFiltered()) {
            subscriberStep.updateAssertionsStatus(-1);
        }
    }

    /**
     * Linear scan by identity. Hidden panels are counted, so the index lines up with the assertion
     * result indices used in filterByAssertion; for example, with panels A, B, C and A hidden,
     * selecting B gives 1.
     */
    private int getSelectedIndex() {
        int ret = -1;
        if (this.selectedPanel != null) {
            for (int i = 0; i < messagesContainer.getComponentCount(); i++) {
                if (messagesContainer.getComponent(i) == this.selectedPanel) {
                    ret = i;
                    break;
                }
            }
        }

        return ret;
    }

    /**
     * Runs after a filter is applied: it selects the first visible panel, or clears the selection
     * when the filter hid every panel (for example "Show: Failed" when all results passed).
     */
    public void onFiltering() {
        SubscribeMessagePanel panel = null;

        for (int i = 0; i < messagesContainer.getComponents().length; i++) {

            Component component = messagesContainer.getComponent(i);

            if (component.isVisible()) {
                panel = (SubscribeMessagePanel) component;
                break;
            }
        }

        if (panel != null) {
            selectPanel(panel);
        } else {
            clearSelection();
        }

    }

    /**
     * Undoes a filter: shows every panel, hides the header's assertion label and marks the
     * provider unfiltered.
     */
    private void showAllMessages() {
        for (Component panel : messagesContainer.getComponents()) {
            panel.setVisible(true);
        }

        headerPanel.setProperty("assertion_panel_visible", false);
        headerPanel.setProperty("assertion_label_text", "");
        assertionFilterStateProvider.setFiltered(false);
    }

    /**
     * "Show: All" removes the filter, "Show: Passed" keeps VALID results, and any other status
     * keeps FAILED ones. Panel i stays visible only when result i has the expected status; for
     * example, results VALID, FAILED, VALID with "Show: Passed" leave panels 0 and 2 visible.
     */
    private void filterByAssertion(TestAssertion assertion, String status) {
        if ("Show: All".equals(status)) {
            showAllMessages();
            return;
        }

        MultipleMessagesAssertionResult results = subscriberStep.getAssertionResultsSupport().getAssertionResult(assertion.getId());
        Assertable.AssertionStatus expectedAssertionResult = "Show: Passed".equals(status)
                ? Assertable.AssertionStatus.VALID
                : Assertable.AssertionStatus.FAILED;

        // With fewer results than panels, the exception ends the loop and is logged; the remaining
        // panels keep their old visibility, and the header is still marked as filtered.
        try {
            for (int i = 0; i < messagesContainer.getComponentCount(); i++) {
                messagesContainer.getComponent(i).setVisible(results.get(i).getAssertionStatus() == expectedAssertionResult);
            }
        } catch (IndexOutOfBoundsException e) {
            Logging.logError(e);
        }
        headerPanel.setProperty("assertion_panel_visible", true);
        headerPanel.setProperty("assertion_label_text", SHOWING_PREFIX + assertion.getName());
        assertionFilterStateProvider.setFiltered(true);
    }

    /**
     * Called when the header asks to clear the filter; -1 tells the step to drop the per-message
     * assertion status.
     */
    protected void clearAssertionFilter(){
        showAllMessages();
        subscriberStep.updateAssertionsStatus(-1);
    }

    public void setEndpointModelListener(EndpointModelProvider endpointModelListener) {
        this.endpointModelProvider = endpointModelListener;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        String propertyName = evt.getPropertyName();
        if("clear_assertion_panel".equals(propertyName)){
            clearAssertionFilter();
            selectFirstItem();
        } else if(Interface.ENDPOINT_PROPERTY.equals(propertyName)){
            // If the endpoint combo currently shows the endpoint being replaced, it is moved to
            // the new value; any other selection is left untouched.
            Object endpoint = endpointModelProvider.getEndpointsModel().getSelectedItem();
            if (endpoint != null) {
                if(endpoint.equals(evt.getOldValue())){
                    endpointModelProvider.getEndpointsModel().setSelectedItem(evt.getNewValue());
                }
            }
        } else if ("schemaId".equals(propertyName)){
            // A new value schema changes the available value types, so the header list is rebuilt
            // around the step's current type and schema type.
            if(headerPanel != null) {
                Vector<String> messageTypes = new Vector<>(subscriberStep.getPossibleMessageTypes(false));
                headerPanel.updateMessageTypes(messageTypes, subscriberStep.getMessageType(), subscriberStep.getSchemaType());
            }
        } else if ("selected_message_type".equals(propertyName)) {
            // First forwards the selection to this panel's own listeners. Choosing Custom then
            // opens the value-schema dialog on the step's operation, and cancelling puts the
            // header back to the previous type.
            Arrays.stream(this.getPropertyChangeListeners()).forEach(listener -> listener.propertyChange(evt));
            if (MessageType.CUSTOM.getDisplayValue().equals(evt.getNewValue())){
                AddSchemaToKafkaSubscribeOperationAction schemaAction = new AddSchemaToKafkaSubscribeOperationAction(AddSchemaToOperationDialog.SchemaMode.VALUE);
                schemaAction.perform((MessageDrivenReceiveOperation) subscriberStep.getOperation(), null);
                if (schemaAction.isCancelled()) {
                    headerPanel.setSelectedMessageType(evt.getOldValue());
                }
            }
        } else if ("selected_key_type".equals(propertyName)) {
            // Same flow as the value type, but the dialog runs in KEY mode and a cancel reverts
            // the key selector.
            Arrays.stream(this.getPropertyChangeListeners()).forEach(listener -> listener.propertyChange(evt));
            if (MessageType.CUSTOM.getDisplayValue().equals(evt.getNewValue())){
                AddSchemaToKafkaSubscribeOperationAction schemaAction = new AddSchemaToKafkaSubscribeOperationAction(AddSchemaToOperationDialog.SchemaMode.KEY);
                schemaAction.perform((MessageDrivenReceiveOperation) subscriberStep.getOperation(), null);
                if (schemaAction.isCancelled()) {
                    headerPanel.setSelectedKeyType(evt.getOldValue());
                }
            }
        } else if ("keySchemaId".equals(propertyName)) {
            if(headerPanel != null) {
                // A new key schema rebuilds the key type list in the same way as schemaId does for
                // values.
                Vector<String> keyTypes = subscriberStep.getKeyMessageTypes();
                headerPanel.updateKeyTypes(keyTypes, subscriberStep.getKeyType(), subscriberStep.getKeySchemaType());
            }
        }
    }

    /**
     * Bound to one panel through setSubscribeMessagePanel, which
     * SubscribeMessagePanel.addSelectionListener calls. Clicks are ignored while the step runs,
     * and a single left click queues selectPanel on the event thread.
     */
    public class MessageSelectionListener extends MouseAdapter {
        private SubscribeMessagePanel subscribeMessagePanel;

        @Override
        public void mouseClicked(MouseEvent e) {
            if (subscriberStep.isTestStepExecuting()) {
                return;
            }

            if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 1) {
                SwingUtilities.invokeLater(() -> selectPanel(getSubscribeMessagePanel()));
            }
        }

        private SubscribeMessagePanel getSubscribeMessagePanel() {
            return subscribeMessagePanel;
        }

        public void setSubscribeMessagePanel(SubscribeMessagePanel subscribeMessagePanel) {
            this.subscribeMessagePanel = subscribeMessagePanel;
        }
    }

    public class TestStepAssertionFilterHandler implements AssertionFilterHandler {

        @Override
        public boolean canShowFilter() {
            // The filter is offered only when no filter is active, the step is idle, and at least
            // one panel exists.
            return !assertionFilterStateProvider.isFiltered() &&
                    !subscriberStep.isTestStepExecuting() &&
                    messagesContainer != null &&
                    messagesContainer.getComponentCount() > 0;

        }

        @Override
        public void filterItems(TestAssertion assertion, String state) {
            // Applies the visibility filter before onFiltering so that the reselection sees the
            // new visibility.
            filterByAssertion(assertion, state);
            onFiltering();
        }
    }

    @Override
    public void release() {
        if (headerPanel != null) {
            headerPanel.setPropertyChangeListener(null);
            headerPanel = null;
        }

        if (assertionFilterStateProvider != null) {
            assertionFilterStateProvider = null;
        }

        if (endpointModelProvider != null) {
            endpointModelProvider = null;
        }

        subscriberStep.removeOperationPropertyChangeListener(this);
    }
}
