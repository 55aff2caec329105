package com.eviware.soapui.support.editor.views.xml.raw;

import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.editor.EditorDocument;
import com.eviware.soapui.support.editor.EditorLocation;
import com.eviware.soapui.support.editor.views.AbstractXmlEditorView;
import com.eviware.soapui.support.editor.xml.XmlDocument;
import com.eviware.soapui.support.editor.xml.XmlEditor;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Read-only view of a message as it went over the wire: status or request line, headers and
 * body. Subclasses say what the content is; documentUpdated shows it again.
 */
public abstract class RawXmlEditor<T extends XmlDocument> extends AbstractXmlEditorView<T> {
	public enum Mode {
		REQUEST, RESPONSE
	}

	private final String description;
	private final Mode mode;
	private JTextArea textArea;
	private JPanel panel;

	public RawXmlEditor(String title, XmlEditor<T> editor, String description, Mode mode) {
		super(title, editor, RawXmlEditorFactory.VIEW_ID);
		this.description = description;
		this.mode = mode;
	}

	/**
	 * The raw message text to show.
	 */
	public abstract String getContent();

	@Override
	public JComponent getComponent() {
		if (panel == null) {
			textArea = new JTextArea();
			textArea.setEditable(false);
			textArea.setToolTipText(description);
			panel = new SBPanel(new BorderLayout());
			panel.add(new JScrollPane(textArea), BorderLayout.CENTER);
			documentUpdated();
		}
		return panel;
	}

	/**
	 * Shows the content again, after the message it comes from has changed.
	 */
	public void documentUpdated() {
		if (textArea != null) {
			String content = getContent();
			textArea.setText(content == null ? "" : content);
			textArea.setCaretPosition(0);
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		super.propertyChange(evt);
		if (evt.getPropertyName().equals(EditorDocument.DOCUMENT_PROPERTY)) {
			documentUpdated();
		}
	}

	@Override
	public boolean activate(EditorLocation<T> location) {
		documentUpdated();
		return super.activate(location);
	}

	@Override
	public void setEditable(boolean enabled) {
		// the raw message is what was sent or received; it is never edited
	}

	@Override
	public boolean saveDocument(boolean silent) {
		return true;
	}
}
