package com.eviware.x.form.support;

import com.eviware.soapui.impl.AuthRepository.DataEntry.ConfigEnumDisplayStrings;
import com.eviware.soapui.support.SBPanel;
import com.eviware.x.form.XFormOptionsField;
import com.eviware.x.impl.swing.AbstractSwingXFormField;
import com.welvitro.ready.ui.components.designkit.radiobuttons.SBRadioButton;
import com.welvitro.soapui.ui.components.ButtonFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JPanel;

import org.apache.xmlbeans.StringEnumAbstractBase;

/**
 * A form field of vertically stacked radio buttons sharing one ButtonGroup, whose value is the
 * action command of the selected button. models maps each command string to its button model so
 * setValue and setOptionEnabled can find a button by string, while items keeps the added values in
 * order for getOptions and getSelectedIndexes. Options can be replaced from an array or from an
 * enum class, using either its registered display strings or an xmlbeans string-enum table read by
 * reflection. Each button click reports its command through fireValueChanged.
 */
public class XFormRadioGroup extends AbstractSwingXFormField<JPanel> implements XFormOptionsField {
    protected ButtonGroup buttonGroup;
    /**
     * Keyed by action command, which is the enum constant's name() or String.valueOf for any other
     * value.
     */
    protected Map<String, ButtonModel> models = new HashMap<String, ButtonModel>();
    /**
     * Holds the original objects passed to addItem, not their strings.
     */
    protected List<Object> items = new ArrayList<Object>();

    public XFormRadioGroup(String[] values) {
        super(new SBPanel());
        buttonGroup = new ButtonGroup();
        getComponent().setLayout(new BoxLayout(getComponent(), BoxLayout.Y_AXIS));
        getComponent().setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        for (String value : values)
            addItem(value);

        // Only the constructor preselects the first button; the setOptions methods leave nothing
        // selected until setValue or a click.
        if (values.length > 0)
            buttonGroup.setSelected(buttonGroup.getElements().nextElement().getModel(), true);
    }

    public String getValue() {
        ButtonModel selection = buttonGroup.getSelection();
        // Returns null when no button is selected, e.g. right after options are replaced.
        return selection == null ? null : selection.getActionCommand();
    }

    public void setValue(String value) {
        // An unknown value maps to null, and ButtonGroup ignores a null model, so the current
        // selection stays.
        buttonGroup.setSelected(models.get(value), true);
    }

    @Override
    public void addItem(Object value) {
        SBRadioButton button;
        // For enums the label comes from toString() but the command and map key come from name(),
        // so a constant FOO whose toString is "Foo" shows "Foo" while getValue returns "FOO".
        if ((value instanceof Enum<?>)) {
            button = ButtonFactory.createRadioButton(value.toString());
            button.setActionCommand(((Enum) value).name());
            models.put(((Enum) value).name(), button.getModel());
        } else {
            button = ButtonFactory.createRadioButton(String.valueOf(value));
            button.setActionCommand(String.valueOf(value));
            models.put(String.valueOf(value), button.getModel());
        }
        // The name is String.valueOf(value), which for an enum is toString() rather than name();
        // getComponentFromGroup matches on this name.
        button.setName(String.valueOf(value));
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Fires on every click, including a click on the button that is already selected.
                fireValueChanged(e.getActionCommand(), null);
            }
        });

        getComponent().add(button);
        buttonGroup.add(button);
        items.add(value);
    }


    public Object[] getOptions() {
        return items.toArray();
    }

    /**
     * Clears the current buttons the same way as setOptions(Object[]), then adds table entries in
     * index order starting at 1. It stops at the first null entry or at an
     * IndexOutOfBoundsException after the first lookup.
     */
    private void setOptions(StringEnumAbstractBase.Table enumConfigTable) {
        // Repeatedly removes the first element until the group is empty; ButtonGroup.remove clears
        // the selection when it removes the selected button.
        while (buttonGroup.getButtonCount() > 0) {
            buttonGroup.remove(buttonGroup.getElements().nextElement());
        }
        models.clear();
        items.clear();
        // Removing buttons from the group does not remove them from the panel, so the panel is
        // cleared separately.
        getComponent().removeAll();
        Object enumValue;

        int index = 1;
        enumValue = enumConfigTable.forInt(index);

//        Loop over table until we run out of enum elements (indexOutOfBounds) or
//          until "table.forInt()" returns null.

        while (enumValue != null){
            addItem(enumValue);
            index++;
            try {
                enumValue = enumConfigTable.forInt(index);
            } catch (IndexOutOfBoundsException e) {
                break;
            }
      }
    }

    public void  setOptions(Class<?> enumConfigClass) {
        ConfigEnumDisplayStrings.BaseDisplayableConfigEnum displayableEnum =
                ConfigEnumDisplayStrings.getInstance().getDisplayableEnum(enumConfigClass);

        // If neither branch applies, the current options are left as they are.
        if (displayableEnum != null) {
//       Enums with registered display strings :
            setOptions(displayableEnum.getDisplayStringList().toArray());
        } else if (enumConfigClass.isAssignableFrom(StringEnumAbstractBase.class)) {

//      Read the "table" field of the string enum via reflection to get its contents.

            Constructor constructor = null;
            StringEnumAbstractBase enumInstance = null;
            try {
                // A declared no-argument constructor is required; any reflection failure prints a
                // stack trace and returns without changing the options.
                constructor = enumConfigClass.getDeclaredConstructor();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                return;
            }

            try {
                enumInstance = (StringEnumAbstractBase) constructor.newInstance();
            } catch (InstantiationException | IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
                return;
            }
            try {
                // getField finds only a public field named "table", including inherited ones, and
                // its value is read from the new instance.
                Field f = enumConfigClass.getField("table");
                    try {
                        StringEnumAbstractBase.Table table =
                                (StringEnumAbstractBase.Table) f.get(enumInstance);
                        setOptions(table);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }

            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Object[] getSelectedOptions() {
        // Always a one-element array, which holds null when nothing is selected.
        return new String[]{getValue()};
    }

    @Override
    public void setSelectedOptions(Object[] options) {

    }

    @Override
    public void setOptions(Object[] values) {
        while (buttonGroup.getButtonCount() > 0) {
            buttonGroup.remove(buttonGroup.getElements().nextElement());
        }
        models.clear();
        items.clear();
        getComponent().removeAll();

        for (Object value : values)
            addItem(value);
    }

    @Override
    public int[] getSelectedIndexes() {
        // indexOf compares the selected command string with the stored items by equals: with items
        // "a" and "b" and "b" selected, the result is [1]. With nothing selected it searches for
        // null.
        return new int[]{items.indexOf(getValue())};
    }

    @Override
    public void setEnabled(boolean enabled) {
        Enumeration<AbstractButton> buttons = buttonGroup.getElements();
        while (buttons.hasMoreElements()) {
            AbstractButton abstractButton = buttons.nextElement();
            abstractButton.setEnabled(enabled);

        }
    }

    /**
     * Matches each button's action command against the given options by equals; a matching button
     * is hidden as well as enabled or disabled. For enum items the options must be constant names.
     */
    public void setEnabledOptions(Object[] options, boolean enabled) {
        Enumeration<AbstractButton> buttons = buttonGroup.getElements();
        while (buttons.hasMoreElements()) {
            AbstractButton abstractButton = buttons.nextElement();
            for (Object option : options) {
                if (abstractButton.getModel().getActionCommand().equals(option)) {
                    abstractButton.setEnabled(enabled);
                    abstractButton.setVisible(enabled);
                }
            }
        }
    }

    /**
     * The option must be a command key in models, because a missing key gives a null model here.
     * Only the model's enabled state changes; visibility is untouched.
     */
    public void setOptionEnabled(Object option, boolean enabled) {
        ButtonModel buttonModel = models.get(option);
        buttonModel.setEnabled(enabled);

    }

    /**
     * Matches on the component name set in addItem and throws when no button has that name; the
     * cast holds for buttons created by addItem.
     */
    public SBRadioButton getComponentFromGroup(String name) throws RuntimeException {

        for (Enumeration<AbstractButton> buttons = buttonGroup.getElements(); buttons.hasMoreElements(); ) {
            SBRadioButton availableButton = (SBRadioButton) buttons.nextElement();
            if (availableButton.getName().equals(name)) {
                return (availableButton);
            }
        }
        throw new RuntimeException("Could not find component from group: " + name);
    }
}
