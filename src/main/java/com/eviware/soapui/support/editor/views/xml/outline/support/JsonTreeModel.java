/*
 * Holds a Jackson JsonNode and builds the tree root "$" from it. setJson replaces both and fires a
 * new-root event through setRootNode. getJsonAsString serializes the held node with pretty
 * printing.
 */
package com.eviware.soapui.support.editor.views.xml.outline.support;

import com.eviware.soapui.support.JsonUtil;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;

/**
 * Tree-table model of a JSON document. The nodes write edits straight into the JsonNode they wrap,
 * so getJsonAsString always gives the edited document.
 */
public class JsonTreeModel extends AbstractOutlineTreeModel<JsonTreeNode> {
    private JsonNode json;

    public JsonTreeModel(JsonNode json) {
        // The root needs the JSON, so super gets null and setJson installs the real root.
        super(null);
        setJson(json);
    }

    public void setJson(JsonNode json) {
        this.json = json;
        setRootNode(json == null ? null : new SimpleJsonTreeNode("$", json, null));
    }

    public String getJsonAsString() {
        if (json == null) {
            return null;
        }
        try {
            return JsonUtil.getMapper().writerWithDefaultPrettyPrinter().writeValueAsString(json);
        } catch (JsonProcessingException e) {
            // If pretty printing fails, the node's compact toString is returned so the text is not
            // lost.
            return json.toString();
        }
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return column == 0 ? HIERARCHICAL_COLUMN_CLASS : JsonTreeNode.class;
    }

    @Override
    public void release() {
        // Clearing json as well makes getJsonAsString return null after release.
        json = null;
        super.release();
    }
}
