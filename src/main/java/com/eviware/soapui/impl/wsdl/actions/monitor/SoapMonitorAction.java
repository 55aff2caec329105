/*
 * Each launch fills the dialog from the project's settings, defaulting to port 8081, HTTP Proxy
 * and an empty endpoint. It then shows the dialog repeatedly until the input is valid or the user
 * cancels. Only valid input is stored back and passed to the monitor panel, which then opens; a
 * cancel leaves the settings unchanged. The dialog is built once per action and reused, so its
 * fields are reset from the settings on every launch.
 */
package com.eviware.soapui.impl.wsdl.actions.monitor;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.monitor.ContentTypes;
import com.eviware.soapui.impl.wsdl.panels.monitor.ProSoapMonitorDesktopPanel;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.form.support.ADialogBuilder;
import com.eviware.x.form.support.AField;
import com.eviware.x.form.support.AForm;

/**
 * Launches the HTTP monitor of a project: asks for the local port, whether to work as an HTTP
 * proxy or to tunnel to an endpoint, remembers the choices in the project's settings and opens
 * the monitor's desktop panel. It also names the content types a monitor records by default.
 */
public class SoapMonitorAction extends AbstractSoapUIAction<WsdlProject> {
    public static final String SOAPUI_ACTION_ID = "SoapMonitorAction";

    public static final String MODE_PROXY = "HTTP Proxy";
    public static final String MODE_TUNNEL = "HTTP Tunnel";

    public static final int DEFAULT_PORT = 8081;

    /**
     * Keys are prefixed with the class's simple name, giving for example "SoapMonitorAction@port",
     * which keeps them apart from other project settings.
     */
    static final String PORT_SETTING = SoapMonitorAction.class.getSimpleName() + "@port";
    static final String MODE_SETTING = SoapMonitorAction.class.getSimpleName() + "@mode";
    static final String ENDPOINT_SETTING = SoapMonitorAction.class.getSimpleName() + "@endpoint";

    /**
     * Passed as they stand to ContentTypes.of by defaultContentTypes.
     */
    private static final String[] DEFAULT_CONTENT_TYPES = {"*/*xml", "*/*json", "text/*",
            "*/x-www-form-urlencoded", "multipart/*"};

    /**
     * Built lazily on the first perform and kept for later launches through this action instance.
     */
    private XFormDialog dialog;

    public SoapMonitorAction() {
        super(SOAPUI_ACTION_ID, "Launch HTTP Monitor", "Launches an HTTP monitor that records the traffic of this project");
    }

    /**
     * The content types the monitor records when none are chosen: XML, JSON, text, forms and
     * multipart messages.
     */
    public static ContentTypes defaultContentTypes() {
        return ContentTypes.of(DEFAULT_CONTENT_TYPES);
    }

    @Override
    public void perform(WsdlProject project, Object param) {
        if (dialog == null) {
            dialog = ADialogBuilder.buildDialog(Form.class);
        }

        Settings settings = project.getSettings();
        // The port is stored as a long; the cast narrows it to the int that the form's INT field
        // takes.
        dialog.setIntValue(Form.PORT, (int) settings.getLong(PORT_SETTING, DEFAULT_PORT));
        dialog.setValue(Form.MODE, settings.getString(MODE_SETTING, MODE_PROXY));
        dialog.setValue(Form.ENDPOINT, settings.getString(ENDPOINT_SETTING, ""));

        // show returns false on cancel, which ends the loop without saving; each continue shows
        // the same dialog again after its error message.
        while (dialog.show()) {
            // The -1 fallback lies outside 1..65535, so it is rejected by the range check below,
            // just as 0 or 70000 would be.
            int port = dialog.getIntValue(Form.PORT, -1);
            if (port < 1 || port > 65535) {
                UISupport.showErrorMessage("The port must be a number from 1 to 65535");
                continue;
            }
            // Any mode other than HTTP Tunnel counts as proxy, and that is also the mode stored.
            boolean tunnel = MODE_TUNNEL.equals(dialog.getValue(Form.MODE));
            // Trimmed before it is checked and saved; in proxy mode an empty endpoint passes and
            // is still stored.
            String endpoint = dialog.getValue(Form.ENDPOINT).trim();
            if (tunnel && !StringUtils.hasContent(endpoint)) {
                UISupport.showErrorMessage("Enter the endpoint that the HTTP tunnel sends requests to");
                continue;
            }

            settings.setLong(PORT_SETTING, port);
            settings.setString(MODE_SETTING, tunnel ? MODE_TUNNEL : MODE_PROXY);
            settings.setString(ENDPOINT_SETTING, endpoint);

            UISupport.showDesktopPanel(new ProSoapMonitorDesktopPanel(project, port, endpoint, null, tunnel, null));
            return;
        }
    }

    /**
     * ADialogBuilder builds the dialog from these annotations: each String constant names a field,
     * and the Mode radio group offers exactly the two mode constants that perform compares and
     * stores.
     */
    @AForm(name = "Launch HTTP Monitor", description = "Specify the settings of the HTTP monitor", helpUrl = "/projects/discover/about.html")
    public interface Form {
        @AField(name = "Port", description = "The local port that the monitor listens on", type = AField.AFieldType.INT)
        public final static String PORT = "Port";

        @AField(name = "Mode", description = "Work as an HTTP proxy or tunnel all requests to one endpoint", type = AField.AFieldType.RADIOGROUP, values = {
                MODE_PROXY, MODE_TUNNEL})
        public final static String MODE = "Mode";

        @AField(name = "Endpoint", description = "The endpoint that requests are tunnelled to (HTTP Tunnel only)")
        public final static String ENDPOINT = "Endpoint";
    }
}
