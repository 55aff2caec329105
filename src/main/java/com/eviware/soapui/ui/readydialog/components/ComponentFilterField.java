/*
 * A search box that filters a fixed list of components by name as the user types. Each key press
 * cancels any pending run and schedules applyFilter on the given executor 500 ms later. The filter
 * runs on the event dispatch thread. It clears the container, re-adds the matching components
 * through the container's adder in list order, then refreshes the container.
 */
package com.eviware.soapui.ui.readydialog.components;

import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextField;
import com.welvitro.ready.ui.components.designkit.textfield.TextFieldSize;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

import org.apache.commons.lang3.StringUtils;

public class ComponentFilterField<T extends Component> extends SBTextField
{

	private static final Icon searchIcon = ImageLoaderSingleton.INSTANCE.loadAndScale( ImagePath.themed( "/search.svg" ).getPath(), 14, 14 );
	private final FilterableContainer container;
	private Consumer<T> componentAdder;
	private final List<T> components;
	private ScheduledFuture<Boolean> filterTask;

	public ComponentFilterField( final List<T> components, final FilterableContainer container,

			ScheduledExecutorService executor )
	{
		super( TextFieldSize.SMALL, () -> "", null, null, null, "Search", "" );
		this.components = components;
		this.container = container;
		this.componentAdder = (Consumer<T>)container.getComponentAdder();
		addKeyListener( new KeyAdapter()
		{
			@Override
			public void keyPressed( KeyEvent event )
			{
				// Debounce: the filter runs 500 ms after the last key press
				if( filterTask != null )
				{
					// Passing false lets a filter run that has already started finish; only a run
					// that is still waiting is dropped.
					filterTask.cancel( false );
					filterTask = null;
				}
				filterTask = executor.schedule( () -> {

					// Executor threads are normally not the event dispatch thread, so the filter
					// is handed to it, because it changes Swing components.
					if( SwingUtilities.isEventDispatchThread() )
					{
						applyFilter();
					}
					else
					{
						SwingUtilities.invokeLater( () -> applyFilter() );
					}
					filterTask = null;
					return false;
				}, 500, TimeUnit.MILLISECONDS );

				super.keyPressed( event );
			}
		} );
		putClientProperty( "JTextField.trailingIcon", searchIcon );
		setMaximumSize( new Dimension( 32767, 32 ) );

	}

	@Override
	public Dimension getPreferredSize()
	{
		Dimension preferredSize = super.getPreferredSize();
		// Only the height is pinned, at 32, to match getMaximumSize; the width still comes from
		// the superclass.
		return new Dimension( preferredSize.width, 32 );
	}

	@Override
	public Dimension getMaximumSize()
	{
		return new Dimension( super.getMaximumSize().width, 32 );
	}

	@Override
	public Insets getInsets()
	{
		return new Insets( 0, 8, 0, 10 );
	}

	public void applyFilter()
	{
		// Matching is a case-insensitive substring test, and an empty box matches every named
		// component. For example, "Ab" matches "Table".
		String s = this.getText().toLowerCase();
		container.clear();
		// Components whose name is null never match, even when the box is empty.
		components.stream().filter( component -> component.getName() != null && component.getName().toLowerCase().contains( s ) )
				.forEachOrdered( this.componentAdder );
		container.refresh();
	}

	private boolean hasText()
	{
		return StringUtils.isNotBlank( this.getText() );
	}

	public interface FilterableContainer<T>
	{
		void clear();

		void refresh();

		Consumer<T> getComponentAdder();
	}
}
