package com.welvitro.ready.ui.components.designkit.toggle;

import javax.swing.UIManager;

/**
 * Defines the different sizes of toggle components and their corresponding configurations.
 * Each size is mapped to specific UI properties loaded from {@link javax.swing.UIManager}.
 */
public enum ToggleSize {
  /**
   * The trailing dot is required because keys are built by appending a suffix, e.g.
   * "SBToggle.small." + "height" gives "SBToggle.small.height".
   */
  EXTRA_SMALL("SBToggle.extrasmall."),
  SMALL("SBToggle.small."),
  MEDIUM("SBToggle.medium.");

  private final String prefix;

  ToggleSize(String prefix) {
    this.prefix = prefix;
  }

  /**
   * Config for toggle style dimension
   */
  public record SizeConfig(int height, int width, int arc, int circleWidth) {
    public static final int CIRCLE_MARGIN = 2;

    /**
     * Rejects a width that cannot hold the knob plus a margin on each side. For example,
     * circleWidth 12 needs width of at least 2 * 2 + 12 = 16. Height and arc are not checked.
     */
    public SizeConfig {
      //NOTE: Validation: ensure toggle width is sufficient to accommodate the circle
      int minimumRequiredWidth = CIRCLE_MARGIN * 2 + circleWidth;
      if (width < minimumRequiredWidth) {
        throw new IllegalArgumentException(
          String.format("Toggle width (%d) is insufficient to accommodate the circle. " +
              "Minimum required width: %d (circleMargin: %d, circleWidth: %d)",
            width, minimumRequiredWidth, CIRCLE_MARGIN, circleWidth));
      }
    }
  }

  /**
   * Retrieves the configuration for the given toggle size by reading relevant properties
   * from {@link javax.swing.UIManager}.
   *
   * @return {@link SizeConfig} The size configuration of the given toggle size
   */
  public SizeConfig getSizeStyleConfig() {
    // UIManager.getInt yields 0 for a missing key. If all four keys are absent, width 0 is below
    // the minimum of 4, and this throws.
    return new SizeConfig(
      UIManager.getInt(prefix + "height"),
      UIManager.getInt(prefix + "width"),
      UIManager.getInt(prefix + "arc"),
      UIManager.getInt(prefix + "circle.width")
    );
  }
}
