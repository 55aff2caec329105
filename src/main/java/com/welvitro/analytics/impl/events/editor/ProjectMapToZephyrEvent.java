/*
 * ActionEvent subclass declaring no members or parameters of its own.
 */
package com.welvitro.analytics.impl.events.editor;

import com.welvitro.analytics.api.ActionEvent;

public class ProjectMapToZephyrEvent extends ActionEvent {
}
