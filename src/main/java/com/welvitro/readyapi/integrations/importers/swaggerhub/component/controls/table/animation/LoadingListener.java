package com.welvitro.readyapi.integrations.importers.swaggerhub.component.controls.table.animation;

/**
 * Shows and hides the loading animation while a SwaggerHub request runs.
 */
public interface LoadingListener {
    void showLoadingAnimation();

    void hideLoadingAnimation();
}
