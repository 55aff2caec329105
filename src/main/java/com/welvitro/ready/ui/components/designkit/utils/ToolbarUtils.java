package com.welvitro.ready.ui.components.designkit.utils;

import com.eviware.soapui.support.UISupport;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;

/**
 * Every sizing helper sets the preferred, minimum and maximum size to the same Dimension, so
 * layout managers can neither stretch nor shrink the button.
 */
public class ToolbarUtils {

  public static final int SPACE_BETWEEN_BUTTONS = 4;

  /**
   * Standard toolbar button size.
   * Uses square dimensions (32x32) for uniform icon button appearance.
   */
  private static final Dimension TOOLBAR_BUTTON_SIZE = new Dimension(32, 32);

  /**
   * Smaller toolbar button size (24x24).
   */
  private static final Dimension SMALL_TOOLBAR_BUTTON_SIZE = new Dimension(24, 24);

  /**
   * Standard margin for toolbar buttons providing consistent spacing around content.
   */
  private static final Insets TOOLBAR_BUTTON_INSETS = new Insets(6, 6, 6, 6);

  private ToolbarUtils() {
    // Private constructor to prevent instantiation of this utility class
  }

  /**
   * Creates a standardized toolbar button with consistent sizing.
   *
   * @param action the action to create the button from
   * @return configured toolbar button
   */
  public static JButton createStandardisedToolbarButton(Action action) {
    JButton button = UISupport.createToolbarButton(action);
    applyToolbarIconButtonSize(button);
    return button;
  }

  /**
   * Creates a standardized toolbar button with consistent sizing.
   *
   * @param action the action to create the button from
   * @param enabled passed on to the toolbar button creation
   * @return configured toolbar button
   */
  public static JButton createStandardisedToolbarButton(Action action, boolean enabled) {
    // enabled is passed through unchanged; sizing matches the single-argument overload.
    JButton button = UISupport.createToolbarButton(action, enabled);
    applyToolbarIconButtonSize(button);
    return button;
  }

  /**
   * Creates a small toolbar button with standard margins.
   * The button will have 24x24 size.
   *
   * @param action the action to create the button from
   * @return configured small toolbar button
   */
  public static JButton createSmallToolbarButton(Action action) {
    JButton button = UISupport.createToolbarButton(action);
    // Uses the same 6 px insets as the 32x32 size. This leaves a 12x12 content area here, against
    // 20x20 on the standard button.
    applyCustomToolbarIconButtonSize(button, SMALL_TOOLBAR_BUTTON_SIZE);
    return button;
  }

  /**
   * Sets a fixed width on a toolbar button while maintaining the standard height.
   *
   * @param component the button component to resize
   * @param width the fixed width to set
   */
  public static void setToolbarButtonFixedWidth(AbstractButton component, int width) {
    // Only the width varies; the height stays at 32. For example, width 80 gives 80x32. Unlike the
    // apply helpers, the margin is left untouched.
    Dimension size = new Dimension(width, TOOLBAR_BUTTON_SIZE.height);
    component.setPreferredSize(size);
    component.setMinimumSize(size);
    component.setMaximumSize(size);
  }

  /**
   * Sets a fixed width and height on a toolbar button.
   *
   * @param component the button component to resize
   * @param width the fixed width to set
   * @param height the fixed height to set
   */
  public static void setToolbarButtonFixedSize(AbstractButton component, int width, int height) {
    // Fixes all three sizes to the given values. The margin is not changed.
    Dimension size = new Dimension(width, height);
    component.setPreferredSize(size);
    component.setMinimumSize(size);
    component.setMaximumSize(size);
  }

  /**
   * Applies standard button sizing to an existing button component.
   * Useful when button creation is handled elsewhere
   * but consistent sizing is still needed.
   *
   * @param component the button component to size
   */
  public static void applyStandardButtonSize(AbstractButton component) {
    // Same sizing as the standardised create methods, for buttons built elsewhere.
    applyToolbarIconButtonSize(component);
  }

  /**
   * Helper method to apply standard toolbar button sizing with a custom size.
   *
   * @param component the button component
   * @param size the dimensions to apply
   */
  private static void applyCustomToolbarIconButtonSize(AbstractButton component, Dimension size) {
    component.setPreferredSize(size);
    component.setMinimumSize(size);
    component.setMaximumSize(size);
    component.setMargin(TOOLBAR_BUTTON_INSETS);
  }

  /**
   * Helper method to apply standard toolbar button sizing using the default TOOLBAR_BUTTON_SIZE.
   *
   * @param component the button component
   */
  private static void applyToolbarIconButtonSize(AbstractButton component) {
    component.setPreferredSize(TOOLBAR_BUTTON_SIZE);
    component.setMinimumSize(TOOLBAR_BUTTON_SIZE);
    component.setMaximumSize(TOOLBAR_BUTTON_SIZE);
    component.setMargin(TOOLBAR_BUTTON_INSETS);
  }

}
