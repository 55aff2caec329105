package com.eviware.soapui.ready.virt.datasource;

import java.util.List;

/**
 * The virtual data sources of a virtual service, by name.
 */
public interface VirtDataSources {
    String[] getVirtDataSourceNames();

    /**
     * The source of that name; null when there is none.
     */
    VirtDataSource getVirtDataSource(String name);

    List<VirtDataSource> getVirtDataSourceList();

    /**
     * Adds a source of the given data source type.
     */
    VirtDataSource addVirtDataSource(String name, String type);

    void removeVirtDataSource(VirtDataSource dataSource);
}
