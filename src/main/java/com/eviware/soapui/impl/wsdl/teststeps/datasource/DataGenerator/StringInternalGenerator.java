package com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Picks values at random from a pool of strings. An empty pool gives empty strings.
 */
public class StringInternalGenerator extends BaseParrotProvider {
    private final List<String> pool;

    public StringInternalGenerator(List<String> pool) {
        this.pool = new ArrayList<>(pool);
    }

    @Override
    protected String getNewValueInternal() {
        if (pool.isEmpty()) {
            return "";
        }
        return pool.get(ThreadLocalRandom.current().nextInt(pool.size()));
    }
}
