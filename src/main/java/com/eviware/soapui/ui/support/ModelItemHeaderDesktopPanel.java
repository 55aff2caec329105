/*
 * Builds a desktop editor panel for a model item: a header (a name label, an optional top toolbar
 * and an editor toolbar) stacked above a view container, all laid out with MigLayout. Subclasses
 * supply the toolbar and view container and may override the layout, border, colour and
 * editor-type hooks. The constructor only sets the layout, and buildDesktopPanelUI later creates
 * and adds the components. As a PropertyChangeListener the panel forwards name and icon changes of
 * the model item as title and icon events, and refreshes the header label. Static and protected
 * helpers add system info to a property map and show an assertion status icon on an inspector tab.
 */
package com.eviware.soapui.ui.support;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.Assertable.AssertionStatus;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JComponentInspector;
import com.eviware.soapui.support.components.JInspectorPanel;
import com.eviware.soapui.support.types.StringToObjectMap;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import com.eviware.soapui.ui.readydialog.support.EditorType;
import com.welvitro.ready.ui.components.designkit.labels.LabelForegroundColor;
import com.welvitro.ready.ui.components.designkit.labels.LabelSize;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Color;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;

import javax.annotation.Nullable;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang3.StringUtils;

public abstract class ModelItemHeaderDesktopPanel<T extends ModelItem> extends ModelItemDesktopPanel<T> implements PropertyChangeListener {


    private static final String API_REQUEST_MESSAGE = "API Request";
    private static final String TEST_STEP_MESSAGE = "Test Step";

    /**
     * Four rows, which match the order in which buildDesktopPanelUI adds the header, spacing,
     * second header and view container when all four are present, so the view container gets the
     * row that grows and fills.
     */
    protected static final String DEFAULT_ROW_CONSTRAINT = "0[]8[]0[]0[grow, fill]8";
    protected static final String HELPLINK_ROW_CONSTRAINT =
            "0[]8[]0[]0[grow, fill]80[]8";
    protected static final String TEST_STEP_DESKTOP_PANEL_ROW_CONSTRAINT =
            "16[]0[]0[]0[grow, fill]16";
    protected static final String TEST_STEP_DESKTOP_PANEL_COLUMN_CONSTRAINT =
            "16[grow, fill]16";


    public static final Color TEST_STEP_TOOLBAR_BACKGROUND_COLOR = GlobalStyles.Dialog.DARK_BACKGROUND_COLOR;

    /**
     * Read from the UIManager once, when the class loads; UIManager.getColor gives null if the
     * look and feel defines no such key.
     */
    public static final Color LABEL_COLOR = UIManager.getColor("Label.medium.foreground");
    protected SBLabel editorTypeLabel;
    protected String headerLabelText;
    private JPanel headerPanel;
    private Component toolbar;
    private JPanel secondHeaderPanel;

    private Component viewContainer;
    private Component topToolbar;

    public ModelItemHeaderDesktopPanel(T modelItem) {
        this(modelItem, modelItem);
    }

    /**
     * The navigator item may differ from the edited item, and its name is the one the header label
     * shows.
     */
    public ModelItemHeaderDesktopPanel(T modelItem, ModelItem navigatorModelItem) {
        super(modelItem, navigatorModelItem);
        // This runs during the superclass constructor, so an override of desktopPanelLayout in a
        // subclass runs before that subclass's own fields are initialised.
        setLayout(desktopPanelLayout());
    }

    protected MigLayout desktopPanelLayout() {
        return new MigLayout("wrap, hidemode 1", TEST_STEP_DESKTOP_PANEL_COLUMN_CONSTRAINT, DEFAULT_ROW_CONSTRAINT);
    }

    protected MigLayout headerPanelLayout() {
        // One full-width column: row 0 holds the top toolbar and row 1 the editor toolbar,
        // vertically centred with a 16 px gap below.
        return new MigLayout("wrap", "0[grow, fill]0", "0[]12[grow,center]16");
    }

    protected Border createViewContainerBorder() {
        return BorderFactory.createEmptyBorder(0, 8, 0, 8);
    }

    protected Border createLeftMatteBorder() {
        return BorderFactory.createMatteBorder(0, 1, 0, 0, GlobalStyles.defaultBorderColor());
    }

    protected void buildDesktopPanelUI() {
        // The order matters: buildHeaderPanel reads topToolbar and toolbar, so both must be
        // assigned before it runs.
        topToolbar = buildHeaderToolbar();
        viewContainer = buildViewContainer();
        toolbar = buildToolbar();
        headerPanel = buildHeaderPanel();
        secondHeaderPanel = buildSecondHeaderPanel();

        add(headerPanel, "tag headerPanel");
        JPanel spacingPanel = buildSpacingPanel();
        if (spacingPanel != null) {
            add(spacingPanel);
        }
        if (secondHeaderPanel != null) {
            add(secondHeaderPanel);
        }
        if (viewContainer != null) {
            viewContainer.setName("viewContainer");
            // The minimum width of 100 px keeps the view container from collapsing when the panel
            // shrinks.
            add(viewContainer, "tag viewContainer, w 100::");
        }
    }

    protected Border createHeaderPanelBorder() {
        return BorderFactory.createEmptyBorder();
    }

    protected Color getHeaderPanelBackground() {
        return TEST_STEP_TOOLBAR_BACKGROUND_COLOR;
    }

    protected JPanel buildHeaderPanel() {
        JPanel panel = new SBPanel(headerPanelLayout());
        panel.setName("headerPanel");
        // The top toolbar spans every column of row 0, and each component is added only if its
        // builder returned one.
        if (topToolbar != null) {
            panel.add(topToolbar, "cell 0 0, spanx");
        }
        if (toolbar != null) {
            toolbar.setName("editorToolbar");
            // "h pref!" pins the toolbar's height to its preferred height, so the grow row does
            // not stretch it.
            panel.add(toolbar, "cell 0 1, left, h pref!");
        }
        return panel;
    }

    protected JPanel buildSecondHeaderPanel() {
        return new SBPanel();
    }

    protected JPanel buildSpacingPanel() {

        // A one-pixel-high panel that puts a thin gap between the header and the rows below it.
        JPanel panel = new SBPanel(new MigLayout("h 1!"));
        return panel;
    }

    protected abstract Component buildToolbar();

    protected JPanel buildHeaderToolbar() {
        JPanel panel = new SBPanel(getHeaderToolbarStyle());
        // The text is stored in headerLabelText so that propertyChange can later replace it when
        // the name changes.
        headerLabelText = getNavigatorModelItem().getName();

        // The editor type picks the prefix: for a TestStep item named "Login" the label reads
        // "Test Step Login", while for ApiRequest the prefix is "API Request", and any other type
        // shows just the name.
        switch (getEditorType()) {
            case ApiRequest:
                editorTypeLabel = SBLabelFactory.createDefaultLabelNoUppercase(
                                StringUtils.join(Arrays.asList(API_REQUEST_MESSAGE, headerLabelText), " "))
                        .labelSize(LabelSize.H4_MEDIUM)
                        .foregroundColor(LabelForegroundColor.HEADER_TEXT_NEUTRAL_4)
                        .build();
                break;
            case TestStep:
                editorTypeLabel = SBLabelFactory.createDefaultLabelNoUppercase(
                                StringUtils.join(Arrays.asList(TEST_STEP_MESSAGE, headerLabelText), " "))
                        .labelSize(LabelSize.H4_MEDIUM)
                        .foregroundColor(LabelForegroundColor.HEADER_TEXT_NEUTRAL_4)
                        .build();
                break;
            default:
                editorTypeLabel = SBLabelFactory.createDefaultLabelNoUppercase(headerLabelText)
                        .labelSize(LabelSize.H4_MEDIUM).foregroundColor(LabelForegroundColor.HEADER_TEXT_NEUTRAL_4)
                        .build();
                break;
        }
        panel.add(editorTypeLabel, "gapleft 0");
        return panel;
    }

    protected MigLayout getHeaderToolbarStyle() {
        // The column count depends on the type: Unspecified gets four columns, ApiRequest gets two
        // and any other type gets three, and the label always sits in the first.
        if (getEditorType() == EditorType.Unspecified) {
            return new MigLayout("", "0[]0[]push[]8[]0", "0[grow,fill]0");
        } else if (getEditorType() == EditorType.ApiRequest) {
            return new MigLayout("", "0[]push[]0", "0[grow,fill]0");
        } else {
            return new MigLayout("", "0[]push[]8[]0", "0[grow,fill]0");
        }
    }

    protected EditorType getEditorType() {
        return EditorType.Unspecified;
    }

    protected abstract Component buildViewContainer();

    protected Component getViewContainer() {
        return this.viewContainer;
    }

    protected Component getToolbar() {
        return this.toolbar;
    }

    @Nullable
    public Action getRunAction() {
        return null;
    }

    @Nullable
    public Action getCancelAction() {
        return null;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // On a name change the title event is sent with a null old value. The label is then set to
        // getTitle() alone, without the prefix from buildHeaderToolbar. This needs
        // buildHeaderToolbar to have run first, or editorTypeLabel is null.
        if (evt.getPropertyName().equals(ModelItem.NAME_PROPERTY)) {
            notifyPropertyChange(DesktopPanel.TITLE_PROPERTY, null, getTitle());

            headerLabelText = getTitle();
            // The accessible name is kept equal to the visible text.
            editorTypeLabel.setText(headerLabelText);
            editorTypeLabel.getAccessibleContext().setAccessibleName(headerLabelText);
        }

        if (evt.getPropertyName().equals(ModelItem.ICON_PROPERTY)) {
            notifyPropertyChange(DesktopPanel.ICON_PROPERTY, null, getIcon());
        }
    }

    protected static void addSystemInfoTo(StringToObjectMap properties) {
        // The user name is read from the JVM system property, and the host name from a local host
        // lookup.
        properties.put("SystemUserName", System.getProperty("user.name"));
        try {
            properties.put("SystemHostName", InetAddress.getLocalHost().getHostName());
        } catch (UnknownHostException e) {
            // If the local host name can't be resolved, a fixed placeholder is stored, so the key
            // is always present.
            properties.put("SystemHostName", "Not Discovered");
        }
    }

    /**
     * The name the inspector panel of this editor keeps its layout under: the model item's class.
     */
    protected String getModelItemSimpleName() {
        return getModelItem().getClass().getSimpleName();
    }

    /**
     * Shows the assertion status of the model item on the tab of its assertions inspector.
     */
    protected void updateStatusIcon(AssertionStatus status, JComponentInspector<?> inspector, JInspectorPanel inspectorPanel) {
        // A null inspector means there is no assertions tab, so nothing is changed.
        if (inspector == null) {
            return;
        }
        // Any status other than VALID, FAILED or WARNINGS gets the unknown icon.
        String icon = switch (status) {
            case VALID -> "/valid_assertion.svg";
            case FAILED -> "/failed_assertion.svg";
            case WARNINGS -> "/warning_assertion.svg";
            default -> "/unknown_assertion.svg";
        };
        inspector.setIcon(UISupport.createImageIcon(icon));
        // The panel is repainted so that the new tab icon shows at once; a null panel just skips
        // the repaint.
        if (inspectorPanel != null) {
            inspectorPanel.getComponent().repaint();
        }
    }
}
