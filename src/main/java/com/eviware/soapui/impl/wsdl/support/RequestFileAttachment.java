package com.eviware.soapui.impl.wsdl.support;

import com.eviware.soapui.model.iface.Attachment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.UUID;

/**
 * A file attached to a request. A cached attachment holds the file's bytes as they were when it
 * was attached; otherwise the file is read each time the attachment is sent.
 */
public class RequestFileAttachment implements Attachment {
    private static final String DEFAULT_CONTENT_TYPE = "application/octet-stream";

    private final File file;
    private final byte[] data;
    private final String id = UUID.randomUUID().toString();
    private String contentType;
    private String part;

    public RequestFileAttachment(File file, boolean cache) throws IOException {
        this.file = file;
        this.data = cache ? Files.readAllBytes(file.toPath()) : null;
        this.contentType = guessContentType(file);
    }

    private static String guessContentType(File file) {
        String type = null;
        try {
            type = Files.probeContentType(file.toPath());
        } catch (IOException e) {
            // fall back to the file name below
        }
        if (type == null) {
            type = URLConnection.guessContentTypeFromName(file.getName());
        }
        return type == null ? DEFAULT_CONTENT_TYPE : type;
    }

    @Override
    public String getName() {
        return file.getName();
    }

    @Override
    public String getContentType() {
        return contentType;
    }

    @Override
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    @Override
    public long getSize() {
        return data != null ? data.length : file.length();
    }

    @Override
    public String getPart() {
        return part;
    }

    @Override
    public void setPart(String part) {
        this.part = part;
    }

    @Override
    public InputStream getInputStream() throws Exception {
        return data != null ? new ByteArrayInputStream(data) : new FileInputStream(file);
    }

    @Override
    public String getUrl() {
        return file.getAbsolutePath();
    }

    @Override
    public boolean isCached() {
        return data != null;
    }

    @Override
    public AttachmentEncoding getEncoding() {
        return AttachmentEncoding.NONE;
    }

    @Override
    public String getId() {
        return id;
    }
}
