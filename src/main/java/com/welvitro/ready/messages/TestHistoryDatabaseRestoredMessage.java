package com.welvitro.ready.messages;

import com.welvitro.ready.core.event.ReadyApiMessage;

/**
 * Tells that the test history database was replaced by a restored backup.
 */
public class TestHistoryDatabaseRestoredMessage implements ReadyApiMessage {
}
