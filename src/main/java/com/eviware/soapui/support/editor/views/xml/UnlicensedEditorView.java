/*
 * Stands in for an XML editor view when no license is present: instead of showing the document, it
 * shows one button bound to the shared enter-license action. Document, editability and save calls
 * are accepted but have no effect.
 */
package com.eviware.soapui.support.editor.views.xml;

import com.eviware.soapui.ready.Unlicensed;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.editor.views.AbstractXmlEditorView;
import com.eviware.soapui.support.editor.xml.XmlDocument;
import com.eviware.soapui.support.editor.xml.XmlEditor;
import com.welvitro.ready.license.ui.action.EnterMissingLicenseAction;
import com.welvitro.ready.ui.components.designkit.buttons.SBButton;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;

import javax.swing.JComponent;
import javax.swing.JPanel;
import java.awt.BorderLayout;

public class UnlicensedEditorView extends AbstractXmlEditorView<XmlDocument> implements Unlicensed {
	private JPanel panel;
	public UnlicensedEditorView( String title, XmlEditor editor ) {
		// The title is passed both as the view title and as the third constructor argument.
		super( title, editor, title );
	}

	@Override
	public boolean saveDocument( boolean b ) {
		// Reports success without saving anything, because this view never holds document content.
		return true;
	}

	@Override
	public JComponent getComponent() {
		// The panel is built lazily on the first call and reused afterwards, so every caller gets
		// the same button instance.
		if( panel == null ) {
			SBButton button = SBButtonBuilder.createSecondaryButton().setAction( EnterMissingLicenseAction.getInstance() ).build();
			panel = UISupport.createEmptyPanel( 10, 10, 10, 10 );
			panel.add( button, BorderLayout.CENTER );
		}
		return panel;
	}

	@Override
	public void setEditable( boolean b ) {

	}

	@Override
	public void setDocument( XmlDocument xmlDocument ) {

	}

}
