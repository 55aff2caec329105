package com.welvitro.ready.core.event;

/**
 * The kind of model item that a ModelItemUpdateMessage is about.
 */
public enum ModelItemType {
    LOADUI_TEST
}
