package com.welvitro.ready.core;

import com.google.inject.Module;

/**
 * A Guice module that the start picks up by itself; getName tells it apart in the log.
 */
public interface ScannableReadyApiModule extends Module {

    String getName();
}
