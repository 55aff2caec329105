/*
 * Builds a standalone Swing window that shows SBComboBox instances made through SBComboBoxFactory
 * builders in different sizes, data types, states and renderers. The main method sets a system
 * property, loads fonts, registers a FlatLaf defaults source, and installs the ModernLight look
 * and feel plus a combo box UI delegate, all before any component exists. It then queues window
 * construction on the event dispatch thread. Each create*Section method starts from
 * createSectionPanel and fills its CENTER with a vertical stack of rows, each a label above one
 * combo box. Backgrounds come from the "global.styles.background" key, so their colour depends on
 * the look and feel installed first.
 */
package com.welvitro.ready.ui.components.designkit.combobox;

import com.eviware.soapui.impl.rest.support.RestParamsPropertyHolder;
import com.eviware.soapui.support.FontUtils;
import com.formdev.flatlaf.FlatLaf;
import com.formdev.flatlaf.ui.FlatLineBorder;
import com.welvitro.looknfeel.ModernLight;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Showcase demonstrating the features of the SBComboBox with fluent API.
 */
public class SBComboBoxShowcase {
    
    /**
     * Simple renderer adapter for ComboBox items that implements the interface
     */
    private static class SimpleComboBoxRendererAdapter implements SBComboBoxRendererAdapter<IconItem> {
        /**
         * Returns the record's displayText, the same string IconItem.toString gives. The value
         * must be non-null, since it is dereferenced directly.
         */
        @Override
        public String getDisplayText(IconItem value) {
            return value.displayText();
        }
        
        /**
         * For the items in createIconSection this returns null, because those IconItems are built
         * with a null description. Only createIconWithDescriptionSection supplies real
         * descriptions.
         */
        @Override
        public String getDescription(IconItem value) {
            return value.description();
        }
        
        /**
         * Returns whatever icon the record holds. That may be null if UIManager had no icon under
         * the FileView key used when the item was built.
         */
        @Override
        public Icon getIcon(IconItem value) {
            return value.icon();
        }
    }

    /**
     * The order matters: the look and feel and its defaults are set on the main thread first, and
     * the UI is built later inside invokeLater. That way every component created there picks up
     * the installed defaults and the registered ComboBoxUI.
     */
    public static void main(String[] args) {
        // Set up macOS properties so the menu bar integrates properly
        System.setProperty("apple.laf.useScreenMenuBar", "true");
        
        // Load custom fonts
        FontUtils.loadFonts();

        // Register the custom FlatLaf defaults source
        FlatLaf.registerCustomDefaultsSource("com.welvitro.looknfeel");
        
        // Both steps sit in one try block. If setLookAndFeel throws, the ComboBoxUI registration
        // is skipped too. The exception is swallowed, so the window still opens with whatever look
        // and feel Swing already had.
        try {
            // Load the ModernLight look and feel
            UIManager.setLookAndFeel(new ModernLight());
            
            // Register the custom SBComboBox FlatLaf UI
            UIManager.getDefaults().put("ComboBoxUI", SBComboBox.FlatStyledComboBoxUI.class.getName());
        } catch (Exception e) {
            // Fallback to default look and feel
        }

        // All component construction happens on the event dispatch thread, as Swing requires.
        SwingUtilities.invokeLater(() -> {
            JFrame frame = new JFrame("SBComboBox Showcase");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            // Sets the frame to 1000 by 700 pixels. setLocationRelativeTo(null) then centres the
            // frame on screen, and it comes after setSize so the centring uses the final size.
            frame.setSize(1000, 700);
            frame.setLocationRelativeTo(null);

            // Main content panel with scroll pane
            JPanel mainPanel = new JPanel(new BorderLayout());
            // UIManager.getColor returns null when the key is absent. A null background makes the
            // panel inherit its parent's colour. Every panel in this class uses the same key, so
            // they all render the same background.
            mainPanel.setBackground(UIManager.getColor("global.styles.background"));
            mainPanel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));

            // Title
            JLabel titleLabel = new JLabel("SB Design Kit - ComboBox Showcase");
            // An explicit SansSerif 24 pt bold font is set here, so this label does not use the
            // fonts loaded by FontUtils or the look-and-feel default.
            titleLabel.setFont(new Font("SansSerif", Font.BOLD, 24));
            titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
            titleLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 20, 0));
            mainPanel.add(titleLabel, BorderLayout.NORTH);

            // Create scroll pane for the showcase content
            JPanel contentPanel = new JPanel();
            // A Y-axis BoxLayout stacks the sections top to bottom in the order they are added.
            // Each section's maximum height is capped at 300 by createSectionPanel, so extra
            // vertical space is not handed to the sections.
            contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
            contentPanel.setBackground(UIManager.getColor("global.styles.background"));

            // Add all showcase sections
            contentPanel.add(createSizesSection());
            // Each section is separated by a fixed 20-pixel strut, giving five struts between the
            // six sections.
            contentPanel.add(Box.createVerticalStrut(20));
            contentPanel.add(createTypesSection());
            contentPanel.add(Box.createVerticalStrut(20));
            contentPanel.add(createStatesSection());
            contentPanel.add(Box.createVerticalStrut(20));
            contentPanel.add(createAdvancedSection());
            contentPanel.add(Box.createVerticalStrut(20));
            contentPanel.add(createIconSection());
            contentPanel.add(Box.createVerticalStrut(20));
            contentPanel.add(createIconWithDescriptionSection());

            // Only the content panel scrolls; the title stays fixed in the NORTH slot of
            // mainPanel.
            JScrollPane scrollPane = new JScrollPane(contentPanel);
            scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
            // With the horizontal bar disabled, content wider than the viewport, such as a long
            // combo item, is clipped rather than scrolled.
            scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
            scrollPane.setBorder(null);
            // Each wheel notch or arrow click scrolls 16 pixels instead of the small default step.
            scrollPane.getVerticalScrollBar().setUnitIncrement(16);
            mainPanel.add(scrollPane, BorderLayout.CENTER);

            // JFrame.add places mainPanel into the frame's content pane.
            frame.add(mainPanel);
            // setVisible comes last, so the frame is laid out and shown only once all sections are
            // in place.
            frame.setVisible(true);
        });
    }

    /**
     * Every section shares this shell: a BorderLayout panel with its title in NORTH. Callers put
     * their content in CENTER and return the panel. The compound border draws a 1-pixel light-gray
     * line with 15 pixels of padding inside, so content sits 16 pixels in from the outer edge.
     */
    private static JPanel createSectionPanel(String title) {
        JPanel section = new JPanel(new BorderLayout());
        section.setBackground(UIManager.getColor("global.styles.background"));
        section.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createLineBorder(Color.LIGHT_GRAY, 1),
                BorderFactory.createEmptyBorder(15, 15, 15, 15)
        ));
        // The width is unbounded so the section stretches across the scroll viewport. The height
        // is capped at 300 so BoxLayout never stretches a section taller than that.
        section.setMaximumSize(new Dimension(Integer.MAX_VALUE, 300));

        JLabel sectionTitle = new JLabel(title);
        sectionTitle.setFont(new Font("SansSerif", Font.BOLD, 16));
        sectionTitle.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
        section.add(sectionTitle, BorderLayout.NORTH);

        return section;
    }

    /**
     * Builds three rows using the small, medium and large factory presets. Each row is a
     * BorderLayout with a 5-pixel gap, with the label in NORTH and the combo box in CENTER.
     */
    private static JPanel createSizesSection() {
        JPanel section = createSectionPanel("Different Sizes");
        
        // Create a container panel to hold all size examples vertically
        JPanel containerPanel = new JPanel();
        containerPanel.setLayout(new BoxLayout(containerPanel, BoxLayout.Y_AXIS));
        containerPanel.setBackground(UIManager.getColor("global.styles.background"));

        // Small sized ComboBox
        JPanel smallPanel = new JPanel(new BorderLayout(5, 5));
        smallPanel.setBackground(UIManager.getColor("global.styles.background"));
        // The empty border puts 5 pixels above and 10 below each row, which spaces the rows apart
        // inside the container.
        smallPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 10, 0));
        JLabel smallLabel = new JLabel("Small:");
        smallLabel.setFont(new Font("SansSerif", Font.PLAIN, 14));
        // selectedIndex(0) picks "Option 1", the first of the four items passed to items().
        SBComboBox<String> smallCombo = SBComboBoxFactory.<String>small()
                .items(new String[]{"Option 1", "Option 2", "Option 3", "Option 4"})
                .accessibleName("Small ComboBox")
                .selectedIndex(0)
                .build();
        smallPanel.add(smallLabel, BorderLayout.NORTH);
        smallPanel.add(smallCombo, BorderLayout.CENTER);
        containerPanel.add(smallPanel);

        // Medium sized ComboBox
        JPanel mediumPanel = new JPanel(new BorderLayout(5, 5));
        mediumPanel.setBackground(UIManager.getColor("global.styles.background"));
        mediumPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 10, 0));
        JLabel mediumLabel = new JLabel("Medium:");
        mediumLabel.setFont(new Font("SansSerif", Font.PLAIN, 14));
        SBComboBox<String> mediumCombo = SBComboBoxFactory.<String>medium()
                .items(new String[]{"Spring", "Summer", "Autumn", "Winter"})
                .accessibleName("Medium ComboBox")
                .selectedIndex(0)
                .build();
        // This border is set after build(), so it replaces whatever border the builder or UI
        // delegate gave this combo. Its bottom inset is 5 pixels against 1 on the other sides.
        // Only the medium example in this section gets this treatment.
        mediumCombo.setBorder(new FlatLineBorder(new Insets(1, 1, 5, 1), UIManager.getColor("ComboBox.borderColor")));
        
        mediumPanel.add(mediumLabel, BorderLayout.NORTH);
        mediumPanel.add(mediumCombo, BorderLayout.CENTER);
        containerPanel.add(mediumPanel);

        // Large sized ComboBox
        JPanel largePanel = new JPanel(new BorderLayout(5, 5));
        largePanel.setBackground(UIManager.getColor("global.styles.background"));
        largePanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 10, 0));
        JLabel largeLabel = new JLabel("Large:");
        largeLabel.setFont(new Font("SansSerif", Font.PLAIN, 14));
        SBComboBox<String> largeCombo = SBComboBoxFactory.<String>large()
                .items(new String[]{"Red", "Green", "Blue", "Yellow", "Purple"})
                .accessibleName("Large ComboBox")
                .selectedIndex(0)
                .build();
        largePanel.add(largeLabel, BorderLayout.NORTH);
        largePanel.add(largeCombo, BorderLayout.CENTER);
        containerPanel.add(largePanel);

        // Add the container to the main section
        section.add(containerPanel, BorderLayout.CENTER);
        return section;
    }

    /**
     * Shows three ways to feed a combo: a String array, an Integer array, and a prebuilt
     * DefaultComboBoxModel. Each is selected either by item or by index.
     */
    private static JPanel createTypesSection() {
        JPanel section = createSectionPanel("Different Data Types");
        
        // Create a container panel to hold all type examples vertically
        JPanel containerPanel = new JPanel();
        containerPanel.setLayout(new BoxLayout(containerPanel, BoxLayout.Y_AXIS));
        containerPanel.setBackground(UIManager.getColor("global.styles.background"));

        // String type ComboBox
        JPanel stringPanel = new JPanel(new BorderLayout(5, 5));
        stringPanel.setBackground(UIManager.getColor("global.styles.background"));
        stringPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 10, 0));
        JLabel stringLabel = new JLabel("String Type:");
        stringLabel.setFont(new Font("SansSerif", Font.PLAIN, 14));
        // Selection here is by item rather than index: "Banana" is element 1 of the array.
        SBComboBox<String> stringCombo = SBComboBoxFactory.<String>medium()
                .items(new String[]{"Apple", "Banana", "Cherry", "Date"})
                .accessibleName("String ComboBox")
                .selectedItem("Banana")
                .build();
        stringPanel.add(stringLabel, BorderLayout.NORTH);
        stringPanel.add(stringCombo, BorderLayout.CENTER);
        containerPanel.add(stringPanel);

        // Integer type ComboBox
        JPanel intPanel = new JPanel(new BorderLayout(5, 5));
        intPanel.setBackground(UIManager.getColor("global.styles.background"));
        intPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 10, 0));
        JLabel intLabel = new JLabel("Integer Type:");
        intLabel.setFont(new Font("SansSerif", Font.PLAIN, 14));
        // The explicit type witness makes this an SBComboBox of Integer. selectedItem(30) is
        // autoboxed to Integer 30, the third of the five values.
        SBComboBox<Integer> intCombo = SBComboBoxFactory.<Integer>medium()
                .items(new Integer[]{10, 20, 30, 40, 50})
                .accessibleName("Integer ComboBox")
                .selectedItem(30)
                .build();
        intPanel.add(intLabel, BorderLayout.NORTH);
        intPanel.add(intCombo, BorderLayout.CENTER);
        containerPanel.add(intPanel);

        // Custom model ComboBox
        JPanel modelPanel = new JPanel(new BorderLayout(5, 5));
        modelPanel.setBackground(UIManager.getColor("global.styles.background"));
        modelPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 10, 0));
        JLabel modelLabel = new JLabel("Custom Model:");
        modelLabel.setFont(new Font("SansSerif", Font.PLAIN, 14));
        // The model is filled before being handed to the builder. selectedIndex(1) then refers to
        // its second element, "Canada" (index 0 is "USA").
        DefaultComboBoxModel<String> customModel = new DefaultComboBoxModel<>();
        customModel.addElement("USA");
        customModel.addElement("Canada");
        customModel.addElement("Mexico");
        customModel.addElement("Brazil");
        SBComboBox<String> modelCombo = SBComboBoxFactory.<String>medium()
                .model(customModel)
                .accessibleName("Custom Model ComboBox")
                .selectedIndex(1)
                .build();
        modelPanel.add(modelLabel, BorderLayout.NORTH);
        modelPanel.add(modelCombo, BorderLayout.CENTER);
        containerPanel.add(modelPanel);

        // Add the container to the main section
        section.add(containerPanel, BorderLayout.CENTER);
        return section;
    }

    /**
     * Builds three rows that differ only in builder flags: enabled(true), enabled(false) and
     * lowEmphasis(). Each row has its own three-item list and starts at index 0.
     */
    private static JPanel createStatesSection() {
        JPanel section = createSectionPanel("Different States");
        
        // Create a container panel to hold all state examples vertically
        JPanel containerPanel = new JPanel();
        containerPanel.setLayout(new BoxLayout(containerPanel, BoxLayout.Y_AXIS));
        containerPanel.setBackground(UIManager.getColor("global.styles.background"));

        // Enabled ComboBox
        JPanel enabledPanel = new JPanel(new BorderLayout(5, 5));
        enabledPanel.setBackground(UIManager.getColor("global.styles.background"));
        enabledPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 10, 0));
        JLabel enabledLabel = new JLabel("Enabled:");
        enabledLabel.setFont(new Font("SansSerif", Font.PLAIN, 14));
        SBComboBox<String> enabledCombo = SBComboBoxFactory.<String>medium()
                .items(new String[]{"Active Option 1", "Active Option 2", "Active Option 3"})
                .accessibleName("Enabled ComboBox")
                .enabled(true)
                .selectedIndex(0)
                .build();
        enabledPanel.add(enabledLabel, BorderLayout.NORTH);
        enabledPanel.add(enabledCombo, BorderLayout.CENTER);
        containerPanel.add(enabledPanel);

        // Disabled ComboBox
        JPanel disabledPanel = new JPanel(new BorderLayout(5, 5));
        disabledPanel.setBackground(UIManager.getColor("global.styles.background"));
        disabledPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 10, 0));
        JLabel disabledLabel = new JLabel("Disabled:");
        disabledLabel.setFont(new Font("SansSerif", Font.PLAIN, 14));
        // enabled(false) is given before selectedIndex(0), so the disabled combo still shows
        // "Disabled Option 1" as its selection.
        SBComboBox<String> disabledCombo = SBComboBoxFactory.<String>medium()
                .items(new String[]{"Disabled Option 1", "Disabled Option 2", "Disabled Option 3"})
                .accessibleName("Disabled ComboBox")
                .enabled(false)
                .selectedIndex(0)
                .build();
        disabledPanel.add(disabledLabel, BorderLayout.NORTH);
        disabledPanel.add(disabledCombo, BorderLayout.CENTER);
        containerPanel.add(disabledPanel);

        // Low Emphasis ComboBox
        JPanel lowEmphasisPanel = new JPanel(new BorderLayout(5, 5));
        lowEmphasisPanel.setBackground(UIManager.getColor("global.styles.background"));
        lowEmphasisPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 10, 0));
        JLabel lowEmphasisLabel = new JLabel("Low Emphasis:");
        lowEmphasisLabel.setFont(new Font("SansSerif", Font.PLAIN, 14));
        // lowEmphasis() is the first call in this chain, ahead of items(), unlike the other flags
        // in this section, which come after items().
        SBComboBox<String> lowEmphasisCombo = SBComboBoxFactory.<String>medium()
                .lowEmphasis()
                .items(new String[]{"Subtle Option 1", "Subtle Option 2", "Subtle Option 3"})
                .accessibleName("Low Emphasis ComboBox")
                .selectedIndex(0)
                .build();
        lowEmphasisPanel.add(lowEmphasisLabel, BorderLayout.NORTH);
        lowEmphasisPanel.add(lowEmphasisCombo, BorderLayout.CENTER);
        containerPanel.add(lowEmphasisPanel);

        // Add the container to the main section
        section.add(containerPanel, BorderLayout.CENTER);
        return section;
    }

    /**
     * Builds three rows: a twelve-item list, a list mixing short and long strings, and a large
     * searchable combo with validation over a raw model of REST parameter styles.
     */
    private static JPanel createAdvancedSection() {
        JPanel section = createSectionPanel("Advanced Examples");
        
        // Create a container panel to hold all advanced examples vertically
        JPanel containerPanel = new JPanel();
        containerPanel.setLayout(new BoxLayout(containerPanel, BoxLayout.Y_AXIS));
        containerPanel.setBackground(UIManager.getColor("global.styles.background"));

        // ComboBox with many items
        JPanel manyPanel = new JPanel(new BorderLayout(5, 5));
        manyPanel.setBackground(UIManager.getColor("global.styles.background"));
        manyPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 10, 0));
        JLabel manyLabel = new JLabel("Many Items:");
        manyLabel.setFont(new Font("SansSerif", Font.PLAIN, 14));
        // The twelve month names are passed as one array. Index 0, "January", is selected
        // initially.
        String[] months = {"January", "February", "March", "April", "May", "June",
                          "July", "August", "September", "October", "November", "December"};
        SBComboBox<String> manyItemsCombo = SBComboBoxFactory.<String>medium()
                .items(months)
                .accessibleName("Many Items ComboBox")
                .selectedIndex(0)
                .build();
        manyPanel.add(manyLabel, BorderLayout.NORTH);
        manyPanel.add(manyItemsCombo, BorderLayout.CENTER);
        containerPanel.add(manyPanel);

        // ComboBox with long text items
        JPanel longTextPanel = new JPanel(new BorderLayout(5, 5));
        longTextPanel.setBackground(UIManager.getColor("global.styles.background"));
        longTextPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 10, 0));
        JLabel longTextLabel = new JLabel("Long Text:");
        longTextLabel.setFont(new Font("SansSerif", Font.PLAIN, 14));
        // The third item is much longer than the others. Because the scroll pane never scrolls
        // horizontally, its width is limited by the viewport.
        SBComboBox<String> longTextCombo = SBComboBoxFactory.<String>medium()
                .items(new String[]{"Short", "A bit longer option", "This is a very long option text that might overflow"})
                .accessibleName("Long Text ComboBox")
                .selectedIndex(0)
                .build();
        longTextPanel.add(longTextLabel, BorderLayout.NORTH);
        longTextPanel.add(longTextCombo, BorderLayout.CENTER);
        containerPanel.add(longTextPanel);

        // Searchable ComboBox with validation, listing REST parameter styles
        JPanel programPanel = new JPanel(new BorderLayout(5, 5));
        programPanel.setBackground(UIManager.getColor("global.styles.background"));
        programPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 10, 0));
        JLabel programLabel = new JLabel("Searchable ComboBox:");
        programLabel.setFont(new Font("SansSerif", Font.PLAIN, 14));
        // The factory is called without a type witness and given a raw model, so the result is
        // typed as SBComboBox of wildcard. selectedIndex(0) selects QUERY, the first constant from
        // getStylesForLocation. searchable(true) and validationEnabled(true) are enabled only on
        // this combo.
        SBComboBox<?> programmingCombo = SBComboBoxFactory.large()
                .model(getStylesForLocation())
                .accessibleName("Searchable ComboBox:")
                .selectedIndex(0)
                .searchable(true)
                .validationEnabled(true)
                .build();
        programPanel.add(programLabel, BorderLayout.NORTH);
        programPanel.add(programmingCombo, BorderLayout.CENTER);
        containerPanel.add(programPanel);

        // Add the container to the main section
        section.add(containerPanel, BorderLayout.CENTER);
        return section;
    }

    /**
     * Returns a raw DefaultComboBoxModel over five ParameterStyle constants in a fixed order:
     * QUERY, TEMPLATE, HEADER, MATRIX, PLAIN. A new model is created on each call, so no two combo
     * boxes share selection state through it.
     */
    private static DefaultComboBoxModel getStylesForLocation() {
        return new DefaultComboBoxModel<>(new RestParamsPropertyHolder.ParameterStyle[] {
                RestParamsPropertyHolder.ParameterStyle.QUERY,
                RestParamsPropertyHolder.ParameterStyle.TEMPLATE,
                RestParamsPropertyHolder.ParameterStyle.HEADER,
                RestParamsPropertyHolder.ParameterStyle.MATRIX,
                RestParamsPropertyHolder.ParameterStyle.PLAIN,
        });
    }

    /**
     * Item class for ComboBox items with text, optional description and icon
     */
    private record IconItem(String displayText, String description, Icon icon) {

        /**
         * Overrides the record's default toString, which would print the form
         * IconItem[displayText=..., description=..., icon=...]. Anything that renders an item
         * through string conversion therefore shows just its display text.
         */
        @Override
        public String toString() {
            return displayText;
        }
    }

    /**
     * Builds one medium row of IconItems whose descriptions are all null. The icons come from the
     * look and feel's FileView keys, and the items are drawn through
     * SimpleComboBoxRendererAdapter.
     */
    private static JPanel createIconSection() {
        JPanel section = createSectionPanel("ComboBox with Icons");
        
        // Create a container panel to hold all icon examples vertically
        JPanel containerPanel = new JPanel();
        containerPanel.setLayout(new BoxLayout(containerPanel, BoxLayout.Y_AXIS));
        containerPanel.setBackground(UIManager.getColor("global.styles.background"));

        // Medium sized ComboBox with icons
        JPanel mediumIconPanel = new JPanel(new BorderLayout(5, 5));
        mediumIconPanel.setBackground(UIManager.getColor("global.styles.background"));
        mediumIconPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 10, 0));
        JLabel mediumIconLabel = new JLabel("Medium with Icons:");
        mediumIconLabel.setFont(new Font("SansSerif", Font.PLAIN, 14));
        
        // Create items using icons provided by the look and feel
        IconItem[] mediumIconItems = {
            new IconItem("File", null, UIManager.getIcon("FileView.fileIcon")),
            new IconItem("Directory", null, UIManager.getIcon("FileView.directoryIcon")),
            new IconItem("Computer", null, UIManager.getIcon("FileView.computerIcon")),
            new IconItem("Hard Drive", null, UIManager.getIcon("FileView.hardDriveIcon"))
        };
        
        // A fresh adapter is passed here. It holds no state, so sharing one instance between
        // combos would behave the same.
        SBComboBox<IconItem> mediumIconCombo = SBComboBoxFactory.<IconItem>medium()
                .items(mediumIconItems)
                .accessibleName("Medium Icon ComboBox")
                .selectedIndex(0)
                .renderer(new SimpleComboBoxRendererAdapter())
                .build();
        mediumIconPanel.add(mediumIconLabel, BorderLayout.NORTH);
        mediumIconPanel.add(mediumIconCombo, BorderLayout.CENTER);
        containerPanel.add(mediumIconPanel);

        // Add the container to the main section
        section.add(containerPanel, BorderLayout.CENTER);
        return section;
    }

    /**
     * Builds one large row whose four IconItems each carry a non-null description. It reuses the
     * four FileView icons from createIconSection in the same order.
     */
    private static JPanel createIconWithDescriptionSection() {
        JPanel section = createSectionPanel("ComboBox with Icons and Descriptions");
        
        // Create a container panel to hold all icon+description examples vertically
        JPanel containerPanel = new JPanel();
        containerPanel.setLayout(new BoxLayout(containerPanel, BoxLayout.Y_AXIS));
        containerPanel.setBackground(UIManager.getColor("global.styles.background"));

        // Large ComboBox with icons and descriptions
        JPanel servicePanel = new JPanel(new BorderLayout(5, 5));
        servicePanel.setBackground(UIManager.getColor("global.styles.background"));
        servicePanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 10, 0));
        JLabel serviceLabel = new JLabel("Service Type:");
        serviceLabel.setFont(new Font("SansSerif", Font.PLAIN, 14));
        
        // Create items with descriptions
        IconItem[] serviceItems = {
            new IconItem("REST API", "RESTful web service endpoints", UIManager.getIcon("FileView.fileIcon")),
            new IconItem("SOAP API", "SOAP-based web service operations", UIManager.getIcon("FileView.directoryIcon")),
            new IconItem("GraphQL", "GraphQL query and mutation endpoints", UIManager.getIcon("FileView.computerIcon")),
            new IconItem("gRPC", "High-performance RPC framework", UIManager.getIcon("FileView.hardDriveIcon"))
        };
        
        // Uses the large preset with the same adapter type as createIconSection. Here
        // getDescription returns a real string for every item, and selectedIndex(0) selects "REST
        // API".
        SBComboBox<IconItem> serviceCombo = SBComboBoxFactory.<IconItem>large()
                .items(serviceItems)
                .accessibleName("Service Type ComboBox")
                .selectedIndex(0)
                .renderer(new SimpleComboBoxRendererAdapter())
                .build();
        // As in every row, the label sits in NORTH and the combo in CENTER, so the combo stretches
        // to the row's full width.
        servicePanel.add(serviceLabel, BorderLayout.NORTH);
        servicePanel.add(serviceCombo, BorderLayout.CENTER);
        containerPanel.add(servicePanel);

        // Add the container to the main section
        section.add(containerPanel, BorderLayout.CENTER);
        return section;
    }
    
}
