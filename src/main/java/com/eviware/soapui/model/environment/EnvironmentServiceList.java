/*
 * Groups services into five lists chosen by the intValue of their ServiceConfig type, from 1 to 5,
 * and presents them as one iterable. Adding, removing, counting and indexing all go through
 * getServiceList, so each of those calls touches only the list for that type, while iteration and
 * name lookup walk every list.
 */
package com.eviware.soapui.model.environment;

import com.eviware.soapui.config.ServiceConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import org.apache.commons.lang3.StringUtils;

public class EnvironmentServiceList implements Iterable<ServiceImpl>
{
	/**
	 * There is one list per type value; for example, a service whose type intValue is 3 lives only
	 * in typeThreeServices.
	 */
	private final List<ServiceImpl> typeOneServices;
	private final List<ServiceImpl> typeTwoServices;
	private final List<ServiceImpl> typeThreeServices;
	private final List<ServiceImpl> typeFourServices;
	private final List<ServiceImpl> typeFiveServices;

	public EnvironmentServiceList()
	{
		typeOneServices = new ArrayList<>();
		typeTwoServices = new ArrayList<>();
		typeThreeServices = new ArrayList<>();
		typeFourServices = new ArrayList<>();
		typeFiveServices = new ArrayList<>();
	}

	public void addService( ServiceImpl service )
	{
		getServiceList( service.getType() ).add( service );
	}

	/**
	 * The service must be in its type's list: indexOf returns -1 otherwise, and remove(-1) throws
	 * IndexOutOfBoundsException.
	 */
	public void removeService( Service service )
	{
		List<ServiceImpl> list = getServiceList( service.getType() );
		int index = list.indexOf( service );
		list.remove( index );
	}

	public int getServiceCount( ServiceConfig.Type.Enum type )
	{
		return getServiceList( type ).size();
	}

	public Service getServiceAt( ServiceConfig.Type.Enum type, int index )
	{
		return getServiceList( type ).get( index );
	}

	/**
	 * Tries each type in the order returned by EnvironmentUtils.getServiceTypes and returns the
	 * first name match, or null when no list holds one.
	 */
	public ServiceImpl getServiceByName( String name )
	{
		ServiceImpl service = null;
		for( ServiceConfig.Type.Enum type : EnvironmentUtils.getServiceTypes() )
		{
			service = getServiceByName( type, name );
			if( service != null )
				break;
		}
		return service;
	}

	public ServiceImpl getServiceByName( ServiceConfig.Type.Enum type, String name )
	{
		// StringUtils.equals is null-safe, so a null name matches a service whose name is null.
		for( ServiceImpl service : getServiceList( type ) )
			if( StringUtils.equals( service.getName(), name ) )
				return service;

		return null;
	}

	private List<ServiceImpl> getServiceList( ServiceConfig.Type.Enum type )
	{
		switch( type.intValue() )
		{
			case 1:
				return typeOneServices;
			case 2:
				return typeTwoServices;
			case 3:
				return typeThreeServices;
			case 4:
				return typeFourServices;
			case 5:
				return typeFiveServices;
		}
		// Any other type value gets the shared immutable empty list, so its count is 0,
		// getServiceAt throws, and addService throws UnsupportedOperationException.
		return Collections.EMPTY_LIST;
	}

	@Override
	public Iterator<ServiceImpl> iterator()
	{
		return new ServiceListIterator();
	}

	/**
	 * Drains the type one list completely, then type two, and so on through type five. The five
	 * iterators are taken at construction, so changing a list afterwards makes the fail-fast
	 * ArrayList iterator throw ConcurrentModificationException on its next call to next.
	 */
	private class ServiceListIterator implements Iterator<ServiceImpl>
	{
		private final Iterator<ServiceImpl> typeOneIterator;
		private final Iterator<ServiceImpl> typeTwoIterator;
		private final Iterator<ServiceImpl> typeThreeIterator;
		private final Iterator<ServiceImpl> typeFourIterator;
		private final Iterator<ServiceImpl> typeFiveIterator;

		private ServiceListIterator()
		{
			typeOneIterator = typeOneServices.iterator();
			typeTwoIterator = typeTwoServices.iterator();
			typeThreeIterator = typeThreeServices.iterator();
			typeFourIterator = typeFourServices.iterator();
			typeFiveIterator = typeFiveServices.iterator();
		}

		@Override
		public boolean hasNext()
		{
			return typeOneIterator.hasNext() || typeTwoIterator.hasNext() || typeThreeIterator.hasNext() || typeFourIterator.hasNext() || typeFiveIterator.hasNext();
		}

		@Override
		public ServiceImpl next()
		{
			if( typeOneIterator.hasNext() )
				return typeOneIterator.next();
			if( typeTwoIterator.hasNext() )
				return typeTwoIterator.next();
			if( typeThreeIterator.hasNext() )
				return typeThreeIterator.next();
			if( typeFourIterator.hasNext() )
				return typeFourIterator.next();
			if( typeFiveIterator.hasNext() )
				return typeFiveIterator.next();
			throw new NoSuchElementException();
		}
	}
}
