/*
 * Shows the document's raw content in an RSyntaxTextArea that getComponent builds on first use. A
 * document listener writes every edit back through writeText. setDocument and DOCUMENT_PROPERTY
 * events redisplay the content through showDocumentText. The shared updating flag stops each
 * direction from triggering the other. Highlighting switches between JSON and XML each time text
 * is shown. Caret positions are converted to and from 1-based line and column locations.
 */
package com.eviware.soapui.support.editor.views.xml.source;

import com.eviware.soapui.impl.wsdl.submit.transports.http.DocumentContent;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.JsonUtil;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.editor.EditorDocument;
import com.eviware.soapui.support.editor.EditorLocation;
import com.eviware.soapui.support.editor.views.AbstractXmlEditorView;
import com.eviware.soapui.support.editor.xml.XmlDocument;
import com.eviware.soapui.support.editor.xml.XmlEditor;
import com.eviware.soapui.support.editor.xml.XmlLocation;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionPopupListener;
import com.eviware.soapui.support.xml.SyntaxEditorUtil;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.SyntaxConstants;
import org.fife.ui.rtextarea.RTextScrollPane;

/**
 * The document as text in a syntax-highlighting area (XML, or JSON for JSON content). Typing writes
 * the text to the document, and document changes made elsewhere are shown in the area.
 */
public class XmlSourceEditorView<T extends ModelItem> extends AbstractXmlEditorView<XmlDocument> {
	public static final String VIEW_ID = "XML";

	private final T modelItem;
	private final boolean readOnly;
	private RSyntaxTextArea inputArea;
	private JPanel panel;
	/**
	 * True while this view is itself setting the area text or the document content. The document
	 * listener and propertyChange check it to ignore their own echoes.
	 */
	private boolean updating;

	public XmlSourceEditorView(XmlEditor<XmlDocument> editor, T modelItem, boolean readOnly, String title) {
		super(title, editor, VIEW_ID);
		this.modelItem = modelItem;
		this.readOnly = readOnly;
	}

	public T getModelItem() {
		return modelItem;
	}

	public RSyntaxTextArea getInputArea() {
		// Building the component first guarantees the area exists, so callers never get null.
		getComponent();
		return inputArea;
	}

	@Override
	public JComponent getComponent() {
		if (panel == null) {
			inputArea = SyntaxEditorUtil.createDefaultXmlSyntaxTextArea();
			inputArea.setEditable(!readOnly);
			inputArea.getDocument().addDocumentListener(new DocumentListenerAdapter() {
				@Override
				public void update(Document document) {
					if (!updating) {
						// Each change in the area writes the whole text back to the document.
						writeText();
					}
				}
			});
			panel = new SBPanel(new BorderLayout());
			panel.add(new RTextScrollPane(inputArea), BorderLayout.CENTER);
			addPropertyExpansionPopup();
			// The listener is already attached, but showDocumentText sets updating, so the initial
			// fill is not written back.
			showDocumentText();
		}
		return panel;
	}

	/**
	 * Lets property expansions be inserted from the area's popup; subclasses offer other menus.
	 */
	protected void addPropertyExpansionPopup() {
		if (modelItem != null) {
			PropertyExpansionPopupListener.addPropertyExpansionPopup(inputArea, inputArea.getPopupMenu(), modelItem);
		}
	}

	private void showDocumentText() {
		if (inputArea == null) {
			return;
		}
		XmlDocument document = getDocument();
		DocumentContent content = document == null ? null : document.getDocumentContent(EditorDocument.Format.RAW);
		// A missing document or content shows an empty area.
		String text = content == null || content.getContentAsString() == null ? "" : content.getContentAsString();
		inputArea.setSyntaxEditingStyle(JsonUtil.seemsToBeJson(text)
				? SyntaxConstants.SYNTAX_STYLE_JSON : SyntaxConstants.SYNTAX_STYLE_XML);
		// Skipping identical text avoids listener events and caret jumps when the document echoes
		// what the area already holds.
		if (!text.equals(inputArea.getText())) {
			updating = true;
			try {
				// The caret is clamped to the new length. Example: a caret at 120 with new
				// 80-character text moves to 80.
				int caret = Math.min(inputArea.getCaretPosition(), text.length());
				inputArea.setText(text);
				inputArea.setCaretPosition(caret);
			} finally {
				updating = false;
			}
		}
	}

	private void writeText() {
		XmlDocument document = getDocument();
		if (document == null) {
			return;
		}
		DocumentContent current = document.getDocumentContent(EditorDocument.Format.RAW);
		// Set so that the property change this write causes does not reload the area mid-edit.
		updating = true;
		try {
			// The current content type is kept and only the text changes, or null when there is no
			// current content.
			document.setDocumentContent(new DocumentContent(current == null ? null : current.getContentType(),
					inputArea.getText()));
		} finally {
			updating = false;
		}
	}

	@Override
	public void setDocument(XmlDocument document) {
		super.setDocument(document);
		showDocumentText();
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Events caused by writeText are ignored here, but super still sees every event.
		if (!updating && evt.getPropertyName().equals(EditorDocument.DOCUMENT_PROPERTY)) {
			showDocumentText();
		}
		super.propertyChange(evt);
	}

	@Override
	public void setEditable(boolean enabled) {
		// The readOnly setting from the constructor always wins over enabled.
		getInputArea().setEditable(enabled && !readOnly);
	}

	@Override
	public boolean saveDocument(boolean silent) {
		// A read-only area is not written back.
		if (inputArea != null && inputArea.isEditable()) {
			writeText();
		}
		return true;
	}

	@Override
	public EditorLocation<XmlDocument> getEditorLocation() {
		if (inputArea == null) {
			return super.getEditorLocation();
		}
		try {
			int line = inputArea.getCaretLineNumber();
			// Offsets are 0-based and the location is 1-based. Example: caret 25 on line index 2,
			// which starts at 20, gives XmlLocation(3, 6).
			int column = inputArea.getCaretPosition() - inputArea.getLineStartOffset(line);
			return new XmlLocation(line + 1, column + 1);
		} catch (BadLocationException e) {
			return super.getEditorLocation();
		}
	}

	/**
	 * Moves the caret to the location's line and column, both counted from 1.
	 */
	@Override
	public void setLocation(EditorLocation<XmlDocument> location) {
		super.setLocation(location);
		// Null or out-of-range lines leave the caret where it is.
		if (location == null || location.getLine() < 1 || getInputArea().getLineCount() < location.getLine()) {
			return;
		}
		try {
			int start = inputArea.getLineStartOffset(location.getLine() - 1);
			int end = inputArea.getLineEndOffset(location.getLine() - 1);
			// The column is clamped between the line's start and end offsets, so a column of 0 or
			// less lands at the line start.
			inputArea.setCaretPosition(Math.min(start + Math.max(location.getColumn() - 1, 0), end));
			inputArea.requestFocusInWindow();
		} catch (BadLocationException e) {
			// the line was checked above, so the offsets exist
		}
	}
}
