/*
 * Groovy class loader over a script library folder. On its own thread it polls the folder every
 * five seconds, and when .groovy files are added or modified it clears its class cache and
 * precompiles the whole folder. The folder comes from a system property, then a settings value,
 * then "scripts", and subclasses may choose another. A sync time and a last-update time are
 * published so callers can tell when to rebuild cached objects or reset engines.
 */
package com.eviware.soapui.support.scripting.groovy;

import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.support.types.StringList;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.Logging;

import groovy.lang.GroovyClassLoader;
import groovy.lang.GroovyResourceLoader;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.codehaus.groovy.control.CompilationUnit;
import org.codehaus.groovy.control.CompilerConfiguration;

public class SoapUIGroovyClassLoader extends GroovyClassLoader implements Runnable {
    private long syncTime = 0;
    /**
     * The map is static and keyed by absolute path, so the recorded modification times are shared
     * by every instance of this loader.
     */
    private static final Map<String, Long> lastModifiedTimes = new HashMap<>();
    private long lastUpdateTime;
    private CompilerConfiguration compilerConfiguration;

    public SoapUIGroovyClassLoader(ClassLoader parent) {
        super(parent);
        setShouldRecompile(true);

        initCompilerConfiguration();

        File scriptsFolder = getScriptsFolder();
        if (scriptsFolder != null && scriptsFolder.exists() && scriptsFolder.isDirectory()) {
            addClasspath(scriptsFolder.getAbsolutePath());
            setResourceLoader(new SoapUIGroovyResourceLoader(scriptsFolder));
            SoapUIProGroovyScriptEngineFactory.logger.debug("Setting Script Library to [{}]",scriptsFolder.getAbsolutePath());
        } else if (scriptsFolder != null) {
            SoapUIProGroovyScriptEngineFactory.logger.warn("Missing scripts folder [{}]", scriptsFolder.getAbsolutePath());
        }
        // The polling thread is started from the constructor and loops for as long as isRunning
        // returns true.
        new Thread(this, "SoapUIGroovyClassLoader").start();
    }

    private void initCompilerConfiguration() {
        String targetDir = null;
        try {
            // Compiled classes go to a fresh temporary directory, falling back to the JVM temp
            // directory if that directory cannot be created.
            targetDir = Files.createTempDirectory("groovy").toString();
        } catch (IOException e) {
            SoapUIProGroovyScriptEngineFactory.logger.debug("Could not create temp directory for groovy compilation", e);
            targetDir = System.getProperty("java.io.tmpdir");
        }

        compilerConfiguration = new CompilerConfiguration();
        compilerConfiguration.setTargetDirectory(targetDir);
    }

    protected File getScriptsFolder() {
        // The system property wins over the "Script Library" setting, and property expansion is
        // applied to whichever is used. An empty result becomes the relative folder "scripts".
        String sp = PropertyExpander.expandProperties(System.getProperty("soapui.scripting.library",
                ApplicationEnvironment.getSettings().getString("Script Library", null)));
        if (StringUtils.isEmpty(sp)) { sp = "scripts"; }
        File scriptsFolder = new File(sp);
        return scriptsFolder;
    }

    public long getSyncTime() {
        return syncTime;
    }

    public void run() {
        try {
            // Waiting once before the loop makes the first poll come about ten seconds after
            // start, and later polls every five seconds.
            Thread.sleep(5000);
            while (isRunning()) {
                Thread.sleep(5000);
                syncExternalClasses(false);

            }
        } catch (Throwable t) {
            Logging.logError(t);
        }
    }

    /**
     * Always true here, so the base loader polls for the life of the process. Subclasses return
     * false to end the loop.
     */
    public boolean isRunning() {
        return true;
    }

    public synchronized void syncExternalClasses(boolean force) {
        try {
            File scriptsFolder = getScriptsFolder();

            StringList changedFiles = new StringList();
            if (scriptsFolder != null && scriptsFolder.exists() && scriptsFolder.isDirectory()) {
                File[] files = findGroovyFiles(scriptsFolder);
                for (File file : files) {
                    try {
                        String fa = file.getAbsolutePath();
                        long lm = file.lastModified();
                        Long llm = lastModifiedTimes.get(fa);
                        // A path not seen before, or one with a newer timestamp, counts as
                        // changed. The time is stored either way.
                        if (llm == null || llm < lm) {
                            changedFiles.add(file.getAbsolutePath());

                            if (syncTime > 0)
                                SoapUIProGroovyScriptEngineFactory.logger.info("{} is new or has changed, reloading...", fa);
                        }

                        lastModifiedTimes.put(fa, lm);
                    } catch (Exception e) {
                        Logging.logError(e);
                    }
                }

                // While syncTime is still 0 and force is false, changes only seed the timestamp
                // map without reloading. For example, a library of three files yields no recompile
                // on the first poll, but a recompile when one of them is later edited.
                if (!changedFiles.isEmpty() && (force || syncTime > 0)) {
                    synchronized (classCache) {
                        SoapUIProGroovyScriptEngineFactory.logger.info("Resetting groovy class cache due to {} modified file{}", changedFiles.size(),
                                changedFiles.size() == 1 ? "" : "s");
                        // The folder is added to the classpath and the resource loader installed
                        // only if the folder is not already there, as when it did not exist at
                        // construction time.
                        if (!Arrays.asList(getURLs()).contains(scriptsFolder.toURI().toURL())) {
                            addClasspath(scriptsFolder.getAbsolutePath());
                            setResourceLoader(new SoapUIGroovyResourceLoader(scriptsFolder));

                            SoapUIProGroovyScriptEngineFactory.logger.info("Adding Script Library at [{}]", scriptsFolder.getAbsolutePath());
                        }

                        // Clearing the cache and then stamping lastUpdateTime lets script engines
                        // see that they must reset. Every file in the folder is recompiled, not
                        // just the changed ones.
                        clearCache();
                        lastUpdateTime = System.currentTimeMillis();
                        compileFiles(files);
                    }
                }
            }

            // This is updated after every scan, even when nothing changed or the folder is
            // missing, so any change after the first scan triggers a reload.
            syncTime = System.currentTimeMillis();
        } catch (Exception e) {
            Logging.logError(e);
        }

    }

    private void compileFiles(File[] files) {
        if (files == null || files.length == 0) {
            return;
        }
        try {
            SoapUIProGroovyScriptEngineFactory.logger.debug("target.dir={}, classpath={}",compilerConfiguration.getTargetDirectory(),compilerConfiguration.getClasspath());

            // The parent loader is handed to the compilation unit as its class loader. Any
            // exception while compiling is logged and not thrown.
            GroovyClassLoader scl = (GroovyClassLoader) this.getParent();
            CompilationUnit cu = new CompilationUnit(compilerConfiguration, null, scl);
            for (File f: files) {
                SoapUIProGroovyScriptEngineFactory.logger.info("Adding groovy file to compilation unit: {}", f.getName());
                cu.addSource(f);
            }
            cu.compile();
        } catch (Exception e) {
            SoapUIProGroovyScriptEngineFactory.logger.error("Error preloading groovy files", e);
        }
    }

    private final class SoapUIGroovyResourceLoader implements GroovyResourceLoader {
        private final File scriptsFolder;

        private SoapUIGroovyResourceLoader(File scriptsFolder) {
            this.scriptsFolder = scriptsFolder;
        }

        public URL loadGroovySource(String filename) throws MalformedURLException {
            // A dotted name maps to a path under the folder, so "util.Helper" looks for
            // util/Helper.groovy. A missing file yields null.
            File f = new File(scriptsFolder, filename.replace('.', File.separatorChar) + ".groovy");
            return f.exists() ? f.toURI().toURL() : null;
        }
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    private File[] findGroovyFiles(File folder) {
        List<File> filesList = new ArrayList<>();
        File[] files = folder.listFiles();
        // listFiles returns null when the folder cannot be listed, which is treated as empty.
        // Subfolders are searched recursively.
        if (files == null) { return new File[0];}
        for (File file : files) {
            if (file.isDirectory()) {
                filesList.addAll(Arrays.asList(findGroovyFiles(file)));
            } else if (file.getAbsolutePath().endsWith(".groovy")) {
                filesList.add(file);
            }
        }

        return filesList.toArray(new File[0]);
    }
}
