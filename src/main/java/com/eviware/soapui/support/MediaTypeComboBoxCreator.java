package com.eviware.soapui.support;

import com.eviware.soapui.impl.support.http.MediaType;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBox;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;

import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;

/**
 * Builds the editable media type combo boxes of the REST editors. They offer the common media
 * types followed by the additional ones the user listed in the REST preferences, and any other
 * type can be typed in.
 */
public final class MediaTypeComboBoxCreator {
    private static final String[] DEFAULT_MEDIA_TYPES = {"application/json", "application/xml", "text/xml",
            "text/plain", "text/html", "application/x-www-form-urlencoded", "multipart/form-data",
            "multipart/mixed", "application/octet-stream"};

    /**
     * The key under which the REST preferences (RestSettings.ADDITIONAL_MEDIA_TYPES) keep the
     * additional media types, one per line.
     */
    static final String ADDITIONAL_MEDIA_TYPES_SETTING = "RestSettings@additional-media-types";

    private MediaTypeComboBoxCreator() {
    }

    /**
     * The offered media types: the defaults, then the additional ones from the preferences
     * (one per line), without repeats.
     */
    public static List<String> getMediaTypes() {
        Set<String> mediaTypes = new LinkedHashSet<>(List.of(DEFAULT_MEDIA_TYPES));
        String additional = ApplicationEnvironment.getSettings().getString(ADDITIONAL_MEDIA_TYPES_SETTING, null);
        if (additional != null) {
            for (String mediaType : additional.split("\n")) {
                if (!mediaType.trim().isEmpty()) {
                    mediaTypes.add(mediaType.trim());
                }
            }
        }
        return new ArrayList<>(mediaTypes);
    }

    /**
     * A combo box showing the item's media type; the caller writes selections back.
     */
    public static SBComboBox<String> createComboBox(MediaType mediaType) {
        SBComboBox<String> comboBox = SBComboBoxFactory.<String>medium()
                .accessibleName("MediaTypeComboBox")
                .build();
        comboBox.setEditable(true);
        updateMediaTypes(comboBox, mediaType.getMediaType());
        return comboBox;
    }

    /**
     * A combo box for a table cell editor: each selection is handed to the given media type
     * holder at once, so the editor's value follows the combo box.
     */
    public static SBComboBox<String> createTableComboBox(MediaType mediaType) {
        SBComboBox<String> comboBox = SBComboBoxFactory.<String>small()
                .accessibleName("MediaTypeComboBox")
                .build();
        comboBox.setEditable(true);
        updateMediaTypes(comboBox, mediaType.getMediaType());
        comboBox.addItemListener(event -> {
            if (event.getStateChange() == ItemEvent.SELECTED && event.getItem() != null) {
                mediaType.setMediaType(event.getItem().toString());
            }
        });
        return comboBox;
    }

    /**
     * Refills the combo box with the current media types and selects the given one again; a
     * selected type that is not offered is kept as an extra item.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void updateMediaTypes(SBComboBox comboBox, Object selectedItem) {
        List<String> mediaTypes = getMediaTypes();
        if (selectedItem != null && !selectedItem.toString().isEmpty() && !mediaTypes.contains(selectedItem.toString())) {
            mediaTypes.add(selectedItem.toString());
        }
        DefaultComboBoxModel<String> model = new DefaultComboBoxModel<>(mediaTypes.toArray(new String[0]));
        if (selectedItem != null) {
            model.setSelectedItem(selectedItem.toString());
        }
        comboBox.setModel(model);
    }
}
