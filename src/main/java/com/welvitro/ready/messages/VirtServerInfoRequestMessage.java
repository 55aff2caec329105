package com.welvitro.ready.messages;

import com.welvitro.ready.core.event.ReadyApiMessage;

/**
 * Asks for the virtualization servers that can be found; the answer comes as an
 * {@link AvailableVirtServersMessage}.
 */
public class VirtServerInfoRequestMessage implements ReadyApiMessage {
}
