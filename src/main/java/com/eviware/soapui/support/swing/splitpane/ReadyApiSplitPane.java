/*
 * A JSplitPane that hides its divider while either side component is missing or invisible and
 * brings the size back once both show. It also records whether the user has dragged the divider
 * and lets keyboard users move it with arrow keys. One shared component listener is attached to
 * each side component as it is added, and both that listener and setDividerSize go through a saved
 * size field, so a size requested while a side is hidden is kept for later. The installed
 * FlatLaf-based UI marks finished drags, adds a focusable label inside the divider that holds the
 * arrow-key bindings, and on Linux swaps the cursor.
 */
package com.eviware.soapui.support.swing.splitpane;

import com.eviware.soapui.support.UISupport;
import com.formdev.flatlaf.ui.FlatSplitPaneUI;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class ReadyApiSplitPane extends JSplitPane {

    private final static String INCORRECT_PROPORTIONAL_LOCATION = "Proportional location must be between 0.0 and 1.0.";

    /**
     * Keys shared by the InputMap and ActionMap of the divider's focus label, tying each arrow key
     * to its movement action.
     */
    public static final String SPLIT_DIVIDER_LEFT = "moveDividerLeft";
    public static final String SPLIT_DIVIDER_RIGHT = "moveDividerRight";
    public static final String SPLIT_DIVIDER_UP = "moveDividerUp";
    public static final String SPLIT_DIVIDER_DOWN = "moveDividerDown";


    /**
     * Pairs each action key with the sign of the step (-1 toward left or top, +1 toward right or
     * bottom) and the orientation whose length sets the step size.
     */
    private enum DividerMovement {
        LEFT(SPLIT_DIVIDER_LEFT, -1, JSplitPane.HORIZONTAL_SPLIT),
        RIGHT(SPLIT_DIVIDER_RIGHT, 1, JSplitPane.HORIZONTAL_SPLIT),
        UP(SPLIT_DIVIDER_UP, -1, JSplitPane.VERTICAL_SPLIT),
        DOWN(SPLIT_DIVIDER_DOWN, 1, JSplitPane.VERTICAL_SPLIT);

        private final String actionKey;
        private final int direction;
        private final int orientation;

        DividerMovement(String actionKey, int direction, int orientation) {
            this.actionKey = actionKey;
            this.direction = direction;
            this.orientation = orientation;
        }

        public String getActionKey() {
            return actionKey;
        }

        public int getDirection() {
            return direction;
        }

        public int getOrientation() {
            return orientation;
        }
    }

    /**
     * Set only when a mouse drag finishes in the UI and cleared by resetToPreferredSizes, so it
     * tells whether the user has dragged since the last reset.
     */
    private boolean hasBeenDragged;
    /**
     * Size to put back when both sides are visible again; -1 means nothing is saved, and only
     * positive sizes are stored.
     */
    private int savedDividerSize = -1;
    /**
     * True while the visibility update changes the size itself, so the overriding setDividerSize
     * passes those sizes straight through.
     */
    private boolean adjustingDividerSizeInternally;
    /**
     * A single instance serves both sides, which lets addImpl remove it before adding it so a
     * child never holds it twice.
     */
    private final ComponentListener childVisibilityListener = new ComponentAdapter() {
        @Override
        public void componentShown(ComponentEvent e) {
            updateDividerForChildVisibility();
        }

        @Override
        public void componentHidden(ComponentEvent e) {
            updateDividerForChildVisibility();
        }
    };

    public ReadyApiSplitPane(int newOrientation) {
        super(newOrientation);
        this.setUI(new ReadyApiFlatSplitPaneUI());
    }

    @Override
    protected void addImpl(Component comp, Object constraints, int index) {
        // The child now in the target slot must be read before super.addImpl replaces it, or its
        // listener could no longer be detached.
        Component previous = childForConstraint(constraints);
        if (previous != null) {
            previous.removeComponentListener(childVisibilityListener);
        }
        super.addImpl(comp, constraints, index);
        // Only the four side positions are tracked; any other constraint, such as the divider's
        // own, gets no listener.
        if (isChildConstraint(constraints) && comp != null) {
            comp.removeComponentListener(childVisibilityListener);
            comp.addComponentListener(childVisibilityListener);
            // A newly added child may already be hidden, so the divider is recomputed at once.
            updateDividerForChildVisibility();
        }
    }

    /**
     * The first slot answers to "left" or "top" and the second to "right" or "bottom"; any other
     * value, including null, gives null.
     */
    private Component childForConstraint(Object constraints) {
        if ("left".equals(constraints) || "top".equals(constraints)) {
            return getLeftComponent();
        }
        if ("right".equals(constraints) || "bottom".equals(constraints)) {
            return getRightComponent();
        }
        return null;
    }

    private boolean isChildConstraint(Object constraints) {
        return "left".equals(constraints) || "right".equals(constraints) ||
                "top".equals(constraints) || "bottom".equals(constraints);
    }

    private void updateDividerForChildVisibility() {
        Component left = getLeftComponent();
        Component right = getRightComponent();
        // A missing side counts the same as a hidden one.
        boolean bothVisible = left != null && right != null && left.isVisible() && right.isVisible();
        int currentSize = super.getDividerSize();

        adjustingDividerSizeInternally = true;
        try {
            // Example: divider 8 and the right side hidden gives saved 8 and size 0; once it
            // shows, size 0 with saved 8 restores 8 and clears the saved value.
            if (bothVisible) {
                if (currentSize == 0 && savedDividerSize > 0) {
                    super.setDividerSize(savedDividerSize);
                }
                savedDividerSize = -1;
                return;
            }
            // If the size is already 0, an earlier saved size is kept instead of being overwritten
            // with 0.
            if (currentSize > 0) {
                savedDividerSize = currentSize;
                super.setDividerSize(0);
            }
        } finally {
            // Runs on the early return too, so the flag never stays set.
            adjustingDividerSizeInternally = false;
        }
    }

    @Override
    public void setDividerSize(int newSize) {
        // A positive size asked for while a side is hidden is only remembered: setDividerSize(10)
        // with the left side hidden stores 10 and keeps 0 until both show. Zero, negative and
        // internal sizes go straight through.
        if (!adjustingDividerSizeInternally && newSize > 0) {
            Component left = getLeftComponent();
            Component right = getRightComponent();
            boolean bothVisible = left != null && right != null && left.isVisible() && right.isVisible();
            if (!bothVisible) {
                savedDividerSize = newSize;
                super.setDividerSize(0);
                return;
            }
        }
        super.setDividerSize(newSize);
    }

    @Override
    public void resetToPreferredSizes() {
        super.resetToPreferredSizes();
        // After the reset the layout counts as not dragged again.
        this.hasBeenDragged = false;
    }

    public boolean hasBeenDragged() {
        return this.hasBeenDragged;
    }

    /**
     * Sets the divider location proportionally.
     *
     * @param proportionalLocation a double value between 0.0 and 1.0
     * @throws IllegalArgumentException if {@code proportionalLocation} is not between 0.0 and 1.0
     */
    @Override
    public void setDividerLocation(double proportionalLocation) {
        if ((proportionalLocation < 0) || (proportionalLocation > 1)) {
            throw new IllegalArgumentException(INCORRECT_PROPORTIONAL_LOCATION);
        }

        // The usable length is the height or width minus the divider: width 508, divider 8 and
        // 0.25 give 500 * 0.25 = 125.
        int dividerSize = this.getDividerSize();
        int paneSize = (this.getOrientation() == JSplitPane.VERTICAL_SPLIT) ? this.getHeight() - dividerSize : this.getWidth() - dividerSize;
        // With no size and no divider, the length becomes the negative default divider size, so
        // any proportion above 0 yields a negative location.
        if (dividerSize == 0 && paneSize == 0) {
            paneSize = -GlobalStyles.SplitPane.DEFAULT_DIVIDER_SIZE;
        }
        // The cast truncates toward zero.
        int location = (int) (paneSize * proportionalLocation);
        setDividerLocation(location);
    }

    /**
     * A non-static inner class, so it can set the outer pane's drag flag and read its size.
     */
    class ReadyApiFlatSplitPaneUI extends FlatSplitPaneUI {

        /**
         * Factor for controlling how much the divider should move.
         */
        public static final double MOVE_BY_FACTOR = 0.1;
        /**
         * Captured at install, before any focus highlight, and put back when the focus label loses
         * focus.
         */
        private Border defaultBorder;

        @Override
        protected void finishDraggingTo(int location) {
            // Only mouse drags finished by the UI set the flag; arrow-key moves call
            // setDividerLocation and leave it unchanged.
            super.finishDraggingTo(location);
            ReadyApiSplitPane.this.hasBeenDragged = true;
        }

        @Override
        protected void installDefaults() {
            // Runs after super.installDefaults, which creates the divider the helpers below use.
            super.installDefaults();
            configureDivider();
            setupMouseCursor();
            configureKeyboardNavigation();
        }

        /**
         * The cursor changes only on Linux, as changeCursor and restoreCursor return early
         * elsewhere.
         */
        private void setupMouseCursor() {
            divider.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseEntered(MouseEvent e) {
                    super.mouseEntered(e);
                    changeCursor();
                }

                @Override
                public void mouseExited(MouseEvent e) {
                    restoreCursor();
                    super.mouseExited(e);
                }
            });
        }

        private void configureDivider() {
            defaultBorder = divider.getBorder();
            divider.setName("SplitPaneDivider");
        }

        private void configureKeyboardNavigation() {
            // A text-less label inside the divider gives Tab focus a target and holds the key
            // bindings, and its accessible name labels it for screen readers.
            SBLabel keyboardNavHelperLabel = SBLabelFactory.createEmptyTextLabel().build();

            keyboardNavHelperLabel.setFocusable(true);
            keyboardNavHelperLabel.getAccessibleContext().setAccessibleName("split pane divider");
            divider.add(keyboardNavHelperLabel);

            keyboardNavHelperLabel.addFocusListener(new FocusAdapter() {
                @Override
                public void focusGained(FocusEvent e) {
                    changeCursor();
                    // A 2-pixel border in the look and feel's pressed colour shows keyboard focus
                    // on the divider.
                    divider.setBorder(BorderFactory.createLineBorder(UIManager.getColor("SplitPaneDivider.pressedColor"), 2));
                    divider.repaint();
                }

                @Override
                public void focusLost(FocusEvent e) {
                    restoreCursor();
                    divider.setBorder(defaultBorder);
                    divider.repaint();
                }
            });
            setupKeyboardNavigation(keyboardNavHelperLabel);
        }

        private void restoreCursor() {
            if (!UISupport.isLinux()) {
                return;
            }
            divider.setCursor(Cursor.getDefaultCursor());
        }

        private void changeCursor() {
            if (!UISupport.isLinux()) {
                return;
            }
            divider.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
        }

        /**
         * Sets up keyboard navigation for the split pane divider.
         */
        private void setupKeyboardNavigation(SBLabel helperLabel) {
            // WHEN_FOCUSED makes the arrow keys act only while the helper label has focus.
            InputMap inputMap = helperLabel.getInputMap(JComponent.WHEN_FOCUSED);
            ActionMap actionMap = helperLabel.getActionMap();

            // Only the arrow keys of the orientation in force when defaults are installed are
            // bound.
            if (getOrientation() == JSplitPane.HORIZONTAL_SPLIT) {
                bindHorizontalNavigationKeys(inputMap, actionMap);
            } else {
                bindVerticalNavigationKeys(inputMap, actionMap);
            }
        }

        /**
         * Maps arrow keys to horizontal navigation actions and registers them.
         */
        private void bindHorizontalNavigationKeys(InputMap inputMap, ActionMap actionMap) {
            inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), DividerMovement.LEFT.getActionKey());
            inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), DividerMovement.RIGHT.getActionKey());

            registerDividerMovementAction(actionMap, DividerMovement.RIGHT);
            registerDividerMovementAction(actionMap, DividerMovement.LEFT);
        }

        /**
         * Maps arrow keys to vertical navigation actions and registers them.
         */
        private void bindVerticalNavigationKeys(InputMap inputMap, ActionMap actionMap) {
            inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), DividerMovement.UP.getActionKey());
            inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), DividerMovement.DOWN.getActionKey());

            registerDividerMovementAction(actionMap, DividerMovement.DOWN);
            registerDividerMovementAction(actionMap, DividerMovement.UP);
        }

        /**
         * Registers an action to move the divider.
         */
        private void registerDividerMovementAction(ActionMap actionMap, DividerMovement movement) {
            actionMap.put(movement.getActionKey(), new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // The step is a tenth of the usable length: width 808 with divider 8 gives 800
                    // and a step of floor(80) = 80, so RIGHT from 300 asks for 380.
                    int maxLocation = calculateMaxLocation(movement.getOrientation());

                    // Zero when the pane has no size yet or the orientation is neither split type;
                    // the key then does nothing.
                    if (maxLocation == 0) {
                        return;
                    }

                    int locationIncrement = (int) Math.floor(maxLocation * MOVE_BY_FACTOR);
                    int currentLocation = splitPane.getDividerLocation();
                    int newLocation = currentLocation + movement.getDirection() * locationIncrement;

                    // A step that would pass the limit is dropped, not clamped, so the divider can
                    // stop short of the bound.
                    if (isNewLocationValid(newLocation, movement.getDirection())) {
                        splitPane.setDividerLocation(newLocation);
                    }
                }
            });
        }

        /**
         * Calculates the maximum location the divider can move, based on the orientation of the pane.
         */
        private int calculateMaxLocation(int orientation) {
            if (orientation == JSplitPane.VERTICAL_SPLIT) {
                return ReadyApiSplitPane.this.getHeight() - ReadyApiSplitPane.this.getDividerSize();
            } else if (orientation == JSplitPane.HORIZONTAL_SPLIT) {
                return ReadyApiSplitPane.this.getWidth() - ReadyApiSplitPane.this.getDividerSize();
            }
            return 0; // In case of an unexpected orientation
        }

        /**
         * Validates if the new divider location is within valid limits.
         */
        private boolean isNewLocationValid(int newLocation, int direction) {
            // Only the bound in the direction of travel is checked: the maximum when moving right
            // or down, the minimum when moving left or up.
            if (direction > 0) {
                return newLocation <= splitPane.getMaximumDividerLocation();
            } else {
                return newLocation >= splitPane.getMinimumDividerLocation();
            }
        }
    }
}
