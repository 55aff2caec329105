/*
 * Records that an API definition was updated, with title and description formatted once at
 * construction and never rebuilt. It keeps the server-side update time, which
 * UserNotificationService compares together with apiId to spot duplicates, and separately its own
 * creation time, which getDate returns. The checked and postponed flags start false and are
 * changed only through their setters.
 */
package com.welvitro.ready.core.usernotification;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UpdateApiDefinitionNotification implements UserNotification
{
	/**
	 * The leading space stays in the title; for example, the name Pets gives " Pets Api definition
	 * was updated".
	 */
	private static final String TITLE = " %s Api definition was updated";
	private static final String DESCRIPTION = "%s Api definition was updated on %s in version %s.\n"
			+ "It is used in project: %s.\nPlease check the changes.";

	private final String title;
	private final String description;
	private final Date date;
	private final Date updateDate;
	private final String apiVersion;
	private boolean checked;
	private boolean postponed;
	private String apiId;

	public UpdateApiDefinitionNotification( String apiName, Date updateDate, String apiVersion, String projectName,
			String apiId )
	{
		this.title = String.format( TITLE, apiName );
		// The update time is shown to the minute in the default time zone, and a null updateDate
		// fails here.
		this.description = String.format( DESCRIPTION, apiName,
				new SimpleDateFormat( "yyyy-MM-dd HH:mm" ).format( updateDate ), apiVersion, projectName );

		this.apiId = apiId;
		// Creation time of this object, which differs from the API's update time.
		this.date = new Date();
		this.updateDate = updateDate;
		this.checked = false;
		this.apiVersion = apiVersion;
		this.postponed = false;
	}

	@Override
	public String getTitle()
	{
		return title;
	}

	@Override
	public String getDescription()
	{
		return description;
	}

	@Override
	public Date getDate()
	{
		return date;
	}

	public Date getUpdateDate()
	{
		return updateDate;
	}

	@Override
	public boolean isChecked()
	{
		return checked;
	}

	@Override
	public void setChecked( boolean checked )
	{
		this.checked = checked;
	}

	@Override
	public UserNotificationType getType()
	{
		return UserNotificationType.API_DEFINITION_UPDATE;
	}

	@Override
	public boolean isPostponed()
	{
		return postponed;
	}

	@Override
	public void setPostponed( boolean postponed )
	{
		this.postponed = postponed;
	}

	public String getApiId()
	{
		return apiId;
	}

	public String getApiVersion()
	{
		return apiVersion;
	}
}
