/*
 * Checks a value against a license limit and tells the user when it would be broken. Subclasses
 * decide whether a limit applies, whether a value fits, and what the messages say; wouldViolate
 * combines the first two. notifyUser logs a warning when headless, possibly ending the process,
 * and otherwise posts a modal test event message. The bus handlers track the scene whose test is
 * running in canvasItem, setting it on start and clearing it on the matching stop.
 */
package com.eviware.loadui.pro.impl.limitation;

import com.eviware.loadui.api.LoadUI;
import com.eviware.loadui.api.events.notify.test.TestStartedNotification;
import com.eviware.loadui.api.events.notify.test.TestStoppedNotification;
import com.eviware.loadui.api.limitation.Limitator;
import com.eviware.loadui.api.model.CanvasItem;
import com.eviware.loadui.api.model.SceneItem;
import com.eviware.loadui.api.testevents.MessageLevel;
import com.eviware.loadui.api.testevents.TestEventManager;
import com.eviware.loadui.util.testevents.TestEventMessage;
import com.welvitro.ready.license.LicenseType;
import com.welvitro.ready.license.LicensedModule;
import com.welvitro.ready.license.slm.DefaultSlmLoadUILicenseInfo;
import com.welvitro.ready.license.slm.LoadUILicenseInfo;
import com.welvitro.ready.license.state.LicenseState;

import java.util.Date;

import javax.annotation.Nonnull;

import net.engio.mbassy.listener.Handler;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;

public abstract class AbstractLimitator implements Limitator
{
	/**
	 * Shared license info with fixed values: -1 for the time and VU limits, 20 for the raw data
	 * limit, and false, 0 or null for most other getters.
	 */
	public static final LoadUILicenseInfo NO_LICENSE = new NoLicense();

	protected final Logger log;
	protected final TestEventManager testEventManager;
	protected final LicenseState licenseState;

	/**
	 * Volatile, so a value written by the event handlers is seen by other threads that read it.
	 */
	protected volatile CanvasItem canvasItem;

	protected AbstractLimitator( Logger log, TestEventManager testEventManager,
			LicenseState licenseState )
	{
		this.log = log;
		this.testEventManager = testEventManager;
		this.licenseState = licenseState;
	}

	@Nonnull
	protected LoadUILicenseInfo getLicenseInfo()
	{
		// A new object is built from the license state on each call, so callers see the state as
		// it is at that moment.
		return new DefaultSlmLoadUILicenseInfo( licenseState.getLicense( LicensedModule.LoadUI, false ),
				LicensedModule.LoadUI, licenseState );
	}

	public abstract boolean isLicenseLimited();

	public abstract boolean isWithinLimit( Number currentValue );

	public abstract boolean headlessViolationShouldCauseSystemExit();

	public abstract String headlessViolationMessage( Number currentValue );

	public abstract String uiViolationMessage( Number currentValue );

	public final boolean wouldViolate( Number currentValue )
	{
		// The limit is only checked when the license is limited; if isLicenseLimited is false,
		// isWithinLimit is never called and the result is false.
		if( isLicenseLimited() && !isWithinLimit( currentValue ) )
		{
			return true;
		}
		return false;
	}

	public void notifyUser( Number currentValue )
	{
		notifyUser( currentValue, /* extraDetail = */null );
	}

	public final void notifyUser( Number currentValue, String extraDetail )
	{
		if( LoadUI.isHeadless() )
		{
			log.warn( headlessViolationMessage( currentValue ) );
			// Once the message is logged, the subclass decides whether a headless violation also
			// ends the process.
			if( headlessViolationShouldCauseSystemExit() )
			{
				exit();
			}
		}
		else
		{
			notifyUserByUI( currentValue, extraDetail );
		}
	}

	public String getViolationMessage( Number currentValue )
	{
		return uiViolationMessage( currentValue );
	}

	protected void notifyUserByUI( Number currentValue, String extraDetail )
	{
		String violationMessage = uiViolationMessage( currentValue );
		// extraDetail is null when the call came through the one-argument overload.
		TestEventMessage message = new TestEventMessage( violationMessage, extraDetail );
		testEventManager.logMessage( MessageLevel.MODAL, message );
	}

	private void exit()
	{
		// Pause briefly before terminating the process
		try
		{
			// Waits one second before exiting; an interrupt cuts the wait short, but the process
			// still exits with status 1.
			Thread.sleep( 1000L );
		}
		catch( InterruptedException e )
		{
		}
		System.exit( 1 );
	}

	@Handler
	public void handleTestStarted( TestStartedNotification notification )
	{
		// Only scene items are tracked; starting a test on any other canvas leaves the field
		// unchanged.
		if( notification.getCanvasItem() instanceof SceneItem )
		{
			canvasItem = notification.getCanvasItem();
		}
	}

	@Handler
	public void handleTestStopped( TestStoppedNotification notification )
	{
		// StringUtils.equals treats a null id as unequal to a real one, so only the stop of the
		// tracked scene clears the field.
		if( canvasItem != null && StringUtils.equals( notification.getSourceItemId(), canvasItem.getId() ) )
		{
			canvasItem = null;
		}
	}

	private static class NoLicense implements LoadUILicenseInfo
	{
		@Override
		public long getTimeLimit()
		{
			return -1L;
		}

		@Override
		public long getVuLimit()
		{
			return -1L;
		}

		@Override
		public long getRawDataLimit()
		{
			return 20L;
		}

		@Override
		public String getRawDataLimitMessage()
		{
			return null;
		}

		public boolean isExpired()
		{
			return false;
		}

		public boolean isTrial()
		{
			return false;
		}

		public boolean isProfessional()
		{
			return false;
		}

		public boolean isFixed()
		{
			return true;
		}

		public boolean isFloating()
		{
			return false;
		}

		public int getLicenseTimeout()
		{
			return 0;
		}

		public String getProperty( String propName, String defaultValue )
		{
			return null;
		}

		public String getName()
		{
			return null;
		}

		public String getOrganization()
		{
			return null;
		}

		public Date getLicenseStartDate()
		{
			return null;
		}

		public Date getExpirationDate()
		{
			return null;
		}

		public LicenseType getType()
		{
			return null;
		}

		public String getLicenseId()
		{
			return null;
		}

		public String getMaxVUs()
		{
			return null;
		}

		public String getModuleName()
		{
			return null;
		}

		public String getEmail()
		{
			return null;
		}

		public LicensedModule getLicensedModule()
		{
			return null;
		}

		public String getSalesForceId()
		{
			return null;
		}
	}
}
