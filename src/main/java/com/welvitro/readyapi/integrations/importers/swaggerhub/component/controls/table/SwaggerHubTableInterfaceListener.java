package com.welvitro.readyapi.integrations.importers.swaggerhub.component.controls.table;

/**
 * Told when the selected rows or the row under the mouse change.
 */
public interface SwaggerHubTableInterfaceListener {
    void selectedOrHoveredElementChanged(int rowIndex, int[] selectedRows, boolean isHovered);
}
