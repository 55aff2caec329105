/*
 * Turns an @AForm-annotated interface into a Swing form dialog. buildDialog makes one form from
 * the interface's @AField constants and looks its name, description and field descriptions up in
 * the messages of the form class. buildTabbedDialog makes one form per @APage field, from that
 * field's type. Both pass each form through addFields, which takes the field name from the
 * constant's value and picks a widget by the annotation's type. SwingXFormDialogBuilder then
 * assembles the dialog, with either the given actions or default ones.
 */
package com.eviware.x.form.support;

import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.swing.ActionList;
import com.eviware.x.form.XForm;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.form.XFormField;
import com.eviware.x.impl.swing.JCheckBoxFormField;
import com.eviware.x.impl.swing.SBLabelFormField;
import com.eviware.x.impl.swing.SwingXFormDialogBuilder;
import com.eviware.x.impl.swing.SwingXFormImpl;
import com.eviware.soapui.support.editor.views.xml.outline.support.JComponentFormField;

import java.awt.Window;
import java.lang.reflect.Field;

import javax.swing.ImageIcon;

/**
 * Builds dialogs from @AForm interfaces: each @AField constant becomes a field named by the
 * constant's value, in declaration order; each @APage constant of a tabbed form becomes a tab
 * built from the page's own @AForm interface. The form's name and description and the fields'
 * descriptions may be keys of the messages of the form's package.
 */
public class ADialogBuilder {

    private ADialogBuilder() {
    }

    public static XFormDialog buildDialog(Class<?> formClass) {
        return buildDialog(formClass, null, null, null);
    }

    /**
     * Without actions the dialog gets OK and Cancel, plus Help when the form names a help URL.
     * Without an icon the form's icon is used.
     */
    public static XFormDialog buildDialog(Class<?> formClass, ActionList actions, ImageIcon icon, Window owner) {
        AForm formAnnotation = formClass.getAnnotation(AForm.class);
        MessageSupport messages = MessageSupport.getMessages(formClass);
        // The looked-up form name serves both as the dialog title and as the name of its single
        // form.
        SwingXFormDialogBuilder builder = new SwingXFormDialogBuilder(messages.get(formAnnotation.name()));
        addFields(builder.createForm(messages.get(formAnnotation.name())), formClass);
        return builder.buildDialog(actions == null ? buildActions(builder, formAnnotation) : actions,
                messages.get(formAnnotation.description()), icon == null ? getIcon(formAnnotation) : icon, owner);
    }

    public static XFormDialog buildTabbedDialog(Class<?> tabsClass, ActionList actions) {
        AForm formAnnotation = tabsClass.getAnnotation(AForm.class);
        // Unlike buildDialog, the tabbed variant uses the form name, its description and each page
        // name as written, with no message lookup, and gives the dialog no owner window.
        SwingXFormDialogBuilder builder = new SwingXFormDialogBuilder(formAnnotation.name());
        for (Field field : tabsClass.getDeclaredFields()) {
            APage page = field.getAnnotation(APage.class);
            if (page != null) {
                // The page field's declared type is scanned for @AField constants, so a page type
                // without any yields an empty form.
                addFields(builder.createForm(page.name()), field.getType());
            }
        }
        return builder.buildDialog(actions == null ? buildActions(builder, formAnnotation) : actions,
                formAnnotation.description(), getIcon(formAnnotation));
    }

    private static ActionList buildActions(SwingXFormDialogBuilder builder, AForm formAnnotation) {
        // A non-empty helpUrl adds a Help action next to OK and Cancel.
        return formAnnotation.helpUrl().length() > 0 ? builder.buildOkCancelHelpActions(formAnnotation.helpUrl())
                : builder.buildOkCancelActions();
    }

    private static ImageIcon getIcon(AForm formAnnotation) {
        // Only a non-empty icon path is loaded; otherwise the dialog gets null.
        return formAnnotation.icon().length() > 0 ? UISupport.createImageIcon(formAnnotation.icon()) : null;
    }

    static void addFields(XForm form, Class<?> formClass) {
        for (Field field : formClass.getDeclaredFields()) {
            AField annotation = field.getAnnotation(AField.class);
            if (annotation != null) {
                XFormField formField = addField(form, getFieldName(field, annotation), annotation,
                        MessageSupport.get(formClass, annotation.description()));
                if (!annotation.enabled()) {
                    formField.setEnabled(false);
                }
            }
        }
    }

    /**
     * The constant's value, or the annotation's name when the constant holds no string.
     */
    private static String getFieldName(Field field, AField annotation) {
        try {
            // setAccessible lets constants of non-public form interfaces be read, and get(null)
            // reads the field as a static value, as interface constants are.
            field.setAccessible(true);
            Object value = field.get(null);
            if (value instanceof String) {
                return (String) value;
            }
        } catch (IllegalAccessException e) {
            // A read failure becomes an unchecked IllegalStateException, so building the dialog
            // stops rather than adding a field under a wrong name.
            throw new IllegalStateException("Cannot read form field " + field, e);
        }
        return annotation.name();
    }

    private static XFormField addField(XForm form, String name, AField annotation, String description) {
        // The caption is the name with HIDDEN_LABEL_PREFIX cut off. Only the BOOLEAN and LABEL
        // widgets show it, while the form always receives the full name as the field's key.
        String caption = name.startsWith(SwingXFormImpl.HIDDEN_LABEL_PREFIX)
                ? name.substring(SwingXFormImpl.HIDDEN_LABEL_PREFIX.length()) : name;
        XFormField field;
        switch (annotation.type()) {
            case BOOLEAN -> {
                JCheckBoxFormField checkBox = new JCheckBoxFormField(
                        name.equals(caption) ? description : caption);
                checkBox.setToolTip(description);
                field = form.addComponent(name, checkBox);
            }
            case ENUMERATION -> field = form.addComboBox(name, annotation.values(), description);
            // Radio groups and multi-select lists get only the annotation's values, not the
            // description.
            case RADIOGROUP -> field = form.addComponent(name, new XFormRadioGroup(annotation.values()));
            case MULTILIST -> field = form.addComponent(name, new XFormMultiSelectList(annotation.values()));
            case FILE -> field = form.addTextField(name, description, XForm.FieldType.FILE);
            case LABEL -> field = form.addComponent(name, new SBLabelFormField(caption));
            case COMPONENT -> field = form.addComponent(name, new JComponentFormField(null));
            // Every type not matched above becomes a plain text field carrying the description.
            default -> field = form.addTextField(name, description, XForm.FieldType.TEXT);
        }
        return field;
    }
}
