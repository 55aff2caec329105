package com.eviware.soapui.model.notification;

import com.welvitro.ready.core.event.ReadyApiMessage;

/**
 * Posted on the event bus when a test suite is added to or removed from a project.
 */
public class TestSuiteAddOrRemoveMessage implements ReadyApiMessage
{
}
