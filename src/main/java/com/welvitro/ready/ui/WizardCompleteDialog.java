/*
 * Shows a modal confirmation dialog after a wizard finishes. It has a title and description, an
 * optional combo box of created model items, and a row of option cards. Clicking a card records
 * its title and disposes the dialog. Escape or the window's close button disposes it without
 * recording anything. Once the modal dialog closes, callers read getSelectedOption and
 * getSelectedItem, where a null option means no card was chosen.
 */
package com.welvitro.ready.ui;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBox;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;
import com.welvitro.ready.ui.components.designkit.labels.LabelSize;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.components.designkit.optioncard.SBOptionCard;
import com.welvitro.ready.ui.components.designkit.optioncard.SBOptionCardFactory;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

import org.jetbrains.annotations.NotNull;

public class WizardCompleteDialog extends JDialog {

    private static final Dimension DIALOG_SIZE = new Dimension(960, 900);

    /**
     * Built only when created-item info is passed, so it stays null for the three-argument
     * constructor.
     */
    private SBComboBox<ComboBoxItem> itemSelector;
    /**
     * Written only by an option card's action, so it remains null when the dialog is dismissed any
     * other way.
     */
    private String selectedOption;

    public WizardCompleteDialog(String messageTitle, String messageDescription, List<QuickStartOption> options) {
        this(messageTitle, messageDescription, options, null);
    }

    public WizardCompleteDialog(String messageTitle, String messageDescription, List<QuickStartOption> options, CreatedItemInfo createdItemInfo) {
        // Modal and owned by the main frame, so showing it blocks the caller until it is disposed.
        super(UISupport.getMainFrame(), "Confirmation", true);

        this.setPreferredSize(DIALOG_SIZE);
        this.setLayout(GlobalStyles.growFillLayout());

        JPanel panel = new SBPanel(new MigLayout("wrap", "24[grow, fill]24", "8[]4[]8[]8"));

        panel.add(createDescription(messageTitle, messageDescription));

        // With no created-item info, the selector panel is skipped and getSelectedItem later
        // returns null.
        if (createdItemInfo != null) {
            JPanel createdItemSelectorPanel = new SBPanel(new MigLayout("wrap", "16[grow]0", "0[grow,fill]8[grow,fill]"));
            createdItemSelectorPanel.add(new JLabel("Select " + createdItemInfo.getItemTypeName() + " to edit or run:"));
            // Each created item is wrapped so the combo box shows its name while still holding the
            // model item itself.
            List<ComboBoxItem> comboBoxItems = createdItemInfo.getCreatedItems().stream().map(ComboBoxItem::new).toList();
            itemSelector = SBComboBoxFactory.<ComboBoxItem>small().items(comboBoxItems)
                    .accessibleName("WizardCompleteDialog.ItemSelector")
                    .build();
            createdItemSelectorPanel.add(itemSelector);
            panel.add(createdItemSelectorPanel);
        }

        panel.add(createOptionsPanel(options), "center");

        this.add(panel);

        pack();
        // Escape anywhere in the window closes the dialog the same way as the close button,
        // leaving selectedOption untouched.
        this.rootPane.registerKeyboardAction(e -> closeDialog(),
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                closeDialog();
            }
        });
        this.setResizable(false);
        this.setIconImages(UISupport.getFrameIcons());
    }

    @NotNull
    private JPanel createDescription(String messageTitle, String messageDescription) {
        // Two rows separated by a 12-pixel gap: the centered H3 title above the H6 description.
        JPanel descriptionPanel = new SBPanel(new MigLayout("fill, wrap", "[]", "[]12[]"));

        JLabel title = SBLabelFactory.createDefaultLabelNoUppercase(messageTitle)
                .labelSize(LabelSize.H3)
                .build();
        title.setHorizontalAlignment(SwingConstants.CENTER);
        descriptionPanel.add(title, "center");
        descriptionPanel.add(SBLabelFactory.createDefaultLabel(messageDescription)
                .labelSize(LabelSize.H6)
                .build());

        return descriptionPanel;
    }

    private void closeDialog() {
        dispose();
    }

    public String getSelectedOption() {
        return selectedOption;
    }

    public ModelItem getSelectedItem() {
        // Unwraps the current combo selection back to its model item, or yields null when no
        // selector was built.
        return itemSelector != null ? ((ComboBoxItem) itemSelector.getSelectedItem()).getModelItem() : null;
    }

    private JPanel createOptionsPanel(List<QuickStartOption> options) {

        SBPanel panel = new SBPanel(new MigLayout("", "[grow, fill]", "[]"));

        // Produces one card per option in list order, and an empty list yields an empty panel.
        options.stream().map(this::toSBOptionCard).forEach(panel::add);
        return panel;
    }

    private SBOptionCard toSBOptionCard(QuickStartOption option) {
        return SBOptionCardFactory.createOptionCard(null, option.getTitle(), option.getDescription(),
                () -> {
                    // The caller gets back only the option's title, so two options sharing a title
                    // cannot be told apart.
                    this.selectedOption = option.getTitle();
                    closeDialog();
                });
    }

    /**
     * Holds a ModelItem for the combo box, whose entries are displayed through toString as the
     * item's name.
     */
    private static class ComboBoxItem {
        private final ModelItem modelItem;

        ComboBoxItem(ModelItem modelItem) {
            this.modelItem = modelItem;
        }

        public ModelItem getModelItem() {
            return modelItem;
        }

        @Override
        public String toString() {
            return modelItem.getName();
        }
    }
}
