/*
 * Keeps a list of VirtDataSource objects in step with the dataSource elements of the owning
 * service's config. The constructor loads one object per stored element, in config order. Each add
 * or remove then changes the list and the config together, so that list index i always matches
 * config element i. The owning service calls prepare and finish around a run, saveConfig before
 * saving, and release when it is discarded. Every change is reported back to the container so it
 * can fire its own change event.
 */
package com.eviware.soapui.ready.virt.datasource.impl;

import com.eviware.soapui.config.GenericMockServiceConfig;
import com.eviware.soapui.config.VirtDataSourceConfig;
import com.eviware.soapui.config.VirtDataSourcesConfig;
import com.eviware.soapui.impl.wsdl.support.ExternalDependency;
import com.eviware.soapui.ready.virt.datasource.VirtDataSource;
import com.eviware.soapui.ready.virt.datasource.VirtDataSources;
import com.eviware.soapui.ready.virt.datasource.VirtDataSourcesContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * The virtual data sources kept in the dataSources element of a virtual service's config.
 */
public class VirtDataSourcesImpl implements VirtDataSources {
    /**
     * The service whose config holds the data sources and which is told of every add and remove.
     */
    private final VirtDataSourcesContainer container;
    private final List<VirtDataSource> dataSources = new ArrayList<VirtDataSource>();

    public VirtDataSourcesImpl(VirtDataSourcesContainer container) {
        this.container = container;
        GenericMockServiceConfig serviceConfig = container.getConfig();
        // A service saved without data sources has no dataSources element, so nothing is loaded
        // and the list starts empty.
        if (serviceConfig.getDataSources() != null) {
            for (VirtDataSourceConfig config : serviceConfig.getDataSources().getDataSourceList()) {
                dataSources.add(new VirtDataSource(container, config));
            }
        }
    }

    /**
     * Creates the dataSources element the first time it is needed, so a service without sources
     * gets no empty element until one is added.
     */
    private VirtDataSourcesConfig getConfig() {
        GenericMockServiceConfig serviceConfig = container.getConfig();
        return serviceConfig.getDataSources() == null ? serviceConfig.addNewDataSources() : serviceConfig.getDataSources();
    }

    @Override
    public String[] getVirtDataSourceNames() {
        // Names come in list order, which is also config order; a source with no name gives a null
        // entry.
        String[] names = new String[dataSources.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = dataSources.get(i).getName();
        }
        return names;
    }

    @Override
    public VirtDataSource getVirtDataSource(String name) {
        // Returns the first source whose name matches, or null when none does. Names are not
        // checked for uniqueness on add, so with two sources named "rows" the earlier one is
        // returned.
        for (VirtDataSource dataSource : dataSources) {
            if (dataSource.getName() != null && dataSource.getName().equals(name)) {
                return dataSource;
            }
        }
        return null;
    }

    @Override
    public List<VirtDataSource> getVirtDataSourceList() {
        // A copy, so callers can change the returned list without touching this one.
        return new ArrayList<VirtDataSource>(dataSources);
    }

    @Override
    public VirtDataSource addVirtDataSource(String name, String type) {
        // The new element is appended to the config and the new object to the list, which keeps
        // the two in the same order.
        VirtDataSourceConfig config = getConfig().addNewDataSource();
        config.setName(name);
        config.setTrimValues(false);
        config.setEntitizeValues(false);
        VirtDataSource dataSource = new VirtDataSource(container, config);
        // The type is set only after the config element exists, since the VirtDataSource is built
        // on that element.
        dataSource.setDataSource(type);
        dataSources.add(dataSource);
        container.notifyDataSourceAdded(dataSource);
        return dataSource;
    }

    @Override
    public void removeVirtDataSource(VirtDataSource dataSource) {
        // A source that is not in this list is ignored.
        int index = dataSources.indexOf(dataSource);
        if (index < 0) {
            return;
        }
        // The list entry is removed first. The config element at the same index is still removed
        // in the finally block, even if a listener throws. For example, removing the second of
        // three sources drops list entry 1 and config element 1.
        dataSources.remove(index);
        try {
            container.notifyDataSourceRemoved(dataSource);
        } finally {
            dataSource.release();
            getConfig().removeDataSource(index);
        }
    }

    /**
     * Readies every source for a run of the service.
     */
    public void prepare() throws Exception {
        // A source that throws stops the loop, so sources after it are not prepared.
        for (VirtDataSource dataSource : dataSources) {
            dataSource.prepare();
        }
    }

    public void finish() {
        for (VirtDataSource dataSource : dataSources) {
            dataSource.finish();
        }
    }

    /**
     * Lets each source write what it keeps outside its config (such as the settings of its
     * editor) into the config before the service is saved.
     */
    public void saveConfig() {
        for (VirtDataSource dataSource : dataSources) {
            // Only sources built on AbstractDataSource have settings to write; all others are
            // skipped.
            if (dataSource.getDataSource() instanceof com.eviware.soapui.impl.wsdl.teststeps.datasource.AbstractDataSource source) {
                source.saveConfig();
            }
        }
    }

    /**
     * The files and other outside resources the sources read.
     */
    public void addExternalDependencies(List<ExternalDependency> dependencies) {
        for (VirtDataSource dataSource : dataSources) {
            // A source whose type has not been set has no data source yet and adds nothing.
            if (dataSource.getDataSource() != null) {
                dataSource.getDataSource().addExternalDependency(dependencies);
            }
        }
    }

    public void release() {
        for (VirtDataSource dataSource : dataSources) {
            dataSource.release();
        }
    }
}
