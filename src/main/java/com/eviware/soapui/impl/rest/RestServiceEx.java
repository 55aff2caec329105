/*
 * Models a REST interface whose definition can be Swagger 2, OpenAPI v3 or WADL, chosen by a
 * definition type string that the constructor reads from the cached definition and the stored WADL
 * version. getDefinitionContext builds the matching context from that type and the definition URL
 * on first use and keeps it in a field. setDefinitionUrl and release drop the kept context so the
 * next call builds a new one, and setDefinitionContext replaces it directly. The definition type
 * and the notification flag are written both to fields and to the config, so the two stay in step.
 */
package com.eviware.soapui.impl.rest;

import com.eviware.soapui.config.DefinitionCacheConfig;
import com.eviware.soapui.config.DefintionPartConfig;
import com.eviware.soapui.config.InterfaceConfig;
import com.eviware.soapui.config.RestServiceConfig;
import com.eviware.soapui.impl.rest.actions.support.specification.SpecificationListener;
import com.eviware.soapui.impl.support.definition.support.AbstractDefinitionContext;
import com.eviware.soapui.impl.swagger.OpenAPIv3DefinitionContext;
import com.eviware.soapui.impl.swagger.SwaggerDefinitionContext;
import com.eviware.soapui.impl.wadl.WadlDefinitionContext;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.resolver.ResolveContext;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RestServiceEx extends AbstractRestService {

    private static final MessageSupport messages = MessageSupport.getMessages(RestServiceEx.class);

    private static final String JSON_EXTENSION = ".json";

    /**
     * Specification identifier; a null, blank or unrecognised value makes createDefinitionContext
     * fall back to WADL.
     */
    private String definitionType;
    /**
     * Null means the context has not been built yet or was discarded, and getDefinitionContext
     * builds it again from the current type and URL.
     */
    private AbstractDefinitionContext definitionContext;
    private SpecificationListener specificationListener;
    private boolean notificationEnabled;

    private static final Logger LOG = LoggerFactory.getLogger(RestServiceEx.class);

    private static final String SWAGGER_URL = "https://api.swaggerhub.com/";

    public RestServiceEx(WsdlProject project, RestServiceConfig SoapUIConfig) {
        super(project, SoapUIConfig);
        this.notificationEnabled = SoapUIConfig.getNotificationEnabled();
        // Runs after the superclass constructor because getDefinitionTypeFromConfig reads the
        // config that super stores.
        this.definitionType = getDefinitionTypeFromConfig();
    }

    @Override
    public AbstractDefinitionContext getDefinitionContext() {
        // The context is built once and then reused, even if the definition type changes later,
        // until it is discarded or replaced.
        if (definitionContext == null) {
            String definitionUrl = getDefinitionUrl();
            definitionContext = createDefinitionContext(definitionType, definitionUrl, this);
        }
        return definitionContext;
    }

    public boolean isImportedFromSwagger(String url) {
        boolean isImported = false;
        String definitionUrl = getDefinitionUrl();
        if(definitionUrl != null) {
            // Either test is enough; url must not be null because String.contains throws
            // NullPointerException on a null argument.
            if(definitionUrl.startsWith(SWAGGER_URL) || definitionUrl.contains(url)) {
                isImported = true;
            }
        }
        return isImported;
    }

    public String getDefinitionUrl() {
        // A generated service gets a name-based file, so a service named "Pets" gives "Pets.json";
        // otherwise the URL stored in the config is used.
        return isGenerated() ? generateDefinitionUrl() : getDefinition();
    }

    private String generateDefinitionUrl() {
        return (getName() + JSON_EXTENSION);
    }

    private AbstractDefinitionContext createDefinitionContext(String definitionType, String definitionUrl, RestServiceEx iface) {
        AbstractDefinitionContext definitionContext = null;
        // Type strings are matched exactly and case-sensitively here, and only the Swagger and
        // OpenAPI contexts receive this interface as an argument.
        if (StringUtils.isNotBlank(definitionType)) {
            if (definitionType.equals("https://swagger.io/swagger2/specification")) {
                definitionContext = new SwaggerDefinitionContext(definitionUrl, iface);
            } else if (definitionType.equals("https://swagger.io/openapiv3/specification")) {
                definitionContext = new OpenAPIv3DefinitionContext(definitionUrl, iface);
            } else {
                definitionContext = new WadlDefinitionContext(definitionUrl);
            }
        } else {
            // No definition type set: fall back to WADL
            definitionContext = new WadlDefinitionContext(definitionUrl);
        }
        return definitionContext;
    }

    public boolean isNotificationEnabled() {
        return notificationEnabled;
    }

    public void setNotificationEnabled(boolean notificationEnabled) {
        this.notificationEnabled = notificationEnabled;
        getConfig().setNotificationEnabled(notificationEnabled);
    }

    @Override
    public void setDefinitionContext(AbstractDefinitionContext definitionContext) {
        // The previous context is marked unloaded before it is replaced.
        if (this.definitionContext != null) {
            this.definitionContext.setUnloaded();
        }
        this.definitionContext = definitionContext;
        // The new context must not be null, because setInterface is called on it straight away.
        this.definitionContext.setInterface(this);
    }

    public void setDefinitionType(String definitionType) {
        String oldDefinitionType = this.definitionType;
        this.definitionType = definitionType;
        // Stored in the config's WADL version field, which getDefinitionTypeFromConfig reads back
        // when a service is next constructed.
        getConfig().setWadlVersion(this.definitionType);

        if (definitionContext != null) {
            if (!StringUtils.equals(oldDefinitionType, definitionType)) {
                definitionContext = getDefinitionContext();
            }
        }
    }

    public String getDefinitionType() {
        return definitionType;
    }

    @Override
    protected boolean isCached() {
        // A built context that reports itself cached settles the answer; otherwise the superclass
        // decides.
        if (definitionContext != null && definitionContext.isCached()) {
            return true;
        }

        return super.isCached();
    }

    @Override
    public String getInterfaceType() {
        return "rest_ex";
    }

    @Override
    public String getDefinition() {
        return getConfig().getDefinitionUrl();
    }

    @Override
    public void setDefinition(String value, boolean updateCache) throws Exception {
        // With no context built, the value is ignored rather than creating a context to receive
        // it.
        if (definitionContext != null) {
            definitionContext.setDefinition(value, updateCache);
        }
    }

    @Override
    public String getType() {
        return "rest_ex";
    }

    @Override
    public void setDefinitionUrl(String value) {
        // The old value is read before the overwrite so that listeners receive both the old and
        // the new URL.
        String old = getDefinition();
        getConfig().setDefinitionUrl(value);

        if (definitionContext != null) {
            // Discarding the context makes the next getDefinitionContext build one for the new
            // URL.
            definitionContext.setUnloaded();
            definitionContext = null;
        }
        notifyPropertyChanged("definitionUrl", old, value);
    }

    @Override
    public void resolve(ResolveContext<?> context) {
        super.resolve(context);
        // After the shared resolution, only Swagger 2 services also ask for a missing definition
        // file, limited to json files; unlike the exact match in createDefinitionContext, this
        // comparison ignores case.
        if ("https://swagger.io/swagger2/specification".equalsIgnoreCase(definitionType)) {
            String description = messages.get("RestServiceEx.Resolve.Missing.Swagger.File.Description");
            String selectFileTitle = messages.get("RestServiceEx.Resolve.Select.Swagger.File.Title");
            String filter = messages.get("RestServiceEx.Resolve.Select.Swagger.File.Filter");
            resolve(context, description, selectFileTitle, filter, "json");
        }
    }

    @Override
    public void release() {
        if (definitionContext != null) {
            // The field is cleared after release so that a later access builds a new context
            // instead of using the released one.
            definitionContext.release();
            definitionContext = null;
        }
        super.release();
    }

    @Override
    public String getTechnicalId() {
        return getName();
    }

    public void updateDefinitionView() {
        // Does nothing until a listener has been registered.
        if (specificationListener == null) return;
        specificationListener.updateView();
    }

    public void setSpecificationListener(SpecificationListener specificationListener) {
        this.specificationListener = specificationListener;
    }

    private DefintionPartConfig getDefinitionConfigFromContext() {
        final InterfaceConfig config = this.getConfig();
        final DefinitionCacheConfig definitionCache = config != null ? config.getDefinitionCache() : null;
        // Only the first cached part is used; null is returned when there is no config, no cache
        // or no parts.
        if (definitionCache != null && definitionCache.sizeOfPartArray() > 0) {
            return definitionCache.getPartArray(0);
        }
        return null;
    }

    // An OpenAPI v3 type in the cached definition wins over the stored WADL version
    private String getDefinitionTypeFromConfig() {
        final DefintionPartConfig definition = getDefinitionConfigFromContext();
        final String type = (definition != null) ? definition.getType() : null;

        final RestServiceConfig config = this.getConfig();
        final String wadlVersion = (config != null) ? config.getWadlVersion() : null;

        // StringUtils.compare treats two nulls as equal and orders null before any string, so a
        // mismatch, including one side being null, is only logged.
        if (StringUtils.compare(type, wadlVersion) != 0) {
            LOG.warn("API Type and WADL Version mismatch: type={}, wadlVersion={}", type, wadlVersion);
        }

        // For example, a cached type of OpenAPI v3 with a stored Swagger 2 version yields OpenAPI
        // v3, while any other cached type, or none, yields the stored version.
        return "https://swagger.io/openapiv3/specification".equals(type) ? type : wadlVersion;
    }

}
