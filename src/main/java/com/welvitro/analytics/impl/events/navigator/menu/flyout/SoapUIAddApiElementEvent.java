/*
 * ActionEvent whose constructor passes the element type to addParameter under the key ElementType.
 */
package com.welvitro.analytics.impl.events.navigator.menu.flyout;

import com.welvitro.analytics.api.ActionEvent;

public class SoapUIAddApiElementEvent extends ActionEvent {

    public SoapUIAddApiElementEvent(String elementType) {
        addParameter("ElementType", elementType);
    }
}
