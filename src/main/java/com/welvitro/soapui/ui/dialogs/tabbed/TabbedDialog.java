/*
 * Modal, non-resizable tabbed dialog driven by a TabbedDialogModel: each model tab becomes a
 * padded panel in a TabbedPane, and each model button becomes a Swing button whose action and
 * enabled state follow the active tab. Selecting a tab in the pane writes the matching tab into
 * the model's observable active property, whose listeners rebind the buttons and call onHide on
 * the old tab, and the help link at the left of the button row is rebuilt. When a selected tab was
 * stored, load uses tabbedPane, so buildContentPane must have called buildTabbedPane by then.
 * Closing, Escape and Cancel end in dispose, which persists the selected tab type and each tab's
 * settings under the model's simple class name, then releases the model.
 */
package com.welvitro.soapui.ui.dialogs.tabbed;

import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.link.SBLink;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.components.tabbedpane.TabbedPane;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import net.miginfocom.swing.MigLayout;

public abstract class TabbedDialog extends JDialog implements TabbedModelChangedListener {
    private static final Image WINDOW_ICON = UISupport.getMainFrame().getIconImage();
    private static final String SELECTED_TAB_SETTING = "@selectedTab";
    /**
     * Length of the leading "0[]" help-link column in the column constraints; it is cut off when
     * there is no help link, which works only while GAP renders as one digit.
     */
    private static final int MIGLAYOUT_START_INDEX = 3;
    private static final int HELP_LINK_PANEL_INDEX = 0;
    // Gaps (in pixels) of the bottom button panel layout: at the edges and between buttons
    private static final int GAP = 0;
    private static final int BUTTON_GAP = 8;
    protected static final int PREFERRED_DIALOG_WIDTH = 734;
    protected static final int PREFERRED_DIALOG_HEIGHT = 687;
    protected final TabbedDialogModel model;
    protected TabbedPane tabbedPane;
    private JPanel buttonPanel;
    protected final List<JButton> uiButtons;

    public TabbedDialog(TabbedDialogModel model) {
        super(UISupport.getMainFrame(), model.getWindowTitle(), true);
        this.model = model;
        // Registered so that model changes recompute the buttons' enabled states through
        // onModelChanged.
        this.model.setModelChangedListener(this);
        this.uiButtons = new ArrayList<>();
        registerKeyboardAction(KeyEvent.VK_ESCAPE, cancelActionListener());
        this.setResizable(false);
        this.setLayout(GlobalStyles.growFillLayout());
        this.setIconImage(WINDOW_ICON);
        this.setContentPane(buildContentPane());
        // Runs after buildContentPane because it selects a tab on the pane that buildContentPane
        // creates.
        load();
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                cancel();
            }
        });

        this.pack();
    }

    protected abstract JPanel buildContentPane();

    protected void setTabPanelLayout(JPanel tabPanel, String tabType) {
        // This implementation ignores tabType and gives every tab 16-pixel margins around one cell
        // that fills and grows.
        tabPanel.setLayout( new MigLayout("wrap, novisualpadding", "16[fill, grow]16", "16[fill,grow]16"));
    }

    protected TabbedPane buildTabbedPane() {
        tabbedPane = new TabbedPane();

        // Tabs are added in list order, so a tab's position in the model is its pane index;
        // enableTabs relies on this.
        for (TabbedDialogModel.Tab tab : model.getTabsModel()) {
            JPanel tabPanel = new SBPanel();
            setTabPanelLayout(tabPanel, tab.getType());
            tabPanel.add(tab.getComponent());
            tabbedPane.addTab(tab.getTitle(), null, tabPanel, tab.getHint());
        }

        tabbedPane.addChangeListener(new javax.swing.event.ChangeListener() {
            @Override
            public void stateChanged(javax.swing.event.ChangeEvent e) {
                // Matches on the tab's own getIndex, not its list position; the active property is
                // set first because helpLabelUpdated and the button listeners read it.
                model.getTabsModel().stream().
                        filter(t -> t.getIndex() == tabbedPane.getSelectedIndex()).
                        findFirst().
                        ifPresent(t -> {
                            model.getTabsModel().active().setValue(t);
                            helpLabelUpdated();
                            updateInitialButtonModelState(t);
                        });
            }
        });

        UISupport.setFocusOnTab(tabbedPane);
        return tabbedPane;
    }

    protected void updateInitialButtonModelState(TabbedDialogModel.Tab activeTab) {
        List<DialogButton> dialogButtons = model.getButtonsModel();
        dialogButtons.forEach(modelButton -> {
            boolean initialButtonEnabledState = activeTab.isButtonEnabled(modelButton);
            uiButtons.forEach(uiButton -> {
                // Model and Swing buttons are paired by label text, so every UI button showing
                // that label gets the same state.
                if (modelButton.getLabel().equals(uiButton.getText())) {
                    uiButton.setEnabled(initialButtonEnabledState);
                }
            });
        });
    }

    protected void helpLabelUpdated() {
        TabbedDialogModel.Tab activeTab = model.getTabsModel().active().get();
        List<DialogButton> dialogButtons = model.getButtonsModel();

        // Only a JLabel in the first slot is treated as the previous help link and removed; on the
        // first call from buildBottomButtonsPanel the panel is still empty.
        if (buttonPanel.getComponents().length > 0) {
            Component component = buttonPanel.getComponent(HELP_LINK_PANEL_INDEX);
            if (component instanceof JLabel oldHelpLink) {
                buttonPanel.remove(oldHelpLink);
            }
        }

        SBLink newHelpLink = activeTab == null ? null : activeTab.getHelpLabel();

        // Example with two buttons: each becomes "[]", they are joined by BUTTON_GAP and closed by
        // GAP, giving "[]8[]0", so colConstraints is "0[]push[]8[]0".
        String buttonsConstraintsPart = dialogButtons.isEmpty() ? "" :
                dialogButtons.stream().map(b -> "[]").collect(Collectors.joining(String.valueOf(BUTTON_GAP))) +
                        GAP;
        String colConstraints = GAP + "[]push" + buttonsConstraintsPart;

        if (newHelpLink != null) {
            newHelpLink.setFocusable(true);
            buttonPanel.add(newHelpLink, HELP_LINK_PANEL_INDEX);
            buttonPanel.setLayout(new MigLayout("", colConstraints, GAP + "[]" + GAP));
        } else {
            // Without a help link the leading "0[]" column is dropped, leaving "push[]8[]0" in the
            // example above, so the buttons stay right-aligned.
            buttonPanel.setLayout(new MigLayout("", colConstraints.substring(MIGLAYOUT_START_INDEX), GAP + "[]" + GAP));
        }
        // The repaint is queued on the event thread, after the component swap and layout change
        // above.
        UISupport.invokeLater(new Runnable() {
            @Override
            public void run() {
                buttonPanel.repaint();
            }
        });
    }

    protected JPanel buildBottomButtonsPanel() {
        List<DialogButton> dialogButtons = model.getButtonsModel();

        buttonPanel = new SBPanel();
        // Called before the buttons are added, so a help link, if any, takes index 0 and the
        // columns already count the model's buttons.
        helpLabelUpdated();


        dialogButtons.stream().map(b -> {
            JButton button;
            // Cancel buttons get the secondary style and close the dialog, in addition to any
            // action the active tab supplies.
            if (b.isCancel()) {
                 button = SBButtonBuilder.createSecondaryButton().setText(b.getLabel()).build();
                 button.addActionListener(cancelActionListener());
            } else {
                button = SBButtonBuilder.createPrimaryButton().setText(b.getLabel()).build();
            }
            initButton(button, model.getTabsModel().active().getValue(), b);
            // One listener per button: on each active-tab change it calls onHide on the previous
            // tab and rebinds this button to the new tab's action.
            model.getTabsModel().active().addListener(new javafx.beans.value.ChangeListener<TabbedDialogModel.Tab>() {
                @Override
                public void changed(javafx.beans.value.ObservableValue<? extends TabbedDialogModel.Tab> observable, TabbedDialogModel.Tab oldValue, TabbedDialogModel.Tab newValue) {
                    if (oldValue != null) {
                        oldValue.onHide();
                    }
                    if (newValue != null) {
                        initButton(button, newValue, b);
                    }
                }
            });

            uiButtons.add(button);
            return button;
        }).forEach(buttonPanel::add);

        return buttonPanel;
    }

    protected void initButton(JButton button, TabbedDialogModel.Tab tab, DialogButton dialogButton) {
        // With no tab, the button keeps whatever action and text it had.
        if (tab != null) {
            Action actionForButton = tab.getActionForButton(dialogButton);
            if (actionForButton != null && dialogButton.isDefault()) {
                // Enter triggers the tab's action anywhere in the window, but only for buttons
                // flagged default.
                button.registerKeyboardAction(actionForButton, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
            }
            button.setAction(actionForButton);
            // setAction copies the Action's name onto the button, so the model label is restored
            // afterwards; a null action leaves the button without one.
            button.setText(dialogButton.getLabel());
        }
    }

    private void registerKeyboardAction(int keyCode, ActionListener action) {
        getRootPane().registerKeyboardAction(action,
                KeyStroke.getKeyStroke(keyCode, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    private ActionListener cancelActionListener() {
        return e -> cancel();
    }

    private void cancel() {
        // dispose still saves the selected tab and each tab's settings, so closing by cancel
        // persists state too.
        onCancel();
        dispose();
    }

    protected void onCancel() {
        for (TabbedDialogModel.Tab tab : model.getTabsModel()) {
            tab.cancel();
        }
    }

    @Override
    public void dispose() {
        // The selection is stored before the tabs are disposed and the model released, because it
        // is read from the model's active property.
        save();
        for (TabbedDialogModel.Tab tab : model.getTabsModel()) {
            tab.save(getSettingsPrefix());
            tab.onDispose();
        }
        model.release();
        super.dispose();
    }

    private String getSettingsPrefix() {
        // Settings keys are scoped by the model's simple class name; a model class OptionsModel
        // stores its selection under OptionsModel@selectedTab.
        return model.getClass().getSimpleName();
    }

    protected void load() {
        // With no stored value nothing is selected here and the pane keeps its default selection.
        String selectedTab = ApplicationEnvironment.getSettings().getString(getSettingsPrefix() + SELECTED_TAB_SETTING, null);
        if (StringUtils.hasContent(selectedTab)) {
            boolean found = false;
            for (TabbedDialogModel.Tab tab : model.getTabsModel()) {
                if (tab.getType().equals(selectedTab)) {
                    tabbedPane.setSelectedIndex(tab.getIndex());
                    found = true;
                    break;
                }
            }

            // A stored type that no longer matches any tab falls back to the first tab.
            if (!found && !model.getTabsModel().isEmpty()) {
                tabbedPane.setSelectedIndex(0);
            }
        }
    }

    private void save() {
        TabbedDialogModel.Tab selectedTab = model.getTabsModel().active().get();
        if (selectedTab != null) {
            ApplicationEnvironment.getSettings().setString(getSettingsPrefix() + SELECTED_TAB_SETTING,
                    selectedTab.getType());
        }
    }

    protected String getActiveTabName() {
        return model.getTabsModel().active().getValue().getTitle();
    }

    @Override
    public void onModelChanged() {
        updateInitialButtonModelState(model.getTabsModel().active().get());
    }

    public void enableTabs() {
        // Uses list position as the pane index, matching the order in which buildTabbedPane added
        // the tabs.
        int i = 0;
        for (TabbedDialogModel.Tab tab : model.getTabsModel()) {
            tabbedPane.setEnabledAt(i, tab.isEnabled());
            i++;
        }
    }

    protected void setBackgroundTabbedPaneComponents(Color color) {
        // Does nothing until buildTabbedPane has created the pane.
        if (tabbedPane == null) {
            return;
        }

        int tabCount = tabbedPane.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            // Colors each tab's wrapping panel, not the tab headers.
            Component component = tabbedPane.getComponentAt(i);
            if (component != null) {
                component.setBackground(color);
            }
        }

    }
}
