/*
 * UserNotificationService calls this after every addUserNotification call, including calls with
 * null.
 */
package com.welvitro.ready.core.usernotification;

public interface UserNotificationListener
{
	void onNotificationAdded();
}
