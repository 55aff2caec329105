/*
 * Action event whose one parameter, "ProductArea", records the product area passed to the
 * constructor.
 */
package com.welvitro.analytics.impl.events.integrations.git.repository;

import com.welvitro.analytics.api.ActionEvent;
import com.welvitro.analytics.api.ParameterType;

public class VcsCreateLocalRepo extends ActionEvent {

    public VcsCreateLocalRepo(ParameterType.ProductArea productArea) {
        addParameter("ProductArea", productArea);
    }
}
