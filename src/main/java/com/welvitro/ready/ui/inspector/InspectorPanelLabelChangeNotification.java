package com.welvitro.ready.ui.inspector;

import com.welvitro.ready.core.event.ReadyApiMessage;

/**
 * Tells the frames of inspector panels that a panel's label changed, so they show it again.
 */
public class InspectorPanelLabelChangeNotification implements ReadyApiMessage {
}
