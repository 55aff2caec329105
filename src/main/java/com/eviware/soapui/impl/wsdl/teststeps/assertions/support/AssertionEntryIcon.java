package com.eviware.soapui.impl.wsdl.teststeps.assertions.support;

import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;

import javax.swing.ImageIcon;

/**
 * The icon of an assertion entry in the assertion step's tree: groups have their own icon, other
 * entries show the status of their last run, and disabled entries show as disabled.
 */
public final class AssertionEntryIcon
{
	public static final String GROUP_ICON = "/group_assertions.png";
	public static final String DISABLED_ICON = "/disabled_assertion.svg";
	public static final String VALID_ICON = "/valid_assertion.svg";
	public static final String FAILED_ICON = "/failed_assertion.svg";
	public static final String WARNINGS_ICON = "/warning_assertion.svg";
	public static final String UNKNOWN_ICON = "/unknown_assertion.svg";

	private AssertionEntryIcon()
	{
	}

	public static ImageIcon getIcon( AssertionEntry entry )
	{
		return ImageLoaderSingleton.INSTANCE.load( getIconPath( entry ) );
	}

	static String getIconPath( AssertionEntry entry )
	{
		if( entry.isGroup() )
		{
			return GROUP_ICON;
		}
		if( entry.isDisabled() )
		{
			return DISABLED_ICON;
		}
		Assertable.AssertionStatus status = entry.getStatus();
		return switch( status )
		{
			case VALID -> VALID_ICON;
			case FAILED -> FAILED_ICON;
			case WARNINGS -> WARNINGS_ICON;
			default -> UNKNOWN_ICON;
		};
	}
}
