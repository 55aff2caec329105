package com.welvitro.ready.ui.components.designkit.stepper;

/**
 * Represents a single step in the SBProgressStepper.
 * 
 * @param title The main title/label for the step (required)
 * @param subtitle Optional subtitle for additional context (can be null)
 */
public record Step(String title, String subtitle) {

  public Step {
    // isBlank also rejects titles made only of whitespace. The subtitle is not checked; a null or
    // empty subtitle is simply not drawn.
    if (title == null || title.isBlank()) {
      throw new IllegalArgumentException("title must be a non-null, non-empty string");
    }
  }

  /**
   * Creates a new Step with only a title (no subtitle).
   * 
   * @param title The step title
   */
  public Step(String title) {
    this(title, null);
  }

}
