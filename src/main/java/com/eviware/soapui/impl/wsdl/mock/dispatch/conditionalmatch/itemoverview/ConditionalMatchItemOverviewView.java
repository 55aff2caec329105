/*
 * Shows, in a fixed-width column, the name of the item picked in the items overview and the names
 * of related items, each in a read-only text area under a title. As a selection listener it reacts
 * to two calls. When loading begins, it puts a placeholder in the selected-item area and hides the
 * three related sections. When an ItemOverview arrives, it fills in the name and shows only the
 * two sections whose type differs from the selected item's type. The text areas and section panels
 * are kept in fields so that both callbacks update the components the constructor built.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.itemoverview;

import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.ConditionalMatchViewSettings;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.SBPanel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.util.RoundedCornerBorder;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

public class ConditionalMatchItemOverviewView extends SBPanel implements ConditionalMatchSelectItemListener {

    /**
     * Kept so onItemSelected can invalidate and repaint the column after it changes section
     * visibility.
     */
    private JPanel mainPanel;
    private JTextArea selectedItem;
    private JTextArea conditionalMatchesList;
    private JTextArea responsesList;
    private JTextArea signatureList;
    private JPanel selectedItemPanel;
    private JPanel conditionalMatchesPanel;
    private JPanel responsesPanel;
    private JPanel signaturesPanel;

    public ConditionalMatchItemOverviewView() {
        // Must come before buildMainPanel, which reads this preferred height for the column.
        super.setPreferredSize(ConditionalMatchViewSettings.ITEM_OVERVIEW_SIZE);
        this.mainPanel = buildMainPanel();
        super.add(mainPanel, BorderLayout.WEST);
    }

    private JPanel buildMainPanel() {
        JPanel mainPanel = new SBPanel(new FlowLayout(FlowLayout.LEFT));
        // Width is fixed at 300, and the height comes from the preferred size set in the
        // constructor.
        mainPanel.setPreferredSize(new Dimension(300, super.getPreferredSize().height));

        var boxLayout = new BoxLayout(mainPanel, BoxLayout.Y_AXIS);
        // Replaces the FlowLayout given to the constructor with a vertical BoxLayout that stacks
        // the sections top to bottom; BoxLayout ignores the BorderLayout.WEST constraints passed
        // to add below.
        mainPanel.setLayout(boxLayout);

        selectedItem = new JTextArea("not selected");
        selectedItemPanel = buildPanel("Selected Item:", selectedItem, 80);
        // This is the only section made visible at build time, because buildPanel returns every
        // panel hidden.
        selectedItemPanel.setVisible(true);
        mainPanel.add(selectedItemPanel, BorderLayout.WEST);

        conditionalMatchesList = new JTextArea("");
        // The related-name sections are 230 high, against 80 for the selected-item section.
        conditionalMatchesPanel = buildPanel("Related Matches:", conditionalMatchesList, 230);
        mainPanel.add(conditionalMatchesPanel, BorderLayout.WEST);

        responsesList = new JTextArea("");
        responsesPanel = buildPanel("Related Responses:", responsesList, 230);
        mainPanel.add(responsesPanel, BorderLayout.WEST);

        signatureList = new JTextArea("");
        signaturesPanel = buildPanel("Related Signatures:", signatureList, 230);
        mainPanel.add(signaturesPanel, BorderLayout.WEST);

        return mainPanel;
    }

    @Override
    public void onItemSelected(ItemOverview itemOverview) {

        ItemOverviewType type = itemOverview.type();
        selectedItem.setText(itemOverview.selectedItemName());
        switch (type) {
            // A conditional match shows its related responses and signatures;
            // conditionalMatchNames is not read in this case.
            case CONDITIONAL_MATCH -> {
                conditionalMatchesPanel.setVisible(false);
                responsesPanel.setVisible(true);
                signaturesPanel.setVisible(true);
                // Names are joined one per line with the platform line separator, and an empty
                // list leaves the area blank.
                responsesList.setText(String.join(System.lineSeparator(), itemOverview.responseNames()));
                signatureList.setText(String.join(System.lineSeparator(), itemOverview.signatureNames()));
            }
            // A signature shows its related matches and responses, and the signature list keeps
            // its earlier text while hidden.
            case SIGNATURE -> {
                conditionalMatchesPanel.setVisible(true);
                responsesPanel.setVisible(true);
                signaturesPanel.setVisible(false);
                responsesList.setText(String.join(System.lineSeparator(), itemOverview.responseNames()));
                conditionalMatchesList.setText(String.join(System.lineSeparator(), itemOverview.conditionalMatchNames()));
            }
            // A response shows its related matches and signatures; responseNames is not read in
            // this case.
            case RESPONSE -> {
                conditionalMatchesPanel.setVisible(true);
                responsesPanel.setVisible(false);
                signaturesPanel.setVisible(true);
                signatureList.setText(String.join(System.lineSeparator(), itemOverview.signatureNames()));
                conditionalMatchesList.setText(String.join(System.lineSeparator(), itemOverview.conditionalMatchNames()));
            }
            default -> throw new IllegalArgumentException("Unknown type: " + type);
        }
        // Invalidate and then repaint, so the changed visibility is laid out again and redrawn.
        mainPanel.invalidate();
        mainPanel.repaint();
    }

    @Override
    public void onProceedingsHaveBegun(ItemOverviewType itemOverviewType) {
        selectedItem.setText("LOADING...");
        // Hidden sections keep their old text until the next selection overwrites it.
        conditionalMatchesPanel.setVisible(false);
        responsesPanel.setVisible(false);
        signaturesPanel.setVisible(false);
    }

    /**
     * Builds one titled, scrollable section. The text area is made uneditable, given the panel
     * background colour and an 8-pixel margin, and wrapped in a scroll pane with a rounded border.
     * The section is returned hidden, so the caller decides when to show it.
     */
    private JPanel buildPanel(String title, JTextArea contentPanel, int height) {
        SBLabel titleLabel = SBLabelFactory.createDefaultLabel(title).build();
        JPanel titlePanel = new SBPanel(new BorderLayout());
        titlePanel.add(titleLabel, BorderLayout.WEST);
        titlePanel.setBorder(new EmptyBorder(0, 0, 5, 0));
        // The 330 by 20 maximum stops the vertical BoxLayout from stretching the title row.
        titlePanel.setMaximumSize(new Dimension(330, 20));

        contentPanel.setBackground(UIManager.getColor("Panel.background"));
        contentPanel.setEditable(false);
        contentPanel.setMargin(new Insets(8, 8, 8, 8));
        CommonJScrollPane scrollPane = new CommonJScrollPane(contentPanel);
        scrollPane.setBorder(new RoundedCornerBorder(UIManager.getColor("Panel.borderColor"), 6, 1));

        JPanel itemPanel = new SBPanel();
        BoxLayout boxLayout = new BoxLayout(itemPanel, BoxLayout.Y_AXIS);
        itemPanel.setLayout(boxLayout);
        // Width 330 matches the title row, and the height comes from the caller.
        itemPanel.setPreferredSize(new Dimension(330, height));
        itemPanel.add(titlePanel, BorderLayout.WEST);
        itemPanel.add(scrollPane, BorderLayout.WEST);
        itemPanel.setBorder(new EmptyBorder(10, 0, 2, 0));
        itemPanel.setVisible(false);

        return itemPanel;
    }
}
