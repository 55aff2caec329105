/*
 * Contract between TabbedDialog and whatever supplies its content: a window title, a list of tabs
 * with an observable active tab, and a list of buttons. Each Tab provides its component, help
 * link, and per-button action and enabled state, plus hooks the dialog calls on hide, cancel, save
 * and dispose. The default implementations back both lists with an ArrayList. The button list
 * defaults to a new empty list on every call, so a model without an override shows no buttons.
 */
package com.welvitro.soapui.ui.dialogs.tabbed;

import com.eviware.soapui.model.Releasable;
import com.welvitro.ready.ui.components.designkit.link.SBLink;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;

import javax.swing.Action;

public interface TabbedDialogModel extends Releasable {
    interface Tab {
        boolean isEnabled();

        String getType();

        int getIndex();

        String getTitle();

        default String getHint() {
            return null;
        }

        void onHide();

        /**
         * By default, disposing a tab is treated the same as hiding it.
         */
        default void onDispose() {
            onHide();
        }

        Component getComponent();

        String getHelpUrl();

        String getHelpLink();

        SBLink getHelpLabel();

        default void load(String settingsPrefix) {

        }

        default void save(String settingsPrefix) {

        }

        default void cancel() {

        }

        /**
         * By default every button is enabled and has no action; TabbedDialog then sets a null
         * action on the button.
         */
        default boolean isButtonEnabled(DialogButton button) {
            return true;
        }

        default Action getActionForButton(DialogButton button) {
            return null;
        }
    }

    String getWindowTitle();

    interface TabModel extends List<Tab> {
        static TabModel createDefaultModel() {
            return new DefaultTabModel();
        }

        ObjectProperty<Tab> active();

        class DefaultTabModel extends ArrayList<Tab> implements TabModel {
            /**
             * Starts null, so code that reads the active tab before any selection sees no tab.
             */
            private ObjectProperty<Tab> active = new SimpleObjectProperty<>(null);

            @Override
            public ObjectProperty<Tab> active() {
                return active;
            }
        }
    }

    TabModel getTabsModel();

    void setModelChangedListener(TabbedModelChangedListener modelChangedListener);

    default DialogButtonsModel getButtonsModel(){return DialogButtonsModel.createDefaultModel();};

    default void release() {

    }

    interface DialogButtonsModel extends List<DialogButton> {
        static DialogButtonsModel createDefaultModel() {
            return new DefaultDialogButtonsModel();
        }

        class DefaultDialogButtonsModel extends ArrayList<DialogButton> implements DialogButtonsModel {

        }
    }
}
