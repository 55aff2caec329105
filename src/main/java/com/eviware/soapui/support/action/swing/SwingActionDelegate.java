package com.eviware.soapui.support.action.swing;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.action.SoapUIAction;
import com.eviware.soapui.support.action.SoapUIActionMapping;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.welvitro.ready.core.Registries;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * Shows a SoapUIAction as a Swing action bound to a target: performing it performs the action on
 * the target (or on what the target provider gives) with the mapping's parameter.
 */
public class SwingActionDelegate<T extends ModelItem> extends AbstractAction implements PropertyChangeListener {

    private final SoapUIActionMapping<T> mapping;
    private T target;
    private TargetProvider<T> targetProvider;

    public SwingActionDelegate(SoapUIActionMapping<T> mapping, T target) {
        super(mapping.getName());
        this.mapping = mapping;
        this.target = target;
        putValue(Action.SHORT_DESCRIPTION, mapping.getDescription());
        if (mapping.getIconPath() != null) {
            putValue(Action.SMALL_ICON, ImageLoaderSingleton.INSTANCE.load(ImagePath.themed(mapping.getIconPath())));
        }
        if (mapping.getKeyStroke() != null) {
            putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(mapping.getKeyStroke()));
        }
        setEnabled(mapping.getAction().isEnabled() && mapping.isEnabled());
        mapping.getAction().addPropertyChangeListener(this);
    }

    public static <T extends ModelItem> SwingActionDelegate<T> createDelegate(SoapUIAction<T> action, T target) {
        return createDelegate(action, target, null, null);
    }

    public static <T extends ModelItem> SwingActionDelegate<T> createDelegate(SoapUIAction<T> action, T target, Object param) {
        return createDelegate(action, target, param, null);
    }

    public static <T extends ModelItem> SwingActionDelegate<T> createDelegate(SoapUIAction<T> action, T target, Object param, String iconPath) {
        return new SwingActionDelegate<>(new SoapUIActionMapping<>(action, null, iconPath, param), target);
    }

    public static <T extends ModelItem> SwingActionDelegate<T> createDelegate(String actionId, T target) {
        return createDelegate(actionId, target, null, null);
    }

    public static <T extends ModelItem> SwingActionDelegate<T> createDelegate(String actionId, T target, Object param) {
        return createDelegate(actionId, target, param, null);
    }

    /**
     * Looks the action up by id in the action registry.
     */
    @SuppressWarnings("unchecked")
    public static <T extends ModelItem> SwingActionDelegate<T> createDelegate(String actionId, T target, Object param, String iconPath) {
        SoapUIAction<T> action = Registries.getActionRegistry().getAction(actionId);
        if (action == null) {
            throw new IllegalArgumentException("No action registered with id " + actionId);
        }
        return createDelegate(action, target, param, iconPath);
    }

    public SoapUIActionMapping<T> getMapping() {
        return mapping;
    }

    public SoapUIAction<T> getAction() {
        return mapping.getAction();
    }

    /**
     * The target provider's item when a provider is set, else the fixed target; null when the
     * action does not apply to it.
     */
    public T getTarget() {
        T item = targetProvider == null ? target : targetProvider.getTargetModelItem();
        return item != null && mapping.getAction().applies(item) ? item : null;
    }

    public void setTarget(T target) {
        this.target = target;
    }

    public void setTargetProvider(TargetProvider<T> targetProvider) {
        this.targetProvider = targetProvider;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        mapping.getAction().perform(targetProvider == null ? target : targetProvider.getTargetModelItem(), mapping.getParam());
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (SoapUIAction.ENABLED_PROPERTY.equals(evt.getPropertyName())) {
            setEnabled((Boolean) evt.getNewValue() && mapping.isEnabled());
        } else if ("name".equals(evt.getPropertyName())) {
            putValue(Action.NAME, evt.getNewValue());
        } else if ("description".equals(evt.getPropertyName())) {
            putValue(Action.SHORT_DESCRIPTION, evt.getNewValue());
        }
    }
}
