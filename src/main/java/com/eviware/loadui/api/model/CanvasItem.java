package com.eviware.loadui.api.model;

/**
 * A load test canvas: a project or one of its scenarios.
 */
public interface CanvasItem {

	String getId();
}
