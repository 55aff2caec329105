package com.eviware.soapui.tools;

import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Tells whether scripts can be debugged in this Java runtime: the debugger drives the script
 * through the Java Debug Interface, which only runtimes with the jdk.jdi module provide.
 */
public class DebugSupport
{
	private DebugSupport()
	{
	}

	public static boolean isDebugSupported()
	{
		return ModuleLayer.boot().findModule( "jdk.jdi" ).isPresent();
	}

	/**
	 * A debug button's action where no debugger can run: it tells the user so. Panels whose
	 * runtime can debug override actionPerformed with the real debug step.
	 */
	public static class DebugActionVirtual extends AbstractAction
	{
		public DebugActionVirtual( String iconPath, String description )
		{
			putValue( SMALL_ICON, ImageLoaderSingleton.INSTANCE.load( ImagePath.themed( iconPath ) ) );
			putValue( SHORT_DESCRIPTION, description );
		}

		public void actionPerformed( ActionEvent e )
		{
			UISupport.showInfoMessage( "Script debugging needs a Java runtime with the Java Debug Interface (module jdk.jdi); "
					+ "start the program with a full JDK to debug scripts.", "Debugging Not Available" );
		}
	}
}
