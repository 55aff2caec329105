package com.eviware.soapui.support.action.swing;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.action.SoapUIAction;
import com.eviware.soapui.support.action.SoapUIActionMapping;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.Registries;
import com.welvitro.ready.core.event.ModelItemSelectionMessage;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.ParameterizedType;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

import net.engio.mbassy.listener.Handler;

/**
 * Shows a SoapUIAction as a Swing action bound to a target: performing it performs the action on
 * the target (or on what the target provider gives, or, without either, on the item selected
 * last) with the mapping's parameter. The target is the item itself or the nearest parent of the
 * type the action works on.
 */
public class SwingActionDelegate<T extends ModelItem> extends AbstractAction implements PropertyChangeListener {

    private static volatile ModelItem selectedItem;
    private static final SelectionListener selectionListener = new SelectionListener();

    static {
        EventBus.getEventBus().register(selectionListener);
    }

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
     * The item of the action's target type at or above the start item; null when there is none
     * or the action does not apply to it. Before any item has been selected the start is the
     * workspace, so workspace actions (New Project, Import Project) can be performed.
     */
    @SuppressWarnings("unchecked")
    public T getTarget() {
        ModelItem start = targetProvider != null ? targetProvider.getTargetModelItem() : target != null ? target
                : selectedItem != null ? selectedItem : ApplicationEnvironment.getWorkspace();
        Class<?> targetType = getTargetType(mapping.getAction());
        for (ModelItem item = start; item != null; item = item.getParent()) {
            if (targetType.isInstance(item)) {
                return mapping.getAction().applies((T) item) ? (T) item : null;
            }
        }
        return null;
    }

    /**
     * The model item type the action's class declares as its type argument.
     */
    static Class<?> getTargetType(SoapUIAction<?> action) {
        for (Class<?> type = action.getClass(); type != null; type = type.getSuperclass()) {
            if (type.getGenericSuperclass() instanceof ParameterizedType parameterized
                    && parameterized.getActualTypeArguments()[0] instanceof Class<?> argument
                    && ModelItem.class.isAssignableFrom(argument)) {
                return argument;
            }
        }
        return ModelItem.class;
    }

    public void setTarget(T target) {
        this.target = target;
    }

    public void setTargetProvider(TargetProvider<T> targetProvider) {
        this.targetProvider = targetProvider;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        T item = getTarget();
        if (item != null) {
            mapping.getAction().perform(item, mapping.getParam());
        }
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

    /**
     * Keeps the item selected last, for delegates without a target of their own.
     */
    public static class SelectionListener {

        @Handler(priority = 100)
        public void onSelection(ModelItemSelectionMessage message) {
            selectedItem = message.getItemSelected();
        }
    }

    /**
     * Stops following the action's state and lets go of the target; the delegate is not used
     * afterwards.
     */
    public void release() {
        mapping.getAction().removePropertyChangeListener(this);
        target = null;
        targetProvider = null;
    }
}
