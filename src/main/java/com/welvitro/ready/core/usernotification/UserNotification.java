/*
 * Contract for user notifications: display text, date, type, and the mutable checked and postponed
 * flags.
 */
package com.welvitro.ready.core.usernotification;

import java.util.Date;

public interface UserNotification
{
	String getTitle();

	String getDescription();

	Date getDate();

	boolean isChecked();

	void setChecked( boolean checked );

	UserNotificationType getType();

	boolean isPostponed();

	void setPostponed( boolean postponed );
}
