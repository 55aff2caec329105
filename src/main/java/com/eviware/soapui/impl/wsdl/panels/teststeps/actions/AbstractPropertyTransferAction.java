/*
 * Base for actions that build a property transfer from the node selected in an XML outline editor.
 * Both the menu entry and createTransfer(String, String) read the current tree node and pass it to
 * the subclass's createTransfer. Without a selection, the subclass is never called. The dialog and
 * the two path-language fields are protected state shared with subclasses, and the inner
 * source-path action reads and writes the dialog's Source Path value.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps.actions;

import com.eviware.soapui.impl.wsdl.teststeps.PathLanguage;
import com.eviware.soapui.support.editor.EditorDocument;
import com.eviware.soapui.support.editor.views.xml.outline.XmlOutlineEditorView;
import com.eviware.soapui.support.editor.views.xml.outline.support.NodePathSelectDialog;
import com.eviware.soapui.support.editor.views.xml.outline.support.OutlineTreeNode;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.x.form.XFormDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public abstract class AbstractPropertyTransferAction extends AbstractAction
{
	protected static final String TRANSFER_STEP = "Property Transfer";
	/**
	 * Also used as the dialog key that the source-path action reads and writes.
	 */
	protected static final String SOURCE_PATH = "Source Path";
	protected static final String TARGET_PATH = "Target Path";
	protected static final String OPEN_EDITOR = "Open Editor";
	protected static final String TRANSFER_NAME = "Transfer Name";

	protected XmlOutlineEditorView outlineEditor;
	protected XFormDialog dialog;
	protected PathLanguage sourcePathLanguage;
	protected PathLanguage targetPathLanguage;

	protected AbstractPropertyTransferAction( XmlOutlineEditorView outlineEditor )
	{
		super( "Property..." );
		this.outlineEditor = outlineEditor;
	}

	/**
	 * With no selection this returns silently; otherwise the subclass gets the node with no preset
	 * source or target path.
	 */
	public void actionPerformed( ActionEvent arg0 )
	{
		OutlineTreeNode treeNode = getSelectedNode();
		if( treeNode == null )
			return;

		createTransfer( treeNode, null, null );
	}

	/**
	 * Returns false without calling the subclass when no node is selected; otherwise it returns
	 * whatever the subclass reports.
	 */
	public boolean createTransfer( String sourcePath, String targetPath )
	{
		OutlineTreeNode treeNode = getSelectedNode();
		return treeNode != null && createTransfer( treeNode, sourcePath, targetPath );

	}

	public OutlineTreeNode getSelectedNode()
	{
		return outlineEditor.getSelectedTreeNode();
	}

	protected abstract boolean createTransfer( OutlineTreeNode treeNode, String sourcePath, String targetPath );


	/**
	 * Opens a node-path picker over the editor's raw content to choose the transfer source.
	 */
	private class SelectSourcePathAction extends AbstractAction
	{
		public SelectSourcePathAction()
		{
			putValue( SMALL_ICON, ImageLoaderSingleton.INSTANCE.load( "/select_xpath.gif" ) );
			putValue( SHORT_DESCRIPTION, "Select the source path (e.g. XPath) to transfer from" );
		}

		public void actionPerformed( ActionEvent e )
		{
			// The path language is chosen from the raw document content; a null language means
			// none applies, and the action ends without showing a picker.
			String content = outlineEditor.getDocument().getDocumentContent( EditorDocument.Format.RAW ).getContentAsString();
			PathLanguage language = PathLanguage.forContent( content );
			if( language == null )
				return;

			// The picker starts from the dialog's current Source Path, so dialog must already be
			// assigned when this runs.
			String path = NodePathSelectDialog.selectNodePath( "Select Source " + language, "Select the source " + language + " to transfer from", content,
					( String ) dialog.getValue( SOURCE_PATH ), language );
			if( path != null )
			{
				dialog.setValue( SOURCE_PATH, path );
				// The language is recorded only together with a chosen path, so it always belongs
				// to the last path set here.
				sourcePathLanguage = language;
			}
		}
	}
}
