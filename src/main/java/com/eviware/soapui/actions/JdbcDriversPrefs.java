/*
 * Preferences page in the "Integrations" group, titled "JDBC", that shows a description above a
 * table of JDBC driver properties from SoapUIProCore. The form is built once on first request and
 * reused afterwards. The settings methods do nothing, so this page does not read or write values
 * through Settings.
 */
package com.eviware.soapui.actions;

import com.eviware.soapui.SoapUIProCore;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.preferences.JdbcDriverHolderTable;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.components.ListStyleForm;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.types.StringToStringMap;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;

import java.awt.Dimension;

public class JdbcDriversPrefs implements GroupedPreferences {
    public static final String JDBC = "JDBC";
    private static final MessageSupport messages = new MessageSupport(JdbcDriversPrefs.class);
    private ListStyleForm form;

    public SimpleForm getForm() {
        // Built only on the first call; later calls return the same form and driver table.
        if (form == null) {

            form = new ListStyleForm();

            JdbcDriverHolderTable jdbcDrivers = new JdbcDriverHolderTable(SoapUIProCore.getJdbcDriverProperties());
            jdbcDrivers.setPreferredSize(new Dimension(200, 300));

            form.append(SBLabelFactory.createNoUppercaseBodyTextNeutral1Label(messages.get("JdbcDriversPrefs.Preferences.JDBCDriver.Description")).build());
            form.addSpace();
            form.addComponent(jdbcDrivers);
        }

        return form;
    }

    /**
     * Relative path to the help page for these preferences.
     */
    public String getPrefLink() {
        return "/en/customization-in-readyapi/preferences/jdbc-preferences.html";
    }

    @Override
    public void getFormValues(Settings settings) {
    }

    public String getTitle() {
        return JDBC;
    }

    public String getGroup() {
        return "Integrations";
    }

    public StringToStringMap getValues(Settings settings) {
        return null;
    }

    @Override
    public void setFormValues(Settings settings) {
    }

    public void storeValues(StringToStringMap map, Settings settings) {
    }
}
