package com.welvitro.ready.license;

/**
 * Where licence questions are asked: on the command line or in the desktop program.
 */
public enum LicenseUserInterface {
    COMMAND_LINE,
    UI
}
