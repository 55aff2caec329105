/*
 * Kinds of user notification; API definition update is the only one.
 */
package com.welvitro.ready.core.usernotification;

public enum UserNotificationType
{
	API_DEFINITION_UPDATE
}
