package com.eviware.soapui.support;

import com.eviware.soapui.impl.wsdl.teststeps.PathLanguage;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.action.swing.ActionList;
import com.eviware.soapui.support.components.JButtonBar;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.editor.views.xml.outline.support.NodePathSelectDialog;
import com.eviware.soapui.support.icons.ImageLoader;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.support.svg.SVGCollectionManager;
import com.eviware.soapui.support.svg.SVGIconState;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import com.eviware.soapui.ui.desktop.SoapUIDesktop;
import com.eviware.x.dialogs.XDialogs;
import com.eviware.x.dialogs.XFileDialogs;
import com.eviware.x.impl.swing.SwingFileDialogs;
import com.eviware.x.impl.swing.ThemedSwingDialogs;
import com.formdev.flatlaf.extras.FlatSVGIcon;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.event.ModelItemSelectionMessage;
import com.welvitro.ready.core.event.ModuleSelectedMessage;
import com.welvitro.ready.core.event.RefreshGitButtonMessage;
import com.welvitro.ready.core.event.RefreshMenuMessage;
import com.welvitro.ready.core.module.ModuleType;
import com.welvitro.ready.core.module.ReadyApiModule;
import com.welvitro.ready.ui.components.designkit.buttons.ButtonSize;
import com.welvitro.ready.ui.components.designkit.link.SBLink;
import com.welvitro.ready.ui.components.designkit.link.SBLinkFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayer;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SortOrder;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.plaf.LayerUI;

/**
 * Shared helpers for the Swing user interface: dialogs, icons, toolbars, splits, selection and
 * display of model items.
 */
public class UISupport {
    private static final Logger log = LoggerFactory.getLogger(UISupport.class);

    public static final String IMAGES_RESOURCE_PATH = "/com/eviware/soapui/resources/images";
    private static final int DEFAULT_ICON_SIZE = 16;
    // The blank stand-in for an icon that the resources do not hold.
    private static final ImageIcon MISSING_ICON = new ImageIcon(
            new BufferedImage(DEFAULT_ICON_SIZE, DEFAULT_ICON_SIZE, BufferedImage.TYPE_INT_ARGB));
    private static final Dimension PREFERRED_BUTTON_SIZE = new Dimension(28, 28);
    private static final Color FOCUS_BORDER_COLOR = new Color(0, 120, 215);
    private static final String ESCAPE_ACTION_KEY = "escapeAction";

    // Set before the icons below, whose loading reads it.
    private static final List<ClassLoader> secondaryResourceLoaders = new ArrayList<>();
    // The shared icon loader reads the secondary resource loaders when it starts, which starts
    // this class; icons made meanwhile come from this loader.
    private static final ImageLoader startupIconLoader = new ImageLoader(secondaryResourceLoaders);
    public static final ImageIcon OPTIONS_ICON = createImageIcon("/options.svg");
    public static final Icon ICON_EXPANDED_DEFAULT = createImageIcon("/collapse_icon_default.svg");
    public static final Icon ICON_EXPANDED_HOVERED = SVGCollectionManager.getOrCreateImage("/collapse_icon_default.svg", SVGIconState.HOVERED);
    public static final Icon ICON_COLLAPSED_DEFAULT = createImageIcon("/expand_icon_default.svg");
    public static final Icon ICON_COLLAPSED_HOVERED = SVGCollectionManager.getOrCreateImage("/expand_icon_default.svg", SVGIconState.HOVERED);


    private static JFrame mainFrame;
    private static JToolBar mainToolBar;
    private static XDialogs dialogs;
    private static XFileDialogs fileDialogs;
    private static ReadyApiModule activeModule;
    private static boolean selectModelItems = true;
    private static boolean errorDialogsSuppressed;
    private static Cursor savedCursor;

    // --- main window -------------------------------------------------------------------------

    public static void setMainFrame(JFrame frame) {
        mainFrame = frame;
        dialogs = null;
        fileDialogs = null;
    }

    public static JFrame getMainFrame() {
        return mainFrame;
    }

    /**
     * The frame of the window that holds the component, else the main frame.
     */
    public static Frame getParentFrame(Component component) {
        Window window = component == null ? null : SwingUtilities.getWindowAncestor(component);
        return window instanceof Frame ? (Frame) window : mainFrame;
    }

    public static void setMainToolBar(JToolBar toolBar) {
        mainToolBar = toolBar;
    }

    public static JToolBar getMainToolBar() {
        return mainToolBar;
    }

    public static List<Image> getFrameIcons() {
        List<Image> icons = new ArrayList<>();
        icons.add(createImageIcon("/readyapi-icon-64.png").getImage());
        return icons;
    }

    // --- modules and desktop -----------------------------------------------------------------

    public static void setActiveModule(ReadyApiModule module) {
        activeModule = module;
    }

    public static ReadyApiModule getActiveModule() {
        return activeModule;
    }

    public static ModuleType getLegacyActiveModuleType() {
        return activeModule == null ? null : activeModule.getModuleType();
    }

    public static String getActiveModuleId() {
        ModuleType moduleType = getLegacyActiveModuleType();
        return moduleType == null ? null : moduleType.getId();
    }

    /**
     * True when the desktop shows its panels as tabs, i.e. its component is a tabbed pane.
     */
    public static boolean isTabbedDesktop() {
        SoapUIDesktop desktop = ApplicationEnvironment.getDesktop();
        return desktop != null && desktop.getDesktopComponent() instanceof JTabbedPane;
    }

    public static void setSelectModelItems(boolean select) {
        selectModelItems = select;
    }

    /**
     * Selects the item in the navigators; does nothing while selection is switched off.
     */
    public static void select(ModelItem modelItem) {
        if (selectModelItems && modelItem != null) {
            EventBus.getEventBus().post(new ModelItemSelectionMessage(modelItem, modelItem));
        }
    }

    /**
     * Selects the item even where the navigators would otherwise keep their selection.
     */
    public static void forceSelect(ModelItem modelItem) {
        if (modelItem != null) {
            EventBus.getEventBus().post(new ModelItemSelectionMessage(modelItem, modelItem, true, true));
        }
    }

    public static DesktopPanel selectAndShow(ModelItem modelItem) {
        select(modelItem);
        return showDesktopPanel(modelItem);
    }

    public static DesktopPanel selectAndShow(ModelItem modelItem, String moduleId) {
        EventBus.getEventBus().post(new ModuleSelectedMessage(ModuleType.parse(moduleId)));
        return selectAndShow(modelItem);
    }

    public static DesktopPanel showDesktopPanel(ModelItem modelItem) {
        SoapUIDesktop desktop = ApplicationEnvironment.getDesktop();
        return desktop == null || modelItem == null ? null : desktop.showDesktopPanel(modelItem);
    }

    public static DesktopPanel showDesktopPanel(DesktopPanel desktopPanel) {
        SoapUIDesktop desktop = ApplicationEnvironment.getDesktop();
        return desktop == null ? null : desktop.showDesktopPanel(desktopPanel);
    }

    /**
     * Called when the panel of an item is about to be shown; the item is logged for support.
     */
    public static void itemDisplayed(ModelItem modelItem) {
        log.debug("Displaying [{}]", modelItem == null ? null : modelItem.getName());
    }

    public static void refreshMenu() {
        EventBus.getEventBus().post(new RefreshMenuMessage());
    }

    public static void refreshGitButton(boolean gitConnected) {
        EventBus.getEventBus().post(new RefreshGitButtonMessage(gitConnected));
    }

    /**
     * A test of the item was started from its panel: the navigator is repainted, so the item
     * shows its running state.
     */
    public static void notifyOfTestStarted(ModelItem modelItem) {
        repaintNavigator();
    }

    /**
     * The test of the item started from its panel has ended: the navigator is repainted, so the
     * item shows its result.
     */
    public static void notifyOfTestStopped(ModelItem modelItem) {
        repaintNavigator();
    }

    private static void repaintNavigator() {
        if (ApplicationEnvironment.getNavigator() != null) {
            SwingUtilities.invokeLater(() -> ApplicationEnvironment.getNavigator().repaint());
        }
    }

    // --- dialogs ------------------------------------------------------------------------------

    public static XDialogs getDialogs() {
        if (dialogs == null) {
            dialogs = new ThemedSwingDialogs(mainFrame);
        }
        return dialogs;
    }

    public static XFileDialogs getFileDialogs() {
        if (fileDialogs == null) {
            fileDialogs = new SwingFileDialogs(mainFrame);
        }
        return fileDialogs;
    }

    /**
     * Error messages go to the log instead of a dialog until restoreDialogs is called.
     */
    public static void suppressErrorDialogs() {
        errorDialogsSuppressed = true;
    }

    public static void restoreDialogs() {
        errorDialogsSuppressed = false;
    }

    public static void showErrorMessage(String message) {
        if (errorDialogsSuppressed || GraphicsEnvironment.isHeadless()) {
            log.error(message);
        } else {
            getDialogs().showErrorMessage(message);
        }
    }

    public static void showErrorMessage(Throwable throwable) {
        log.error(throwable.toString(), throwable);
        String message = throwable.getMessage();
        showErrorMessage(StringUtils.hasContent(message) ? message : throwable.toString());
    }

    public static void showInvalidDefinitionExceptionMessage(Exception exception) {
        Throwable cause = exception;
        while (cause.getCause() != null && cause.getCause() != cause && !StringUtils.hasContent(cause.getMessage())) {
            cause = cause.getCause();
        }
        log.error("Invalid definition", exception);
        showErrorMessage(StringUtils.hasContent(cause.getMessage()) ? cause.getMessage() : exception.toString());
    }

    public static void showInfoMessage(String message) {
        getDialogs().showInfoMessage(message);
    }

    public static void showInfoMessage(String message, String title) {
        getDialogs().showInfoMessage(message, title);
    }

    public static void showWarnMessage(String message) {
        JOptionPane.showMessageDialog(mainFrame, message, "Warning", JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Lets the user pick a node of the XML in a tree and gives its XPath; the given XPath, if any,
     * is selected first. Null when the user cancels.
     */
    public static String selectXPath(String title, String info, String xml, String xpath) {
        return NodePathSelectDialog.selectNodePath(title, info, xml, xpath, PathLanguage.XPATH);
    }

    /**
     * Lets the user pick a value of the JSON in a tree and gives its JSONPath; the given path, if
     * any, is selected first. Null when the user cancels.
     */
    public static String selectJsonPath(String title, String info, String json, String jsonPath) {
        return NodePathSelectDialog.selectNodePath(title, info, json, jsonPath, PathLanguage.JSONPATH);
    }

    public static boolean confirm(String question, String title) {
        return getDialogs().confirm(question, title);
    }

    public static boolean confirm(String question, String title, Component parent) {
        return getDialogs().confirm(question, title, parent);
    }

    public static Boolean confirmOrCancel(String question, String title) {
        return getDialogs().confirmOrCancel(question, title);
    }

    public static XDialogs.ConfirmDontAskResult confirmDontAsk(String question, String title) {
        return getDialogs().confirmDontAsk(question, title);
    }

    public static String prompt(String question, String title, String value) {
        return getDialogs().prompt(question, title, value);
    }

    public static String prompt(String question, String title, String value, Font font) {
        return getDialogs().prompt(question, title, value, font);
    }

    public static String prompt(String question, String title) {
        return getDialogs().prompt(question, title);
    }

    public static Object prompt(String question, String title, Object[] objects) {
        return getDialogs().prompt(question, title, objects);
    }

    public static Object prompt(String question, String title, Object[] objects, String value) {
        return getDialogs().prompt(question, title, objects, value);
    }

    /**
     * Shows the buttons and returns the index of the one pressed, or -1 when the dialog is
     * closed.
     */
    public static int showOptionButtons(String question, String title, String[] buttons) {
        return JOptionPane.showOptionDialog(mainFrame, question, title, JOptionPane.DEFAULT_OPTION,
                JOptionPane.QUESTION_MESSAGE, null, buttons, buttons[0]);
    }

    /**
     * Shows the text in a scrollable area with the given option buttons and returns the index
     * of the one pressed, or -1 when the dialog is closed.
     */
    public static int showInfoWithCustomPanel(String title, JComponent panel, Object[] options, int initialOption) {
        return JOptionPane.showOptionDialog(mainFrame, panel, title,
                JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[initialOption]);
    }

    public static void showExtendedInfo(String title, String description, String message, Dimension size) {
        JOptionPane.showMessageDialog(mainFrame, buildExtendedInfo(description, message, size), title,
                JOptionPane.INFORMATION_MESSAGE);
    }

    public static boolean confirmExtendedInfo(String title, String description, String message, Dimension size) {
        return JOptionPane.showConfirmDialog(mainFrame, buildExtendedInfo(description, message, size), title,
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.OK_OPTION;
    }

    private static JPanel buildExtendedInfo(String description, String message, Dimension size) {
        JPanel panel = new SBPanel(new BorderLayout(0, 8));
        panel.add(new JLabel(description), BorderLayout.NORTH);
        panel.add(createTextScrollPane(message, size), BorderLayout.CENTER);
        return panel;
    }

    private static JScrollPane createTextScrollPane(String text, Dimension size) {
        JTextArea textArea = new JTextArea(text);
        textArea.setEditable(false);
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        JScrollPane scrollPane = new CommonJScrollPane(textArea);
        scrollPane.setPreferredSize(size);
        return scrollPane;
    }

    /**
     * Tells the user that the change takes effect after the program is restarted.
     */
    public static void promptForRestart(String title) {
        showInfoMessage("Restart the application for the changes to take effect.", title);
    }

    /**
     * Centers the dialog on the main frame and shows it.
     */
    public static void showDialog(JDialog dialog) {
        centerDialog(dialog);
        dialog.setVisible(true);
    }

    public static void centerDialog(Window dialog) {
        dialog.setLocationRelativeTo(dialog.getOwner() != null ? dialog.getOwner() : mainFrame);
    }

    /**
     * Enter presses the OK button, Escape closes the dialog and F1 runs the help action.
     */
    public static void initDialogActions(JDialog dialog, Action helpAction, JButton okButton) {
        JRootPane rootPane = dialog.getRootPane();
        if (okButton != null) {
            rootPane.setDefaultButton(okButton);
        }
        addOnEscapeAction(rootPane, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dialog.setVisible(false);
            }
        });
        if (helpAction != null) {
            rootPane.registerKeyboardAction(helpAction, KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0),
                    JComponent.WHEN_IN_FOCUSED_WINDOW);
        }
    }

    /**
     * A button bar for the actions; its default button becomes the dialog's default button.
     */
    public static JButtonBar initDialogActions(ActionList actions, JDialog dialog) {
        JButtonBar buttonBar = new JButtonBar();
        buttonBar.addActions(actions, 0);
        if (buttonBar.getDefaultButton() != null) {
            dialog.getRootPane().setDefaultButton(buttonBar.getDefaultButton());
        }
        return buttonBar;
    }

    public static void addOnEscapeAction(JComponent component, Action action) {
        component.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), ESCAPE_ACTION_KEY);
        component.getActionMap().put(ESCAPE_ACTION_KEY, action);
    }

    /**
     * Escape in the component hides the popup.
     */
    public static void setClosePopupAction(JComponent component, JPopupMenu popup) {
        addOnEscapeAction(component, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                popup.setVisible(false);
            }
        });
    }

    // --- cursor and threads -------------------------------------------------------------------

    public static void setHourglassCursor() {
        if (mainFrame != null) {
            if (savedCursor == null) {
                savedCursor = mainFrame.getCursor();
            }
            mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
    }

    public static void resetCursor() {
        if (mainFrame != null) {
            mainFrame.setCursor(savedCursor != null ? savedCursor : Cursor.getDefaultCursor());
            savedCursor = null;
        }
    }

    public static void invokeLater(Runnable runnable) {
        SwingUtilities.invokeLater(runnable);
    }

    public static void invokeAndWaitIfNotInEDT(Runnable runnable) {
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
            return;
        }
        try {
            SwingUtilities.invokeAndWait(runnable);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        }
    }

    // --- platform -----------------------------------------------------------------------------

    public static boolean isMac() {
        return osName().startsWith("mac");
    }

    public static boolean isWindows() {
        return osName().startsWith("windows");
    }

    public static boolean isLinux() {
        return osName().startsWith("linux");
    }

    private static String osName() {
        return System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
    }

    public static boolean isPerPixelTranslucencySupported() {
        GraphicsDevice device = GraphicsEnvironment.isHeadless() ? null
                : GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
        return device != null && device.isWindowTranslucencySupported(GraphicsDevice.WindowTranslucency.PERPIXEL_TRANSLUCENT);
    }

    /**
     * A key stroke where "menu" stands for the platform's menu shortcut key (meta on Mac, ctrl
     * elsewhere).
     */
    public static KeyStroke getKeyStroke(String keyStroke) {
        return KeyStroke.getKeyStroke(keyStroke.replace("menu", isMac() ? "meta" : "ctrl"));
    }

    /**
     * Shift+F10 and the context-menu key open context menus.
     */
    public static boolean isContextMenu(KeyStroke keyStroke) {
        return keyStroke.getKeyCode() == KeyEvent.VK_CONTEXT_MENU
                || (keyStroke.getKeyCode() == KeyEvent.VK_F10 && (keyStroke.getModifiers() & InputEvent.SHIFT_DOWN_MASK) != 0);
    }

    // --- icons and fonts ----------------------------------------------------------------------

    public static List<ClassLoader> getSecondaryResourceLoaders() {
        return secondaryResourceLoaders;
    }

    public static URL getImageResourceUrl(String path) {
        URL url = UISupport.class.getResource(IMAGES_RESOURCE_PATH + path);
        for (int i = 0; url == null && i < secondaryResourceLoaders.size(); i++) {
            url = secondaryResourceLoaders.get(i).getResource(IMAGES_RESOURCE_PATH.substring(1) + path);
        }
        return url;
    }

    /**
     * The icon under the images resource path; a missing image gives a blank icon.
     */
    public static ImageIcon createImageIcon(String path) {
        ImageLoaderSingleton sharedLoader = ImageLoaderSingleton.INSTANCE;
        ImageIcon icon = sharedLoader != null ? sharedLoader.load(path) : (ImageIcon) startupIconLoader.load(path);
        return icon != null ? icon : MISSING_ICON;
    }


    public static FlatSVGIcon createFlatSvgIcon(String path, double scale) {
        return new FlatSVGIcon(IMAGES_RESOURCE_PATH.substring(1) + path, (float) scale);
    }

    public static FlatSVGIcon createFlatSvgIcon(String path, double scale, int width, int height) {
        return new FlatSVGIcon(IMAGES_RESOURCE_PATH.substring(1) + path, width, height).derive((float) scale);
    }

    public static ImageIcon scaleIcon(Icon icon, int width, int height) {
        return new ImageIcon(toImageIcon(icon).getImage().getScaledInstance(width, height, Image.SCALE_SMOOTH));
    }

    /**
     * The icon drawn in white, for items shown on a selection background.
     */
    public static Icon loadSelectedIcon(Icon icon) {
        if (icon == null) {
            return null;
        }
        BufferedImage image = new BufferedImage(Math.max(1, icon.getIconWidth()), Math.max(1, icon.getIconHeight()),
                BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        icon.paintIcon(null, g, 0, 0);
        g.setComposite(AlphaComposite.SrcAtop);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        return new ImageIcon(image);
    }

    private static ImageIcon toImageIcon(Icon icon) {
        if (icon instanceof ImageIcon) {
            return (ImageIcon) icon;
        }
        BufferedImage image = new BufferedImage(Math.max(1, icon.getIconWidth()), Math.max(1, icon.getIconHeight()),
                BufferedImage.TYPE_INT_ARGB);
        Graphics g = image.createGraphics();
        icon.paintIcon(null, g, 0, 0);
        g.dispose();
        return new ImageIcon(image);
    }

    public static Font getEditorFont() {
        return new Font(Font.MONOSPACED, Font.PLAIN, 12);
    }

    public static Font getTextFieldFont() {
        return UIManager.getFont("TextField.font");
    }

    // --- components ---------------------------------------------------------------------------

    public static JXToolBar createToolbar() {
        JXToolBar toolbar = new JXToolBar();
        toolbar.setFloatable(false);
        toolbar.setRollover(true);
        toolbar.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        return toolbar;
    }

    public static JXToolBar createSmallToolbar() {
        JXToolBar toolbar = createToolbar();
        toolbar.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        return toolbar;
    }

    public static JXToolBar createSmallToolbar(Color background) {
        JXToolBar toolbar = createSmallToolbar();
        toolbar.setBackground(background);
        return toolbar;
    }

    /**
     * A borderless toolbar button for the action; it shows only the icon when the action has
     * one.
     */
    public static JButton createToolbarButton(Action action) {
        // Actions may name their icon by its image path; the button needs the icon itself.
        if (action.getValue(Action.SMALL_ICON) instanceof ImagePath imagePath) {
            action.putValue(Action.SMALL_ICON, createImageIcon(imagePath.getPath()));
        }
        JButton button = new JButton(action);
        // A button whose icon is missing keeps its text, so that it can be seen and read.
        if (action.getValue(Action.SMALL_ICON) != null && action.getValue(Action.SMALL_ICON) != MISSING_ICON) {
            button.setHideActionText(true);
            button.setPreferredSize(PREFERRED_BUTTON_SIZE);
        }
        button.setBorderPainted(false);
        button.setContentAreaFilled(false);
        enableAccessibleTooltip(button, (String) action.getValue(Action.SHORT_DESCRIPTION));
        setFocusOnBorderLessButton(button);
        return button;
    }

    /**
     * A toolbar button for the action in the given size: its font, margin, icon gap and height
     * come from the look and feel's settings for that size (missing settings are left as they are).
     */
    public static JButton createToolbarButton(Action action, ButtonSize size) {
        JButton button = createToolbarButton(action);
        ButtonSize.SizeConfig config = size.getSizeStyleConfig();
        if (config.font() != null) {
            button.setFont(config.font());
        }
        if (config.margin() != null) {
            button.setMargin(config.margin());
        }
        if (config.iconTextGap() > 0) {
            button.setIconTextGap(config.iconTextGap());
        }
        if (config.height() > 0) {
            Dimension preferred = button.getPreferredSize();
            button.setPreferredSize(new Dimension(preferred.width, config.height()));
        }
        return button;
    }

    public static JButton createToolbarButton(Action action, boolean enabled) {
        JButton button = createToolbarButton(action);
        button.setEnabled(enabled);
        return button;
    }

    public static void updateToolbarState(Object source) {
        if (source instanceof Component) {
            Container toolbar = SwingUtilities.getAncestorOfClass(JToolBar.class, (Component) source);
            if (toolbar != null) {
                toolbar.revalidate();
                toolbar.repaint();
            }
        } else if (mainToolBar != null) {
            mainToolBar.revalidate();
            mainToolBar.repaint();
        }
    }

    public static void unregisterToolbarButton(JButton button) {
        Container parent = button.getParent();
        if (parent != null) {
            parent.remove(button);
            parent.revalidate();
            parent.repaint();
        }
        for (java.awt.event.ActionListener listener : button.getActionListeners()) {
            button.removeActionListener(listener);
        }
        button.setAction(null);
    }

    public static JButton createFormButton(Action action) {
        JButton button = new JButton(action);
        // A button whose icon is missing keeps its text, so that it can be seen and read.
        if (action.getValue(Action.SMALL_ICON) != null && action.getValue(Action.SMALL_ICON) != MISSING_ICON) {
            button.setHideActionText(true);
            button.setPreferredSize(PREFERRED_BUTTON_SIZE);
        }
        return button;
    }

    public static JButton makeCloseButton(Action action) {
        JButton button = createToolbarButton(action);
        button.setBorder(BorderFactory.createEmptyBorder());
        return button;
    }

    /**
     * A close button (the themed close icon, tooltip "Close") that runs the given job when clicked.
     */
    public static JButton makeCloseButton(Runnable onClose) {
        Action action = new AbstractAction() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                onClose.run();
            }
        };
        action.putValue(Action.SMALL_ICON, ImagePath.themed("/close.svg"));
        action.putValue(Action.SHORT_DESCRIPTION, "Close");
        return makeCloseButton(action);
    }

    public static Dimension getPreferredButtonSize() {
        return new Dimension(PREFERRED_BUTTON_SIZE);
    }

    public static void setFixedSize(JComponent component, int width, int height) {
        Dimension size = new Dimension(width, height);
        component.setPreferredSize(size);
        component.setMinimumSize(size);
        component.setMaximumSize(size);
    }

    public static void enableAccessibleTooltip(JComponent component, String tooltip) {
        component.setToolTipText(tooltip);
        component.getAccessibleContext().setAccessibleDescription(tooltip);
    }

    /**
     * The component shows a line border while it has the focus.
     */
    public static void setFocusLineBorder(JComponent component) {
        component.setFocusable(true);
        Border border = component.getBorder();
        component.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                component.setBorder(new LineBorder(FOCUS_BORDER_COLOR, 1));
            }

            @Override
            public void focusLost(FocusEvent e) {
                component.setBorder(border);
            }
        });
    }

    /**
     * A button without border shows its border while it has the focus.
     */
    public static void setFocusOnBorderLessButton(JButton button) {
        button.setFocusable(true);
        button.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                button.setBorderPainted(true);
            }

            @Override
            public void focusLost(FocusEvent e) {
                button.setBorderPainted(false);
            }
        });
    }

    public static void setFocusOnTab(JTabbedPane tabbedPane) {
        tabbedPane.setFocusable(true);
    }

    public static void setFocusableTableHeader(JTable table) {
        table.getTableHeader().setFocusable(true);
    }

    /**
     * Shows the sort order of the column in the header label's text.
     */
    public static void configureTableHeaderLabel(Object value, boolean hasFocus, Component component, SortOrder sortOrder) {
        if (component instanceof JLabel) {
            JLabel label = (JLabel) component;
            String text = value == null ? "" : value.toString();
            if (sortOrder == SortOrder.ASCENDING) {
                text += " \u25B2";
            } else if (sortOrder == SortOrder.DESCENDING) {
                text += " \u25BC";
            }
            label.setText(text);
            label.setBorder(hasFocus ? new LineBorder(FOCUS_BORDER_COLOR, 1) : BorderFactory.createEmptyBorder(1, 1, 1, 1));
        }
    }

    /**
     * As above, for the sort order of a SwingX table.
     */
    public static void configureTableHeaderLabel(Object value, boolean hasFocus, Component component,
            org.jdesktop.swingx.decorator.SortOrder sortOrder) {
        configureTableHeaderLabel(value, hasFocus, component, sortOrder == null || !sortOrder.isSorted()
                ? SortOrder.UNSORTED : sortOrder.isAscending() ? SortOrder.ASCENDING : SortOrder.DESCENDING);
    }

    public static void stopCellEditing(JTable table) {
        if (table.isEditing() && table.getCellEditor() != null) {
            table.getCellEditor().stopCellEditing();
        }
    }

    public static JSplitPane createHorizontalSplit() {
        return createSplit(JSplitPane.HORIZONTAL_SPLIT, null, null);
    }

    public static JSplitPane createHorizontalSplit(Component left, Component right) {
        return createSplit(JSplitPane.HORIZONTAL_SPLIT, left, right);
    }

    public static JSplitPane createVerticalSplit() {
        return createSplit(JSplitPane.VERTICAL_SPLIT, null, null);
    }

    public static JSplitPane createVerticalSplit(Component top, Component bottom) {
        return createSplit(JSplitPane.VERTICAL_SPLIT, top, bottom);
    }

    private static JSplitPane createSplit(int orientation, Component first, Component second) {
        JSplitPane splitPane = new JSplitPane(orientation, first, second);
        splitPane.setBorder(null);
        splitPane.setResizeWeight(0.5);
        splitPane.setContinuousLayout(true);
        splitPane.setOneTouchExpandable(false);
        return splitPane;
    }

    /**
     * A panel holding the tabbed pane; with border set it gets a line border.
     */
    public static JPanel createTabPanel(JTabbedPane tabbedPane, boolean addBorder) {
        JPanel panel = new SBPanel(new BorderLayout());
        panel.add(tabbedPane, BorderLayout.CENTER);
        if (addBorder) {
            panel.setBorder(BorderFactory.createLineBorder(SBPanel.DEFAULT_PANEL_BORDER_COLOR));
        }
        return panel;
    }

    public static JPanel createEmptyPanel(int top, int left, int bottom, int right) {
        JPanel panel = new SBPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(top, left, bottom, right));
        return panel;
    }

    public static JComponent wrapInEmptyPanel(JComponent component, Border border) {
        JPanel panel = new SBPanel(new BorderLayout());
        panel.setBorder(border);
        panel.add(component, BorderLayout.CENTER);
        return panel;
    }

    /**
     * The titled border is the inside of a compound border whose (empty) outside callers may
     * replace with a margin of their own.
     */
    public static <T extends JComponent> T addTitledBorder(T component, String title) {
        component.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(),
                BorderFactory.createTitledBorder(title)));
        return component;
    }

    /**
     * The component in a layer that paints a rounded outline of the given arc over it.
     */
    public static JLayer<JComponent> wrapWithRoundedBorder(JComponent component, int arc) {
        return new JLayer<>(component, new LayerUI<JComponent>() {
            @Override
            public void paint(Graphics g, JComponent c) {
                super.paint(g, c);
                Graphics2D g2 = (Graphics2D) g.create();
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2.setColor(SBPanel.DEFAULT_PANEL_BORDER_COLOR);
                g2.setStroke(new BasicStroke(1));
                g2.drawRoundRect(0, 0, c.getWidth() - 1, c.getHeight() - 1, arc, arc);
                g2.dispose();
            }
        });
    }

    public static DescriptionPanel buildDescription(String description, ImageIcon icon) {
        return new DescriptionPanel(description, icon);
    }

    /**
     * The panel with the link below it.
     */
    public static JPanel createPanelWithLearnAboutLink(JComponent panel, JComponent link) {
        JPanel result = new SBPanel(new BorderLayout(0, 8));
        result.add(panel, BorderLayout.CENTER);
        result.add(link, BorderLayout.SOUTH);
        return result;
    }

    public static SBLink createExternalSBLink(String url, String text) {
        return SBLinkFactory.createRegularLink(text, url).build();
    }

    public static JLabel createLabelLink(String url, String text) {
        return createExternalSBLink(url, text);
    }

    /**
     * The help URL for the path, the first argument being the modifier keys held down.
     */
    public static String modifyUrl(String url, Object[] args) {
        return SBLink.modifyUrl(url, args.length > 0 && args[0] instanceof Integer ? (Integer) args[0] : 0);
    }

    /**
     * A preview button in the lower right corner of the scroll pane that shows the whole view
     * scaled down; with scrollToView a click on the preview scrolls there.
     */
    public static void addPreviewCorner(JScrollPane scrollPane, boolean scrollToView) {
        JButton previewButton = new JButton(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                showPreview(scrollPane, (Component) e.getSource(), scrollToView);
            }
        });
        previewButton.setToolTipText("Preview");
        previewButton.setBorder(BorderFactory.createEmptyBorder());
        scrollPane.setCorner(JScrollPane.LOWER_RIGHT_CORNER, previewButton);
    }

    public static void releasePreviewCorner(JScrollPane scrollPane) {
        scrollPane.setCorner(JScrollPane.LOWER_RIGHT_CORNER, null);
    }

    private static void showPreview(JScrollPane scrollPane, Component invoker, boolean scrollToView) {
        Component view = scrollPane.getViewport().getView();
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return;
        }
        double scale = Math.min(200.0 / view.getWidth(), 200.0 / view.getHeight());
        BufferedImage image = new BufferedImage((int) Math.max(1, view.getWidth() * scale),
                (int) Math.max(1, view.getHeight() * scale), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.scale(scale, scale);
        view.paint(g);
        g.dispose();
        JPopupMenu popup = new JPopupMenu();
        JLabel label = new JLabel(new ImageIcon(image));
        if (scrollToView) {
            label.addMouseListener(new java.awt.event.MouseAdapter() {
                @Override
                public void mouseClicked(java.awt.event.MouseEvent e) {
                    Rectangle visible = scrollPane.getViewport().getViewRect();
                    int x = (int) (e.getX() / scale) - visible.width / 2;
                    int y = (int) (e.getY() / scale) - visible.height / 2;
                    ((JComponent) view).scrollRectToVisible(new Rectangle(Math.max(0, x), Math.max(0, y),
                            visible.width, visible.height));
                    popup.setVisible(false);
                }
            });
        }
        popup.add(label);
        popup.show(invoker, invoker.getWidth() - image.getWidth(), invoker.getHeight() - image.getHeight());
    }

    public static void disableComponents(Component[] components) {
        for (Component component : components) {
            component.setEnabled(false);
            if (component instanceof Container) {
                disableComponents(((Container) component).getComponents());
            }
        }
    }

    public static boolean isComponentChild(Container parent, Component component) {
        return getComponentIndex(parent, component) >= 0;
    }

    public static int getComponentIndex(Container parent, Component component) {
        Component[] components = parent.getComponents();
        for (int i = 0; i < components.length; i++) {
            if (components[i] == component) {
                return i;
            }
        }
        return -1;
    }

    public static Point convertToGlobalCoordinates(Component component, int x, int y) {
        Point point = new Point(x, y);
        SwingUtilities.convertPointToScreen(point, component);
        return point;
    }

    /**
     * A dialog for choosing a GraphQL request or operation of the project whose group is of the
     * given type ("query" or "mutation").
     */
    public static com.eviware.soapui.ui.readydialog.support.AddGraphQLTestRequestDialog createAddGraphQLTestRequestDialog(
            String title, String description, com.eviware.soapui.impl.wsdl.WsdlProject project, String operationType) {
        return new com.eviware.soapui.ui.readydialog.support.AddGraphQLTestRequestDialog(title, description, project,
                operationType);
    }
}
