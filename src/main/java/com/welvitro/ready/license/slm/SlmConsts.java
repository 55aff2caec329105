package com.welvitro.ready.license.slm;

/**
 * Constants of the licence client. The licence server's address comes from the
 * "licenseApiHost" and "licenseApiPort" system properties, or the preferences; by default it is
 * this machine.
 */
public final class SlmConsts {

    public static final String LICENSE_LOG_NAME = "license";
    public static final int NO_PORT_VALUE = -1;
    public static final String DEFAULT_LICENSE_API_HOST = "localhost";
    public static final int DEFAULT_LICENSE_API_PORT = 8089;
    public static final String LICENSE_API_PATH = "/slm/v1/licenses/";

    private SlmConsts() {
    }
}
