package com.welvitro.ready.ui.components.designkit.stepper;

/**
 * Each state maps to its own icon; only COMPLETED also colours the line that follows the step with
 * the active colour.
 */
public enum StepState {
  /** Step that hasn't been completed yet or is not currently active */
  DEFAULT,

  /** Step that is currently being worked on */
  IN_PROGRESS,

  /** Step that has been successfully completed */
  COMPLETED
}
