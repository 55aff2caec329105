package com.welvitro.ready.core.event;

/**
 * Asks the module menu to refresh its items.
 */
public class RefreshMenuMessage implements ReadyApiMessage {
}
