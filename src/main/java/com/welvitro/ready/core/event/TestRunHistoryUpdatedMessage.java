package com.welvitro.ready.core.event;

/**
 * Tells that the test run history store changed (for example after an upgrade or a restore).
 */
public class TestRunHistoryUpdatedMessage implements ReadyApiMessage {
}
