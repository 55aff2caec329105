package com.welvitro.ready.monitor;

/**
 * What started the webhook server; only the starter stops it again.
 */
public enum ReadyApiMonitorRunType {
    TEST_STEP
}
