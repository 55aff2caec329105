/*
 * Runs a standalone window that demonstrates option cards. main prepares look-and-feel sources and
 * fonts, then, on the Swing event thread, installs the look and feel, loads the icons into static
 * fields and builds a frame. The frame stacks four titled sections in a vertical scroll pane, each
 * holding a left-aligned flow of three cards built through SBOptionCardFactory: plain cards, radio
 * cards, then two further sets of plain cards. No card here gets a click action or a group, so
 * hover and focus change its style but clicking runs nothing.
 */
package com.welvitro.ready.ui.components.designkit.optioncard;

import com.eviware.soapui.support.FontUtils;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.formdev.flatlaf.FlatLaf;
import com.welvitro.looknfeel.ModernLight;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class SBOptionCardShowcase {

    /**
     * Filled by loadIcons and read by the section builders, so loadIcons must run before
     * createShowcaseFrame.
     */
    private static Icon apiDefinitionIcon;
    private static Icon endpointIcon;
    private static Icon readyApiProjectIcon;

    public static void main(String[] args) {
        // Set before any window exists; on macOS it asks for menus to appear in the screen menu
        // bar.
        System.setProperty("apple.laf.useScreenMenuBar", "true");

        // Registered before the look and feel is installed, so FlatLaf loads additional property
        // files from that package when it initialises.
        FlatLaf.registerCustomDefaultsSource("com.welvitro.looknfeel");
        FontUtils.loadFonts();

        // All component work runs on the event dispatch thread; the look and feel is set first, so
        // every component built afterwards, including the colours SBOptionCard reads in its
        // constructor, picks up its defaults.
        SwingUtilities.invokeLater(() -> {
            setupLookAndFeel(new ModernLight());
            loadIcons();

            JFrame lightFrame = createShowcaseFrame("SBOptionCard Showcase");
            lightFrame.setLocation(50, 50);
            lightFrame.setVisible(true);
        });
    }

    private static void setupLookAndFeel(LookAndFeel lookAndFeel) {
        try {
            UIManager.setLookAndFeel(lookAndFeel);
            // Registered after the look and feel is installed, so combo boxes created later use
            // SBComboBox.FlatStyledComboBoxUI; if installation throws, this line is skipped and
            // the frame is still built.
            UIManager.getDefaults().put("ComboBoxUI", SBComboBox.FlatStyledComboBoxUI.class.getName());
        } catch (UnsupportedLookAndFeelException ignored) {
            // Fallback to default if theme fails to load
        }
    }

    private static void loadIcons() {
        apiDefinitionIcon = ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/quick-start-api-definition.svg"));
        endpointIcon = ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/set_endpoint.svg"));
        readyApiProjectIcon = ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/quick-start-readyapi-project.svg"));
    }

    private static JFrame createShowcaseFrame(String title) {
        JFrame frame = new JFrame(title);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setSize(900, 1100);

        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBackground(UIManager.getColor("global.styles.background"));
        mainPanel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));

        JLabel titleLabel = new JLabel(title);
        titleLabel.setFont(new Font("SansSerif", Font.BOLD, 24));
        titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        titleLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 20, 0));
        mainPanel.add(titleLabel, BorderLayout.NORTH);

        // Sections stack vertically with 20-pixel struts between them; the panel sits in a scroll
        // pane that scrolls only vertically, by 16 pixels per unit.
        JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
        contentPanel.setBackground(UIManager.getColor("global.styles.background"));

        contentPanel.add(createDefaultSection());
        contentPanel.add(Box.createVerticalStrut(20));
        contentPanel.add(createRadioSection());
        contentPanel.add(Box.createVerticalStrut(20));
        contentPanel.add(createActiveSection());
        contentPanel.add(Box.createVerticalStrut(20));
        contentPanel.add(createClickableSection());

        JScrollPane scrollPane = new JScrollPane(contentPanel);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setBorder(null);
        scrollPane.getVerticalScrollBar().setUnitIncrement(16);

        mainPanel.add(scrollPane, BorderLayout.CENTER);
        frame.add(mainPanel);
        return frame;
    }

    /**
     * Returns a bordered panel with the title in its NORTH slot; each caller adds its cards in
     * CENTER. The border totals 16 pixels per side: 1 for the grey line and 15 of empty padding.
     */
    private static JPanel createSectionPanel(String title) {
        JPanel section = new JPanel(new BorderLayout());
        section.setBackground(UIManager.getColor("global.styles.background"));
        section.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createLineBorder(Color.LIGHT_GRAY, 1),
            BorderFactory.createEmptyBorder(15, 15, 15, 15)
        ));

        JLabel sectionTitle = new JLabel(title);
        sectionTitle.setFont(new Font("SansSerif", Font.BOLD, 16));
        sectionTitle.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
        section.add(sectionTitle, BorderLayout.NORTH);
        return section;
    }

    private static JPanel createDefaultSection() {
        JPanel section = createSectionPanel("DEFAULT STATE");

        // FlowLayout gives each card its preferred size, so every card is 120 high and as wide as
        // its content needs, with 16 pixels between cards and 10 around each row.
        JPanel flowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 16, 10));
        flowPanel.setBackground(UIManager.getColor("global.styles.background"));

        flowPanel.add(SBOptionCardFactory.createOptionCard(
            apiDefinitionIcon,
            "API Definition",
            "Swagger/Open API, WSDL, WADL, AsynchAPI, GraphQL"
        ));

        flowPanel.add(SBOptionCardFactory.createOptionCard(
            endpointIcon,
            "Endpoint",
            "Location of REST API"
        ));

        flowPanel.add(SBOptionCardFactory.createOptionCard(
            readyApiProjectIcon,
            "ReadyAPI Project",
            "API from an existing project"
        ));

        section.add(flowPanel, BorderLayout.CENTER);
        return section;
    }

    private static JPanel createRadioSection() {
        JPanel section = createSectionPanel("RADIO STATE");

        JPanel flowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 16, 10));
        flowPanel.setBackground(UIManager.getColor("global.styles.background"));

        // These radio cards are not joined in an SBOptionCardGroup, so they keep the given icon
        // and clicking selects nothing.
        flowPanel.add(SBOptionCardFactory.createRadioCard(
            apiDefinitionIcon,
            "API Definition",
            "Swagger/Open API, WSDL, WADL, AsynchAPI, GraphQL"
        ));

        flowPanel.add(SBOptionCardFactory.createRadioCard(
            endpointIcon,
            "Endpoint",
            "Location of REST API"
        ));

        flowPanel.add(SBOptionCardFactory.createRadioCard(
            readyApiProjectIcon,
            "ReadyAPI Project",
            "API from an existing project"
        ));

        section.add(flowPanel, BorderLayout.CENTER);
        return section;
    }

    private static JPanel createActiveSection() {
        JPanel section = createSectionPanel("ACTIVE STATE");

        JPanel flowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 16, 10));
        flowPanel.setBackground(UIManager.getColor("global.styles.background"));

        SBOptionCard activeCard = SBOptionCardFactory.createOptionCard(
            apiDefinitionIcon,
            "API Definition",
            "Swagger/Open API, WSDL, WADL," + "AsynchAPI, GraphQL"
        );
        flowPanel.add(activeCard);

        flowPanel.add(SBOptionCardFactory.createOptionCard(
            endpointIcon,
            "Endpoint",
            "Location of REST API"
        ));

        flowPanel.add(SBOptionCardFactory.createOptionCard(
            readyApiProjectIcon,
            "ReadyAPI Project",
            "API from an existing project"
        ));

        section.add(flowPanel, BorderLayout.CENTER);
        return section;
    }

    private static JPanel createClickableSection() {
        JPanel section = createSectionPanel("CLICKABLE (click to toggle active)");

        JPanel flowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 16, 10));
        flowPanel.setBackground(UIManager.getColor("global.styles.background"));

        SBOptionCard card1 = SBOptionCardFactory.createOptionCard(
            apiDefinitionIcon,
            "API Definition",
            "Swagger/Open API, WSDL, WADL"
        );

        SBOptionCard card2 = SBOptionCardFactory.createOptionCard(
            endpointIcon,
            "Endpoint",
            "Location of REST API"
        );

        SBOptionCard card3 = SBOptionCardFactory.createOptionCard(
            readyApiProjectIcon,
            "ReadyAPI Project",
            "API from an existing project"
        );

        flowPanel.add(card1);
        flowPanel.add(card2);
        flowPanel.add(card3);

        section.add(flowPanel, BorderLayout.CENTER);
        return section;
    }


}
