/*
 * Checks candidate certificate files and keeps a per-user store of discovered certificates. Each
 * certificate is saved as its own file under .readyapi/discovered, and a JSON index of them is
 * kept under .readyapi. saveDiscoveredCertificate reads the index through loadDiscoveredCerts,
 * skips certificates whose bytes already exist on disk, and rewrites the whole index after adding
 * a new entry.
 */
package com.eviware.soapui.support.components;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.welvitro.ready.core.Logging;

import java.io.File;
import java.io.FileInputStream;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class CertUtils {

    /**
     * Accepts a file only if it exists, its name ends in .crt or .pem in any letter case, and its
     * content parses as an X.509 certificate. Any read or parse error yields false rather than an
     * exception.
     */
    public static boolean isValidCertificateFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }

        String fileName = file.getName().toLowerCase();
        if (!(fileName.endsWith(".crt") || fileName.endsWith(".pem"))) {
            return false;
        }

        try (FileInputStream fis = new FileInputStream(file)) {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            Certificate cert = cf.generateCertificate(fis);
            if (cert instanceof X509Certificate) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }

        return false;
    }

    /**
     * Returns a modifiable list so callers can append to it. A missing index gives an empty list,
     * and so does an unreadable one, after the error is logged.
     */
    public static List<DiscoveredCert> loadDiscoveredCerts() {
        try {
            Path jsonPath = Paths.get(System.getProperty("user.home"), ".readyapi", "discovered-certs.json");
            if (!Files.exists(jsonPath)) {
                return new ArrayList<>();
            }
            ObjectMapper mapper = new ObjectMapper();
            DiscoveredCert[] certs = mapper.readValue(jsonPath.toFile(), DiscoveredCert[].class);
            return new ArrayList<>(Arrays.asList(certs));
        } catch (Exception e) {
            Logging.logError(e);
            return new ArrayList<>();
        }
    }

    public static void saveDiscoveredCertificate(X509Certificate cert) {
        try {
            byte[] newCertBytes = cert.getEncoded();
            String displayName = cert.getSubjectX500Principal().getName();
            List<DiscoveredCert> existing = loadDiscoveredCerts();

            // Duplicates are found by comparing the new DER encoding with each stored file's raw
            // bytes. Entries whose file no longer exists are skipped, so deleting a file lets the
            // same certificate be saved again.
            for (DiscoveredCert existingCert : existing) {
                Path path = Paths.get(existingCert.getFilePath());
                if (Files.exists(path)) {
                    byte[] existingBytes = Files.readAllBytes(path);
                    if (Arrays.equals(existingBytes, newCertBytes)) {
                        return;
                    }
                }
            }

            // A random UUID file name keeps certificates with the same subject name from
            // overwriting each other.
            Path certPath = Paths.get(System.getProperty("user.home"), ".readyapi", "discovered", UUID.randomUUID() + ".crt");
            Files.createDirectories(certPath.getParent());
            Files.write(certPath, newCertBytes);

            existing.add(new DiscoveredCert(displayName, certPath.toString()));
            Path jsonPath = Paths.get(System.getProperty("user.home"), ".readyapi", "discovered-certs.json");
            // The whole list, old entries plus the new one, replaces the previous contents of the
            // index.
            try (Writer writer = Files.newBufferedWriter(jsonPath)) {
                new Gson().toJson(existing, writer);
            }
        } catch (Exception e) {
            Logging.logError(e);
        }
    }
}
