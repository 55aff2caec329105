package com.welvitro.ready.ui.components.designkit.labels;

/**
 * 🎯 LabelStyle
 * <p>
 * Maps label styles to UIManager key prefixes.
 */
public enum LabelStyle
{

	SIMPLE( "Label.simple" ),

	EXPANDABLE( "Label.expandable." ),

	ROUNDED( "Label.rounded." );

	/**
	 * Public, so callers read the UIManager key prefix directly.
	 */
	public final String prefix;

	LabelStyle( String prefix )
	{
		this.prefix = prefix;
	}

}
