package com.welvitro.readyapi.integrations.importers.swaggerhub.component.controls.table.pagination;

/**
 * Told which zero-based page to show; returns whether the change was accepted.
 */
public interface SwaggerHubPaginationListener {
    boolean onPageChange(int pageNumber);
}
