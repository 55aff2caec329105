package com.welvitro.analytics.impl;

import com.welvitro.analytics.api.ProductInfo;

/**
 * Product info for providers that report no product: the version is empty.
 */
public class EmptyProductInfo implements ProductInfo {

    @Override
    public String getVersion() {
        return "";
    }
}
