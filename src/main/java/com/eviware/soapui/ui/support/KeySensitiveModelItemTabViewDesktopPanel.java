package com.eviware.soapui.ui.support;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.welvitro.ready.util.ui.LazyInitialization;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * A tab view desktop panel that answers the item keys while the focus is anywhere inside it: F2
 * renames the item and F9 clones it. It also holds the lazily built setup and teardown script
 * editors of items that have such scripts.
 */
public abstract class KeySensitiveModelItemTabViewDesktopPanel<T extends ModelItem> extends ModelItemTabViewDesktopPanel<T> {

    public static final KeyStroke RENAME_KEY_STROKE = KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0);
    public static final KeyStroke CLONE_KEY_STROKE = KeyStroke.getKeyStroke(KeyEvent.VK_F9, 0);
    private static final String RENAME_ACTION_KEY = "renameModelItem";
    private static final String CLONE_ACTION_KEY = "cloneModelItem";

    protected static final MessageSupport messaes = MessageSupport.getMessages(KeySensitiveModelItemTabViewDesktopPanel.class);

    /**
     * The setup and teardown script editors, built when their inspector is first opened; null
     * for items without such scripts.
     */
    protected LazyInitialization setupGroovyEditor;
    protected LazyInitialization tearDownGroovyEditor;

    public KeySensitiveModelItemTabViewDesktopPanel(T modelItem) {
        super(modelItem);
    }

    public KeySensitiveModelItemTabViewDesktopPanel(T modelItem, ModelItem navigatorModelItem) {
        super(modelItem, navigatorModelItem);
    }

    @Override
    protected void buildDesktopPanelUI() {
        super.buildDesktopPanelUI();
        installKeyBindings();
    }

    private void installKeyBindings() {
        InputMap inputMap = getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        ActionMap actionMap = getActionMap();
        inputMap.put(RENAME_KEY_STROKE, RENAME_ACTION_KEY);
        actionMap.put(RENAME_ACTION_KEY, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                renameModelItem();
            }
        });
        inputMap.put(CLONE_KEY_STROKE, CLONE_ACTION_KEY);
        actionMap.put(CLONE_ACTION_KEY, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                cloneModelItem();
            }
        });
    }

    /**
     * The toolbar of the panel's actions: by default the one buildToolbar made, where that is a
     * toolbar itself.
     */
    public JXToolBar getToolBar() {
        Component toolbar = getToolbar();
        return toolbar instanceof JXToolBar ? (JXToolBar) toolbar : null;
    }

    /**
     * Renames the item, as its rename action does (F2).
     */
    protected abstract void renameModelItem();

    /**
     * Clones the item, as its clone action does (F9).
     */
    protected abstract void cloneModelItem();
}
