/*
 * Builds the inspection tree for a Swagger 2 specification, linking the spec's sections, paths,
 * operations and definitions to their start lines so each tree node can point into a tab.
 * initInspectionTree reads line ranges and a JSON tree from the content, then adds info, host,
 * basePath, schemes and paths nodes, plus definitions for the first tab only. Paths and
 * definitions are listed from the interface's Swagger model, but a node is created only when its
 * pointer appears in the line map. The two reference maps outlive each call, so a path whose $ref
 * names another document can be reused when that document is inspected.
 */
package com.eviware.soapui.impl.rest.panels.service;

import com.eviware.soapui.impl.rest.RestServiceEx;
import com.eviware.soapui.impl.support.panels.AbstractDefinitionContentPanel;
import com.eviware.soapui.impl.swagger.SwaggerDefinitionContext;
import com.eviware.soapui.impl.swagger.support.SwaggerInterfaceDefinition;
import com.eviware.soapui.support.JsonLineNumberMapper;
import com.eviware.soapui.support.JsonUtil;
import com.eviware.soapui.support.NodeRange;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonPointer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.dataformat.yaml.YAMLParser;
import com.welvitro.ready.ui.components.designkit.link.SBLink;

import io.swagger.models.HttpMethod;
import io.swagger.models.Model;
import io.swagger.models.Operation;
import io.swagger.models.Path;
import io.swagger.models.Response;
import io.swagger.models.Swagger;
import io.swagger.models.parameters.Parameter;
import io.swagger.util.Json;
import io.swagger.util.Yaml;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * DefinitionContentPanel for REST services defined in Swagger 2 format.
 *
 */
public class Swagger2DefinitionContentPanel extends AbstractDefinitionContentPanel<RestServiceEx> {

    public static final String SPECIFICATION_VIEW = "Specification";

    public static final String LEARN_ABOUT = "Learn about REST API";

    private static final Logger logger = LogManager.getLogger(Swagger2DefinitionContentPanel.class);

    /**
     * Path tree nodes keyed by url#pointer of the external document their $ref names; an entry is
     * removed once a later document has reused its node.
     */
    private Map<String, DefaultMutableTreeNode> externalPathDefinitionMap;
    /**
     * Full $ref string of each path node registered in externalPathDefinitionMap, read back to
     * find the pointer inside the referenced document.
     */
    private Map<DefaultMutableTreeNode, String> fullReferenceMap;
    /**
     * Tree of the content from the latest initInspectionTree call, read by getReference to find
     * $ref values.
     */
    private JsonNode jsonTree;
    /**
     * Single paths node shared by every document added to the current tree model; initTreeModel
     * clears it.
     */
    private DefaultMutableTreeNode pathsNode;

    public Swagger2DefinitionContentPanel(RestServiceEx definition) {
        super(definition, null);
    }

    @Override
    public String getViewName() {
        return SPECIFICATION_VIEW;
    }

    @Override
    protected SBLink getHelpLinkLabel() {
        return UISupport.createExternalSBLink("/projects/ui/rest/service/index.html", LEARN_ABOUT);
    }

    @Override
    protected void initInspectionTree(String url, String content ) {
        try {
            // The line mapper consumes this first parser, so a second parser is created below to
            // read the tree.
            JsonLineNumberMapper lineNumberMapper = new JsonLineNumberMapper();
            JsonParser parser = getJsonParser(content);
            boolean isYaml = parser instanceof YAMLParser;
            Map<JsonPointer, NodeRange> lineNumberMap = lineNumberMapper.mapLineNumber( parser, isYaml);

            jsonTree = getJsonParser(content).readValueAsTree();

            // Both maps are created once and kept across calls, unlike pathsNode.
            if (externalPathDefinitionMap == null) {
                externalPathDefinitionMap = new HashMap<>();
            }

            if (fullReferenceMap == null) {
                fullReferenceMap = new HashMap<>();
            }

            // Index of the last tab, e.g. 0 when only one tab exists; only that case adds the
            // definitions subtree.
            int tabCount = partTabs.getTabCount() - 1;

            mapTreeItem(lineNumberMap, "/info", "info", "", tabCount, rootNode);
            mapTreeItem(lineNumberMap, "/host", "host", "", tabCount, rootNode);
            mapTreeItem(lineNumberMap, "/basePath", "basePath", "", tabCount, rootNode);
            mapTreeItem(lineNumberMap, "/schemes", "schemes", "", tabCount, rootNode);
            mapPathsTreeItem(lineNumberMap, rootNode, tabCount, url);
            if (tabCount == 0) {
                mapDefinitionsTreeItem(lineNumberMap, rootNode);
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

    @Override
    protected void initTreeModel() {
        // Clearing pathsNode makes the next mapPathsTreeItem create a new paths node under the
        // fresh root.
        pathsNode = null;
        super.initTreeModel();
    }

    /**
     * Picks the JSON factory when the text looks like JSON and the YAML factory otherwise;
     * initInspectionTree tells them apart by the YAMLParser type.
     */
    private JsonParser getJsonParser(String value) throws IOException {
        if (JsonUtil.seemsToBeJson(value)) {
            return Json.mapper().getFactory().createParser(value);
        } else {
            return Yaml.mapper().getFactory().createParser(value);
        }
    }

    private DefaultMutableTreeNode mapTreeItem(Map<JsonPointer, NodeRange> lineNumberMap, String jsonPointer, String groupName, String description, int tabIndex, DefaultMutableTreeNode root) {
        NodeRange nodeRange = lineNumberMap.get(JsonPointer.compile(jsonPointer));
        if (nodeRange != null && nodeRange.startLine != -1) {
            int lineNumber = nodeRange.startLine;
            DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(new BaseInspectItem(groupName, description, tabIndex, lineNumber - 1));
            root.add(treeNode);
            return treeNode;
        } else {
            return null;
        }
    }

    private void mapPathsTreeItem(Map<JsonPointer, NodeRange> lineNumberMap, DefaultMutableTreeNode treeRoot, int tabIndex, String url) {
        // The paths node is created only while none exists, so paths from later documents collect
        // under the same node.
        if (pathsNode == null) {
            pathsNode = mapTreeItem(lineNumberMap, "/paths", "paths", "", 0, treeRoot);
        }

        SwaggerDefinitionContext context = (SwaggerDefinitionContext) iface.getDefinitionContext();
        try {
            SwaggerInterfaceDefinition interfaceDefinition = (SwaggerInterfaceDefinition) context.getInterfaceDefinition();
            Swagger swagger = (Swagger) interfaceDefinition.getSwaggerDefinition();
            // Paths come from the interface's Swagger model, not from content; pointers missing
            // from this document's line map yield no node.
            Map<String, Path> paths = swagger.getPaths();
            paths.keySet().stream().forEach(path -> mapPathTreeItem(lineNumberMap, path, paths.get(path), tabIndex, url, pathsNode));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Looks first for a node left by an earlier document whose path $ref named this url with the
     * same path pointer. If there is none, it creates the node and records any $ref, registering
     * an external one under refUrl#pointer. If there is one, the entry is consumed and the pointer
     * switches to the $ref fragment, so the methods are found at that place in this document and
     * hang under the earlier node.
     */
    private void mapPathTreeItem(Map<JsonPointer, NodeRange> lineNumberMap, String path, Path pathObject, int tabIndex, String url, DefaultMutableTreeNode pathsNode) {
        String jsonPointer = "/paths/" + JsonLineNumberMapper.processNodeName(path);
        String referenceKey = getKeyForReference(url, jsonPointer);
        DefaultMutableTreeNode pathNode = externalPathDefinitionMap.get(referenceKey);

        if (pathNode == null) {
            pathNode = mapTreeItem(lineNumberMap, jsonPointer, path, "", 0, pathsNode);

            String pathReference = getReference(jsonPointer);

            if (pathReference != null) {
                fullReferenceMap.put(pathNode, pathReference);

                String urlForReference = getUrlForReference(pathReference);
                // Local references such as #/x yield no URL and are not registered.
                if (StringUtils.hasContent(urlForReference)) {
                    externalPathDefinitionMap.put(getKeyForReference(urlForReference, jsonPointer), pathNode);
                }
            }

            List<Parameter> parameters = pathObject.getParameters();
            if (parameters != null && !parameters.isEmpty()) {
                mapTreeItem(lineNumberMap, jsonPointer + "/parameters", "parameters", "", 0, pathNode);
            }
        } else {
            externalPathDefinitionMap.remove(referenceKey);
            // E.g. a stored $ref other.yaml#/pets gives the pointer /pets; a $ref without # gives
            // an empty pointer.
            jsonPointer = getJsonPointerForReference(fullReferenceMap.get(pathNode));
            fullReferenceMap.remove(pathNode);
        }

        Map<HttpMethod, Operation> methods = pathObject.getOperationMap();
        for (HttpMethod httpMethod : methods.keySet()) {
            // Method names are lower-cased, so GET becomes get, forming pointers such as
            // /paths/x/get.
            mapMethodTreeItem(lineNumberMap, jsonPointer, httpMethod.toString().toLowerCase(), methods.get(httpMethod), tabIndex, pathNode);
        }
    }

    /**
     * Returns the text of the $ref field at the pointer in jsonTree, or null when there is no such
     * field at that pointer.
     */
    private String getReference(String jsonPointer) {
        JsonNode node = jsonTree.at(jsonPointer);
        JsonNode refNode = node.get("$ref");

        if (refNode == null) {
            return null;
        }

        return refNode.textValue();
    }

    /**
     * Returns the part before the first #: a.yaml#/p and a.yaml both give a.yaml, while #/p, null
     * or empty input give null.
     */
    private String getUrlForReference(String reference) {
        if (StringUtils.isNullOrEmpty(reference)) {
            return null;
        }

        int sharpCharIndex = reference.indexOf("#");
        if (sharpCharIndex == -1) {
            return reference;
        }

        if (sharpCharIndex == 0) {
            return null;
        }

        return reference.substring(0, sharpCharIndex);
    }

    /**
     * Returns the part after the first #: a.yaml#/p gives /p, a.yaml gives an empty string, and
     * null or empty input gives null.
     */
    private String getJsonPointerForReference(String reference) {
        if (StringUtils.isNullOrEmpty(reference)) {
            return null;
        }

        int sharpCharIndex = reference.indexOf("#");
        if (sharpCharIndex == -1) {
            return "";
        }

        return reference.substring(sharpCharIndex + 1, reference.length());
    }

    /**
     * E.g. url a.yaml and pointer /paths/x give the key a.yaml#/paths/x.
     */
    private String getKeyForReference(String url, String jsonPointer) {
        return url + "#" + jsonPointer;
    }

    /**
     * Adds the operation node, then parameter and response nodes beneath it only when the model's
     * operation lists any.
     */
    private void mapMethodTreeItem(Map<JsonPointer, NodeRange> lineNumberMap, String pathPointer, String method, Operation operation, int tabIndex, DefaultMutableTreeNode pathNode) {
        String jsonPointer = pathPointer + "/" + method;
        DefaultMutableTreeNode methodNode = mapTreeItem(lineNumberMap, jsonPointer, method, "", tabIndex, pathNode);

        List<Parameter> parameters = operation.getParameters();
        if (parameters != null && !parameters.isEmpty()) {
            mapTreeItem(lineNumberMap, jsonPointer + "/parameters", "parameters", "", tabIndex, methodNode);
        }

        Map<String, Response> responses = operation.getResponses();
        if (responses != null && !responses.isEmpty()) {
            mapTreeItem(lineNumberMap, jsonPointer + "/responses", "responses", "", tabIndex, methodNode);
        }
    }

    /**
     * Adds the definitions node and one child per model definition; when the model has no
     * definitions only the node is added.
     */
    private void mapDefinitionsTreeItem(Map<JsonPointer, NodeRange> lineNumberMap, DefaultMutableTreeNode treeRoot) {
        DefaultMutableTreeNode definitionsNode = mapTreeItem(lineNumberMap, "/definitions", "definitions", "", 0, treeRoot);

        SwaggerDefinitionContext context = (SwaggerDefinitionContext) iface.getDefinitionContext();
        try {
            SwaggerInterfaceDefinition interfaceDefinition = (SwaggerInterfaceDefinition) context.getInterfaceDefinition();
            Swagger swagger = (Swagger) interfaceDefinition.getSwaggerDefinition();
            Map<String, Model> definitions = swagger.getDefinitions();

            if (definitions != null) {
                definitions.keySet().stream().forEach(definition -> mapDefinitionTreeItem(lineNumberMap, definition, definitions.get(definition), definitionsNode));
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

    private void mapDefinitionTreeItem(Map<JsonPointer, NodeRange> lineNumberMap, String definition, Model model, DefaultMutableTreeNode definitionsNode) {
        // The definition name is appended to the pointer as given.
        String jsonPointer = "/definitions/" + definition;

        mapTreeItem(lineNumberMap, jsonPointer, definition, "", 0, definitionsNode);
    }



}
