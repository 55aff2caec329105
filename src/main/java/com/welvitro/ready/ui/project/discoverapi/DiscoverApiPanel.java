/*
 * Radio-button list of API discovery methods. It holds one method per DiscoveryMethodFactory
 * registered with the core factory registry, each shown as a radio button with a disabled
 * description label under it. Selecting a radio stores its method in selectedMethod through an
 * item listener, and getSelectedMethod returns that field. load selects a button from a saved
 * label, or the first button when nothing is saved, and that selection fires the listener. save
 * writes the selected method's label. Callers pass the same prefix to load and save so the pair
 * share one settings key.
 */
package com.welvitro.ready.ui.project.discoverapi;

import com.eviware.soapui.impl.actions.DiscoveryMethod;
import com.eviware.soapui.impl.actions.DiscoveryMethodFactory;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.StringUtils;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.components.designkit.radiobuttons.SBRadioButton;
import com.welvitro.soapui.ui.components.ButtonFactory;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class DiscoverApiPanel extends SBPanel {

    private static final String DISCOVERY_TYPE = "Select how to record HTTP/HTTPS traffic to your web API:";
    private static final int EMPTY_BORDER = 0;
    private static final int LIGHT_LABLE_LEFT_MARGIN = 20;
    private static final String DISCOVERY_TYPE_SETTING = "@discoveryType";
    private ButtonGroup discoveryRadioGroup;
    private JPanel radioPanel;
    private DiscoveryMethod selectedMethod;

    /**
     * Field initializers run before the constructor body, so this list is filled before
     * buildComponent reads its size.
     */
    private List<DiscoveryMethod> discoveryMethods = getAllDiscoveryMethods();

    public DiscoverApiPanel() {
        buildComponent();
    }

    // background changes are ignored
    @Override
    public void setBackground(Color c) {
    }

    /**
     * Creates one new DiscoveryMethod per registered factory, in registry order. An empty registry
     * gives an empty list and so no radio buttons.
     */
    private List<DiscoveryMethod> getAllDiscoveryMethods() {
        List<DiscoveryMethodFactory> discoveryMethodFactories = ApplicationEnvironment
                .getSoapUICore()
                .getFactoryRegistry()
                .getFactories(DiscoveryMethodFactory.class);


        List<DiscoveryMethod> allDiscoveryMethods = new ArrayList<>(discoveryMethodFactories.size());

        for (DiscoveryMethodFactory discoveryMethodFactory : discoveryMethodFactories) {
            allDiscoveryMethods.add(discoveryMethodFactory.createNewDiscoveryMethod());
        }

        return allDiscoveryMethods;
    }

    private void buildComponent() {
        // With EMPTY_BORDER at 0 this gives the column "0[grow, fill]0" and the rows "0[]16[grow,
        // fill]0": the heading, a 16px gap, then the radio panel filling the rest.
        setLayout(new MigLayout(
                "wrap",
                EMPTY_BORDER + "[grow, fill]" + EMPTY_BORDER,
                EMPTY_BORDER + "[]16[grow, fill]" + EMPTY_BORDER));

        add(SBLabelFactory.createDefaultLabelNoUppercase(DISCOVERY_TYPE)
                .build());

        add(createDiscoveryTypePanel());
    }

    private JPanel createDiscoveryTypePanel() {
        // One row pair per method: a radio row, a 0px gap, its description row, then 12px before
        // the next method. With two methods the row spec is "0[]0[]12[]0[]12".
        radioPanel = new SBPanel(
                new MigLayout(
                        "wrap",
                        EMPTY_BORDER + "[fill]" + EMPTY_BORDER,
                        EMPTY_BORDER + StringUtils.repeat("[]" + EMPTY_BORDER + "[]12", discoveryMethods.size())));

        discoveryRadioGroup = new ButtonGroup();
        for (DiscoveryMethod discoveryMethod : discoveryMethods) {
            SBRadioButton resourcesRadio = ButtonFactory.createRadioButton(discoveryMethod.getLabel());
            // Each listener captures its own loop method. Only SELECTED events write the field, so
            // deselecting the previous button never clears it. selectedMethod stays null until
            // some radio is selected.
            resourcesRadio.addItemListener(item -> {
                if (item.getStateChange() == ItemEvent.SELECTED) {
                    selectedMethod = discoveryMethod;
                }
            });

            // The ButtonGroup makes the radios mutually exclusive. Its element order follows
            // discoveryMethods, which is what the first-button default in load relies on.
            discoveryRadioGroup.add(resourcesRadio);
            radioPanel.add(resourcesRadio);
            SBLabel description = SBLabelFactory.createDefaultLabelNoUppercase(discoveryMethod.getDescription())
                    .enabled(false)
                    .build();
            description.setBorder(BorderFactory.createEmptyBorder(
                    EMPTY_BORDER,
                    LIGHT_LABLE_LEFT_MARGIN,
                    EMPTY_BORDER,
                    EMPTY_BORDER));

            radioPanel.add(description);

        }

        return radioPanel;
    }

    public DiscoveryMethod getSelectedMethod() {
        return selectedMethod;
    }

    public void load(String prefix) {
        // The key is the prefix plus "@discoveryType", e.g. "DiscoverAPIDialog@discoveryType". The
        // default is null when nothing is stored.
        String discoveryMethodLabel = ApplicationEnvironment.getSettings().getString(prefix + DISCOVERY_TYPE_SETTING, null);

        Enumeration<AbstractButton> elements = discoveryRadioGroup.getElements();
        if (elements == null) {
            return;
        }

        // if there is no stored pref for selection, default to the first one
        if (!org.apache.commons.lang3.StringUtils.isNotBlank(discoveryMethodLabel)) {
            if (elements.hasMoreElements()) {
                // Selecting the button fires its item listener, which sets selectedMethod to the
                // first method.
                SBRadioButton button = (SBRadioButton) elements.nextElement();
                button.setSelected(true);
            }
            return;
        }

        // user stored pref for selection
        while (elements.hasMoreElements()) {
            // Matching ignores case and compares the saved label with button text, which is the
            // method label. If no button matches, for example because that method's factory is no
            // longer registered, nothing is selected and selectedMethod stays null.
            SBRadioButton button = (SBRadioButton) elements.nextElement();
            if (discoveryMethodLabel.equalsIgnoreCase(button.getText())) {
                button.setSelected(true);
                return;
            }
        }
    }

    public void save(String prefix) {
        // don't save null
        if (selectedMethod != null) {
            ApplicationEnvironment.getSettings().setString(prefix + DISCOVERY_TYPE_SETTING, selectedMethod.getLabel());
        }
    }
}
