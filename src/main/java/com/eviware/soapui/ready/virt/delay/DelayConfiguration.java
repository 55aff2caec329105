/*
 * Declares the settings for delaying virtual service responses: a delay mode, a fixed delay, a
 * minimum and a maximum delay in milliseconds, and whether the delay is inherited from the
 * service.
 */
package com.eviware.soapui.ready.virt.delay;

import com.eviware.soapui.config.DelayModeConfig;

/**
 * Allows you to control the delay used before generating virtual service responses.
 */
public interface DelayConfiguration {

    DelayModeConfig.Enum getDelayMode();

    void setDelayMode(DelayModeConfig.Enum delayMode);

    long getDelayMillis();

    void setDelayMillis(long delayMillis);

    long getMinDelayMillis();

    void setMinDelayMillis(long minDelayMillis);

    long getMaxDelayMillis();

    void setMaxDelayMillis(long maxDelayMillis);

    boolean isInheritDelayFromService();

    void setInheritDelayFromService(boolean inheritDelayFromService);
}
