/*
 * Configures a Guice injector for the application core. configure installs the license module,
 * binds the settings file name and password, binds the core, project factory and several helpers
 * as eager singletons, and then installs a diff-validation module. The two constructor arguments
 * feed only the named string bindings, so the no-argument constructor yields the defaults. The
 * provider methods do not build the mock engine, registries or plugin loader themselves; they read
 * them from the core's static accessors at injection time. A nested lifecycle class stops the
 * shared thread pool and the application timer when it is destroyed.
 */
package com.eviware.soapui;

import com.eviware.soapui.impl.wsdl.TestHistoryRepositoryInjector;
import com.eviware.soapui.impl.wsdl.WsdlProjectProFactory;
import com.eviware.soapui.listeners.HasDestroy;
import com.eviware.soapui.model.TestJdbcDriverHolder;
import com.eviware.soapui.model.project.ProjectFactory;
import com.eviware.soapui.monitor.MockEngine;
import com.eviware.soapui.monitor.TestMonitor;
import com.eviware.soapui.plugins.PluginLoader;
import com.eviware.soapui.plugins.recipe.SimpleTestStepConfiguratorRegistry;
import com.eviware.soapui.plugins.recipe.TestStepConfiguratorRegistry;
import com.eviware.soapui.reporting.ModelItemReportProvider;
import com.eviware.soapui.support.action.SoapUIActionRegistry;
import com.eviware.soapui.support.factory.SoapUIFactoryRegistry;
import com.eviware.soapui.support.listener.ListenerRegistry;
import com.eviware.soapui.tools.history.TestRunDiffTool;
import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.name.Names;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.ThreadPools;
import com.welvitro.ready.core.utils.ReadyMetaDataProvider;
import com.welvitro.ready.license.LicenseModule;
import com.welvitro.readyapi.integrations.vcs.git.safecommitdiffvalidator.SafeDiffValidatorModule;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

public class SoapUICoreModule extends AbstractModule {

    /**
     * A null or blank value falls back to a default file name in bindSettingsFile.
     */
    private final String settingsFile;
    /**
     * A null or blank value is bound as an empty string in bindSettingsFile.
     */
    private final String password;

    public SoapUICoreModule() {
        this(null, null);
    }

    public SoapUICoreModule(String settingsFile, String password) {
        this.settingsFile = settingsFile;
        this.password = password;
    }

    @Override
    protected void configure() {
        // The protected hook methods let a subclass replace the license module, the settings
        // bindings or the core binding while keeping the rest of this sequence.
        installLicenseModule();
        // Eager singletons are created when the injector is built, not on first request.
        bind(ReadyMetaDataProvider.class).asEagerSingleton();
        bindSettingsFile();
        bindSoapUIProCore();
        bind(ProjectFactory.class).to(WsdlProjectProFactory.class).asEagerSingleton();
        bind(FunctionalCoreLifecycle.class).asEagerSingleton();
        bind(TestRunDiffTool.class);
        bind(TestStepConfiguratorRegistry.class).toInstance(SimpleTestStepConfiguratorRegistry.instance());
        bind(TestHistoryRepositoryInjector.class).asEagerSingleton();
        bind(ModelItemReportProvider.class).asEagerSingleton();
        install(new SafeDiffValidatorModule());
    }

    protected void bindSettingsFile() {

        // For example, with settingsFile null or "  ", the named "settingsFile" string becomes
        // "readyapi-settings.xml", while any non-blank value is bound unchanged.
        bind(String.class).annotatedWith(Names.named("settingsFile")).toInstance(StringUtils.isBlank(settingsFile) ? "readyapi-settings.xml" : settingsFile);
        bind(String.class).annotatedWith(Names.named("settingsPassword")).toInstance(StringUtils.isBlank(password) ? "" : password);
    }

    protected void bindSoapUIProCore() {
        // Because the binding is eager, the core is constructed as soon as the injector is built.
        bind(SoapUICore.class).to(SoapUIProCore.class).asEagerSingleton();
    }

    protected void installLicenseModule() {
        install(new LicenseModule());
    }

    @Provides
    MockEngine provideMockEngine() {
        // This provider is unscoped, so Guice calls it on every injection and returns whatever the
        // core's static instance holds at that moment.
        return SoapUIProCore.getInstance().getMockEngine();
    }

    @Provides
    TestMonitor provideTestMonitor() {
        return ApplicationEnvironment.getTestMonitor();
    }

    @Provides
    SoapUIActionRegistry provideActionRegistry() {
        return SoapUIProCore.getInstance().getActionRegistry();
    }

    @Provides
    SoapUIFactoryRegistry provideFactoryRegistry() {
        return SoapUIProCore.getInstance().getFactoryRegistry();
    }

    @Provides
    ListenerRegistry provideListenerRegistry() {
        return SoapUIProCore.getInstance().getListenerRegistry();
    }

    @Provides
    TestJdbcDriverHolder provideJdbcDriverHolder() {
        return SoapUIProCore.getJdbcDriverProperties();
    }

    @Provides
    PluginLoader providePluginLoader() {
        return SoapUIProCore.getInstance().getPluginManager().getPluginLoader();
    }

    @Deprecated
    ThreadPoolExecutor provideThreadPool() {
        return ThreadPools.getThreadPool();
    }

    /**
     * configure binds this class as an eager singleton, and destroy simply delegates to shutdown.
     */
    public static class FunctionalCoreLifecycle implements HasDestroy {
        public void shutdown() {
            ThreadPoolExecutor threadPool = ThreadPools.getThreadPool();
            // shutdown refuses new tasks but lets queued ones run, and the wait below caps how
            // long this method blocks at 1500 ms.
            threadPool.shutdown();
            try {
                threadPool.awaitTermination(1500, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                // On interruption, pending tasks are abandoned and the interrupt flag is restored
                // so callers further up the stack still see it.
                threadPool.shutdownNow();
                Thread.currentThread().interrupt();
            }

            // This runs after the pool wait whether it finished, timed out or was interrupted.
            ApplicationEnvironment.getApplicationTimer().cancel();
        }


        @Override
        public void destroy() {
            shutdown();
        }
    }
}
