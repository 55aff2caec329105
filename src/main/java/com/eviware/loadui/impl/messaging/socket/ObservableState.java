package com.eviware.loadui.impl.messaging.socket;

import java.util.Observable;

/**
 * A value whose observers are told each time it is set (with the new value as the argument).
 */
@SuppressWarnings( "deprecation" )
public class ObservableState extends Observable {
	private volatile Object state;

	public Object get() {
		return state;
	}

	public void set( Object state ) {
		this.state = state;
		setChanged();
		notifyObservers( state );
	}
}
