package com.eviware.soapui.support;

import com.eviware.soapui.impl.actions.DuplicatedApiException;
import com.eviware.soapui.impl.actions.SilentApiImporter;
import com.eviware.soapui.impl.actions.SilentApiImporterFactory;
import com.eviware.soapui.impl.actions.UnsupportedDefinitionException;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.iface.Interface;
import com.welvitro.ready.core.ApplicationEnvironment;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Imports APIs while hiding any dialogs or other UI components that might
 * normally be displayed during import.
 */
public class SilentApiImporterFacade {
    public static final Logger log = LoggerFactory.getLogger(SilentApiImporterFacade.class);

    /**
     * Attempts to parse the definition at the given URL via the given
     * importer(s).
     *
     * @param url                           definition location.
     * @param project                       project to import into.
     * @param silentApiImporters            importers to use, loosely ordered by degree of confidence they can
     *                                      parse the definition.
     * @param createRequestForEachOperation see
     *                                      {@link SilentApiImporter#importApi(java.net.URL, com.eviware.soapui.impl.wsdl.WsdlProject, boolean)}.
     * @return interfaces created during import.
     * @throws UnsupportedDefinitionException if given url could not be parsed.
     */
    public static Collection<Interface> importApis(URL url, WsdlProject project, ImporterCollection silentApiImporters,
                                                   boolean createRequestForEachOperation) throws CancelException {
        String errorMessage = null;
        // Error dialogs stay suppressed for every importer attempt, and the finally block restores
        // them on every exit path, including returns and rethrows.
        UISupport.suppressErrorDialogs();
        try {
            for (SilentApiImporter silentApiImporter : silentApiImporters.acceptingImporters) {
                try {
                    // The first importer that returns wins, and later importers are never tried.
                    return silentApiImporter.importApi(url, project, createRequestForEachOperation);
                } catch (UnsupportedDefinitionException eek) {
                    // A CancelException wrapped by an importer ends the import as a cancellation
                    // instead of moving on to further importers.
                    if (isCancellation(eek)) {
                        throw (CancelException) eek.getCause();
                    } else if (isDuplicate(eek)) {
                        // A duplicate is not fatal: its message is kept and the next importer is
                        // tried. A later duplicate overwrites an earlier message.
                        errorMessage = eek.getCause().getMessage();
                    } else {
                        // An unsupported-definition failure that is neither a cancellation nor a
                        // duplicate aborts the whole search when it comes from an accepting
                        // importer; the rejecting loop skips such failures instead. Rethrowing it
                        // here also means UnsupportedDefinitionException must be unchecked, since
                        // only CancelException is declared.
                        throw eek;
                    }
                } catch (CancelException eek) {
                    throw eek;
                } catch (Exception eek) {
                    // Any other failure is only logged, and the exception itself is not part of
                    // the log entry.
                    log.debug("Import method {} accepted URL {} but couldn't parse its contents - proceeding",
                            silentApiImporter, url);
                }
            }
            // Importers that rejected the URL are still tried by an actual parse, but only after
            // every accepting importer has failed, so a URL-based match always wins over trying by
            // content.
            for (SilentApiImporter silentApiImporter : silentApiImporters.rejectingImporters) {
                try {
                    return silentApiImporter.importApi(url, project, createRequestForEachOperation);
                } catch (UnsupportedDefinitionException eek) {
                    if (isCancellation(eek)) {
                        throw (CancelException) eek.getCause();
                    } else if (isDuplicate(eek)) {
                        errorMessage = eek.getCause().getMessage();
                    }
                } catch (CancelException eek) {
                    throw eek;
                } catch (Exception eek) {
                    log.debug("Import method {} couldn't parse definition at {} - proceeding", silentApiImporter, url);
                }
            }
        } finally {
            UISupport.restoreDialogs();
        }
        // Reached only when no importer returned. A duplicate with a blank message, or empty
        // importer lists, ends in the generic error.
        if (org.apache.commons.lang3.StringUtils.isNotBlank(errorMessage)) {
            // If DuplicatedApiException got buried, re-throw it with the message.
            throw new UnsupportedDefinitionException(errorMessage);
        } else {
            throw new UnsupportedDefinitionException("Couldn't parse the format of the definition at " + url);
        }
    }

    public static Collection<Interface> importApis(URL url, WsdlProject project, ImporterCollection silentApiImporters)
            throws CancelException {
        return importApis(url, project, silentApiImporters, false);
    }

    /**
     * Imports all using default {@link SilentApiImporter importers}.
     *
     * @param url                           definition location.
     * @param project                       project to import into.
     * @param createRequestForEachOperation see
     *                                      {@link SilentApiImporter#importApi(java.net.URL, com.eviware.soapui.impl.wsdl.WsdlProject, boolean)}
     * @return interfaces created during import.
     * @throws UnsupportedDefinitionException if given url could not be parsed.
     */
    public static Collection<Interface> importApis(URL url, WsdlProject project, boolean createRequestForEachOperation)
            throws CancelException {
        return importApis(url, project, createCollectionFor(url), createRequestForEachOperation);
    }

    public static Collection<Interface> importApis(URL url, WsdlProject project) throws CancelException {
        return importApis(url, project, false);
    }

    /**
     * Imports all using given {@link SilentApiImporterFactory importers}.
     *
     * @param url                       definition location.
     * @param project                   project to import into.
     * @param silentApiImporterFactries importer factories to obtain importers to use.
     * @return interfaces created during import.
     * @throws UnsupportedDefinitionException if given url could not be parsed.
     */
    public static Collection<Interface> importApis(URL url, WsdlProject project,
                                                   List<SilentApiImporterFactory> silentApiImporterFactries) throws CancelException {
        return importApis(url, project, partitionImporters(url, silentApiImporterFactries));
    }

    private static boolean isCancellation(UnsupportedDefinitionException eek) {
        return eek.getCause() instanceof CancelException;
    }

    private static boolean isDuplicate(UnsupportedDefinitionException eek) {
        return eek.getCause() instanceof DuplicatedApiException;
    }

    public static List<String> getSupportedFormatNames() {
        List<String> formatNames = new ArrayList<>();
        // Names follow the registry's factory order.
        for (SilentApiImporterFactory factory : loadFactories()) {
            formatNames.add(factory.getFormatName());
        }
        return formatNames;
    }

    /**
     * Partitions the default importers for the given URL.
     *
     * @param url definition location.
     * @return importers partitioned into all which accept the given URL and those which need to be tested via actual
     * parse.
     */
    private static ImporterCollection createCollectionFor(URL url) {
        return partitionImporters(url, loadFactories());
    }

    /**
     * Each call creates fresh importers from the factories. Order within each partition follows
     * the factory list.
     */
    private static ImporterCollection partitionImporters(URL url,
                                                         List<SilentApiImporterFactory> silentApiImporterFactoryFactory) {
        List<SilentApiImporter> accepting = new ArrayList<>();
        List<SilentApiImporter> rejecting = new ArrayList<>();
        for (SilentApiImporterFactory factory : silentApiImporterFactoryFactory) {
            SilentApiImporter importer = factory.createSilentImporter();
            if (importer.acceptsURL(url)) {
                accepting.add(importer);
            } else {
                rejecting.add(importer);
            }
        }
        return new ImporterCollection(accepting, rejecting);
    }

    private static List<SilentApiImporterFactory> loadFactories() {
        return ApplicationEnvironment.getSoapUICore().getFactoryRegistry()
                .getFactories(SilentApiImporterFactory.class);
    }

    /**
     * Holds the two lists as given, without copying them.
     */
    private static class ImporterCollection {
        private final List<SilentApiImporter> acceptingImporters;
        private final List<SilentApiImporter> rejectingImporters;

        public ImporterCollection(List<SilentApiImporter> acceptingImporters,
                                  List<SilentApiImporter> rejectingImporters) {
            this.acceptingImporters = acceptingImporters;
            this.rejectingImporters = rejectingImporters;
        }
    }
}
