package com.eviware.loadui.api.model;

/**
 * A scenario of a load test project.
 */
public interface SceneItem extends CanvasItem {
}
