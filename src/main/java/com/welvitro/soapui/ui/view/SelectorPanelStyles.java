/*
 * Style definitions for the selector panel: a factory for the option labels and a set of
 * JPanelStyle subclasses, each setting a layout and optionally a border, background, component
 * constraint and name. Each getter builds a new style object, so callers never share or mutate one
 * instance. Most layouts are MigLayout specs with zero outer gaps and a single growing, filling
 * column; the middle container is the one that splits into a west and a center column.
 */
package com.welvitro.soapui.ui.view;

import static com.welvitro.ready.ui.style.GlobalDesktopPanelStyles.disabledProGradientElementLabel;
import static com.welvitro.ready.ui.style.GlobalDesktopPanelStyles.gradientElementLabel;
import static com.welvitro.ready.ui.style.GlobalStyles.Dialog.DIALOG_BACKGROUND_COLOR;
import static com.welvitro.ready.ui.style.GlobalStyles.defaultBorderColor;
import static com.welvitro.ready.ui.style.GlobalStyles.defaultPanelBackgroundColor;

import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.ready.ui.style.disabled.LicenseValidator;
import com.welvitro.ready.ui.style.gradient.GradientLabel;
import com.welvitro.ready.ui.swing.style.JPanelStyle;

import java.awt.CardLayout;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

public class SelectorPanelStyles {

  /**
   * Licensed items get a normal gradient label and unlicensed ones a disabled label that carries
   * the trial callback; both then get the same flat, square-cornered look.
   */
  static GradientLabel createSelectableLabel(String text, Icon labelIcon, boolean licenseOk,
                                             Runnable activateTrialCallback, LicenseValidator licenseValidator) {
    GradientLabel result;
    if (licenseOk) {
      result = gradientElementLabel(text);
    } else {
      result = disabledProGradientElementLabel(text, activateTrialCallback);
    }
    // Top and bottom share one color, so the gradient is a flat fill, and hovering switches it to
    // another flat color.
    result.setTop(GlobalStyles.Wizard.SELECTOR_PANEL_BACKGROUND);
    result.setBottom(GlobalStyles.Wizard.SELECTOR_PANEL_BACKGROUND);
    result.setHoverTop(GlobalStyles.defaultPanelBackgroundColor());
    result.setHoverBottom(GlobalStyles.defaultPanelBackgroundColor());
    result.setRounded(GradientLabel.Rounded.NONE);
    result.setArc(0);
    result.setLicenseValidator(licenseValidator);
    // With an icon present, LEADING puts the text before the icon, placing the icon on the
    // trailing side.
    if (Objects.nonNull(labelIcon)) {
      result.setIcon(labelIcon);
      result.setHorizontalTextPosition(SwingConstants.LEADING);
    }
    return result;
  }

  public JPanelStyle getSouthPanelStyle() {
    return new SouthPanelStyle();
  }

  public JPanelStyle getButtonPanelStyle() {
    return new ButtonPanelStyle();
  }

  public JPanelStyle getHelpLinkPanelStyle() {
    return new HelpLinkPanelStyle();
  }

  public JPanelStyle getOptionButtonPanelStyle() {
    return new OptionButtonPanelStyle();
  }

  public JPanelStyle getOptionButtonStyle() {
    return new OptionButtonStyle();
  }

  public JPanelStyle getEmptyCenterStyle() {
    return new EmptyCenterStyle();
  }

  public JPanelStyle getMainPanelStyle() {
    return new MainPanelStyle();
  }

  public JPanelStyle getNorthPanelParentStyle() {
    return new NorthPanelParentStyle();
  }

  public JPanelStyle getCenterPanelParentStyle() {
    return new CenterPanelParentStyle();
  }

  public JPanelStyle getWestPanelParentStyle() {
    return new WestPanelParentStyle();
  }

  public JPanelStyle getMiddlePanelsContainerStyle() {
    return new MiddlePanelsContainerStyle();
  }

  public JPanelStyle getWestPanelStyle() {
    return new WestPanelStyle();
  }

  public JPanelStyle getWestPanelItemsParentStyle() {
    return new WestPanelItemsParentStyle();
  }

  public JPanelStyle getSouthPanelParentStyle() {
    return new SouthPanelParentStyle();
  }

  static class SouthPanelStyle extends JPanelStyle {
    SouthPanelStyle() {
      // Single column and row with zero gaps that grow and fill, so the content takes the full
      // width; "wrap" starts a new row after each cell.
      layout = new MigLayout("wrap", "0[grow, fill]0", "0[grow, fill]0");
      constraints = "growx";
    }
  }

  static class ButtonPanelStyle extends JPanelStyle {
    ButtonPanelStyle() {
      // "push" takes up free space on the left, so the two left-aligned button columns, 8 px
      // apart, sit at the right edge, with 8 px above and below the row.
      layout = new MigLayout("wrap", "push[L]8[L]8", "8[]8");
      border = BorderFactory.createMatteBorder(1, 0, 0, 0, defaultBorderColor());
      constraints = "growx";
    }
  }

  static class HelpLinkPanelStyle extends JPanelStyle {
    HelpLinkPanelStyle() {
      layout = new MigLayout("wrap", "8[]0", "0[]8");
      constraints = "growx";
      background = DIALOG_BACKGROUND_COLOR;
    }
  }

  static class OptionButtonPanelStyle extends JPanelStyle {
    OptionButtonPanelStyle() {
      // Rows use "0[]0", so each option panel keeps its preferred height with no gap between them.
      layout = new MigLayout("wrap", "0[grow, fill]0", "0[]0");
    }
  }

  static class OptionButtonStyle extends JPanelStyle {
    OptionButtonStyle() {
      layout = GlobalStyles.growFillLayout();
      // A one-pixel bottom rule separates stacked option buttons.
      border = BorderFactory.createMatteBorder(0, 0, 1, 0, defaultBorderColor());
    }
  }

  static class EmptyCenterStyle extends JPanelStyle {
    EmptyCenterStyle() {
      // CardLayout shows one card at a time, selected by the name used when the card was added.
      layout = new CardLayout();
      background = defaultPanelBackgroundColor();
    }
  }

  static class MainPanelStyle extends JPanelStyle {
    MainPanelStyle() {
      layout = new MigLayout("", "0[grow, fill]0", "0[grow, fill]0");
      background = DIALOG_BACKGROUND_COLOR;
      name = "mainPanel";
    }
  }

  static class NorthPanelParentStyle extends JPanelStyle {
    NorthPanelParentStyle() {
      layout = new MigLayout("", "0[grow]0", "0[]0");
      // As a MigLayout component constraint, "north" docks this panel to the top edge of the main
      // panel, and "south" further down does the same for the bottom.
      constraints = "north";
      background = defaultPanelBackgroundColor();
      name = "northPanel";
    }
  }

  static class CenterPanelParentStyle extends JPanelStyle {
    CenterPanelParentStyle() {
      layout = new MigLayout("", "0[grow, fill]0", "0[grow, fill]0");
      background = defaultPanelBackgroundColor();
      // The left edge has no border because the west panel's right border already draws that line.
      border = BorderFactory.createMatteBorder(1, 0, 1, 1, defaultBorderColor());
      name = "centerPanel";
    }
  }

  static class WestPanelParentStyle extends JPanelStyle {
    WestPanelParentStyle() {
      // "150::" sets a minimum width of 150 px for the option column, with no preferred or maximum
      // size.
      layout = new MigLayout("wrap", "0[150::, grow, fill]0", "0[grow, fill]0");
      background = defaultPanelBackgroundColor();
      border = BorderFactory.createMatteBorder(1, 1, 1, 1, defaultBorderColor());
    }
  }

  static class MiddlePanelsContainerStyle extends JPanelStyle {
    MiddlePanelsContainerStyle() {
      // Two columns inside an 8 px margin: the west one may shrink, the center one grows to fill
      // the rest, and the gap between them is zero so their borders meet.
      layout = new MigLayout("wrap", "8[shrink]0[grow, fill]8", "8[grow, fill]8");
      constraints = "center";
      name = "middlePanel";
    }
  }

  static class WestPanelStyle extends JPanelStyle {
    WestPanelStyle() {
      layout = new MigLayout("", "0[grow, fill]0", "0[grow, fill]0");
      background = defaultPanelBackgroundColor();
      name = "westPanel";
    }
  }

  static class WestPanelItemsParentStyle extends JPanelStyle {
    WestPanelItemsParentStyle() {
      // "[t]" aligns each row's content to the top, so a short list stays at the top of the scroll
      // area.
      layout = new MigLayout("wrap", "0[grow, fill]0", "0[t]0");
      background = GlobalStyles.Wizard.SELECTOR_PANEL_BACKGROUND;
    }
  }

  static class SouthPanelParentStyle extends JPanelStyle {
    SouthPanelParentStyle() {
      layout = new MigLayout("", "0[grow, fill]0", "0[]0");
      constraints = "south";
      background = defaultPanelBackgroundColor();
    }
  }
}
