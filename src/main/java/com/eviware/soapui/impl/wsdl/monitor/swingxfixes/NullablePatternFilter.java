package com.eviware.soapui.impl.wsdl.monitor.swingxfixes;

import org.jdesktop.swingx.decorator.PatternFilter;

/**
 * A pattern filter over one column that can also let rows through whose value is null (which the
 * plain pattern filter never matches), when set to accept them.
 */
public class NullablePatternFilter extends PatternFilter
{
	private boolean acceptNull;

	public NullablePatternFilter( String regularExpr, int matchFlags, int col )
	{
		super( regularExpr, matchFlags, col );
	}

	public boolean isAcceptNull()
	{
		return acceptNull;
	}

	public void setAcceptNull( boolean acceptNull )
	{
		this.acceptNull = acceptNull;
		refresh();
	}

	@Override
	public boolean test( int row )
	{
		if( adapter == null || !adapter.isTestable( getColumnIndex() ) )
			return false;
		Object value = getInputValue( row, getColumnIndex() );
		if( value == null )
			return acceptNull;
		return super.test( row );
	}
}
