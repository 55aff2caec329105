package com.welvitro.ready.license;

import com.welvitro.ready.license.slm.SlmConsts;

import java.net.URI;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * How the licence client reaches the licence server and what it sends with a request. A blank
 * host or NO_PORT_VALUE falls back to the "licenseApiHost" and "licenseApiPort" system
 * properties and then to this machine. A host may also be given as a URL.
 */
public abstract class LicenseFlowParameters {

    private final String host;
    private final int port;

    protected LicenseFlowParameters(String host, int port) {
        this.host = StringUtils.isBlank(host) ? System.getProperty("licenseApiHost", SlmConsts.DEFAULT_LICENSE_API_HOST) : host;
        this.port = port == SlmConsts.NO_PORT_VALUE ? Integer.getInteger("licenseApiPort", SlmConsts.DEFAULT_LICENSE_API_PORT) : port;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    /**
     * The address where the licence of the module is asked for.
     */
    public URI getLicenseApiUri(LicensedModule module) {
        String base = !host.contains("://") ? "http://" + host + ":" + port : host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
        return URI.create(base + SlmConsts.LICENSE_API_PATH + module.name());
    }

    /**
     * The name of the flow and the credentials it sends; blank values are left out.
     */
    public Map<String, String> getRequestParameters() {
        Map<String, String> parameters = new LinkedHashMap<>();
        parameters.put("flow", getFlowName());
        addRequestParameters(parameters);
        parameters.values().removeIf(StringUtils::isBlank);
        return parameters;
    }

    protected abstract String getFlowName();

    protected abstract void addRequestParameters(Map<String, String> parameters);
}
