package com.welvitro.ready.dashboard;

import com.welvitro.ready.license.RunMode;

/**
 * Whether run results are collected for the Dashboard module. The dashboard is a screen of the
 * desktop program, so only runs started there feed it; command-line and virtual server runs do
 * not.
 */
public final class DashboardServices {

    private DashboardServices() {
    }

    public static boolean isDashboardEnabled() {
        return RunMode.getActiveRunMode() == RunMode.UI;
    }
}
