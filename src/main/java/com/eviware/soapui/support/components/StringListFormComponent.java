package com.eviware.soapui.support.components;

import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A list of strings with Add and Remove buttons, and Edit when editable. As a form value the
 * strings are joined by line breaks. Subclasses may lay the buttons out differently
 * (initializeButtonPane) and replace what a button does by changing its listeners; the buttons
 * call this component's actionPerformed by default.
 */
public class StringListFormComponent extends SBPanel implements JFormComponent, ActionListener {
    private final DefaultListModel<String> listModel = new DefaultListModel<>();
    private final JList<String> list = new JList<>(listModel);
    private final JScrollPane scrollPane = new CommonJScrollPane(list);
    private final JPanel buttons = new SBPanel();
    private final List<JButton> selectionButtons = new ArrayList<>();

    protected JButton addButton;
    protected JButton removeButton;
    protected JButton editButton;
    /**
     * The toolbar of a subclass that shows the buttons in a row above the list.
     */
    protected JXToolBar toolbar;

    public StringListFormComponent(String tooltip) {
        this(tooltip, true);
    }

    public StringListFormComponent(String tooltip, boolean editable) {
        super(new BorderLayout(5, 0));
        list.setToolTipText(tooltip);
        list.getAccessibleContext().setAccessibleDescription(tooltip);
        scrollPane.setPreferredSize(getListPreferredSize());
        add(scrollPane, BorderLayout.CENTER);

        addButton = createButton("Add", false);
        removeButton = createButton("Remove", true);
        editButton = createButton("Edit", true);
        initializeButtonPane(editable);

        if (editable) {
            list.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    if (e.getClickCount() == 2 && list.getSelectedIndex() >= 0) {
                        edit();
                    }
                }
            });
        }
        list.addListSelectionListener(e -> updateButtons());
        updateButtons();
    }

    /**
     * The preferred size of the list's scroll pane.
     */
    protected Dimension getListPreferredSize() {
        return new Dimension(250, 100);
    }

    /**
     * Lays out the buttons in a column to the right of the list: Add, Remove and, when the list is
     * editable, Edit.
     */
    protected void initializeButtonPane(boolean editable) {
        buttons.setLayout(new BoxLayout(buttons, BoxLayout.Y_AXIS));
        addToButtonPane(addButton);
        addToButtonPane(removeButton);
        if (editable) {
            addToButtonPane(editButton);
        }
        add(buttons, BorderLayout.EAST);
    }

    private JButton createButton(String caption, boolean requiresSelection) {
        JButton button = SBButtonBuilder.createSecondaryButton().setText(caption).build();
        button.addActionListener(this);
        if (requiresSelection) {
            selectionButtons.add(button);
        }
        return button;
    }

    private void addToButtonPane(JButton button) {
        if (buttons.getComponentCount() > 0) {
            buttons.add(Box.createVerticalStrut(3));
        }
        buttons.add(button);
    }

    /**
     * Adds a button below the others; one that needs a selected entry is enabled only while there
     * is one.
     */
    public JButton addButton(Action action, boolean requiresSelection) {
        JButton button = SBButtonBuilder.createSecondaryButton().setAction(action).build();
        addToButtonPane(button);
        if (requiresSelection) {
            selectionButtons.add(button);
            button.setEnabled(list.getSelectedIndex() >= 0);
        }
        return button;
    }

    private void updateButtons() {
        for (JButton button : selectionButtons) {
            button.setEnabled(list.getSelectedIndex() >= 0);
        }
    }

    public JList<String> getList() {
        return list;
    }

    public void setScrollPaneSize(Dimension size) {
        scrollPane.setPreferredSize(size);
    }

    public void setData(String[] strings) {
        listModel.clear();
        for (String string : strings) {
            listModel.addElement(string);
        }
    }

    public String[] getData() {
        String[] data = new String[listModel.size()];
        listModel.copyInto(data);
        return data;
    }

    public void setValue(String value) {
        setData(value == null || value.isEmpty() ? new String[0] : value.split("\n"));
    }

    public String getValue() {
        return String.join("\n", getData());
    }

    /**
     * Add asks for a value and appends it, Remove removes the selected entry and Edit asks for a
     * new value of the selected entry.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        int index = list.getSelectedIndex();
        if (e.getSource() == addButton) {
            String value = UISupport.prompt("Enter value to add", "Add");
            if (value != null) {
                listModel.addElement(value);
            }
        } else if (e.getSource() == removeButton && index >= 0) {
            listModel.remove(index);
        } else if (e.getSource() == editButton && index >= 0) {
            edit();
        }
    }

    private void edit() {
        int index = list.getSelectedIndex();
        String value = UISupport.prompt("Edit value", "Edit", listModel.get(index));
        if (value != null) {
            listModel.set(index, value);
        }
    }
}
