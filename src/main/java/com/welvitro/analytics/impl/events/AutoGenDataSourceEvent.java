/*
 * Event reported as AutoGenDataSourceEvent, with no parameters.
 */
package com.welvitro.analytics.impl.events;

import com.welvitro.analytics.api.ActionEvent;

public class AutoGenDataSourceEvent extends ActionEvent {
}
