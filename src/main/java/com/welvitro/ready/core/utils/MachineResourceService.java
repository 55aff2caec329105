package com.welvitro.ready.core.utils;

/**
 * Resources of this machine that generated virtual services use. Passed to the mock service
 * generators so that tests can hand in their own.
 */
public class MachineResourceService {
}
