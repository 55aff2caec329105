/*
 * Base panel that owns a SwingBuilder; doBuild adds the component from the subclass's build() to
 * this panel and revalidates.
 */
package com.welvitro.soapui.ui.panel;

import com.eviware.soapui.support.SBPanel;
import com.welvitro.soapui.ui.components.scrollpane.SwingBuilderExtended;

import groovy.swing.SwingBuilder;

import java.awt.Component;

@SuppressWarnings({"serial"})
public abstract class ReadyApiModulePanel extends SBPanel {

  // Set during construction, before subclass fields exist, so an initSwingBuilder override cannot
  // use them.
  protected final SwingBuilder builder = initSwingBuilder();

  protected SwingBuilder initSwingBuilder() {
    return new SwingBuilderExtended();
  }

  protected SwingBuilder getBuilder() {
    return builder;
  }

  protected void doBuild() {
    add(build());
    revalidate();
  }

  protected abstract Component build();
}
