/*
 * Helpers that find Swing components in the main window and attach feature callouts to them
 * through FeatureSlide. Callers supply either the environments combo box on the main toolbar or a
 * main-menu entry, found by exact text. The helpers also move the mouse pointer with an AWT Robot
 * and decide whether a callout may appear, based on a settings flag, tutorial mode and open modal
 * dialogs.
 */
package com.eviware.soapui.support.walkthrough;

import com.eviware.soapui.settings.UISettings;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.onboarding.OnBoarding;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBox;

import java.awt.AWTException;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLayer;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

public class WalkthroughUtils {
    public static final String ENVIRONMENTS_TOOLBAR_COMBOBOX_NAME = "EnvironmentsComboBox";

    public static void showFeatureInMainToolbarEnvironments(WalkthroughFeature feature) {
        JToolBar toolBar = UISupport.getMainToolBar();
        if (toolBar == null) {
            return;
        }
        // Only direct JPanel children of the toolbar whose first child is an SBComboBox are
        // checked. The first one with the expected name gets the callout.
        for (Component toolBarComponent : toolBar.getComponents()) {
            if (toolBarComponent instanceof JPanel panel &&
                    (panel.getComponentCount() != 0 && panel.getComponent(0) instanceof SBComboBox)) {
                SBComboBox<String> comboBox = (SBComboBox<String>) panel.getComponent(0);
                if (comboBox.getName() != null && comboBox.getName().equals(ENVIRONMENTS_TOOLBAR_COMBOBOX_NAME)) {
                    FeatureSlide.showFeatureForComponent(feature, comboBox);
                    return;
                }
            }
        }
    }

    public static void showFeatureInMainMenu(WalkthroughFeature feature, String menu) {
        // Passing no item name anchors the slide at the top-level menu itself.
        showFeatureInMainMenu(feature, menu, null);
    }

    public static void showFeatureInMainMenu(WalkthroughFeature feature, String menu, String menuItem) {
        JMenuBar menuBar = getMenu();
        if (menuBar == null) {
            return;
        }
        MenuElement mainMenuButton = getMenuItem(menuBar, menu);
        if (mainMenuButton instanceof JMenu mainMenuItem) {
            if (mainMenuItem == null) {
                return;
            }
            // The callout attaches to the top-level menu when no item was requested.
            if (menuItem == null && StringUtils.sameText(menu, mainMenuItem.getText())) {
                FeatureSlide.showFeatureForComponent(feature, mainMenuItem);
                return;
            }
            // When menuItem is non-null but no entry has that exact text, nothing is shown.
            MenuElement submenuItem = getMenuItem(mainMenuItem.getPopupMenu(), menuItem);
            if (submenuItem instanceof AbstractButton menuButton) {
                // The callout still points at the top-level menu. The selection path then opens
                // its popup with the requested item selected.
                FeatureSlide.showFeatureForComponent(feature, mainMenuItem);
                MenuSelectionManager.defaultManager()
                        .setSelectedPath(new MenuElement[]{mainMenuItem.getPopupMenu(), submenuItem});
                // The item's top-left corner is converted into its window's coordinates and passed
                // to moveMouse.
                Point p = SwingUtilities.convertPoint(menuButton.getParent(), menuButton.getX(), menuButton.getY(),
                        SwingUtilities.getWindowAncestor(menuButton));
                moveMouse(p.x, p.y);
            }
        }
    }

    /**
     * Expected structure: main JFrame, then a JLayer content pane, then its view container, then
     * JPanel children, and the first JMenuBar among those panels is returned. Any other structure
     * gives null.
     */
    public static JMenuBar getMenu() {
        Frame frame = UISupport.getMainFrame();
        if (frame instanceof JFrame) {
            Container contentPane = ((JFrame) frame).getRootPane().getContentPane();
            if (contentPane instanceof JLayer) {
                Component contentView = ((JLayer) contentPane).getView();
                if (contentView instanceof Container) {
                    for (Component contentViewComponent : ((Container) contentView).getComponents()) {
                        if (contentViewComponent instanceof JPanel) {
                            for (Component menuComponent : ((JPanel) contentViewComponent).getComponents()) {
                                if (menuComponent instanceof JMenuBar) {
                                    return (JMenuBar) menuComponent;
                                }
                            }
                        }
                    }
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Compares the text exactly, including case, against each AbstractButton sub-element and
     * returns the first match, or null.
     */
    public static MenuElement getMenuItem(MenuElement menu, String itemText) {
        for (MenuElement menuElement : menu.getSubElements()) {
            if (menuElement instanceof AbstractButton menuItem && menuItem.getText().equals(itemText)) {
                return menuElement;
            }
        }
        return null;
    }

    public static void moveMouseInScreenCenter() {
        moveMouse((int) Toolkit.getDefaultToolkit().getScreenSize().getWidth() / 2,
                (int) Toolkit.getDefaultToolkit().getScreenSize().getHeight() / 2);
    }

    public static void moveMouse(int x, int y) {
        try {
            // A new Robot is created on every call. An AWTException is only printed, so the
            // pointer then simply does not move.
            Robot robot = new Robot();
            robot.mouseMove(x, y);
        } catch (AWTException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true as soon as one feature is not CHECKED. An empty list gives false.
     */
    public static boolean notAllFeaturesChecked(List<WalkthroughFeature> features) {
        for (WalkthroughFeature feature : features) {
            if (feature.getState() != FeatureState.CHECKED) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shown at most once: after the first callout the setting is stored as false, so later calls
     * skip it.
     */
    public static void showAssertionsCallOut(JComponent component) {
        if (shouldShowAssertionsCallOut()) {
            FeatureSlide.showFeatureForComponent(WalkthroughFeature.TEST_REQUEST_ASSERTIONS, component);
            ApplicationEnvironment.getSettings().setBoolean(UISettings.SHOW_STEP_ASSERTIONS_HINT, false);
        }
    }

    public static boolean shouldShowAssertionsCallOut() {
        // The setting defaults to true when it has never been stored.
        if (ApplicationEnvironment.getSettings().getBoolean(UISettings.SHOW_STEP_ASSERTIONS_HINT, true)
                && WalkthroughUtils.canShowFeatureSlide()) {
            return true;
        }
        return false;
    }

    public static boolean canShowFeatureSlide() {
        if (!OnBoarding.isTutorialMode() && noOpenModalDialogs()) {
            return true;
        }
        return false;
    }

    /**
     * FeatureSlide is excluded because it is application-modal itself. Without that check, a
     * visible slide would block every later slide.
     */
    public static boolean noOpenModalDialogs() {
        for (Window window : Window.getWindows()) {
            if (window instanceof Dialog dialog) {
                if (dialog.isShowing()
                        && dialog.getModalityType() != Dialog.ModalityType.MODELESS
                        && !(dialog instanceof FeatureSlide)
                ) {
                    return false;
                }
            }
        }
        return true;
    }
}
