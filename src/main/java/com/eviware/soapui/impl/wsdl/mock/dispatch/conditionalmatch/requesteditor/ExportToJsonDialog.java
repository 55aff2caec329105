/*
 * Shows one conditional match model as read-only JSON and lets the user copy it to the system
 * clipboard or save it to a .json file. The text comes from the ConditionalMatchJsonFileWriter.
 * buildContent asks it to map the model, and both actions later export whatever it holds, so
 * buildContent must run before either button is used.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.requesteditor;

import com.eviware.soapui.config.ConditionalMatchModelConfig;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.xml.SyntaxEditorUtil;
import com.eviware.soapui.ui.common.dialog.ReadyApiBaseDialog;
import com.welvitro.ready.core.ReadyApiServiceLocator;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.soapui.ui.common.GridBagConstraintsHelper;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Objects;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rtextarea.RTextScrollPane;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExportToJsonDialog extends ReadyApiBaseDialog {
    private static final String COPY_TO_CLIPBOARD = "Copy to clipboard";
    private static final String SAVE_TO_FILE = "Save to file";
    private static final String EXPORT_TO_JSON = "Export to JSON";
    private static final String JSON_FILE_EXTENSION = ".json";
    private static final String JSON_FILE_TYPE = "JSON (*.json)";
    private static final String SUCCESSFUL_EXPORT_FILE_MESSAGE = "Successfully saved conditional match to file: %s";
    private static final String EXPORT_SUCCESSFUL = "Export successful";
    private static final String EXPORT_DIALOG_TITLE = "Save conditional match";
    private static final int DIALOG_WIDTH = 640;

    private final Logger logger = LoggerFactory.getLogger(ExportToJsonDialog.class);
    /**
     * Obtained from the service locator's injector; its held content is what the copy and save
     * actions export.
     */
    private final ConditionalMatchJsonFileWriter fileWriter;
    private final ConditionalMatchModelConfig selectedModel;

    public ExportToJsonDialog(ConditionalMatchModelConfig selectedModel) {
        super(EXPORT_TO_JSON, new Dimension(DIALOG_WIDTH, 500));
        this.selectedModel = selectedModel;
        this.fileWriter = ReadyApiServiceLocator.getInstance()
                .getInjector()
                .getInstance(ConditionalMatchJsonFileWriter.class);
    }

    @Override
    public JComponent buildContent() {
        // Buttons are added in display order: copy, save, then cancel, with the first two as
        // primary buttons.
        addButton(SBButtonBuilder
                .createPrimaryButton()
                .setAction(new CopyToClipboardAction())
                .build());

        addButton(SBButtonBuilder
                .createPrimaryButton()
                .setAction(new SaveToFileAction())
                .build());

        addButton(SBButtonBuilder
                .createSecondaryButton()
                .setAction(new CancelAction())
                .build());

        JPanel rootPanel = new SBPanel(new GridBagLayout());

        GridBagConstraintsHelper constraints = new GridBagConstraintsHelper();
        constraints.fill = GridBagConstraints.BOTH;
        constraints.setWeights(1, 1);

        RSyntaxTextArea jsonTextArea = SyntaxEditorUtil.createDefaultJsonSyntaxTextArea();
        // Read-only: edits here would not reach the writer, which is where both actions take their
        // text from.
        jsonTextArea.setEditable(false);
        // Maps the model into the writer. The area is filled from whatever content the writer then
        // holds and stays blank if it holds none.
        fileWriter.readContent(selectedModel);
        fileWriter.getContent().ifPresent(jsonTextArea::setText);

        RTextScrollPane scrollPane = new RTextScrollPane(jsonTextArea);
        // Enables code folding and a line-number gutter; the empty border removes the pane's
        // outline.
        scrollPane.setFoldIndicatorEnabled(true);
        scrollPane.setLineNumbersEnabled(true);
        scrollPane.setBorder(BorderFactory.createEmptyBorder());
        rootPanel.add(scrollPane, constraints);

        return rootPanel;
    }

    private final class SaveToFileAction extends AbstractAction {
        public SaveToFileAction() {
            super(SAVE_TO_FILE);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Suggested name is the model's name plus .json, e.g. a model named Orders gives
            // Orders.json.
            String fileName = "%s%s".formatted(selectedModel.getName(), JSON_FILE_EXTENSION);
            File savedFile = UISupport.getFileDialogs().saveAs(
                    this,
                    EXPORT_DIALOG_TITLE,
                    JSON_FILE_EXTENSION,
                    JSON_FILE_TYPE,
                    new File(fileName)
            );
            // A null result means no file was chosen: nothing is written and the dialog stays
            // open.
            if (Objects.nonNull(savedFile)) {
                // Writes the JSON the writer currently holds, as set in buildContent.
                fileWriter.writeToFile(savedFile);
                String successMessage = SUCCESSFUL_EXPORT_FILE_MESSAGE.formatted(savedFile.getAbsolutePath());
                logger.info(successMessage);
                UISupport.showInfoMessage(successMessage, EXPORT_SUCCESSFUL);
                dispose();
            }
        }
    }

    private final class CopyToClipboardAction extends AbstractAction {
        public CopyToClipboardAction() {
            super(COPY_TO_CLIPBOARD);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Copies the held JSON, or an empty string when none is held. The null owner means no
            // callback when the clipboard contents are later replaced.
            StringSelection stringSelection = new StringSelection(fileWriter.getContent().orElse(""));
            Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            clipboard.setContents(stringSelection, null);
        }
    }

    private final class CancelAction extends AbstractAction {
        public CancelAction() {
            super("Cancel");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Closes the dialog without exporting anything.
            dispose();
        }
    }

}
