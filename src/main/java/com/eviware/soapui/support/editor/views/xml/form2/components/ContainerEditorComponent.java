/*
 * Shows a repeating XML particle as a panel with a header toolbar above a form that holds one
 * child editor per occurrence. The particle's min and max occurrence bounds decide whether the
 * toolbar gets Add, Delete or Clear buttons. At construction each child particle is either built
 * into an editor through the factory or parked in hiddenParticles, and showContent() later turns
 * parked particles into editors. The particle's child list, the editors and hiddenParticles lists,
 * and the form panel are kept in step by every action, and each action ends with updateButtons()
 * so that button enablement matches the new counts.
 */
package com.eviware.soapui.support.editor.views.xml.form2.components;

import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.editor.views.xml.form2.ComponentValidationError;
import com.eviware.soapui.support.editor.views.xml.form2.EditorComponentFactory;
import com.eviware.soapui.support.editor.views.xml.form2.FormEditorComponent;
import com.eviware.soapui.support.editor.views.xml.form2.FormEditorView;
import com.eviware.soapui.support.editor.views.xml.form2.model.ContainerEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorParticle;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class ContainerEditorComponent extends AbstractEditorComponent<ContainerEditorParticle>
{
	private JPanel contentPanel;
	/**
	 * Editors currently in the form, in the order they were added. DeleteItemAction uses a removed
	 * editor's position here to retitle the editors after it.
	 */
	private List<FormEditorComponent> editors = new ArrayList<>();
	/**
	 * Child particles that have not been built into editors yet. They count toward button
	 * enablement and single-item delete, and showContent() builds them.
	 */
	private List<FormEditorParticle> hiddenParticles = new ArrayList<>();
	private SimpleForm form;
	private JButton addButton;
	private JPanel formPanel;
	private JButton deleteButton;
	private JButton clearButton;

	public ContainerEditorComponent( ContainerEditorParticle particle, FormEditorComponent parent,
			EditorComponentFactory editorComponentFactory )
	{
		super( particle, parent, editorComponentFactory );

		init();
	}

	/**
	 * The toolbar is built before the form, so addButton, deleteButton and clearButton already
	 * exist when updateButtons() runs at the end. If no editor was built (no children, all parked,
	 * or the factory returned null or an editor not visible for the view type), the content is
	 * hidden and only the header stays.
	 */
	private void init()
	{
		contentPanel = createContentPanel();

		contentPanel.add( createItemToolbar(), BorderLayout.NORTH );

		form = startForm();

		for( int c = 0; c < getParticle().getCount(); c++ )
		{
			boolean singleOptional = isSingleOptional();
			// When nodes are not expanded, the child is deferred instead of being built now.
			if( shouldExpandNodes() )
			{
				FormEditorComponent editorComponent = getFactory().buildEditorComponent(
						getParticle().get( c ), this );
				if( editorComponent != null && isVisibleForViewType( editorComponent ) )
				{
					editors.add( editorComponent );
					addEditorToForm( form, editorComponent, singleOptional );
				}
			}
			else
			{
				hiddenParticles.add( getParticle().get( c ) );
			}

		}

		formPanel = form.getPanel();

		contentPanel.add( formPanel, BorderLayout.CENTER );

		if( editors.isEmpty() )
		{
			hideContent();
		}

		updateButtons();
	}


	@Override
	public void setEnabled( boolean enabled )
	{
		for( FormEditorComponent component : editors )
		{
			component.setEnabled( enabled );
		}
	}

	/**
	 * Adds the child through the base class, then appends to the child's own toolbar a delete
	 * button pushed right by glue. That DeleteItemAction is bound to this component, whereas the
	 * header's Delete works out its target at click time.
	 */
	@Override
	public FormEditorComponent addEditorToForm( SimpleForm form, FormEditorComponent editor,
			boolean optional )
	{
		FormEditorComponent component = super.addEditorToForm( form, editor, optional );

		JXToolBar toolbar = component.getToolbar();
		if( toolbar != null )
		{
			toolbar.addGlue();
			toolbar.addFixed( SBButtonBuilder.createSecondaryButton()
					.setAction( new DeleteItemAction( component ) ).build() );
		}
		else
			System.out.println( "Missing toolbar for component: " + component.getParticle().getName() );

		return component;
	}

	/**
	 * The buttons are created only when the count is not pinned to both bounds. For example,
	 * minOccurs = maxOccurs = count = 2 gives no buttons and leaves the fields null, which
	 * updateButtons() checks for. A 0..1 container gets Delete for its one item, and any other
	 * container gets Clear.
	 */
	private JComponent createItemToolbar()
	{
		JXToolBar toolbar = super.buildToolbar( true );

		if( getParticle().getCount() != getParticle().getMinOccurs() ||
				getParticle().getCount() != getParticle().getMaxOccurs() )
		{
			toolbar.addGlue();

			addButton = SBButtonBuilder.createSecondaryButton().setAction( new AddItemAction() ).build();
			toolbar.addFixed( addButton );
			if( isSingleOptional() )
			{
				deleteButton = SBButtonBuilder.createSecondaryButton().setAction(new DeleteItemAction( null ) ).build();
				toolbar.addFixed( deleteButton );
			}
			else
			{
				clearButton = SBButtonBuilder.createSecondaryButton().setAction( new ClearItemsAction() ).build();
				toolbar.addFixed( clearButton );
			}
		}

		return toolbar;
	}

	private boolean isSingleOptional()
	{
		ContainerEditorParticle particle = getParticle();
		return particle.getMinOccurs() == 0 && particle.getMaxOccurs() == 1;
	}

	/**
	 * Add is enabled while count < maxOccurs, so count 3 with maxOccurs 3 disables it. Delete
	 * needs exactly one item, shown or parked. Clear needs at least one item in either list.
	 */
	private void updateButtons()
	{
		if( addButton != null )
		{
			addButton.setEnabled( getParticle().getCount() < getParticle().getMaxOccurs() );
		}

		if( deleteButton != null )
		{
			deleteButton.setEnabled( editors.size() == 1 || hiddenParticles.size() == 1 );
		}

		if( clearButton != null )
		{
			clearButton.setEnabled( editors.size() > 0 || !hiddenParticles.isEmpty() );
		}
	}

	@Override
	public JComponent getComponent()
	{
		return contentPanel;
	}

	@Override
	public JComponent getContentComponent()
	{
		return formPanel;
	}

	/**
	 * Only built editors count, so a container whose children are all still parked reports no
	 * data.
	 */
	@Override
	public boolean hasData()
	{
		if( editors.size() > 0 )
		{
			return true;
		}

		return false;
	}

	/**
	 * Every editor is validated even after one fails, so result collects the errors of all
	 * children, not only the first.
	 */
	@Override
	public boolean validate( List<ComponentValidationError> result )
	{
		boolean valid = true;

		for( FormEditorComponent component : editors )
		{
			if( !component.validate( result ) )
			{
				valid = false;
			}
		}

		return valid;
	}

	/**
	 * Builds the parked particles before delegating to the base class. Clearing the list
	 * afterwards keeps a second call from building them again. For a 0..1 container whose child is
	 * a sequence, that child's content is opened too.
	 */
	@Override
	public void showContent()
	{
		if( !hiddenParticles.isEmpty() )
		{
			for( FormEditorParticle particle : hiddenParticles )
			{
				FormEditorComponent editorComponent = getFactory().buildEditorComponent(
						particle, this );
				if( editorComponent != null && isVisibleForViewType( editorComponent ) )
				{
					editors.add( editorComponent );
					addEditorToForm( form, editorComponent, isSingleOptional() );
				}

				if( isSingleOptional() && ( editorComponent instanceof SequenceEditorComponent ) )
				{
					( ( SequenceEditorComponent )editorComponent ).showContent();
				}
			}

			hiddenParticles.clear();
		}

		super.showContent();
	}

	private class AddItemAction extends AbstractAction
	{
		private AddItemAction()
		{
			super( "Add" );
		}

		/**
		 * For a complex particle while nodes are expanded, the view is switched to ONLY_FIRST_NODE
		 * first. showContent() runs before the new item is built, so parked siblings become
		 * editors ahead of it. revalidate() makes Swing lay out the new row.
		 */
		public void actionPerformed( ActionEvent e )
		{
			if( UISupport.confirm( "Add new item?", "Add" ) )
			{
				ContainerEditorParticle particle = getParticle();
				if( shouldExpandNodes() && particle.isComplex( particle ) )
				{
					ContainerEditorComponent.this.getFormEditorView()
							.setViewTypeValue( FormEditorView.ViewType.ONLY_FIRST_NODE );
				}
				showContent();
				FormEditorComponent component = getFactory().buildEditorComponent(
						particle.addNew(), ContainerEditorComponent.this );

				editors.add( component );

				addEditorToForm( form, component, isSingleOptional() );

				contentPanel.revalidate();

				updateButtons();
			}
		}
	}

	private class ClearItemsAction extends AbstractAction
	{
		private ClearItemsAction()
		{
			super( "Clear" );
		}

		/**
		 * Empties the editors, the particle's children, the form panel and the parked list
		 * together. The header toolbar sits in contentPanel rather than in the form panel, so it
		 * survives.
		 */
		public void actionPerformed( ActionEvent e )
		{
			if( UISupport.confirm( "Clear all items?", "Clear" ) )
			{
				editors.clear();

				getParticle().removeAll();
				form.getPanel().removeAll();
				hiddenParticles.clear();

				contentPanel.revalidate();

				updateButtons();
			}
		}
	}

	/**
	 * item is the editor bound to a per-row button. It is null for the header Delete of a 0..1
	 * container, which then targets the only editor.
	 */
	private class DeleteItemAction extends AbstractAction
	{
		private FormEditorComponent item;

		private DeleteItemAction( FormEditorComponent component )
		{
			super( "Delete..." );
			item = component;
		}

		public void actionPerformed( ActionEvent e )
		{
			if( UISupport.confirm( "Delete this item?", "Delete" ) )
			{
				FormEditorComponent selectedItem = item;
				if( selectedItem == null && editors.size() == 1 )
				{

					selectedItem = editors.get( 0 );
				}
				// The editor is dropped only if the particle accepted the removal. A row button
				// removes the editor's whole component from the form, while the header button
				// removes its content component.
				if( selectedItem != null && getParticle().remove( selectedItem.getParticle() ) )
				{
					int ix = editors.indexOf( selectedItem );
					editors.remove( selectedItem );
					form.getPanel().remove( item != null ? selectedItem.getComponent() : selectedItem.getContentComponent() );

					// Editors after the removed index are retitled. For example, removing index 1
					// of 4 updates the two editors that slid into positions 1 and 2.
					while( ix < editors.size() )
					{
						editors.get( ix++ ).updateTitle();
					}

					contentPanel.revalidate();
				}

				// A single parked particle has no editor, so it is removed from the particle
				// directly. This runs whichever button was clicked.
				if( hiddenParticles.size() == 1 )
				{
					getParticle().remove( hiddenParticles.get( 0 ) );
					hiddenParticles.clear();
				}

				updateButtons();
			}
		}
	}
}
