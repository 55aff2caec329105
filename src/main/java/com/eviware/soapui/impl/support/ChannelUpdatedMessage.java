package com.eviware.soapui.impl.support;

import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenChannel;
import com.welvitro.ready.core.event.ReadyApiMessage;

/**
 * Posted on the event bus when a channel of a message-driven service was changed.
 */
public record ChannelUpdatedMessage(MessageDrivenChannel channel) implements ReadyApiMessage {
}
