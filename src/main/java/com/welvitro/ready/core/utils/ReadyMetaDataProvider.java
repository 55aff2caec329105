package com.welvitro.ready.core.utils;

import com.welvitro.ready.core.ReadyApiCoreModule;
import com.welvitro.ready.core.ReadyApiPaths;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Tells what runs: product, version, Java and system. Built once at start, when it writes this
 * to the log.
 */
public class ReadyMetaDataProvider {

    private static final Logger log = LoggerFactory.getLogger(ReadyMetaDataProvider.class);

    public ReadyMetaDataProvider() {
        log.info("{} {} on Java {} ({}), {} {}, home {}", ReadyApiCoreModule.READY_API_NAME, getVersion(),
                System.getProperty("java.version"), System.getProperty("java.vendor"),
                System.getProperty("os.name"), System.getProperty("os.arch"),
                ReadyApiPaths.readyApiHomeDir());
    }

    public String getVersion() {
        return ReadyApiCoreModule.READY_API_VERSION;
    }
}
