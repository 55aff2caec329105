package com.welvitro.ready.util.ui;

import java.awt.Component;

/**
 * A component that is built only when it is first shown.
 */
public abstract class LazyInitializationComponent extends LazyInitialization<Component> {
}
