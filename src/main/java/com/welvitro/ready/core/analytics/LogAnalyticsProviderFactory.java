/*
 * Provides an analytics provider that writes each tracked action to a named SLF4J logger instead
 * of sending it anywhere.
 */
package com.welvitro.ready.core.analytics;

import com.welvitro.analytics.ActionDescription;
import com.welvitro.analytics.api.AnalyticsProvider;
import com.welvitro.analytics.api.AnalyticsProviderFactory;
import com.welvitro.analytics.impl.BaseAnalyticsProvider;
import com.welvitro.analytics.impl.EmptyProductInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogAnalyticsProviderFactory implements AnalyticsProviderFactory {

    private final Logger logger;

    public LogAnalyticsProviderFactory(String loggerName) {
        this.logger = LoggerFactory.getLogger(loggerName);
    }


    @Override
    public String getName() {
        return "Log Analytics";
    }

    @Override
    public String getDescription() {
        // Text shown for this provider; the logger it writes to is named by the constructor
        // argument.
        return "Logs analytics events to a dedicated logger tab in SoapUI - for debugging - enable with -Dreadyapi.analytics.log=true";
    }

    @Override
    public AnalyticsProvider allocateProvider() {
        return new LogAnalyticsProvider();
    }

    /**
     * Non-static inner class, so every provider allocated by this factory writes to the factory's
     * single logger.
     */
    public class LogAnalyticsProvider extends BaseAnalyticsProvider {

        public LogAnalyticsProvider() {
            super(new EmptyProductInfo());
        }

        @Override
        public void trackAction(ActionDescription actionDescription) {
            // The log text depends entirely on ActionDescription's toString.
            logger.info("Analytics: " + actionDescription.toString());
        }
    }
}
