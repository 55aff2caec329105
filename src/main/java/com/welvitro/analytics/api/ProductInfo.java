package com.welvitro.analytics.api;

/**
 * The product that reports analytics.
 */
public interface ProductInfo {

    String getVersion();
}
