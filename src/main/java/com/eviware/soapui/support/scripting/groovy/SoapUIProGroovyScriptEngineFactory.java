/*
 * Creates Groovy script engines whose classes load through the shared script-library loader, or
 * through a per-project loader when the item belongs to a WsdlProjectPro. Project loaders are
 * created on first use and kept in a weak map keyed by project. They are released when the project
 * is closed or removed, which also stops their polling. Each engine compares the loaders' last
 * update time before running and resets itself if the library was recompiled since. A killable
 * variant runs the script on its own thread so it can be cancelled.
 */
package com.eviware.soapui.support.scripting.groovy;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.support.WorkspaceListenerAdapter;
import com.eviware.soapui.support.scripting.SoapUIScriptEngine;
import com.welvitro.ready.core.ApplicationEnvironment;

import groovy.lang.Script;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SoapUIProGroovyScriptEngineFactory extends GroovyScriptEngineFactory {

    static final Logger logger = LogManager.getLogger(SoapUIProGroovyScriptEngineFactory.class);

    private final SoapUIGroovyClassLoader coreClassLoader;
    /**
     * Holds at most one loader per project, and entries are removed again on project close or
     * removeProjectClassLoader.
     */
    private final Map<WsdlProjectPro, SoapUIProProjectGroovyClassLoader> projectClassLoaders = new WeakHashMap<>();

    private InternalWorkspaceListener workspaceListener;

    public SoapUIProGroovyScriptEngineFactory() {
        coreClassLoader = new SoapUIGroovyClassLoader(
                ApplicationEnvironment.getSoapUICore().getExtensionClassLoader());
    }

    public SoapUIScriptEngine createScriptEngine(ModelItem modelItem) {
        return createScriptEngine(modelItem, false);
    }

    public SoapUIScriptEngine createScriptEngine(ModelItem modelItem, boolean killable) {
        WsdlProject modelItemWsdlProject = (WsdlProject) ModelSupport.getModelItemProject(modelItem);
        if (modelItemWsdlProject instanceof WsdlProjectPro) {
            WsdlProjectPro modelItemWsdlProjectPro = (WsdlProjectPro) modelItemWsdlProject;
            // The workspace listener is registered once, from the first project item that has a
            // workspace.
            if (workspaceListener == null && modelItemWsdlProjectPro.getWorkspace() != null) {
                workspaceListener = new InternalWorkspaceListener();
                modelItemWsdlProjectPro.getWorkspace().addWorkspaceListener(workspaceListener);
            }

            if (!projectClassLoaders.containsKey(modelItemWsdlProject)) {
                // The project loader's parent is the core loader, so class lookups from project
                // scripts delegate to the global library loader.
                SoapUIProProjectGroovyClassLoader prLoader = new SoapUIProProjectGroovyClassLoader(
                        modelItemWsdlProjectPro,
                        coreClassLoader);
                projectClassLoaders.put(modelItemWsdlProjectPro, prLoader);
            }
            return killable
                    ? new KillableSoapUIProGroovyScriptEngine(projectClassLoaders.get(modelItemWsdlProject))
                    : new SoapUIProGroovyScriptEngine(projectClassLoaders.get(modelItemWsdlProject));
        }
        // Items outside a WsdlProjectPro, including items with no project, share the core loader.
        return killable
                ? new KillableSoapUIProGroovyScriptEngine(coreClassLoader)
                : new SoapUIProGroovyScriptEngine(coreClassLoader);
    }

    public void removeProjectClassLoader(WsdlProjectPro project) {
        SoapUIProProjectGroovyClassLoader cl = projectClassLoaders.remove(project);
        if (cl != null) {
            // Releasing clears the loader's cache and nulls its project, which makes isRunning
            // false and ends its polling thread.
            cl.release();
        }
    }

    class SoapUIProGroovyScriptEngine extends SoapUIGroovyScriptEngine {
        private long lastResetTime = 0;
        private final SoapUIGroovyClassLoader classLoader;

        public SoapUIProGroovyScriptEngine(SoapUIGroovyClassLoader classLoader) {
            super(new URLClassLoader(new URL[0], classLoader));
            this.classLoader = classLoader;
            // Starting from the loader's sync time means an update made before the engine existed
            // does not trigger a reset.
            lastResetTime = classLoader.getSyncTime();
        }

        public Object run() throws Exception {
            // A recompile of either the core library or this engine's loader after the last reset
            // forces a reset. For example, lastResetTime 1000 and a core update at 1500 cause a
            // reset, and lastResetTime then becomes the current time.
            if (coreClassLoader.getLastUpdateTime() > lastResetTime || classLoader.getLastUpdateTime() > lastResetTime) {
                reset();
                lastResetTime = System.currentTimeMillis();
            }

            return super.run();
        }
    }

    class KillableSoapUIProGroovyScriptEngine extends SoapUIProGroovyScriptEngine {
        private Future<Object> future;
        private final ExecutorService executor = Executors.newSingleThreadExecutor();

        public KillableSoapUIProGroovyScriptEngine(SoapUIGroovyClassLoader classLoader) {
            super(classLoader);
        }

        protected Object runAndGetResult(Script groovyScript) throws Exception {
            try {
                // The script runs on this engine's single worker thread while the caller blocks in
                // get. kill cancels the task with an interrupt, and the run then returns null.
                future = executor.submit(() -> groovyScript.run());
                return future.get();
            } catch (CancellationException iex) {
                return null;
            } catch (ExecutionException eex) {
                // Checked and runtime exceptions from the script are rethrown as they are, while
                // errors are wrapped in a RuntimeException.
                if(eex.getCause() instanceof Exception) {
                    throw (Exception)eex.getCause();
                } else {
                    throw new RuntimeException(eex);
                }
            }
        }

        public void kill() {
            future.cancel(true);
        }
    }

    public SoapUIGroovyClassLoader getCoreClassLoader() {
        return coreClassLoader;
    }

    private class SoapUIProProjectGroovyClassLoader extends SoapUIGroovyClassLoader {
        private WsdlProjectPro project;

        public SoapUIProProjectGroovyClassLoader(WsdlProjectPro project, ClassLoader classLoader) {
            super(classLoader);
            this.project = project;
            // During the super constructor project was still null, so the folder then came from
            // the global setting. Once the project is set, a forced sync scans the project's
            // folder at once, and any changes found on this first scan are compiled rather than
            // only recorded.
            if (Objects.nonNull(getScriptsFolder())) {
                syncExternalClasses(true);
            }
        }

        protected File getScriptsFolder() {
            if (project != null) {
                // A non-empty project script library, with project properties expanded, replaces
                // the global folder. Otherwise the global choice applies.
                String sp = project.getScriptLibrary();
                if (StringUtils.isNotEmpty(sp)) {
                    File scriptsFolder = new File(PropertyExpander.expandProperties(project, sp));
                    return scriptsFolder;
                }
            }

            return super.getScriptsFolder();
        }

        public void release() {
            clearCache();
            project = null;
        }

        @Override
        public boolean isRunning() {
            if (project != null) { return true; }
            return false;
        }
    }

    private class InternalWorkspaceListener extends WorkspaceListenerAdapter {
        public void projectClosed(Project project) {
            // Only projects that were given a loader are released, and other closed projects are
            // ignored.
            if (projectClassLoaders.containsKey(project)) {
                projectClassLoaders.remove(project).release();
            }
        }
    }
}
