/*
 * Holds the user notifications in one in-memory list inside a Guice singleton and tells a single
 * listener after each add. Callers get copies or filtered lists, while postponing and duplicate
 * checks work on the stored objects themselves.
 */
package com.welvitro.ready.core.usernotification;

import com.google.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

@Singleton
public class UserNotificationService
{
	private List<UserNotification> userNotifications;
	private UserNotificationListener userNotificationListener;

	public UserNotificationService()
	{
		this.userNotifications = new ArrayList<>();
	}

	public void clearUserNotifications()
	{
		userNotifications.clear();
	}

	public List<UserNotification> getUserNotifications()
	{
		// A copy, so changing it leaves the stored list alone, although the notification objects
		// are shared.
		return new ArrayList<>( userNotifications );
	}

	public List<UserNotification> getActiveUserNotifications()
	{
		// toList returns an unmodifiable list that leaves out postponed notifications.
		return userNotifications.stream()
				.filter( notification -> !notification.isPostponed() )
				.toList();
	}

	public void addUserNotification( UserNotification userNotification )
	{
		if( userNotification != null )
		{
			userNotifications.add( userNotification );
		}

		// The listener runs even when a null argument was skipped, and it must be set first, since
		// with no listener this throws NullPointerException.
		userNotificationListener.onNotificationAdded();
	}

	public void removeUserNotification( UserNotification userNotification )
	{
		if( userNotification != null )
		{
			userNotifications.remove( userNotification );
		}
	}

	public void setUserNotificationListener( UserNotificationListener userNotificationListener )
	{
		this.userNotificationListener = userNotificationListener;
	}

	public boolean isNotificationAlreadySent( UpdateApiDefinitionNotification newNotification )
	{
		// Only update notifications are compared, and a match needs both the same update date and
		// the same API id, so a newer update of the same API counts as new.
		return userNotifications.stream()
				.filter( notification -> notification instanceof UpdateApiDefinitionNotification )
				.map( notification -> ( UpdateApiDefinitionNotification ) notification )
				.anyMatch( existingNotification -> notificationAlreadyExists( existingNotification, newNotification ) );
	}

	private boolean notificationAlreadyExists( UpdateApiDefinitionNotification existingNotification, UpdateApiDefinitionNotification newNotification )
	{
		if( existingNotification.getUpdateDate().equals( newNotification.getUpdateDate() )
				&& existingNotification.getApiId().equals( newNotification.getApiId() ) )
		{
			return true;
		}

		return false;
	}

	public void postponeAllNotifications()
	{
		// Postponed notifications stay stored and are still returned by getUserNotifications, but
		// getActiveUserNotifications leaves them out.
		userNotifications.forEach( notification -> notification.setPostponed( true ) );
	}
}
