/*
 * Shows a message-driven service's name, description and version tags in a two-column header. The
 * constructor lays out empty labels and builds the version tags once from the service. addNotify
 * fills the labels from the service and subscribes to its name and description changes, and
 * removeNotify unsubscribes, so updates reach the labels only while the panel is in a displayed
 * hierarchy. The version tags are not rebuilt later, since only the name and description
 * properties are listened to.
 */
package com.eviware.soapui.impl.messagedriven.panels.service;

import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenService;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.SBPanel;
import com.welvitro.ready.ui.components.designkit.labels.LabelSize;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.components.designkit.labels.SBMultilineLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBMultilineLabelFactory;
import com.welvitro.ready.ui.components.designkit.tags.SBTagFactory;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.UIManager;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang3.StringUtils;

/**
 * Header for AsyncAPI message-driven service.
 */
public class AsyncApiServiceHeaderPanel extends SBPanel implements PropertyChangeListener {

    /**
     * Tag colors are read from UIManager once, when the class is initialised.
     */
    private static final Color asyncApiVersionBackground = UIManager.getColor("Tag.asyncApiVersion.background");
    private static final Color asyncApiVersionForeground = UIManager.getColor("Tag.asyncApiVersion.foreground");
    private static final Color asyncApiVersionBorderColor = UIManager.getColor("Tag.asyncApiVersion.borderColor");

    private static final Color definitionVersionBackground = UIManager.getColor("Tag.asyncApiDefinitionVersion.background");
    private static final Color definitionVersionForeground = UIManager.getColor("Tag.asyncApiDefinitionVersion.foreground");
    private static final Color definitionVersionBorderColor = UIManager.getColor("Tag.asyncApiDefinitionVersion.borderColor");

    private final MessageDrivenService service;
    private final SBLabel nameLabel;
    private final SBMultilineLabel descriptionLabel;

    public AsyncApiServiceHeaderPanel(MessageDrivenService service) {
        // Column one grows to hold the name and description, and column two holds the tags. The
        // rows are 4 pixels apart with no outer insets.
        super(new MigLayout("", "0[al, grow, fill][]0", "0[]4[]0"));
        this.service = service;

        nameLabel = SBLabelFactory.createSemiboldLabel("").labelSize(LabelSize.H3).build();
        add(nameLabel, "cell 0 0");
        JPanel versionTags = createVersionTags(service);
        // The tags sit in the second column of the first row, aligned to its top beside the name.
        add(versionTags, "cell 1 0, aligny top");

        descriptionLabel = SBMultilineLabelFactory.createDefaultMultilineLabel("").build();
        // wmin 0 lets this cell shrink below the label's preferred width instead of forcing the
        // header wider.
        add(descriptionLabel, "cell 0 1, wmin 0, growx");
    }

    @Override
    public void addNotify() {
        super.addNotify();
        // The labels are filled from the current service state before subscribing, so values
        // changed while the panel was detached are shown.
        refreshContent();
        service.addPropertyChangeListener(ModelItem.NAME_PROPERTY, this);
        service.addPropertyChangeListener(ModelItem.DESCRIPTION_PROPERTY, this);
    }

    @Override
    public void removeNotify() {
        // Each listener added in addNotify is removed here, so the service stops holding this
        // panel once it leaves the hierarchy.
        service.removePropertyChangeListener(ModelItem.NAME_PROPERTY, this);
        service.removePropertyChangeListener(ModelItem.DESCRIPTION_PROPERTY, this);
        super.removeNotify();
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // The new value is cast to String, and events for any other property name are ignored.
        if (ModelItem.NAME_PROPERTY.equals(evt.getPropertyName())) {
            nameLabel.setText((String) evt.getNewValue());
        } else if (ModelItem.DESCRIPTION_PROPERTY.equals(evt.getPropertyName())) {
            updateDescription((String) evt.getNewValue());
        }
    }

    private void refreshContent() {
        nameLabel.setText(service.getName());
        updateDescription(service.getDescription());
    }

    private void updateDescription(String new_header) {
        // A null description becomes an empty string. Blank text (null, empty or whitespace) hides
        // the label so its row takes no space.
        descriptionLabel.setText(StringUtils.defaultString(new_header));
        descriptionLabel.setVisible(StringUtils.isNotBlank(new_header));

        // Force layout
        revalidate();
        repaint();
    }

    private JPanel createVersionTags(MessageDrivenService service) {
        String asyncApiVersion = service.getAsyncApiVersion();
        String definitionVersion = service.getDefinitionVersion();
        JPanel panel = new SBPanel(new MigLayout("", "[]8[]", ""));

        // AsyncAPI type and version
        if (StringUtils.isNotBlank(asyncApiVersion)) {
            // A version of 3.0.0, for example, gives the tag text "Async 3.0.0". A blank version
            // adds no tag.
            panel.add(
                SBTagFactory.createColoredTag("Async " + asyncApiVersion,
                    asyncApiVersionBackground,
                    asyncApiVersionForeground,
                    asyncApiVersionBorderColor
                ).build()
            );
        }

        // Service definition version
        if (StringUtils.isNotBlank(definitionVersion)) {
            // Added after the AsyncAPI tag. With both versions blank, the returned panel is empty.
            panel.add(
                SBTagFactory.createColoredTag("Version " + definitionVersion,
                    definitionVersionBackground,
                    definitionVersionForeground,
                    definitionVersionBorderColor
                ).build()
            );
        }

        return panel;
    }
}
