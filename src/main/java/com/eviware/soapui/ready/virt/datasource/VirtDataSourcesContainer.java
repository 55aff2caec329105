package com.eviware.soapui.ready.virt.datasource;

import com.eviware.soapui.config.GenericMockServiceConfig;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.project.Project;

/**
 * A virtual service that keeps virtual data sources in its config, whose rows fill its responses.
 */
public interface VirtDataSourcesContainer extends ModelItem {
    VirtDataSources getDataSources();

    GenericMockServiceConfig getConfig();

    Project getProject();

    void notifyDataSourceAdded(VirtDataSource dataSource);

    void notifyDataSourceRemoved(VirtDataSource dataSource);
}
