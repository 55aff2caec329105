package com.eviware.soapui.impl.wsdl.panels.project;

import com.welvitro.ready.core.event.ReadyApiMessage;

/**
 * Posted on the event bus when the settings of an environment were edited.
 */
public record EnvironmentModifiedMessage( String environmentName ) implements ReadyApiMessage
{
}
