package com.eviware.soapui.model.support;

import com.eviware.soapui.model.ModelItem;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.event.ReadyApiMessage;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collections;
import java.util.List;

/**
 * Base of model items: keeps their property change listeners and tells them, and the event bus,
 * of changes.
 */
public abstract class AbstractModelItem implements ModelItem
{
	private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport( this );

	@Override
	public void addPropertyChangeListener( String propertyName, PropertyChangeListener listener )
	{
		propertyChangeSupport.addPropertyChangeListener( propertyName, listener );
	}

	@Override
	public void addPropertyChangeListener( PropertyChangeListener listener )
	{
		propertyChangeSupport.addPropertyChangeListener( listener );
	}

	@Override
	public void removePropertyChangeListener( PropertyChangeListener listener )
	{
		propertyChangeSupport.removePropertyChangeListener( listener );
	}

	@Override
	public void removePropertyChangeListener( String propertyName, PropertyChangeListener listener )
	{
		propertyChangeSupport.removePropertyChangeListener( propertyName, listener );
	}

	/**
	 * A model item without children of its own gives an empty list.
	 */
	@Override
	public List<? extends ModelItem> getChildren()
	{
		return Collections.emptyList();
	}

	/**
	 * Tells the listeners and posts the message built by {@link #createEventBusMessage} on the
	 * event bus, where there is one.
	 */
	public void notifyPropertyChanged( String name, Object oldValue, Object newValue )
	{
		propertyChangeSupport.firePropertyChange( name, oldValue, newValue );
		ReadyApiMessage message = createEventBusMessage( name, oldValue, newValue );
		if( message != null )
			EventBus.getEventBus().post( message );
	}

	public void notifyPropertyChanged( String name, int oldValue, int newValue )
	{
		notifyPropertyChanged( name, Integer.valueOf( oldValue ), Integer.valueOf( newValue ) );
	}

	public void notifyPropertyChanged( String name, boolean oldValue, boolean newValue )
	{
		notifyPropertyChanged( name, Boolean.valueOf( oldValue ), Boolean.valueOf( newValue ) );
	}

	/**
	 * The message to post on the event bus for a changed property, or null to post none.
	 */
	protected abstract ReadyApiMessage createEventBusMessage( String propertyName, Object oldValue, Object newValue );
}
