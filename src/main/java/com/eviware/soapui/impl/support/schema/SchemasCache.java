/*
 * Keeps the schema texts of message-driven operations in the schemas cache section of the project
 * config, each under the SHA-256 hex digest of its text. Callers compute an id from a text or a
 * file, look it up with isSchemaExistsInConfig or getSchemaConfig, and add it when it is missing.
 * Adding never looks for an existing entry, so the lookup has to come first. removeUnusedSchema
 * drops every entry of an id once no other operation of the project names it as message or key
 * schema. The cache section is created on the first add and is read from the live project config
 * on each call.
 */
package com.eviware.soapui.impl.support.schema;

import com.eviware.soapui.config.ProjectConfig;
import com.eviware.soapui.config.SchemaConfig;
import com.eviware.soapui.config.SchemaTypeConfig;
import com.eviware.soapui.config.SchemasCacheConfig;
import com.eviware.soapui.impl.messagedrivenservice.BaseMessageDrivenOperation;
import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenChannel;
import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenService;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.project.Project;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.List;

import javax.annotation.Nullable;

import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;

/**
 * The Avro and Protobuf schemas of a project's message-driven operations, kept once each in the
 * project file under an id computed from the schema text, so operations that use the same schema
 * share it.
 */
public class SchemasCache {

    /**
     * These suffixes decide the stored schema type in addSchemaToConfig(String, String). The test
     * is case-sensitive, so "a.AVSC" is refused.
     */
    private static final String AVRO_EXTENSION = ".avsc";
    private static final String PROTOBUF_EXTENSION = ".proto";

    private final WsdlProject project;

    public SchemasCache(Project project) {
        // The cast throws ClassCastException for any project that is not a WsdlProject.
        this.project = (WsdlProject) project;
    }

    /**
     * The id of a schema text: the SHA-256 digest of it, in hex.
     */
    public String calculateSchemaIdByContent(String schemaContent) {
        try {
            // The text is digested as UTF-8 bytes, so equal texts give equal ids and any change,
            // even in whitespace, gives a new one. The 32-byte digest becomes 64 lowercase hex
            // characters.
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return HexFormat.of().formatHex(digest.digest(schemaContent.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256; this turns the checked exception into an
            // unchecked one.
            throw new IllegalStateException("SHA-256 is not available", e);
        }
    }

    /**
     * The id of the schema in the file, or null when the file cannot be read.
     */
    @Nullable
    public String calculateSchemaIdByFilePath(String schemaFilePath) {
        try {
            return calculateSchemaIdByContent(readFile(schemaFilePath));
        } catch (IOException e) {
            // A missing or unreadable file gives null, and getSchemaConfig treats a null id as
            // absent.
            return null;
        }
    }

    public boolean isSchemaExistsInConfig(String schemaId) {
        return getSchemaConfig(schemaId) != null;
    }

    @Nullable
    public SchemaConfig getSchemaConfig(String schemaId) {
        SchemasCacheConfig cache = project.getConfig().getSchemasCache();
        // No cache section exists until the first schema is added, and a null id matches nothing.
        if (cache == null || schemaId == null) {
            return null;
        }
        // This is a linear scan, and when an id was added twice the first entry wins.
        for (SchemaConfig schema : cache.getSchemaList()) {
            if (schemaId.equals(schema.getId())) {
                return schema;
            }
        }
        return null;
    }

    /**
     * Stores the schema of the file, typed by its extension (.avsc for Avro, .proto for
     * Protobuf).
     */
    public void addSchemaToConfig(String schemaId, String schemaFilePath) throws IOException {
        // The Protobuf suffix is tested first; a path ending in neither suffix leaves type null.
        SchemaTypeConfig.Enum type = schemaFilePath.endsWith(PROTOBUF_EXTENSION) ? SchemaTypeConfig.PROTOBUF
                : schemaFilePath.endsWith(AVRO_EXTENSION) ? SchemaTypeConfig.AVRO : null;
        if (type == null) {
            // The path is refused before the file is read, so nothing is added for an unknown
            // kind.
            throw new IOException("Not an Avro (" + AVRO_EXTENSION + ") or Protobuf (" + PROTOBUF_EXTENSION
                    + ") schema file: " + schemaFilePath);
        }
        addSchemaToConfig(schemaId, readFile(schemaFilePath), type);
    }

    public SchemaConfig addSchemaToConfig(String schemaId, String schemaContent, SchemaTypeConfig.Enum type) {
        ProjectConfig projectConfig = project.getConfig();
        SchemasCacheConfig cache = projectConfig.getSchemasCache();
        if (cache == null) {
            // The section is created on demand, so projects without message-driven schemas keep no
            // empty section.
            cache = projectConfig.addNewSchemasCache();
        }
        // A new entry is appended even when the id is already present.
        SchemaConfig schema = cache.addNewSchema();
        schema.setId(schemaId);
        schema.setType(type);
        XmlObject content = schema.addNewContent();
        try (XmlCursor cursor = content.newCursor()) {
            // The new cursor starts at the content element's start; moving to its end token makes
            // the inserted text the element's body.
            cursor.toEndToken();
            cursor.insertChars(schemaContent);
        }
        return schema;
    }

    /**
     * Removes the schema unless an operation of the project other than the given one still uses it
     * for its messages or keys.
     */
    public void removeUnusedSchema(String schemaId, String operationId) {
        SchemasCacheConfig cache = project.getConfig().getSchemasCache();
        // The given operation is left out of the usage check; any other operation that still names
        // the id keeps the schema.
        if (cache == null || schemaId == null || isSchemaUsed(schemaId, operationId)) {
            return;
        }
        List<SchemaConfig> schemas = cache.getSchemaList();
        // The walk goes backwards so that removing by index does not shift entries still to be
        // checked, and it removes every entry with the id.
        for (int i = schemas.size() - 1; i >= 0; i--) {
            if (schemaId.equals(schemas.get(i).getId())) {
                cache.removeSchema(i);
            }
        }
    }

    private boolean isSchemaUsed(String schemaId, String exceptOperationId) {
        for (Interface<?> iface : project.getInterfaceList()) {
            // Only message-driven services have operations with schema ids; other interfaces are
            // skipped.
            if (!(iface instanceof MessageDrivenService service)) {
                continue;
            }
            for (MessageDrivenChannel channel : service.getOperationList()) {
                for (BaseMessageDrivenOperation<?> operation : channel.getOperationList()) {
                    if (operation.getId().equals(exceptOperationId)) {
                        continue;
                    }
                    // A schema counts as used whether it serves as the message schema or the key
                    // schema.
                    if (schemaId.equals(operation.getSchemaId()) || schemaId.equals(operation.getKeySchemaId())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static String readFile(String schemaFilePath) throws IOException {
        // Files are read as UTF-8, the same encoding used when the id is digested.
        return Files.readString(Path.of(schemaFilePath), StandardCharsets.UTF_8);
    }
}
