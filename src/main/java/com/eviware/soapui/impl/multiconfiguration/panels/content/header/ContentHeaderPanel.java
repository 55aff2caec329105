/*
 * Builds a Swing header bar for a message content view: a title label on the left and, on the
 * right, combo boxes for message type, "view as" and optionally key type. initialize must run
 * first, because it creates the components that every update, set and get method later uses. The
 * message-type and key-type combos use models that turn every String selection into a
 * PropertyChangeEvent, which is forwarded to the single listener set through
 * setPropertyChangeListener. Callers change selections through setProperty, which moves the work
 * onto the Swing event thread when needed. Stored type names can also be mapped to display values,
 * taking an Avro or Protobuf schema type into account.
 */
package com.eviware.soapui.impl.multiconfiguration.panels.content.header;

import com.eviware.soapui.config.SchemaTypeConfig;
import com.eviware.soapui.impl.multiconfiguration.MessageType;
import com.eviware.soapui.support.SBPanel;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;
import com.welvitro.ready.ui.components.designkit.labels.LabelSize;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.ready.util.ScreenHelper;
import com.welvitro.soapui.ui.common.GridBagConstraintsHelper;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Optional;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class ContentHeaderPanel extends SBPanel {

    private static final String VIEW_AS_LABEL_TEXT = "View as:";
    private static final String MESSAGE_TYPE_LABEL_TEXT = "Message Type:";
    private static final String KEY_TYPE_LABEL_TEXT = "Key Type:";

    /**
     * These names are both the event names the selection models emit and the keys that setProperty
     * accepts, so one constant links the outgoing event to the incoming command.
     */
    public static final String KEY_TYPE_SELECTED_PROPERTY_NAME = "selected_key_type";
    public static final String MESSAGE_TYPE_SELECTED_PROPERTY_NAME = "selected_message_type";
    public static final String MESSAGE_TYPE_ENABLE_PROPERTY_NAME = "enable_message_type";


    private SBLabel titleLabel;
    private JComboBox keyTypeComboBox;
    private JComboBox messageTypeComboBox;
    private SBLabel viewAsLabel;
    private JComboBox messageViewComboBox;

    /**
     * Only one listener is held; setting a new one replaces the previous one, and while it is
     * null, selection events are dropped.
     */
    private PropertyChangeListener propertyChangeListener;
    /**
     * Only stored and returned by isRequest; no layout or behaviour in this class depends on it.
     */
    private boolean request;

    public ContentHeaderPanel(boolean request) {
        this.request = request;
    }

    protected JPanel buildLeftToolbar() {

        JPanel leftToolbarPanel = new SBPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));

        // setTitle writes into this label, so buildLeftToolbar must have run through initialize
        // before setTitle is called.
        titleLabel = SBLabelFactory.createSemiboldLabel("").labelSize(LabelSize.H6).build();
        titleLabel.setForeground(GlobalStyles.KafkaMessagePanel.HEADER_TITLE_COLOR);

        leftToolbarPanel.add(titleLabel);
        return leftToolbarPanel;
    }

    protected JPanel buildComboboxPanel(JComboBox comboBox) {

        JPanel panel = new SBPanel(new GridLayout());
        panel.add(comboBox);

        return panel;
    }

    private JComboBox<String> createComboBox(String componentName, DefaultComboBoxModel<String> model, int width) {
        JComboBox<String> cb = SBComboBoxFactory.<String>small().model(model).accessibleName(componentName).build();

        // The model is already filled here, and the first entry is selected again when there is
        // one. With a custom selection model this also sends an event to any listener set at this
        // point.
        int size = model.getSize();
        if (size > 0) {
            model.setSelectedItem(model.getElementAt(0));
        }
        // A list with zero or one entries gives the user no choice, so the combo is disabled. For
        // example, a single message type gives a disabled combo showing that one type.
        cb.setEnabled(size > 1);
        return cb;
    }

    /**
     * Central hook through which both custom selection models report changes; a subclass can
     * override it to intercept events.
     */
    protected void propertyChange(PropertyChangeEvent evt) {
        if (propertyChangeListener != null) {
            propertyChangeListener.propertyChange(evt);
        }
    }

    /**
     * Two-list variant with no key-type combo, so keyTypeComboBox stays null and getKeyType
     * reports empty.
     */
    protected JPanel buildRightToolbar(Vector<String> messageTypes, Vector<String> viewAs) {

        // create components
        viewAsLabel = createSubLabel(VIEW_AS_LABEL_TEXT);
        messageTypeComboBox = createMessageTypeComboBox(messageTypes);
        messageViewComboBox = createMessageViewComboBox(viewAs);

        // add components
        JPanel rightToolbarPanel = new SBPanel();
        rightToolbarPanel.setLayout(new BoxLayout(rightToolbarPanel, BoxLayout.LINE_AXIS));
        rightToolbarPanel.add(buildComboboxPanel(messageTypeComboBox));
        rightToolbarPanel.add(Box.createHorizontalStrut(12));
        rightToolbarPanel.add(viewAsLabel);
        rightToolbarPanel.add(Box.createHorizontalStrut(8));
        rightToolbarPanel.add(buildComboboxPanel(messageViewComboBox));

        return rightToolbarPanel;
    }


    /**
     * Key type, message type and view are laid out left to right, each with its own label. The
     * 8-pixel struts separate a label from its combo and the 12-pixel struts separate groups.
     */
    protected JPanel buildRightToolbar(Vector<String> messageTypes, Vector<String> viewAs, Vector<String> keyTypes) {

        // create components
        viewAsLabel = createSubLabel(VIEW_AS_LABEL_TEXT);
        SBLabel keyTypeLabel = createSubLabel(KEY_TYPE_LABEL_TEXT);
        SBLabel messageTypeLabel = createSubLabel(MESSAGE_TYPE_LABEL_TEXT);
        messageTypeComboBox = createMessageTypeComboBox(messageTypes);
        messageViewComboBox = createMessageViewComboBox(viewAs);
        keyTypeComboBox = createKeyTypeComboBox(keyTypes);

        // add components
        JPanel rightToolbarPanel = new SBPanel();
        rightToolbarPanel.setLayout(new BoxLayout(rightToolbarPanel, BoxLayout.LINE_AXIS));
        rightToolbarPanel.add(keyTypeLabel);
        rightToolbarPanel.add(Box.createHorizontalStrut(8));
        rightToolbarPanel.add(buildComboboxPanel(keyTypeComboBox));
        rightToolbarPanel.add(Box.createHorizontalStrut(12));
        rightToolbarPanel.add(messageTypeLabel);
        rightToolbarPanel.add(Box.createHorizontalStrut(8));
        rightToolbarPanel.add(buildComboboxPanel(messageTypeComboBox));
        rightToolbarPanel.add(Box.createHorizontalStrut(12));
        rightToolbarPanel.add(viewAsLabel);
        rightToolbarPanel.add(Box.createHorizontalStrut(8));
        rightToolbarPanel.add(buildComboboxPanel(messageViewComboBox));

        return rightToolbarPanel;
    }

    /**
     * Swaps in a fresh event-emitting model. The Vector-based model preselects its first entry,
     * and later selections on it reach the listener.
     */
    public void updateMessageTypes(Vector<String> messageTypes) {
        DefaultComboBoxModel<String> comboBoxModel =
                createComboBoxModel(messageTypes, MESSAGE_TYPE_SELECTED_PROPERTY_NAME);
        messageTypeComboBox.setModel(comboBoxModel);
    }

    public void updateKeyTypes(Vector<String> keyTypes) {
        DefaultComboBoxModel<String> comboBoxModel =
                createComboBoxModel(keyTypes, KEY_TYPE_SELECTED_PROPERTY_NAME);
        keyTypeComboBox.setModel(comboBoxModel);
    }

    /**
     * Replaces the list and then tries to select the stored type. If no display value resolves,
     * the selection stays on the new model's first entry.
     */
    public void updateMessageTypes(Vector<String> messageTypes, String messageType, SchemaTypeConfig.Enum schemaType) {
        updateMessageTypes(messageTypes);
        setMessageTypeFromSchema(messageType, schemaType);
    }

    public void updateKeyTypes(Vector<String> keyTypes, String messageType, SchemaTypeConfig.Enum schemaType) {
        updateKeyTypes(keyTypes);
        setKeyTypeFromSchema(messageType, schemaType);
    }


    /**
     * A null value is ignored, so an unresolvable type never clears the current selection.
     */
    public void setSelectedMessageType(Object messageType) {
        if (messageType != null) {
            setProperty(MESSAGE_TYPE_SELECTED_PROPERTY_NAME, messageType);
        }
    }

    public void setSelectedKeyType(Object keyType) {
        if (keyType != null) {
            setProperty(KEY_TYPE_SELECTED_PROPERTY_NAME, keyType);
        }
    }

    private void setMessageTypeFromSchema(String messageBodyType, SchemaTypeConfig.Enum schemaType) {
        String displayValue = resolveDisplayValue(messageBodyType, schemaType);
        setSelectedMessageType(displayValue);
    }

    private void setKeyTypeFromSchema(String keyType, SchemaTypeConfig.Enum schemaType) {
        String displayValue = resolveDisplayValue(keyType, schemaType);
        setSelectedKeyType(displayValue);
    }

    private String resolveDisplayValue(String bodyType, SchemaTypeConfig.Enum schemaType) {
        // A null body type, or a name that the lookup does not turn into a MessageType, ends the
        // lookup with null.
        MessageType messageType = bodyType != null ? MessageType.get(bodyType, null) : null;
        if (messageType == null) {
            return null;
        }
        // Only custom and JSON-via-schema types depend on the schema. For example, CUSTOM with
        // SchemaTypeConfig.AVRO shows JSON_VIA_AVRO's display value, and with PROTOBUF it shows
        // JSON_VIA_PROTOBUF's.
        if (isSchemaDependentType(messageType) && schemaType != null) {
            Optional<MessageType> resolvedType = toMessageType(schemaType);
            // A schema type other than Protobuf or Avro gives null here, so setSelected* skips the
            // selection. A null schema type falls through to the type's own display value instead.
            return resolvedType.map(MessageType::getDisplayValue).orElse(null);
        }

        return messageType.getDisplayValue();
    }

    private boolean isSchemaDependentType(MessageType messageType) {
        return messageType == MessageType.CUSTOM
                || messageType == MessageType.JSON_VIA_AVRO
                || messageType == MessageType.JSON_VIA_PROTOBUF;
    }

    /**
     * Maps schema kinds to their JSON-via-schema message type; only PROTOBUF and AVRO have a
     * mapping.
     */
    private Optional<MessageType> toMessageType(SchemaTypeConfig.Enum schemaType) {
        if (SchemaTypeConfig.PROTOBUF.equals(schemaType)) {
            return Optional.of(MessageType.JSON_VIA_PROTOBUF);
        }
        if (SchemaTypeConfig.AVRO.equals(schemaType)) {
            return Optional.of(MessageType.JSON_VIA_AVRO);
        }
        return Optional.empty();
    }

    /**
     * The anonymous model reports each String selection under the given property name with the old
     * and new item. It reports even when the item is unchanged, and never when the new item is
     * null or not a String.
     */
    private DefaultComboBoxModel<String> createComboBoxModel(Vector<String> values, String propertyName) {
        return new DefaultComboBoxModel<String>(values) {
            @Override
            public void setSelectedItem(Object newValue) {
                Object oldValue = getSelectedItem();
                // The old value is read before delegating, so the event carries the real previous
                // selection.
                super.setSelectedItem(newValue);
                if (newValue instanceof String) {
                    PropertyChangeEvent evt = new PropertyChangeEvent(this, propertyName, oldValue, newValue);
                    propertyChange(evt);
                }
            }
        };
    }

    protected JPanel buildRightPanel(Vector<String> messageTypes, Vector<String> viewAs) {
        return buildRightPanel(buildRightToolbar(messageTypes, viewAs));
    }

    protected JPanel buildRightPanel(Vector<String> messageTypes, Vector<String> viewAs, Vector<String> keyTypes) {
        return buildRightPanel(buildRightToolbar(messageTypes, viewAs, keyTypes));
    }

    /**
     * A horizontal weight of 1.0 with horizontal fill lets the toolbar take spare width in the
     * east area, anchored at the line end.
     */
    protected JPanel buildRightPanel(JPanel rightToolbarPanel) {
        GridBagConstraintsHelper gridbagConstraintsHelper = new GridBagConstraintsHelper();
        gridbagConstraintsHelper.setAnchor(GridBagConstraints.LINE_END);
        gridbagConstraintsHelper.setWeights(1.0f, 0);
        gridbagConstraintsHelper.fillHorizontally();
        JPanel rightPanel = new SBPanel(new GridBagLayout());
        rightPanel.add(rightToolbarPanel, gridbagConstraintsHelper);

        return rightPanel;
    }

    /**
     * Each call sets a fresh BorderLayout and adds new components, so running it twice on one
     * panel adds a second set.
     */
    protected void buildUI(Vector<String> messageTypes, Vector<String> viewAs) {
        setLayout(new BorderLayout());
        add(buildLeftToolbar(), BorderLayout.WEST);
        add(buildRightPanel(messageTypes, viewAs), BorderLayout.EAST);
    }

    protected void buildUI(Vector<String> messageTypes, Vector<String> viewAs, Vector<String> keyTypes) {
        setLayout(new BorderLayout());
        add(buildLeftToolbar(), BorderLayout.WEST);
        add(buildRightPanel(messageTypes, viewAs, keyTypes), BorderLayout.EAST);
    }

    /**
     * The number of lists chosen here decides whether a key-type combo exists, and so whether the
     * key-type methods can be used.
     */
    public void initialize(Vector<String> messageTypes, Vector<String> viewAs) {
        buildUI(messageTypes, viewAs);
    }

    public void initialize(Vector<String> messageTypes, Vector<String> viewAs, Vector<String> keyTypes) {
        buildUI(messageTypes, viewAs, keyTypes);
    }

    public boolean isRequest() {
        return request;
    }

    /**
     * Unknown property names are ignored. Selection values are cast to String, and the enable
     * value is cast to Boolean.
     */
    public void setProperty(String property, Object value) {

        if (MESSAGE_TYPE_SELECTED_PROPERTY_NAME.equals(property)) {

            // Swing components should be changed only on the event thread. Calls from other
            // threads are queued with invokeLater, so the selection happens after this method
            // returns.
            if (SwingUtilities.isEventDispatchThread()) {
                selectMessageType((String) value);
            } else {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        selectMessageType((String) value);
                    }
                });
            }
        } else if (MESSAGE_TYPE_ENABLE_PROPERTY_NAME.equals(property)) {
            Boolean bValue = (Boolean) value;
            messageTypeComboBox.setEnabled(bValue);
        } else if (KEY_TYPE_SELECTED_PROPERTY_NAME.equals(property)) {

            if (SwingUtilities.isEventDispatchThread()) {
                selectKeyType((String) value);
            } else {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        selectKeyType((String) value);
                    }
                });
            }
        }
    }

    /**
     * The accessible name follows the visible title so that screen readers announce the same text.
     */
    public void setTitle(String title) {
        titleLabel.setText(title);
        titleLabel.getAccessibleContext().setAccessibleName(title);
    }

    public String getMessageType() {
        return (String) messageTypeComboBox.getSelectedItem();
    }

    /**
     * Empty when the panel was built without key types, or when the key combo has no selection.
     */
    public Optional<String> getKeyType() {
        if (keyTypeComboBox == null) {
            return Optional.empty();
        }
        return Optional.ofNullable((String) keyTypeComboBox.getSelectedItem());
    }

    /**
     * The combo forwards this to the custom model, so the listener gets an event for a String
     * value.
     */
    private void selectMessageType(String type) {
        messageTypeComboBox.setSelectedItem(type);
        messageTypeComboBox.repaint();
    }

    private void selectKeyType(String type) {
        keyTypeComboBox.setSelectedItem(type);
        keyTypeComboBox.repaint();
    }

    /**
     * The view combo uses a plain model, so changing views never reaches the property-change
     * listener.
     */
    public void updateViewAs(Vector<String> viewAs) {
        messageViewComboBox.setModel(new DefaultComboBoxModel<String>(viewAs));
        messageTypeComboBox.repaint();
    }

    public void setPropertyChangeListener(PropertyChangeListener propertyChangeListener) {
        this.propertyChangeListener = propertyChangeListener;
    }


    private SBLabel createSubLabel(String text) {
        SBLabel label = SBLabelFactory.createSemiboldLabel(text).build();
        label.setOpaque(true);
        label.setForeground(GlobalStyles.Fonts.DISABLE_TEXT_COLOR);
        label.setVerticalAlignment(SwingConstants.CENTER);
        return label;
    }

    private JComboBox createMessageTypeComboBox(Vector<String> messageTypes) {
        DefaultComboBoxModel<String> comboBoxModel =
                createComboBoxModel(messageTypes, MESSAGE_TYPE_SELECTED_PROPERTY_NAME);

        JComboBox<String> cb = createComboBox("message type", comboBoxModel, ScreenHelper.getScaledValue(225));
        // When the entry matching CUSTOM's display value is selected, the popup is closed.
        cb.addItemListener(e -> {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                if (MessageType.CUSTOM.getDisplayValue().equals(e.getItem())) {
                    messageTypeComboBox.hidePopup();
                }
            }
        });
        return cb;
    }

    /**
     * Unlike the type combos, this one gets no event-emitting model.
     */
    private JComboBox createMessageViewComboBox(Vector<String> messageViews) {
        DefaultComboBoxModel<String> comboBoxModel = new DefaultComboBoxModel<>(messageViews);
        return createComboBox("message view", comboBoxModel, ScreenHelper.getScaledValue(97));
    }

    /**
     * Key types share the message types' event-emitting model, under their own property name.
     */
    private JComboBox createKeyTypeComboBox(Vector<String> keyTypes) {
        DefaultComboBoxModel<String> comboBoxModel =
                createComboBoxModel(keyTypes, KEY_TYPE_SELECTED_PROPERTY_NAME);
        return createComboBox("key type", comboBoxModel, ScreenHelper.getScaledValue(225));
    }
}
