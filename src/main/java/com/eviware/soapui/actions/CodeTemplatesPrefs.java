/*
 * Builds a preferences page for viewing and editing the templates held by RSyntaxTextArea's shared
 * code template manager, and saves them to settings. setFormValues fills the list from the
 * manager, and selecting an entry loads its text into the editor. Every edit is written straight
 * back into the selected StaticCodeTemplate, with a '|' marking where the text before the caret
 * ends. The Add, Delete and Restore actions change the manager and the list model together, and
 * getFormValues serializes the templates under "CodeTemplates". getForm must run before
 * setFormValues, because the list is only created while the form is built.
 */
package com.eviware.soapui.actions;

import com.eviware.soapui.SoapUIProCore;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.ListStyleForm;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.types.StringToStringMap;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.ui.components.designkit.buttons.SBButton;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.components.designkit.labels.SBMultilineLabelFactory;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextArea;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextAreaFactory;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.text.Document;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang3.StringUtils;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.templates.CodeTemplate;
import org.fife.ui.rsyntaxtextarea.templates.StaticCodeTemplate;

public class CodeTemplatesPrefs implements GroupedPreferences {
    private static final MessageSupport messages = MessageSupport.getMessages(CodeTemplatesPrefs.class);

    /**
     * Editor for the selected template; its document listener parses every change back into that
     * template, so there is no separate save step.
     */
    private SBTextArea codeTextArea;
    /**
     * Holds the manager's CodeTemplate objects themselves, so edits made through the list change
     * the manager's templates directly.
     */
    private JList templateList;
    private SBButton deleteButton;
    private SBLabel codeLabel;

    /**
     * Shared by the split pane border and its divider so that both draw as the same line.
     */
    private static final Color borderColor = UIManager.getColor("Separator.properties.menu.foreground");

    @Override
    public SimpleForm getForm() {
        ListStyleForm result = new ListStyleForm();

        JComponent descriptionLabel = SBMultilineLabelFactory
                .createDefaultMultilineLabel(
                        messages.get("CodeTemplatesPrefs.Preferences.CodeTemplatesSetting.Description"))
                .build();

        descriptionLabel.setPreferredSize(new Dimension(300, 50));
        result.addComponent(descriptionLabel);
        result.addComponent(createContentPanel());
        return result;
    }

    private JComponent createContentPanel() {
        // One column without side gaps: the button row on top, an 8px gap, then the split pane
        // taking the remaining height.
        SBPanel contentPanel = new SBPanel(new MigLayout("wrap", "0[grow,fill]0", "0[]8[grow,fill]0"));

        contentPanel.add(createButtonPanel(), "wrap");

        JSplitPane mainSplit = UISupport.createHorizontalSplit(createTemplateListPanel(), createCodeEditorPanel());
        mainSplit.setDividerLocation(0.3);
        mainSplit.setBorder(BorderFactory.createLineBorder(borderColor, 1));
        mainSplit.setPreferredSize(new Dimension(300, 400));
        // With a one-pixel divider, this loop finds the divider among the split pane's children
        // and paints it in the border colour, stopping at the first match.
        mainSplit.setDividerSize(1);

        for (Component component : mainSplit.getComponents()) {
            if (component instanceof BasicSplitPaneDivider) {
                component.setBackground(borderColor);
                break;
            }
        }

        contentPanel.add(mainSplit, "grow");

        return contentPanel;
    }

    private Component createTemplateListPanel() {
        SBPanel contentPanel = new SBPanel(
                new MigLayout("wrap, insets 8 8 8 8", "[grow, fill]", "[]8[]8[grow, fill]"));

        contentPanel.add(SBLabelFactory.createBoldLabel("Available Templates:").build(), "wrap");
        contentPanel.add(new JSeparator(), "growx, wrap");

        templateList = new JList();
        templateList.setBackground(GlobalStyles.Common.BACKGROUND_COLOR);
        templateList.setForeground(GlobalStyles.Common.ENABLED_TEXT_COLOR);
        // Shows each template's ID instead of its toString; the cast requires that the model holds
        // only CodeTemplate objects.
        templateList.setCellRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                    boolean cellHasFocus) {
                JLabel label = (JLabel) super.getListCellRendererComponent(
                        list, value, index, isSelected, cellHasFocus);
                label.setText(((CodeTemplate) value).getID());
                return label;
            }
        });
        templateList.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // The cast assumes that every entry in the list is a StaticCodeTemplate.
                StaticCodeTemplate selectedTemplate = (StaticCodeTemplate) templateList.getSelectedValue();
                // With no selection, the editor is emptied and both the editor and Delete are
                // disabled; the document listener fires on this setText but ignores it, because no
                // template is selected.
                if (selectedTemplate == null) {
                    codeTextArea.setText("");
                    codeTextArea.setEnabled(false);
                    deleteButton.setEnabled(false);
                } else {
                    // The before-caret and after-caret parts are joined with '|', e.g. "for (" and
                    // ")" display as "for (|)"; when the after-caret text is blank, only the
                    // before-caret text is shown.
                    if (StringUtils.isNotBlank(selectedTemplate.getAfterCaretText())) {
                        codeLabel.setText("Template code - " + selectedTemplate.getID());
                        codeTextArea.setText(
                                selectedTemplate.getBeforeCaretText() + "|" + selectedTemplate.getAfterCaretText());
                    } else {
                        codeLabel.setText("Template code - " + selectedTemplate.getID());
                        codeTextArea.setText(selectedTemplate.getBeforeCaretText());
                    }
                    codeTextArea.setEnabled(true);
                    deleteButton.setEnabled(true);
                }
            }
        });
        CommonJScrollPane templatesScrollPane = new CommonJScrollPane(templateList);
        templatesScrollPane.setBorder(null);
        contentPanel.add(templatesScrollPane, "grow");
        return contentPanel;
    }

    private JPanel createButtonPanel() {
        // Add, Delete and Restore sit in one row, 8px apart.
        JPanel panel = new SBPanel(new MigLayout("wrap 3", "0[]8[]8[]0", "0[]8"));
        panel.setOpaque(false);
        panel.add(SBButtonBuilder.createSecondaryButton()
                .setAction(new AddTemplateAction())
                .build());
        deleteButton = SBButtonBuilder.createSecondaryButton()
                .setAction(new DeleteTemplateAction())
                .build();
        // Delete stays disabled until the selection listener sees a selected template.
        deleteButton.setEnabled(false);
        panel.add(deleteButton);
        panel.add(SBButtonBuilder.createSecondaryButton()
                .setAction(new RestoreTemplatesAction())
                .build());
        return panel;
    }

    private Component createCodeEditorPanel() {
        SBPanel contentPanel = new SBPanel(new MigLayout("wrap, insets 8 16 8 16", "[grow, fill]", "[]8[]8[grow, fill]"));

        codeLabel = SBLabelFactory.createBoldLabel("Template code").build();
        contentPanel.add(codeLabel, "wrap");
        contentPanel.add(new JSeparator(), "growx, wrap");

        codeTextArea = SBTextAreaFactory.createTextArea().build();
        codeTextArea.setEnabled(false);
        // The whole editor text is re-parsed on every change, and only the first '|' counts:
        // "a|b|c" gives before "a" and after "b|c", "abc" gives before "abc" and after "".
        codeTextArea.getDocument().addDocumentListener(new DocumentListenerAdapter() {
            @Override
            public void update(Document doc) {
                StaticCodeTemplate selectedTemplate = (StaticCodeTemplate) templateList.getSelectedValue();
                if (selectedTemplate != null) {
                    String text = getText(doc);
                    // '|' separates the text before the caret from the text after it
                    int pos = text.indexOf('|');
                    if (pos == -1) {
                        selectedTemplate.setBeforeCaretText(text);
                        selectedTemplate.setAfterCaretText("");
                    } else {
                        selectedTemplate.setBeforeCaretText(text.substring(0, pos));
                        // A '|' as the last character, as in "abc|", takes this check's else
                        // branch and leaves the after-caret text empty.
                        if (pos < text.length() - 1) {
                            selectedTemplate.setAfterCaretText(text.substring(pos + 1));
                        } else {
                            selectedTemplate.setAfterCaretText("");
                        }
                    }
                }
            }
        });

        contentPanel.add(new CommonJScrollPane(codeTextArea), "grow");

        return contentPanel;
    }

    /**
     * Stores only StaticCodeTemplate entries; other template types in the manager are not written.
     */
    public void getFormValues(Settings settings) {
        StringToStringMap map = new StringToStringMap();
        for (CodeTemplate t : RSyntaxTextArea.getCodeTemplateManager().getTemplates()) {
            if (t instanceof StaticCodeTemplate) {
                StaticCodeTemplate template = (StaticCodeTemplate) t;
                // The '|' is always added, so a template with no after-caret text is stored as,
                // for example, "abc|".
                String code = template.getBeforeCaretText() + "|" + template.getAfterCaretText();
                // Newlines become the two characters backslash and n, so each template's code fits
                // on one line inside the XML map.
                code = code.replaceAll("\n", "\\\\n");
                map.put(template.getID(), code);
            }
        }

        settings.setString("CodeTemplates",
                map.toXml());
    }

    @Override
    public String getTitle() {
        return messages.get("CodeTemplatesPrefs.Preferences.CodeTemplatesSetting");
    }

    @Override
    public String getGroup() {
        return "Testing";
    }

    public StringToStringMap getValues(Settings settings) {
        return null;
    }

    /**
     * Rebuilds the list from the manager's current templates; swapping in the new model clears any
     * selection the list had.
     */
    public void setFormValues(Settings settings) {
        DefaultListModel listModel = new DefaultListModel();
        for (CodeTemplate template : RSyntaxTextArea.getCodeTemplateManager().getTemplates()) {
            listModel.addElement(template);
        }
        templateList.setModel(listModel);
    }

    /**
     * Adds a template with the ID the user types and empty text; a null from the prompt ends the
     * action with nothing added.
     */
    private class AddTemplateAction extends AbstractAction {

        private AddTemplateAction() {
            super("Add");
        }

        public void actionPerformed(ActionEvent e) {
            String templateName = UISupport.prompt("Specify identifier of template", "Add Template", "");
            if (templateName != null) {
                StaticCodeTemplate template = new StaticCodeTemplate(templateName, "", "");
                // The template goes into both the manager and the list model, then is selected and
                // scrolled into view so the editor is enabled and ready for its text.
                RSyntaxTextArea.getCodeTemplateManager().addTemplate(template);
                ((DefaultListModel) templateList.getModel()).addElement(template);
                templateList.setSelectedValue(template, true);
            }
        }
    }

    private class RestoreTemplatesAction extends AbstractAction {

        private RestoreTemplatesAction() {
            super("Restore");
        }

        /**
         * With no templates in the manager, result is false without asking; otherwise the user's
         * answer to "Remove existing templates?" is passed to resetCodeTemplates.
         */
        public void actionPerformed(ActionEvent e) {
            Boolean result = RSyntaxTextArea.getCodeTemplateManager().getTemplates().length != 0
                    && UISupport.confirmOrCancel("Remove existing templates?", "Restore Code Templates");
            if (result == null) {
                return;
            }

            SoapUIProCore.getInstance().resetCodeTemplates(ApplicationEnvironment.getSettings(), result, true);
            // Reloads the list afterwards so that it shows the templates left in the manager after
            // the reset.
            setFormValues(ApplicationEnvironment.getSettings());
        }
    }

    private class DeleteTemplateAction extends AbstractAction {

        private DeleteTemplateAction() {
            super("Delete");
        }

        /**
         * After confirmation, the template is removed from the list model, and the manager's whole
         * template set is replaced with what the model still holds: with A, B, C listed, deleting
         * B leaves the manager with [A, C].
         */
        public void actionPerformed(ActionEvent e) {
            CodeTemplate selectedTemplate = (CodeTemplate) templateList.getSelectedValue();
            if (selectedTemplate != null && UISupport.confirm("Remove selected Template", "Remove Template")) {
                DefaultListModel listModel = (DefaultListModel) templateList.getModel();
                listModel.removeElement(selectedTemplate);
                CodeTemplate[] templates = new CodeTemplate[listModel.getSize()];
                listModel.copyInto(templates);
                RSyntaxTextArea.getCodeTemplateManager().replaceTemplates(templates);
            }
        }
    }

    public void storeValues(StringToStringMap map, Settings settings) {
    }
}
