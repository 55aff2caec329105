/*
 * Keeps the outline's selection in step with the source editor's caret. On each caret move it
 * reads the source view's location and passes it to the outline view's setLocation.
 */
package com.eviware.soapui.support.editor.views.xml.outline;

import com.eviware.soapui.support.editor.EditorLocation;
import com.eviware.soapui.support.editor.views.xml.source.XmlSourceEditorView;
import com.eviware.soapui.support.editor.xml.XmlDocument;
import com.eviware.soapui.support.editor.xml.XmlEditor;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * Moves the outline's selection to the node at the caret of the source view, while the source view
 * is the one shown.
 */
public class SourceEditorCaretUpdater implements CaretListener {
	private final XmlSourceEditorView<?> sourceView;
	private final XmlOutlineEditorView outlineView;
	private final XmlEditor<?> editor;

	public SourceEditorCaretUpdater(XmlSourceEditorView<?> sourceView, XmlOutlineEditorView outlineView, XmlEditor<?> editor) {
		this.sourceView = sourceView;
		this.outlineView = outlineView;
		this.editor = editor;
	}

	@Override
	public void caretUpdate(CaretEvent e) {
		// Caret moves are ignored while another view is shown, or before the outline table has
		// been built and so has no rows to select.
		if (editor.getCurrentView() != sourceView || outlineView.getOutlineTable() == null) {
			return;
		}
		EditorLocation<XmlDocument> location = sourceView.getEditorLocation();
		if (location != null) {
			outlineView.setLocation(location);
		}
	}
}
