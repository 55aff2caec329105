package com.welvitro.ready.core.module;

/**
 * A module of the main window (a tab of the module bar).
 */
public interface ReadyApiModule {

    ModuleType getModuleType();
}
