/*
 * Shows a scrollable, syntax-highlighted XML text area kept in step with an AbstractEditorModel.
 * The text is loaded from the model when the editor is built and again in refreshEditor, and a
 * document listener writes the full text back to the model through setEditorText. The popup menu
 * gains go-to-line, save, load and format actions, bound to different shortcuts on Mac and on
 * other platforms.
 */
package com.eviware.soapui.impl.support.components;

import com.eviware.soapui.support.AbstractEditorModel;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.EditorModel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.xml.SyntaxEditorUtil;
import com.eviware.soapui.support.xml.actions.FormatXmlAction;
import com.eviware.soapui.support.xml.actions.GoToLineAction;
import com.eviware.soapui.support.xml.actions.LoadXmlTextAreaAction;
import com.eviware.soapui.support.xml.actions.SaveXmlTextAreaAction;

import javax.swing.BorderFactory;
import javax.swing.KeyStroke;
import javax.swing.text.Document;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.SyntaxConstants;
import org.fife.ui.rtextarea.RTextArea;
import org.fife.ui.rtextarea.RTextScrollPane;

public class SimpleXmlEditor extends RTextScrollPane
{
    /**
     * The text area built by createTextArea, read back from the viewport because super() must run
     * before any field can be assigned.
     */
    private RSyntaxTextArea result;
    /**
     * Kept so refreshEditor can reload text from the same model given to the constructor.
     */
    private AbstractEditorModel editorMode = null;

    public SimpleXmlEditor(AbstractEditorModel model){
        // The text area has to be built by a static method, since super() must be the first
        // statement.
        super(createTextArea());

        this.editorMode = model;
        result = (RSyntaxTextArea) getViewport().getView();
        // Initial text is set before the listener is attached, so loading it does not write back
        // to the model.
        result.setText(model.getEditorText());
        result.getDocument().addDocumentListener( new EditorModelDocumentListener(model));
        // Adds the preview corner control to this scroll pane.
        UISupport.addPreviewCorner(this, false);

        // Create Context menu
        result.getPopupMenu().addSeparator();
        GoToLineAction goToLineAction = new GoToLineAction(result, "Go To Line");
        result.getPopupMenu().add(goToLineAction);
        SaveXmlTextAreaAction saveTextAction = new SaveXmlTextAreaAction(result, "Save Editor Content");
        result.getPopupMenu().add(saveTextAction);
        LoadXmlTextAreaAction loadTextAction = new LoadXmlTextAreaAction(result, "Load Editor Content");
        result.getPopupMenu().add(loadTextAction);
        FormatXmlAction formatXmlTextAction = new FormatXmlAction(result, "Format XML");
        result.getPopupMenu().add(formatXmlTextAction);

        // Setup shortcuts
        if (UISupport.isMac()) {
            // On Mac go-to-line stays on control G while save, load and format use the meta
            // (Command) key.
            result.getInputMap().put(KeyStroke.getKeyStroke("control G"), goToLineAction);
            result.getInputMap().put(KeyStroke.getKeyStroke("meta S"), saveTextAction);
            result.getInputMap().put(KeyStroke.getKeyStroke("meta L"), loadTextAction);
            result.getInputMap().put(KeyStroke.getKeyStroke("shift meta F"), formatXmlTextAction);
        } else {
            result.getInputMap().put(KeyStroke.getKeyStroke("control G"), goToLineAction);
            result.getInputMap().put(KeyStroke.getKeyStroke("control S"), saveTextAction);
            result.getInputMap().put(KeyStroke.getKeyStroke("control L"), loadTextAction);
            // Format uses alt F here, not a control combination.
            result.getInputMap().put(KeyStroke.getKeyStroke("alt F"), formatXmlTextAction);
        }
    }

    // Creates the XML text area shown by the editor
    private static RTextArea createTextArea() {
        RSyntaxTextArea textArea = new RSyntaxTextArea();
        SyntaxEditorUtil.applyDefaultThemeColors(textArea);
        textArea.setSyntaxEditingStyle(SyntaxConstants.SYNTAX_STYLE_XML);
        textArea.setFont(UISupport.getEditorFont());
        textArea.setCodeFoldingEnabled(true);
        textArea.setAntiAliasingEnabled(true);
        textArea.setCaretPosition(0);
        textArea.setEnabled(true);
        // A 2-pixel left inset keeps text off the gutter edge.
        textArea.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));

        return textArea;
    }

    private static class EditorModelDocumentListener extends DocumentListenerAdapter{

        private EditorModel model;

        public EditorModelDocumentListener(EditorModel model){
            this.model = model;
        }

        /**
         * Sends the whole document text, not just the change, to the model each time it runs.
         */
        public void update(Document document) {
            model.setEditorText(getText(document));
        }
    }

    public void refreshEditor(){
        result.setText(editorMode.getEditorText());
        // The caret is moved back to the start after the text is replaced.
        result.setCaretPosition(0);
    }

    public String getText(){
        return result.getText();
    }

    public void setEditable(boolean editable) {
        // Changes editability only; the popup actions and shortcuts stay installed.
        result.setEditable(editable);
    }
}
