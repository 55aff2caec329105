/*
 * Shows one refactored message side by side. The old content is on the left, read-only, with an
 * error line and a list of XML validation errors. The new content is on the right and can be
 * edited and saved when Edit Manually is ticked. setMessage binds the panel to a
 * RefactorMessageData and listens to it: content events reload the right side and error events
 * refresh the error display. The updatingContent flag and the manual-edit box keep those reloads
 * from overwriting text that is being saved or edited.
 */
package com.eviware.soapui.impl.wsdl.refactoring.panels.messages;

import com.eviware.soapui.impl.wsdl.refactoring.RefactorMessageData;
import com.eviware.soapui.impl.wsdl.refactoring.panels.RefactorColors;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.editor.xml.support.ValidationError;
import com.eviware.soapui.support.xml.SyntaxEditorUtil;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.soapui.ui.components.ButtonFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.BadLocationException;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

public class RefactorMessagePanel extends SBPanel implements PropertyChangeListener
{
	private CommonJScrollPane sourceScrollPane;
	private RSyntaxTextArea sourceArea;
	private CommonJScrollPane targetScrollPane;
	private RSyntaxTextArea targetArea;
	private JCheckBox editManuallyCheckBox;
	private JButton saveButton;
	private JPanel errorPanel;
	private JLabel errorLabel;
	private JButton clearErrorButton;
	private RefactorMessageData messageData;
	/**
	 * True only while saveContent pushes text into the data, so any content event that the save
	 * raises is ignored.
	 */
	private boolean updatingContent = false;
	private JList errorList;
	private CommonJScrollPane errorListScrollPane;

	public RefactorMessagePanel()
	{
		super( new BorderLayout() );

		sourceArea = SyntaxEditorUtil.createDefaultXmlSyntaxTextArea();
		sourceArea.setEditable( false );
		sourceScrollPane = new CommonJScrollPane( sourceArea );
		SBPanel sourcePanel = new SBPanel( new BorderLayout() );
		sourcePanel.add( sourceScrollPane, BorderLayout.CENTER );
		sourcePanel.add( createErrorPanel(), BorderLayout.NORTH );
		sourcePanel.add( createErrorList(), BorderLayout.SOUTH );

		targetArea = SyntaxEditorUtil.createDefaultXmlSyntaxTextArea();
		targetArea.setEditable( false );
		targetScrollPane = new CommonJScrollPane( targetArea );
		SBPanel targetPanel = new SBPanel( new BorderLayout() );
		targetPanel.add( targetScrollPane, BorderLayout.CENTER );
		targetPanel.add( createEditPanel(), BorderLayout.NORTH );

		SBPanel panel = new SBPanel( new GridLayout( 1, 2 ) );
		panel.add( sourcePanel );
		panel.add( targetPanel );

		add( panel, BorderLayout.CENTER );
	}

	/**
	 * The list stays hidden until refreshError finds validation errors. Double-clicking an entry
	 * selects the matching line in the old content area.
	 */
	private Component createErrorList()
	{
		errorList = new JList();
		ValidationListMouseAdapter validationListMouseAdapter = new ValidationListMouseAdapter( errorList, sourceArea );
		errorList.addMouseListener( validationListMouseAdapter );
		errorListScrollPane = new CommonJScrollPane( errorList );
		errorListScrollPane.setVisible( false );
		return errorListScrollPane;
	}

	private JPanel createEditPanel()
	{
		JPanel panel = new SBPanel( new FlowLayout( FlowLayout.LEFT ) );

		editManuallyCheckBox = ButtonFactory.createCheckBox("Edit Manually", false);
		// Ticking the box makes the target editable and enables Save. Unticking locks the area
		// again but does not reload its content.
		editManuallyCheckBox.addChangeListener( new ChangeListener()
		{

			@Override
			public void stateChanged( ChangeEvent e )
			{
				boolean selected = editManuallyCheckBox.isSelected();
				targetArea.setEditable( selected );
				saveButton.setEnabled( selected );
			}
		} );

		panel.add( editManuallyCheckBox );

		saveButton = SBButtonBuilder.createSecondaryButton().setText("Save").setEnabled( false ).build();
		saveButton.addActionListener( new ActionListener()
		{

			@Override
			public void actionPerformed( ActionEvent e )
			{
				saveContent();
			}
		} );
		panel.add( saveButton );

		return panel;
	}

	private JPanel createErrorPanel()
	{
		errorPanel = new SBPanel( new FlowLayout( FlowLayout.LEFT ) );

		clearErrorButton = SBButtonBuilder.createSecondaryButton().setText("Clear Error").setEnabled( false ).build();
		clearErrorButton.addActionListener( new ActionListener()
		{

			@Override
			public void actionPerformed( ActionEvent e )
			{
				clearError();
			}

		} );
		errorPanel.add( clearErrorButton );

		errorLabel = new JLabel();
		errorPanel.add( errorLabel );

		return errorPanel;
	}

	public void setMessage( RefactorMessageData messageData )
	{
		// Stops listening to the previous message so that its events can no longer change this
		// panel.
		if( this.messageData != null )
		{
			this.messageData.removePropertyChangeListener( this );
		}

		this.messageData = messageData;
		sourceArea.setText( messageData != null ? messageData.getOldContent() : "" );
		refreshTargetContent();
		refreshError();
		// The caret is reset after setText so that both views start at the top.
		sourceArea.setCaretPosition( 0 );
		targetArea.setCaretPosition( 0 );

		editManuallyCheckBox.setSelected( messageData != null && messageData.isChangedManually() );

		// The listener is added last, so the refreshes above are done directly rather than through
		// events.
		if( messageData != null )
		{
			messageData.addPropertyChangeListener( this );
		}
	}

	@Override
	public void propertyChange( PropertyChangeEvent evt )
	{
		if( "content".equals( evt.getPropertyName() ) )
		{
			// Reloads are skipped while saving and while editing manually, so typed text is not
			// replaced.
			if( !updatingContent && !editManuallyCheckBox.isSelected() )
			{
				int scrollPos = targetScrollPane.getVerticalScrollBar().getValue();
				int caretPos = targetArea.getCaretPosition();

				refreshTargetContent();

				// The caret is kept but clamped to the new text. A caret at 350 in text shrunk to
				// 200 chars becomes 199; empty text gives -1, which is then raised to 0.
				if( caretPos >= targetArea.getText().length() )
					caretPos = targetArea.getText().length() - 1;

				if( caretPos < 0 )
					caretPos = 0;

				targetArea.setCaretPosition( caretPos );
			}
		}
		else if( "error".equals( evt.getPropertyName() ) )
		{
			refreshError();
		}
	}

	private void refreshTargetContent()
	{
		// With no message the target is empty. A message without new content shows its old content
		// instead.
		String content = messageData != null ? messageData.getContent() : "";
		if( content == null )
		{
			content = messageData.getOldContent();
		}

		targetArea.setText( content );
	}

	private void refreshError()
	{
		String error = messageData != null ? messageData.getError() : null;
		Color color = error != null ? RefactorColors.ERROR : RefactorColors.OK;

		errorLabel.setText( error );
		errorLabel.setForeground( color );

		clearErrorButton.setEnabled( error != null );

		// The list's scroll pane is shown only when there is at least one validation error.
		ValidationError[] validationErrors = messageData != null ? messageData.getXmlErrors().toArray(
				new ValidationError[] {} ) : new ValidationError[] {};
		errorList.setListData( validationErrors );
		if( validationErrors.length == 0 )
		{
			errorListScrollPane.setVisible( false );
		}
		else
		{
			errorListScrollPane.setVisible( true );
		}
	}

	private void saveContent()
	{
		updatingContent = true;
		try
		{
			// finally resets the flag even if setContent throws, so later content events are still
			// handled.
			messageData.setContent( targetArea.getText() );
			targetArea.setForeground( RefactorColors.OK );
		}
		finally
		{
			updatingContent = false;
		}
	}

	private void clearError()
	{
		messageData.setError( null );
	}

	/**
	 * Turns a double-click on a ValidationError into a selection of the reported line in the given
	 * text area.
	 */
	private static final class ValidationListMouseAdapter extends MouseAdapter
	{
		private final JList list;
		private final RSyntaxTextArea area;

		public ValidationListMouseAdapter( JList list, RSyntaxTextArea area )
		{
			this.list = list;
			this.area = area;
		}

		@Override
		public void mouseClicked( MouseEvent e )
		{
			// A single click only selects in the list; a double-click is needed to jump to the
			// line.
			if( e.getClickCount() < 2 )
			{
				return;
			}
			final int selectedIndex = list.getSelectedIndex();
			if( selectedIndex == -1 )
			{
				return;
			}
			if( list.getModel().getElementAt( selectedIndex ) instanceof ValidationError )
			{
				final ValidationError validationError = ( ValidationError )list.getModel().getElementAt( selectedIndex );
				int lineNumber = validationError.getLineNumber();
				if( lineNumber >= 0 )
				{
					try
					{
						area.setCaretPosition( area.getLineStartOffset( lineNumber - 1 ) );
						area.select( area.getLineStartOffset( lineNumber - 1 ), area.getLineStartOffset( lineNumber ) );
					}
					catch( BadLocationException e1 )
					{
						Logging.logError( e1, "Unable to highlight the invalid part of the input" );
					}
					area.requestFocus();
				}
				else
				{
					// An entry with a negative line number only beeps, and so does an entry that
					// is not a ValidationError.
					Toolkit.getDefaultToolkit().beep();
				}
			}
			else
			{
				Toolkit.getDefaultToolkit().beep();
			}

		}
	}

}
