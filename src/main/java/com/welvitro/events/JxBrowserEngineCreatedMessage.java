package com.welvitro.events;

import com.welvitro.ready.core.event.ReadyApiMessage;

/**
 * Posted on the event bus once the JxBrowser engine has been created; listeners that only had to
 * hand the engine its start-up settings (such as the licence key property) can then let go of them.
 */
public class JxBrowserEngineCreatedMessage implements ReadyApiMessage {
}
