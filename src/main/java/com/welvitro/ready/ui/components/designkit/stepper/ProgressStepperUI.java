/*
 * Paints a horizontal row of step icons joined by thin lines, each with a centered title and an
 * optional word-wrapped subtitle below, and computes the stepper's preferred size from the model's
 * steps. installUI registers a model listener that clears the cached preferred size and asks the
 * stepper to revalidate and repaint on every model event; uninstallUI removes that listener and
 * releases the looked-up colors, fonts and icons. paint places step centers using the component's
 * actual width, while getPreferredSize uses its own spacing formula and caches its result until
 * the next model event or reinstall. Both paths share wrapText, so the subtitle line counts used
 * for sizing match what gets drawn.
 */
package com.welvitro.ready.ui.components.designkit.stepper;

import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;

/**
 * UI delegate for SBProgressStepper component. Handles all painting and layout
 * operations.
 */
public class ProgressStepperUI extends ComponentUI {
  private static final int DEFAULT_CIRCLE_DIAMETER = 18;
  private static final int DEFAULT_LINE_THICKNESS = 1;
  private static final int DEFAULT_LINE_GAP = 6;
  private static final int DEFAULT_LABEL_TOP_MARGIN = 12;
  private static final int DEFAULT_SUBTITLE_TOP_MARGIN = 6;
  /**
   * Wrap limit in pixels for subtitles; paint also uses half of it (74) as a floor for the
   * horizontal padding, so a wrapped subtitle centered on the first or last step stays inside the
   * component.
   */
  private static final int MAX_SUBTITLE_WIDTH = 148;

  /**
   * Colors, fonts and icons are looked up once, when the delegate is constructed; UIManager
   * returns null for a key that has no default.
   */
  private Color activeColor = UIManager.getColor("SBProgressStepper.activeColor");
  private Color inactiveColor = UIManager.getColor("SBProgressStepper.inactiveColor");
  private Color labelColor = UIManager.getColor("SBProgressStepper.labelColor");
  private Color subtitleColor = UIManager.getColor("SBProgressStepper.subtitleColor");
  private Font labelFont = UIManager.getFont("Label.b2.medium.font");
  private Font subtitleFont = UIManager.getFont("Label.b3.regular.font");

  // Icon properties
  private Icon completedIcon = ImageLoaderSingleton.INSTANCE.load(
      ImagePath.themed("/stepper_completed.svg"));
  private Icon inProgressIcon = ImageLoaderSingleton.INSTANCE.load(
      ImagePath.themed("/stepper_progress.svg"));
  private Icon defaultIcon = ImageLoaderSingleton.INSTANCE.load(
      ImagePath.themed("/stepper_default.svg"));

  private ProgressStepperModelListener modelListener;
  /**
   * Result of getPreferredSize, reused until it is set back to null on install, uninstall or any
   * model event.
   */
  private Dimension cachedSize;

  @Override
  public void installUI(JComponent c) {
    super.installUI(c);
    if (c instanceof SBProgressStepper stepper) {
      installListeners(stepper);
      // Cleared so that a delegate installed on another stepper recomputes its size for that
      // stepper's steps.
      cachedSize = null; // Clear cache
    }
  }

  @Override
  public void uninstallUI(JComponent c) {
    super.uninstallUI(c);
    if (c instanceof SBProgressStepper stepper) {
      uninstallListeners(stepper);
      uninstallDefaults();
      cachedSize = null; // Clear cache
    }
  }

  protected void uninstallDefaults() {
    // Release colors, fonts and icons
    activeColor = null;
    inactiveColor = null;
    labelColor = null;
    subtitleColor = null;

    labelFont = null;
    subtitleFont = null;

    completedIcon = null;
    inProgressIcon = null;
    defaultIcon = null;
  }

  protected void installListeners(SBProgressStepper stepper) {
    // The event's contents are ignored: any model change drops the cached size, and revalidate
    // makes the layout ask getPreferredSize again, which then recomputes.
    modelListener = event -> {
      cachedSize = null;
      stepper.revalidate();
      stepper.repaint();
    };

    ProgressStepperModel model = stepper.getModel();
    // With no model no listener is registered; uninstallListeners checks the same condition before
    // removing.
    if (model != null) {
      model.addListener(modelListener);
    }
  }

  protected void uninstallListeners(SBProgressStepper stepper) {
    ProgressStepperModel model = stepper.getModel();
    // Removes from whichever model the stepper holds now; SBProgressStepper.setModel moves
    // listeners to the new model, so this still finds the listener after a model swap.
    if (model != null && modelListener != null) {
      model.removeListener(modelListener);
    }
    modelListener = null;
  }

  @Override
  public void paint(Graphics g, JComponent c) {
    // Nothing is painted for a foreign component, a null model or a model with zero steps.
    if (!(c instanceof SBProgressStepper stepper)) {
      return;
    }

    ProgressStepperModel model = stepper.getModel();
    if (model == null || model.getStepCount() == 0) {
      return;
    }

    // Works on a copy so the hints, font, color and stroke set here do not leak to the caller's
    // Graphics; the finally block disposes it.
    Graphics2D g2 = (Graphics2D) g.create();
    try {
      // Enable antialiasing
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, 
          RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);

      int stepCount = model.getStepCount();
      int componentWidth = c.getWidth();
      int circleRadius = DEFAULT_CIRCLE_DIAMETER / 2;

      // Calculate dynamic padding based on label widths
      FontMetrics fm = g2.getFontMetrics(labelFont);
      // Padding is half the widest title or subtitle plus 10 pixels, so the outer labels fit.
      // Because the subtitle half-width of 74 always exceeds 9, padding is at least 84. Example: 3
      // steps, widest title 100 px, width 600: half-widths 50 and 74 give padding 84, available
      // 432, spacing 216, centers at 84, 300 and 516.
      int maxLabelHalfWidth = circleRadius;

      for (int i = 0; i < stepCount; i++) {
        Step step = model.getStep(i);
        int labelHalfWidth = fm.stringWidth(step.title()) / 2;
        maxLabelHalfWidth = Math.max(maxLabelHalfWidth, labelHalfWidth);
      }

      int subtitleHalfWidth = MAX_SUBTITLE_WIDTH / 2;
      maxLabelHalfWidth = Math.max(maxLabelHalfWidth, subtitleHalfWidth);

      int padding = Math.max(circleRadius + 20, maxLabelHalfWidth + 10);
      int availableWidth = componentWidth - 2 * padding;
      // With a single step the spacing is 0 and that step sits at x = padding rather than in the
      // middle.
      int stepSpacing = stepCount > 1 ? availableWidth / (stepCount - 1) : 0;
      // Circle center 11 px down, leaving 2 px above the 18 px circle.
      int circleCenterY = circleRadius + 2;

      // Draw connecting lines
      drawConnectingLines(g2, model, stepCount, padding, stepSpacing, circleCenterY, circleRadius);

      // Draw steps and labels
      g2.setFont(labelFont);
      // Connecting lines were drawn first so the icons painted in the loop below sit on top of
      // them.
      FontMetrics titleFm = g2.getFontMetrics(labelFont);
      FontMetrics subtitleFm = g2.getFontMetrics(subtitleFont);

      for (int i = 0; i < stepCount; i++) {
        // Same center formula as drawConnectingLines, so segments end next to each icon.
        int centerX = padding + (i * stepSpacing);
        StepState state = model.getStepState(i);
        Step step = model.getStep(i);

        drawStepIcon(g2, centerX, circleCenterY, state);
        drawStepLabel(g2, titleFm, subtitleFm, centerX, circleCenterY, circleRadius, step);
      }
    } finally {
      g2.dispose();
    }
  }

  private void drawConnectingLines(Graphics2D g2, ProgressStepperModel model, int stepCount,
      int padding, int stepSpacing, int circleCenterY, int circleRadius) {
    // One segment per adjacent pair (stepCount - 1 in total), colored by the state of its
    // left-hand step.
    for (int i = 0; i < stepCount - 1; i++) {
      int x1 = padding + (i * stepSpacing);
      int x2 = padding + ((i + 1) * stepSpacing);

      // Use active color for the line segment that follows a completed step
      StepState currentState = model.getStepState(i);
      boolean isActiveLine = currentState == StepState.COMPLETED;

      g2.setColor(isActiveLine ? activeColor : inactiveColor);
      g2.setStroke(new BasicStroke(DEFAULT_LINE_THICKNESS));
      // Each end is pulled in by radius 9 plus gap 6, i.e. 15 px; with spacing 216 the drawn
      // segment is 186 px long.
      g2.drawLine(x1 + circleRadius + DEFAULT_LINE_GAP, circleCenterY,
          x2 - circleRadius - DEFAULT_LINE_GAP, circleCenterY);
    }
  }

  private void drawStepIcon(Graphics2D g2, int centerX, int centerY, StepState state) {
    Icon icon = getIconForState(state);
    if (icon != null) {
      // Center the icon on the given position
      int iconX = centerX - icon.getIconWidth() / 2;
      int iconY = centerY - icon.getIconHeight() / 2;
      icon.paintIcon(null, g2, iconX, iconY);
    }
  }

  private Icon getIconForState(StepState state) {
    // The switch covers all three states; a null icon (for example after uninstallDefaults) makes
    // drawStepIcon skip drawing.
    return switch (state) {
      case COMPLETED -> completedIcon;
      case IN_PROGRESS -> inProgressIcon;
      case DEFAULT -> defaultIcon;
    };
  }

  private void drawStepLabel(Graphics2D g2, FontMetrics titleFm, FontMetrics subtitleFm,
      int centerX, int circleCenterY, int circleRadius, Step step) {
    g2.setFont(labelFont);
    g2.setColor(labelColor);

    // Draw title
    String title = step.title();
    int titleWidth = titleFm.stringWidth(title);
    int titleX = centerX - titleWidth / 2;
    // Baseline placed so the title's top is 12 px below the circle's bottom: 11 + 9 + 12 + ascent.
    int titleY = circleCenterY + circleRadius + DEFAULT_LABEL_TOP_MARGIN + titleFm.getAscent();
    g2.drawString(title, titleX, titleY);

    // Draw subtitle if present
    String subtitle = step.subtitle();
    if (subtitle != null && !subtitle.isEmpty()) {
      g2.setFont(subtitleFont);
      g2.setColor(subtitleColor);

      List<String> wrappedLines = wrapText(subtitle, subtitleFm);
      // First subtitle baseline is 6 px plus the subtitle ascent below the title baseline; each
      // further line moves down by one subtitle font height.
      int currentY = titleY + DEFAULT_SUBTITLE_TOP_MARGIN + subtitleFm.getAscent();

      for (String line : wrappedLines) {
        int lineWidth = subtitleFm.stringWidth(line);
        int lineX = centerX - lineWidth / 2;
        g2.drawString(line, lineX, currentY);
        currentY += subtitleFm.getHeight();
      }
    }
  }

  private List<String> wrapText(String text, FontMetrics fm) {
    List<String> lines = new ArrayList<>();
    if (text == null || text.isEmpty()) {
      return lines;
    }

    // Splits on runs of whitespace; a leading space yields an empty first word, which leaves
    // currentLine empty so the next word still starts the line.
    String[] words = text.split("\\s+");
    StringBuilder currentLine = new StringBuilder();

    for (String word : words) {
      if (currentLine.isEmpty()) {
        currentLine.append(word);
      } else {
        String testLine = currentLine + " " + word;
        // Words are added while the joined line measures at most 148 px; a single word wider than
        // that is never split and gets a line of its own.
        if (fm.stringWidth(testLine) <= MAX_SUBTITLE_WIDTH) {
          currentLine.append(" ").append(word);
        } else {
          lines.add(currentLine.toString());
          currentLine = new StringBuilder(word);
        }
      }
    }

    if (!currentLine.isEmpty()) {
      lines.add(currentLine.toString());
    }

    return lines;
  }

  @Override
  public Dimension getPreferredSize(JComponent c) {
    if (!(c instanceof SBProgressStepper stepper)) {
      return super.getPreferredSize(c);
    }

    ProgressStepperModel model = stepper.getModel();
    if (model == null || model.getStepCount() == 0) {
      return new Dimension(0, 0);
    }

    // Checked after the empty-model test, so an empty model is never cached and reports 0 x 0.
    if (cachedSize != null) {
      return cachedSize;
    }

    FontMetrics titleFm = c.getFontMetrics(labelFont);
    FontMetrics subtitleFm = c.getFontMetrics(subtitleFont);

    int maxLabelWidth = 0;
    int maxSubtitleLines = 0;

    for (int i = 0; i < model.getStepCount(); i++) {
      Step step = model.getStep(i);

      // Calculate title width
      int labelWidth = titleFm.stringWidth(step.title());
      maxLabelWidth = Math.max(maxLabelWidth, labelWidth);

      // Calculate subtitle lines
      if (step.subtitle() != null && !step.subtitle().isEmpty()) {
        List<String> wrappedLines = wrapText(step.subtitle(), subtitleFm);
        maxSubtitleLines = Math.max(maxSubtitleLines, wrappedLines.size());
      }
    }

    // Calculate dimensions
    int stepSpacing = Math.max(maxLabelWidth + 20, 120);
    int totalWidth =
        stepSpacing * (model.getStepCount() - 1) + DEFAULT_CIRCLE_DIAMETER + maxLabelWidth;
    // Height covers the circle, the title margin, one title line and 10 px; subtitles add 6 px
    // plus one subtitle font height per line of the step with the most wrapped lines.
    int totalHeight =
        DEFAULT_CIRCLE_DIAMETER + DEFAULT_LABEL_TOP_MARGIN + titleFm.getHeight() + 10;

    if (maxSubtitleLines > 0) {
      totalHeight += DEFAULT_SUBTITLE_TOP_MARGIN + (subtitleFm.getHeight() * maxSubtitleLines);
    }

    cachedSize = new Dimension(totalWidth, totalHeight);
    return cachedSize;
  }

  @Override
  public Dimension getMinimumSize(JComponent c) {
    // The stepper cannot shrink below its preferred size.
    return getPreferredSize(c);
  }

  @Override
  public Dimension getMaximumSize(JComponent c) {
    Dimension pref = getPreferredSize(c);
    // Width may stretch without limit, while height stays at the preferred height.
    return new Dimension(Integer.MAX_VALUE, pref.height);
  }

  /**
   * Package-private access to the listener currently registered on the model; null before
   * installUI and after uninstallUI.
   */
  ProgressStepperModelListener getModelListener() {
    return modelListener;
  }

}
