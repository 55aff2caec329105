/*
 * Wraps an X509TrustManager and passes client checks, server checks and accepted-issuer queries to
 * it only when isTrustManagerAllowed returns true. Otherwise the checks return normally and
 * getAcceptedIssuers returns null. Before each passed-through check, reload swaps the delegate for
 * the first X509 manager that ReadyApiTrustManagerFactory currently reports, unwrapping one layer
 * of this class. When a server chain is rejected, its first certificate goes to CertUtils before
 * the rejection is rethrown.
 */
package com.eviware.soapui.support.components;

import com.welvitro.ready.core.Logging;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.stream.Stream;

import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Wrapper for ReadyAPI trust manager that does not do any checks
 */
public class ReadyApiTrustManager implements X509TrustManager {
    public static final String CGROUP_FILE_PATH = "/proc/1/cgroup";
    public static final String CGROUP_DOCKER_KEYWORD = "docker";
    public static final String MOUNTINFO_FILE_PATH = "/proc/self/mountinfo";
    public static final String MOUNTINFO_DOCKER_KEYWORD = "/docker/containers/";
    /**
     * Not final because reload replaces it.
     */
    private X509TrustManager delegate;

    public ReadyApiTrustManager(X509TrustManager delegate) {
        this.delegate = delegate;
    }

    public X509TrustManager getDelegate() {
        return delegate;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (isTrustManagerAllowed()) {
            // Refreshing first means the check uses whatever manager the factory has installed
            // since construction.
            reload();
            delegate.checkClientTrusted(chain, authType);
        }
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (isTrustManagerAllowed()) {
            reload();
            try {
                delegate.checkServerTrusted(chain, authType);
            } catch (CertificateException ex) {
                // The first chain entry, which in TLS is the peer's own certificate, is saved. Any
                // failure while saving, including an empty chain making chain[0] throw, is only
                // logged, so the original CertificateException is still rethrown.
                try {
                    CertUtils.saveDiscoveredCertificate(chain[0]);
                } catch (Exception e) {
                    Logging.logError(e);
                }
                throw ex;
            }
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        if (isTrustManagerAllowed()) {
            return delegate.getAcceptedIssuers();
        }
        return null;
    }

    private boolean isTrustManagerAllowed() {
        return false;
    }

    private boolean isDockerEnvironment() {
        boolean isDockerEnv = false;

        try (Stream<String> lines = Files.lines(Paths.get(CGROUP_FILE_PATH))) {
            isDockerEnv = lines.anyMatch(line -> line.contains(CGROUP_DOCKER_KEYWORD));
        } catch (IOException e) {
        }

        if(!isDockerEnv){
            try (Stream<String> lines = Files.lines(Paths.get(MOUNTINFO_FILE_PATH))) {
                isDockerEnv = lines.anyMatch(line -> line.contains(MOUNTINFO_DOCKER_KEYWORD));
            } catch (IOException e) {
            }
        }
        return isDockerEnv;
    }

    /**
     * Synchronized so concurrent checks on one wrapper cannot interleave delegate swaps. If
     * fetching the managers fails, the old delegate is kept and only a log line is written.
     */
    private synchronized void reload() {
        //pick up the currently installed trust manager
        TrustManager[] trustManagers;
        try {
            trustManagers = ReadyApiTrustManagerFactory.getTrustManagers();
        } catch (Exception ex) {
            Logging.log("Failed to get trust managers due to " + ex);
            return;
        }

        // Stops at the first X509TrustManager whether or not it differs from the current delegate.
        // Non-X509 entries are skipped, and if none is found the delegate stays unchanged.
        for (TrustManager tm : trustManagers) {
            if (tm instanceof X509TrustManager) {
                X509TrustManager delegateToSet = ((X509TrustManager) tm);
                // Unwrapping keeps delegation one level deep when the factory returns an instance
                // of this class.
                if (tm instanceof ReadyApiTrustManager) {
                    delegateToSet = ((ReadyApiTrustManager) tm).getDelegate();
                }

                //in case if we have this already installed, no need to proceed further
                if (delegateToSet == delegate) {
                    break;
                }

                //invoked for its side effects only, the result is discarded
                delegateToSet.toString();
                delegate = delegateToSet;
                break;
            }
        }
    }
}
