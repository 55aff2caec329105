/*
 * Lets the user map an old schema tree onto a new one: two MetaModelPanel trees side by side, a
 * row of controls below, and drag-and-drop between them. Each tree has a MetaModelTreeController
 * that tracks its selected node and model. The two controllers point at each other, so a selection
 * on one side moves or clears the selection on the other. Connect, disconnect and discard act on
 * the selected source model, and set value acts on the selected destination model. Each action
 * ends in update(), which refreshes both selected rows and the button states. The panel is also
 * registered as the drag handler's listener.
 */
package com.eviware.soapui.impl.wsdl.refactoring.panels.messages;

import com.eviware.soapui.impl.wsdl.refactoring.MetaModel;
import com.eviware.soapui.impl.wsdl.refactoring.RefactorMessagesData;
import com.eviware.soapui.impl.wsdl.refactoring.RefactoringData;
import com.eviware.soapui.impl.wsdl.refactoring.dnd.MetaModelDragAndDropHandler;
import com.eviware.soapui.impl.wsdl.refactoring.dnd.MetaModelDragAndDropable;
import com.eviware.soapui.impl.wsdl.refactoring.dnd.MetaModelListener;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.swing.ModalFrameDialog;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.soapui.ui.components.ButtonFactory;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class MetaModelTransformationPanel extends SBPanel implements MetaModelListener
{
	/**
	 * The message whose source and destination meta models are edited. setMessageParent swaps it
	 * and reloads both trees.
	 */
	private RefactorMessagesData messageData;
	private MetaModelPanel sourcePanel;
	private MetaModelPanel destinationPanel;
	private JCheckBox filterCheckBox;
	private JCheckBox namespacesCheckBox;
	private JButton connectButton;
	private JButton disconnectButton;
	private JButton discardButton;
	private JButton setValueButton;
	private JCheckBox prettyPrintCheckBox;
	private MetaModelTreeController sourceController;
	private MetaModelTreeController destinationController;

	public MetaModelTransformationPanel( RefactorMessagesData messageData )
	{
		super( new BorderLayout() );
		this.messageData = messageData;

		sourcePanel = new MetaModelPanel( "Old Schema", messageData.getSourceMetaModel(), true );
		destinationPanel = new MetaModelPanel( "New Schema", messageData.getDestinationMetaModel(), false );

		// The panels are cross-linked first; the controllers are then linked to each other the
		// same way.
		sourcePanel.setOther( destinationPanel );
		destinationPanel.setOther( sourcePanel );

		// The controllers must exist before createControls runs, because updateButtonStates reads
		// their selected models.
		sourceController = new MetaModelTreeController( sourcePanel );
		destinationController = new MetaModelTreeController( destinationPanel );

		sourceController.otherController = destinationController;
		destinationController.otherController = sourceController;

		JPanel panel = new SBPanel( new GridLayout( 1, 2 ) );
		panel.add( sourcePanel );
		panel.add( destinationPanel );

		add( panel, BorderLayout.CENTER );
		add( createControls(), BorderLayout.SOUTH );
		setupDragAndDrop();
	}

	private JComponent createControls()
	{
		JPanel panel = new SBPanel( new FlowLayout() );

		filterCheckBox = ButtonFactory.createCheckBox("Filter") ;
		namespacesCheckBox = ButtonFactory.createCheckBox("Namespaces"); 
		connectButton = SBButtonBuilder.createSecondaryButton().setText("Connect").build();
		disconnectButton = SBButtonBuilder.createSecondaryButton().setText("Disconnect").build();
		discardButton = SBButtonBuilder.createSecondaryButton().setText("Discard").build();
		setValueButton = SBButtonBuilder.createSecondaryButton().setText("Set Value").build();
		prettyPrintCheckBox = ButtonFactory.createCheckBox("Pretty Print");
		
		// Pretty print starts from the shared refactoring settings; the listener below writes each
		// change straight back.
		if( messageData != null )
		{
			RefactoringData refactoringData = messageData.getRefactoringData();
			prettyPrintCheckBox.setSelected( refactoringData.isPrettyPrint() );
		}
		
		panel.add( filterCheckBox );
		panel.add( namespacesCheckBox );
		panel.add( connectButton );
		panel.add( disconnectButton );
		panel.add( discardButton );
		panel.add( setValueButton );
		panel.add( prettyPrintCheckBox );
		
		// Runs before anything is selected, so all four buttons start disabled.
		updateButtonStates();
		
		// The filter and namespace boxes only push the same flag to both panels.
		filterCheckBox.addChangeListener( new ChangeListener()
		{
			@Override
			public void stateChanged( ChangeEvent e )
			{
				boolean enabled = filterCheckBox.isSelected();
				
				sourcePanel.setFilterDefaultTransformation( enabled );
				destinationPanel.setFilterDefaultTransformation( enabled );
			}

		} );
		
		namespacesCheckBox.addChangeListener( new ChangeListener()
		{
			@Override
			public void stateChanged( ChangeEvent e )
			{
				boolean enabled = namespacesCheckBox.isSelected();
				
				sourcePanel.setShowNamespaces( enabled );
				destinationPanel.setShowNamespaces( enabled );
			}

		} );

		connectButton.addActionListener( new ActionListener()
		{
			@Override
			public void actionPerformed( ActionEvent e )
			{
				connectSelected();
			}
		} );

		disconnectButton.addActionListener( new ActionListener()
		{
			@Override
			public void actionPerformed( ActionEvent e )
			{
				disconnectSelected();
			}
		} );

		discardButton.addActionListener( new ActionListener()
		{
			@Override
			public void actionPerformed( ActionEvent e )
			{
				discardSelectedValues();
			}
		} );

		setValueButton.addActionListener( new ActionListener()
		{
			@Override
			public void actionPerformed( ActionEvent e )
			{
				setValueForSelected();
			}
		} );

		prettyPrintCheckBox.addChangeListener( new ChangeListener()
		{
			@Override
			public void stateChanged( ChangeEvent e )
			{
				boolean selected = prettyPrintCheckBox.isSelected();
				messageData.getRefactoringData().setPrettyPrint( selected );
			}
		} );

		return panel;
	}

	/**
	 * Puts a drag gesture recognizer on the source tree only, so drags start there. The handler is
	 * given both trees and reports to this panel as its MetaModelListener.
	 */
	private void setupDragAndDrop()
	{
		DragSource ds = DragSource.getDefaultDragSource();
		MetaModelDragAndDropHandler dragAndDropHandler = new MetaModelDragAndDropHandler(
				new MetaModelDragAndDropable( sourcePanel.getTree() ), new MetaModelDragAndDropable( destinationPanel
						.getTree() ), DnDConstants.ACTION_MOVE );
		dragAndDropHandler.setListener( this );
		ds.createDefaultDragGestureRecognizer( sourcePanel.getTree(), DnDConstants.ACTION_COPY, dragAndDropHandler );
	}

	/**
	 * Watches one tree's selection and expansion. selectedNode and selectedModel hold the current
	 * pick; the outer panel reads them for button states and actions.
	 */
	private class MetaModelTreeController implements TreeExpansionListener, TreeSelectionListener
	{
		private MetaModelPanel panel;
		private MetaModelTreeController otherController;
		protected DefaultMutableTreeNode selectedNode;
		protected MetaModel selectedModel;

		MetaModelTreeController( MetaModelPanel panel )
		{
			this.panel = panel;

			panel.getTree().addTreeSelectionListener( this );
			panel.getTree().addTreeExpansionListener( this );
		}

		@Override
		public void valueChanged( TreeSelectionEvent e )
		{
			// Only the lead selection path is used. A null path means the selection was cleared,
			// so both fields are reset.
			TreePath selectionPath = panel.getTree().getSelectionPath();

			if( selectionPath != null )
			{
				selectedNode = ( DefaultMutableTreeNode )selectionPath.getLastPathComponent();
				if( selectedNode.getUserObject() instanceof MetaModel )
				{
					selectedModel = ( MetaModel )selectedNode.getUserObject();
				}
			}
			else
			{
				selectedNode = null;
				selectedModel = null;
			}

			// Button states depend on both controllers, so they are recomputed on every selection
			// change.
			updateSelectionInOtherPanel();
			updateButtonStates();
		}

		/**
		 * Selects the mapped partner of the chosen node in the other tree. If there is none, the
		 * other selection is cleared unless it is also unmapped. Example: with an unconnected
		 * new-schema node D selected, picking an unconnected old-schema node S keeps D selected
		 * because D has no source. Both stay picked, so Connect can join them.
		 */
		protected void updateSelectionInOtherPanel()
		{
			if( selectedModel != null )
			{
				if( panel.isSource() )
				{
					if( selectedModel.getDestination() != null )
					{
						otherController.panel.select( selectedModel.getDestination() );
					}
					else if( otherController.selectedModel == null || otherController.selectedModel.getSource() != null )
						otherController.panel.select( null );
				}
				else
				{
					if( selectedModel.getSource() != null )
					{
						otherController.panel.select( selectedModel.getSource() );
					}
					else if( otherController.selectedModel == null || otherController.selectedModel.getDestination() != null )
						otherController.panel.select( null );

				}
			}
		}

		/**
		 * Expanding or collapsing moves rows, so the other panel is repainted to keep anything
		 * drawn across both trees in step.
		 */
		@Override
		public void treeCollapsed( TreeExpansionEvent event )
		{
			otherController.panel.repaint();
		}

		@Override
		public void treeExpanded( TreeExpansionEvent event )
		{
			otherController.panel.repaint();
		}
	}

	/**
	 * The same object means nothing changes. A null message clears both trees but leaves the
	 * pretty print box as it was.
	 */
	public void setMessageParent( RefactorMessagesData messageData )
	{
		if( this.messageData == messageData )
			return;

		this.messageData = messageData;
		if( messageData != null )
		{
			sourcePanel.setMetaModel( messageData.getSourceMetaModel() );
			destinationPanel.setMetaModel( messageData.getDestinationMetaModel() );

			RefactoringData refactoringData = messageData.getRefactoringData();
			prettyPrintCheckBox.setSelected( refactoringData.isPrettyPrint() );
		}
		else
		{
			sourcePanel.setMetaModel( null );
			destinationPanel.setMetaModel( null );
		}
	}

	/**
	 * Connect needs a destination that accepts the selected source. Disconnect asks whether the
	 * source may take a null destination. Discard needs a source that allows it, and set value
	 * needs a destination that accepts one.
	 */
	private void updateButtonStates()
	{
		MetaModel sourceModel = sourceController.selectedModel;
		MetaModel destinationModel = destinationController.selectedModel;

		connectButton.setEnabled( destinationModel != null && destinationModel.canSetSource( sourceModel ) );
		disconnectButton.setEnabled( sourceModel != null && sourceModel.canSetDestination( null ) );
		discardButton.setEnabled( sourceModel != null && sourceModel.canDiscardValues() );
		setValueButton.setEnabled( destinationModel != null && destinationModel.canSetValueForNewElements() );
	}

	/**
	 * Joins the selected source to the selected destination through the source model, then
	 * refreshes.
	 */
	private void connectSelected()
	{
		sourceController.selectedModel.setDestinationTree( destinationController.selectedModel );
		update();
	}

	/**
	 * The mapping is removed by setting a null destination on the source model.
	 */
	private void disconnectSelected()
	{
		sourceController.selectedModel.setDestinationTree( null );
		update();
	}

	private void discardSelectedValues()
	{
		sourceController.selectedModel.setDiscardValues();
		update();
	}

	/**
	 * Prompts with the destination node's current value. A null result from the dialog changes
	 * nothing. An empty string is stored as null, which removes the value, and the renderer then
	 * drops the ="..." suffix.
	 */
	private void setValueForSelected()
	{
		MetaModel selectedModel = destinationController.selectedModel;
		String prompt = "New value for " + ( selectedModel.isAttribute() ? "attribute" : "element" ) + " "
				+ selectedModel.getLocalName() + ":";

		String title = "Set Value for New Nodes";
		String currentValue = selectedModel.getValueForNewElements();
		String tmpValue = ModalFrameDialog.showInputDialog( UISupport.getParentFrame( this ), prompt, title, currentValue );

		if( tmpValue != null )
		{
			if( tmpValue.equals( "" ) )
				tmpValue = null;

			selectedModel.setValueForNewElements( tmpValue );
			update();
		}
	}

	/**
	 * Refreshes only the two selected rows, repaints both panels so anything drawn across them
	 * catches up, then recomputes the buttons.
	 */
	@Override
	public void update()
	{
		destinationPanel.updateNode( destinationController.selectedNode );
		sourcePanel.updateNode( sourceController.selectedNode );

		sourcePanel.repaint();
		destinationPanel.repaint();

		updateButtonStates();
	}
}
