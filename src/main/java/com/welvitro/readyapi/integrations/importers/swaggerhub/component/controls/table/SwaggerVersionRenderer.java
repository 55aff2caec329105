/*
 * Supplies the text and icons for items in the version combo box, both in the popup and in the
 * selection. Each version shows as its own text with no description. The item equal to the current
 * model's default version gets the default-version icon. The default is read again whenever
 * setModel swaps the model, and it is null for models that are not DefaultVersionComboBoxModel, so
 * no icon appears then.
 */
package com.welvitro.readyapi.integrations.importers.swaggerhub.component.controls.table;

import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxRendererAdapter;

import javax.swing.ComboBoxModel;
import javax.swing.Icon;

public class SwaggerVersionRenderer implements SBComboBoxRendererAdapter<String> {
    private String defaultVersion;
    private final Icon defaultIcon = ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/default-version.svg"));
    private ComboBoxModel model;

    public SwaggerVersionRenderer(ComboBoxModel model) {
        this.model = model;
        updateDefaultVersion();
    }

    @Override
    public String getDisplayText(String s) {
        return s;
    }

    @Override
    public String getDescription(String s) {
        return null;
    }

    @Override
    public Icon getIcon(String s) {
        // The null check covers an empty selection. With default 2.0, "2.0" gets the icon and
        // "1.0" gets none.
        if (s != null && s.equals(defaultVersion)) {
            return defaultIcon;
        }
        return null;
    }

    private void updateDefaultVersion() {
        if (model instanceof DefaultVersionComboBoxModel) {
            defaultVersion = ((DefaultVersionComboBoxModel) model).getDefaultVersion();
        } else {
            defaultVersion = null;
        }
    }

    public void setModel(ComboBoxModel model) {
        this.model = model;
        updateDefaultVersion();
    }
}
