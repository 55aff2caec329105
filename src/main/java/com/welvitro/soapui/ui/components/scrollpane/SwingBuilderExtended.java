package com.welvitro.soapui.ui.components.scrollpane;

import groovy.swing.SwingBuilder;

/**
 * The SwingBuilder the module panels build their views with.
 */
public class SwingBuilderExtended extends SwingBuilder {
}
