/*
 * Resolves logo URLs to image streams for reports by trying three places in turn. It looks first
 * in the logos folder under the application home's reports directory, then in a logos folder under
 * the directory named by the JRCodeTemplates setting, and last for a classpath image resource.
 * Files that are found are served through LogoConnection. If nothing matches, an error is logged
 * and FileNotFoundException is thrown.
 */
package com.eviware.soapui.reporting.engine.jasper;

import com.eviware.soapui.ReportLog;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.ReadyApiPaths;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Path;

public class LogoProtocolHandler extends URLStreamHandler {
    private Path logosPath = ReadyApiPaths.relativeToReadyApiHomeDir("reports", new String[]{"logos"});
    /**
     * Null when the JRCodeTemplates setting is unset, which also makes logosDir null.
     */
    private File jrCodeTemplatesDir = ApplicationEnvironment.getSettings().getString("JRCodeTemplates", null) == null ? null
            : new File(ApplicationEnvironment.getSettings().getString("JRCodeTemplates", ""));
    private File logosDir = jrCodeTemplatesDir == null ? null : new File(jrCodeTemplatesDir, "logos");

    public LogoProtocolHandler() {
    }

    @Override
    protected URLConnection openConnection(URL url) throws IOException {
        String logoPath = url.getPath();
        File projectSpecification = logosPath.resolve(logoPath).toFile();
        if (projectSpecification.exists()) {
            return this.new LogoConnection(url, projectSpecification);
        } else {
            // When logosDir is null, new File(null, path) resolves the logo path on its own.
            File globalLocation = new File(logosDir, logoPath);
            if (globalLocation.exists()) {
                return this.new LogoConnection(url, globalLocation);
            } else {
                // The leading slash is removed and one is added back, so both "logo.png" and
                // "/logo.png" look up "/logo.png".
                if (logoPath.startsWith("/")) {
                    logoPath = logoPath.substring(1);
                }
                URL imageUrl = UISupport.getImageResourceUrl("/" + logoPath);
                if (imageUrl != null) {
                    return imageUrl.openConnection();
                } else {
                    // A path of "null" still ends in the exception but is not logged.
                    if (!logoPath.equals("null")) {
                        ReportLog.getReportLog().error("Missing logo for path [" + logoPath + "]");
                    }
                    throw new FileNotFoundException("Missing logo for path [" + logoPath + "]");
                }
            }
        }
    }

    private class LogoConnection extends URLConnection {
        private InputStream inputStream;

        /**
         * The file is opened here rather than in connect, so an unreadable file fails when the
         * connection is created, and getInputStream returns this same stream on every call.
         */
        public LogoConnection(URL url, File file) throws FileNotFoundException {
            super(url);
            this.inputStream = new BufferedInputStream(new FileInputStream(file));
        }

        @Override
        public InputStream getInputStream() throws IOException {
            return this.inputStream;
        }

        @Override
        public void connect() throws IOException {
        }
    }
}
