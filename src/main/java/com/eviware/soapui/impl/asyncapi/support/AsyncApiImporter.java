/*
 * Imports an AsyncAPI definition into a project as a message-driven service. importAsyncApi builds
 * a loader for the URL, downloads the text, and rejects JSON error bodies in validateDefinition.
 * It then runs a bundled JavaScript parser in an invisible browser and turns the parsed document
 * into a service. internalImport takes the service name, version and description from info, adds
 * an endpoint per server, and adds a channel per channel. Each channel gets publish and subscribe
 * operations, and Avro message schemas are stored in the project schema cache. The browser is
 * created per import and closed in a finally block, whether parsing succeeds or not.
 */
package com.eviware.soapui.impl.asyncapi.support;

import com.eviware.soapui.config.SchemaTypeConfig;
import com.eviware.soapui.impl.messagedrivenservice.BaseMessageDrivenOperation;
import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenChannel;
import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenService;
import com.eviware.soapui.impl.support.definition.support.InvalidDefinitionException;
import com.eviware.soapui.impl.support.schema.SchemasCache;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.support.wsdl.OpenAPI3UrlClientLoader;
import com.eviware.soapui.impl.wsdl.support.wsdl.UrlClientLoader;
import com.eviware.soapui.support.ModelItemNamer;
import com.eviware.soapui.support.StringUtils;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.welvitro.readyapi.js.AsyncApiParserException;
import com.welvitro.readyapi.js.InvisibleJxBrowserComponent;
import com.welvitro.readyapi.js.JsWrapper;
import com.welvitro.readyapi.js.PromiseCallback;

import io.swagger.util.Json;
import io.swagger.v3.parser.core.models.AuthorizationValue;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AsyncApiImporter {
    private static final String DOWNLOAD_ERROR = "The download of the AsyncAPI definition from [ %s ] was aborted";
    private static final String INVALID_DEFINITION_URL_ERROR = "Invalid definition URL";
    private static final String DEFINITION_PARSE_ERROR = "AsyncAPI definition that you are trying to import might be ‘Unresolved’. ReadyAPI can import only ‘Resolved’ AsyncAPI definitions.";
    private static final String PARSER_NOT_AVAILABLE = "The async-api-parser-bf.js library is not available";
    private static final String AVRO_SCHEMA_FORMAT = "application/vnd.apache.avro";
    /**
     * Parser error types that get the extra hint that the definition might be unresolved.
     */
    private static final List<String> ASYNC_API_UNRESOLVED_DEFINITION_ERRORS =
            List.of("fetch-url-error", "validation-errors", "dereference-error", "unexpected-error", "schema-validation-errors");
    /**
     * A JSON error body with this code gets the same unresolved-definition hint as the parser
     * errors above.
     */
    private static final int SWAGGER_HUB_UNPROCESSABLE_ENTITY_ERROR = 422;
    private static final Logger logger = LogManager.getLogger(AsyncApiImporter.class);
    private final WsdlProject project;

    public AsyncApiImporter(WsdlProject project) {
        this.project = project;
    }

    public MessageDrivenService importAsyncApi(String url) throws InvalidDefinitionException, MalformedURLException, URISyntaxException {
        return importAsyncApi(url, null);
    }

    /**
     * A null or empty download is reported as an invalid definition URL. Parser failures are
     * rethrown as InvalidDefinitionException through wrapParserException. This method can also
     * return null when the definition context fails to load, because internalImport removes the
     * new service in that case.
     */
    public MessageDrivenService importAsyncApi(String url, String apiKey) throws InvalidDefinitionException, MalformedURLException, URISyntaxException {
        UrlClientLoader urlClientLoader = createLoader(url, apiKey);

        String definition = downloadDefinition(urlClientLoader);
        if (StringUtils.hasContent(definition)) {
            validateDefinition(definition);
            InvisibleJxBrowserComponent browserComponent = null;
            try {
                browserComponent = new InvisibleJxBrowserComponent();
                JsWrapper definitionDocument = parseDefinition(browserComponent, definition);
                return internalImport(definitionDocument, url, urlClientLoader);
            } catch (AsyncApiParserException e) {
                throw wrapParserException(e);
            } finally {
                if (browserComponent != null) {
                    browserComponent.close(true);
                }
            }
        } else {
            throw new InvalidDefinitionException(INVALID_DEFINITION_URL_ERROR);
        }
    }

    /**
     * Reads the parser script from the classpath and runs it. The predicate waits until the script
     * has defined parse on the window. The promise callback is registered before parse is called
     * so the asynchronous result is captured, and waitResult blocks until it arrives or the parser
     * rejects.
     */
    public static JsWrapper parseDefinition(InvisibleJxBrowserComponent browserComponent, String definition) throws AsyncApiParserException {
        String parserScript;
        try {
            parserScript = IOUtils.resourceToString("/async-api-parser-bf.js", Charset.defaultCharset());
        } catch (IOException e) {
            throw new IllegalStateException(PARSER_NOT_AVAILABLE);
        }

        if (parserScript == null) {
            throw new IllegalStateException(PARSER_NOT_AVAILABLE);
        }

        browserComponent.executeJsAndGetResult(parserScript, browserWindow -> browserWindow.getJsProperty("parse") != null);

        PromiseCallback resultCallback = browserComponent.registerPromiseResultCallback();
        JsWrapper window = browserComponent.getWindow();
        window.callMethod("parse", definition);
        return resultCallback.waitResult();
    }

    /**
     * The service is added to the project in createService before its definition context is
     * loaded. On a load failure it is removed again, so no half-imported interface stays behind.
     */
    private MessageDrivenService internalImport(JsWrapper doc, String url, UrlClientLoader urlClientLoader) {
        JsWrapper info = (JsWrapper) doc.callMethod("info");
        MessageDrivenService service = createService(info);
        service.setDefinitionUrl(url);

        try {
            service.getDefinitionContext().load(urlClientLoader);
        } catch (Exception e) {
            project.removeInterface(service);
            logger.error("Failed to load the AsyncAPI definition context", e);
            return null;
        }

        JsWrapper servers = (JsWrapper) doc.callMethod("servers");
        addEndpoints(servers, service);

        JsWrapper channels = (JsWrapper) doc.callMethod("channels");
        addChannels(channels, service);

        return service;
    }

    /**
     * A file: URL is turned into an absolute local path; for example, file:/tmp/api.json becomes
     * /tmp/api.json on Unix. Conversion errors are logged and rethrown. With an API key, the
     * loader sends it as an Authorization header; without one, a plain loader is used.
     */
    private UrlClientLoader createLoader(String url, String apiKey) throws MalformedURLException, URISyntaxException {
        if (url.startsWith("file:")) {
            try {
                url = new File(new URL(url).toURI()).getAbsolutePath();
            } catch (Exception e) {
                logger.warn("Failed to convert file URL to path: " + url, e);
                throw e;
            }
        }

        if (apiKey != null) {
            return new OpenAPI3UrlClientLoader(url, new AuthorizationValue("Authorization", apiKey, "header"));
        }

        return new UrlClientLoader(url);
    }

    /**
     * The title is made unique among the project's interfaces by adding a number suffix only when
     * a name already exists. The description is read only when hasDescription is true;
     * Boolean.TRUE.equals also treats a null answer as false.
     */
    private MessageDrivenService createService(JsWrapper info) {
        String apiName = info.callMethod("title").toString();
        String serviceName = ModelItemNamer.createName(apiName, project.getInterfaceList(), ModelItemNamer.NumberSuffixStrategy.SUFFIX_WHEN_CONFLICT_FOUND);
        MessageDrivenService messageDrivenService = (MessageDrivenService) project.addNewInterface(serviceName, "messagedrivenservice");
        messageDrivenService.setDefinitionVersion(info.callMethod("version").toString());

        Boolean hasDescription = (Boolean) info.callMethod("hasDescription");
        if (Boolean.TRUE.equals(hasDescription)) {
            messageDrivenService.setDescription(info.callMethod("description").toString());
        }

        return messageDrivenService;
    }

    /**
     * Iterating the wrapper yields the server keys, and each server's url becomes an endpoint.
     */
    private void addEndpoints(JsWrapper servers, MessageDrivenService service) {
        for (String key : servers) {
            JsWrapper server = (JsWrapper) servers.get(key);
            service.addEndpoint(server.callMethod("url").toString());
        }
    }

    /**
     * The channel key becomes the channel name. A channel can get both a publish and a subscribe
     * operation, or neither.
     */
    private void addChannels(JsWrapper channels, MessageDrivenService service) {
        for (String key : channels) {
            MessageDrivenChannel channel = service.addNewChannel(key);

            JsWrapper channelEntry = (JsWrapper) channels.get(key);

            Boolean hasDescription = (Boolean) channelEntry.callMethod("hasDescription");
            if (Boolean.TRUE.equals(hasDescription)) {
                channel.setDescription(channelEntry.callMethod("description").toString());
            }

            Boolean hasPublish = (Boolean) channelEntry.callMethod("hasPublish");
            if (Boolean.TRUE.equals(hasPublish)) {
                BaseMessageDrivenOperation operation = channel.addNewPublishOperation();

                JsWrapper publishEntry = (JsWrapper) channelEntry.callMethod("publish");
                setOperationSchemaId(operation, publishEntry);
            }

            Boolean hasSubscribe = (Boolean) channelEntry.callMethod("hasSubscribe");
            if (Boolean.TRUE.equals(hasSubscribe)) {
                BaseMessageDrivenOperation operation = channel.addNewSubscribeOperation();

                JsWrapper subscribeEntry = (JsWrapper) channelEntry.callMethod("subscribe");
                setOperationSchemaId(operation, subscribeEntry);
            }
        }
    }

    // Only Avro message schemas are stored; other schema formats are skipped
    private void setOperationSchemaId(BaseMessageDrivenOperation operation, JsWrapper operationEntry) {
        JsWrapper messageEntry = (JsWrapper) operationEntry.callMethod("message");
        if (messageEntry == null) {
            return;
        }

        String schemaFormat = messageEntry.callMethod("originalSchemaFormat").toString();
        // A prefix match also accepts formats that carry a version parameter, such as
        // application/vnd.apache.avro;version=1.9.0.
        if (!StringUtils.isNullOrEmpty(schemaFormat) && schemaFormat.startsWith(AVRO_SCHEMA_FORMAT)) {
            String schemaContent = messageEntry.callMethod("originalPayload").toString();

            if (StringUtils.isNullOrEmpty(schemaContent)) {
                return;
            }

            // The id is derived from the schema content, so operations with identical payload
            // schemas share one config entry. It is only added when it is missing.
            SchemasCache schemasCache = new SchemasCache(operation.getProject());
            String schemaId = schemasCache.calculateSchemaIdByContent(schemaContent);

            if (!schemasCache.isSchemaExistsInConfig(schemaId)) {
                schemasCache.addSchemaToConfig(schemaId, schemaContent, SchemaTypeConfig.AVRO);
            }

            operation.setSchemaId(schemaId);
            operation.setSchemaWasLoadedFromDefinition(true);
        }
    }

    /**
     * Any loader failure is logged and turned into null, which importAsyncApi reports as an
     * invalid definition URL.
     */
    private String downloadDefinition(UrlClientLoader urlClientLoader) {
        try {
            return urlClientLoader.loadDefinition(urlClientLoader.getBaseURI());
        } catch (Exception e) {
            logger.error(String.format(DOWNLOAD_ERROR, urlClientLoader.getBaseURI()), e);
            return null;
        }
    }

    InvalidDefinitionException wrapParserException(AsyncApiParserException e) {
        if (ASYNC_API_UNRESOLVED_DEFINITION_ERRORS.contains(e.getType())) {
            return new InvalidDefinitionException(DEFINITION_PARSE_ERROR + "\n" + e.getDetailedMessage());
        }
        return new InvalidDefinitionException(e.getDetailedMessage());
    }

    /**
     * Only text that starts with { after trimming is checked, so YAML passes through unchanged. A
     * JSON object with a code field is treated as a server error response. For example,
     * {"code":422,"message":"bad"} yields the unresolved-definition hint plus "bad", and
     * {"code":404} yields "Error code: 404". Malformed JSON is rejected. Other read failures are
     * only logged, and the import continues.
     */
    void validateDefinition(String definition) throws InvalidDefinitionException {
        if (definition != null && definition.trim().startsWith("{")) {
            JsonNode rootNode = null;
            try {
                rootNode = Json.mapper().readTree(definition);
            } catch (JsonProcessingException e) {
                throw new InvalidDefinitionException("The definition is not valid JSON" + ": " + e.getOriginalMessage());
            } catch (Exception e) {
                logger.error("Failed to validate definition", e);
                return;
            }

            JsonNode code = rootNode.get("code");
            if (code != null) {
                JsonNode message = rootNode.get("message");
                String errorMessage = message != null ? message.asText() : "Error code: " + code.asText();
                if (code.asInt() == SWAGGER_HUB_UNPROCESSABLE_ENTITY_ERROR) {
                    throw new InvalidDefinitionException(DEFINITION_PARSE_ERROR + "\n" + errorMessage);
                }

                throw new InvalidDefinitionException(errorMessage);
            }
        }
    }
}
