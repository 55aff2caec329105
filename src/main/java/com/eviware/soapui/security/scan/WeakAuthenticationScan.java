package com.eviware.soapui.security.scan;

import com.eviware.soapui.config.SecurityScanConfig;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.components.StringListFormComponent;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;

import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Sends the request of the step with weak credentials, every user name of the scan's list with
 * every password of its list, to check that the service does not let them in. The assertion of
 * the scan (Weak Password Detection) also checks the strength of the credentials the request
 * itself sends. Both lists are saved as "username" and "password" elements of the scan config; a
 * new scan starts with commonly used names and passwords.
 */
public class WeakAuthenticationScan extends AbstractSecurityScan
{
	public static final String TYPE = "WeakAuthenticationScan";
	private static final String USERNAME_ELEMENT = "username";
	private static final String PASSWORD_ELEMENT = "password";
	static final String[] DEFAULT_USERNAMES = { "admin", "administrator", "root", "user", "test", "guest" };
	static final String[] DEFAULT_PASSWORDS = { "", "admin", "password", "123456", "12345678", "qwerty", "letmein",
			"changeme", "test", "guest" };

	/**
	 * A user name and password to try.
	 */
	public record Credentials( String username, String password )
	{
	}

	private List<String> usernames;
	private List<String> passwords;

	public WeakAuthenticationScan( TestStep testStep, SecurityScanConfig config, ModelItem parent, String icon )
	{
		super( testStep, config, parent, icon );
		if( config.getConfig() == null )
		{
			usernames = new ArrayList<String>( Arrays.asList( DEFAULT_USERNAMES ) );
			passwords = new ArrayList<String>( Arrays.asList( DEFAULT_PASSWORDS ) );
			saveConfig();
		}
		else
		{
			XmlObjectConfigurationReader reader = new XmlObjectConfigurationReader( config.getConfig() );
			usernames = toList( reader.readStrings( USERNAME_ELEMENT ) );
			passwords = toList( reader.readStrings( PASSWORD_ELEMENT ) );
		}
	}

	private static List<String> toList( String[] values )
	{
		return new ArrayList<String>( values == null ? List.of() : Arrays.asList( values ) );
	}

	private void saveConfig()
	{
		getConfig().setConfig(
				new XmlObjectConfigurationBuilder().add( USERNAME_ELEMENT, usernames.toArray( new String[usernames.size()] ) )
						.add( PASSWORD_ELEMENT, passwords.toArray( new String[passwords.size()] ) ).finish() );
	}

	public List<String> getUsernames()
	{
		return new ArrayList<String>( usernames );
	}

	public void setUsernames( List<String> usernames )
	{
		List<String> old = getUsernames();
		this.usernames = new ArrayList<String>( usernames );
		saveConfig();
		notifyPropertyChanged( "usernames", old, getUsernames() );
	}

	public List<String> getPasswords()
	{
		return new ArrayList<String>( passwords );
	}

	public void setPasswords( List<String> passwords )
	{
		List<String> old = getPasswords();
		this.passwords = new ArrayList<String>( passwords );
		saveConfig();
		notifyPropertyChanged( "passwords", old, getPasswords() );
	}

	/**
	 * Every user name with every password, the passwords of the first user name first.
	 */
	public List<Credentials> getCredentialsToTry()
	{
		List<Credentials> credentials = new ArrayList<Credentials>();
		for( String username : usernames )
		{
			for( String password : passwords )
				credentials.add( new Credentials( username, password ) );
		}
		return credentials;
	}

	public String getScanTypeDescription()
	{
		return "Sends the request with commonly used user names and weak passwords, to check that the service "
				+ "does not accept them.";
	}

	public boolean isConfigurable()
	{
		return true;
	}

	/**
	 * Each pair of credentials is tried with one request of its own.
	 */
	public boolean isSingleRequestScan()
	{
		return true;
	}

	/**
	 * The lists of user names and passwords, saved as they are edited.
	 */
	public JComponent getComponent()
	{
		JPanel panel = new SBPanel( new GridLayout( 1, 2, 8, 0 ) );
		panel.add( createListEditor( "User names to try", usernames, this::setUsernames ) );
		panel.add( createListEditor( "Passwords to try", passwords, this::setPasswords ) );
		return panel;
	}

	private static StringListFormComponent createListEditor( String tooltip, List<String> values, Consumer<List<String>> setter )
	{
		StringListFormComponent editor = new StringListFormComponent( tooltip );
		editor.setData( values.toArray( new String[values.size()] ) );
		editor.getList().getModel().addListDataListener( new ListDataListener()
		{
			public void intervalAdded( ListDataEvent e )
			{
				setter.accept( Arrays.asList( editor.getData() ) );
			}

			public void intervalRemoved( ListDataEvent e )
			{
				setter.accept( Arrays.asList( editor.getData() ) );
			}

			public void contentsChanged( ListDataEvent e )
			{
				setter.accept( Arrays.asList( editor.getData() ) );
			}
		} );
		return editor;
	}

	/**
	 * The scan has no settings beyond its lists.
	 */
	public JComponent getAdvancedSettingsPanel()
	{
		return null;
	}
}
