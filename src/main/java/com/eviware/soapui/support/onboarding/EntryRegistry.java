package com.eviware.soapui.support.onboarding;

import com.eviware.soapui.model.ModelItem;

import java.awt.Component;
import java.awt.Window;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the components a tutorial can lead the user to: the panel shown for a model item, the
 * component that opens a part of the UI, and open dialogs by title. Components are held weakly,
 * so a closed panel or dialog can be collected.
 */
public class EntryRegistry {
    private static final Map<String, WeakReference<Component>> panels = new ConcurrentHashMap<>();
    private static final Map<String, WeakReference<Component>> openers = new ConcurrentHashMap<>();
    private static final Map<String, WeakReference<Window>> dialogs = new ConcurrentHashMap<>();

    public static void registerPanel(ModelItem modelItem, Component panel) {
        if (modelItem != null) {
            panels.put(modelItem.getId(), new WeakReference<>(panel));
        }
    }

    public static void registerOpener(String id, Component opener) {
        openers.put(id, new WeakReference<>(opener));
    }

    /**
     * The opener, when given, is the component that opened the dialog.
     */
    public static void registerDialog(String title, Window dialog, Component opener) {
        dialogs.put(title, new WeakReference<>(dialog));
        if (opener != null) {
            registerOpener(title, opener);
        }
    }

    public static Component getPanel(ModelItem modelItem) {
        WeakReference<Component> reference = panels.get(modelItem.getId());
        return reference == null ? null : reference.get();
    }

    public static Component getOpener(String id) {
        WeakReference<Component> reference = openers.get(id);
        return reference == null ? null : reference.get();
    }

    public static Window getDialog(String title) {
        WeakReference<Window> reference = dialogs.get(title);
        return reference == null ? null : reference.get();
    }
}
