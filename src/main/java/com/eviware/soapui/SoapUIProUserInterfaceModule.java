/*
 * Guice module for the desktop UI. It binds the initializer and the pro view factory, and it adds
 * to two multibound sets of providers, the virt actions and the test step result panels. Other
 * modules may add to these same sets. It also provides the desktop, plugin manager and settings
 * from global singletons rather than building them. getName and toString both return the simple
 * class name.
 */
package com.eviware.soapui;

import com.eviware.soapui.impl.VirtActionSoapUIAction;
import com.eviware.soapui.impl.rest.actions.mock.AddEmptyRestMockResourceAction;
import com.eviware.soapui.impl.wsdl.actions.mockservice.AddNewMockOperationAction;
import com.eviware.soapui.impl.wsdl.history.DefaultLatestRunsProvider;
import com.eviware.soapui.impl.wsdl.history.LatestRunsProvider;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.plugins.PluginManager;
import com.eviware.soapui.ui.FTPStepResultPanelProvider;
import com.eviware.soapui.ui.MessageExchangeTestStepResultPanelProvider;
import com.eviware.soapui.ui.SoapUIProViewFactory;
import com.eviware.soapui.ui.SoapUIProViewFactoryImpl;
import com.eviware.soapui.ui.TestStepResultPanelProvider;
import com.eviware.soapui.ui.desktop.SoapUIDesktop;
import com.eviware.soapui.ui.support.MessageExchangeImplementationPanelProvider;
import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.Scopes;
import com.google.inject.multibindings.Multibinder;
import com.welvitro.ready.actions.transactionlog.SetAsBaseLineAction;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.ScannableReadyApiModule;
import com.welvitro.readyapi.vault.ui.VaultSignInHandler;

public class SoapUIProUserInterfaceModule extends AbstractModule implements ScannableReadyApiModule {

    @Override
    public String getName() {
        // Uses getClass, so a subclass reports its own name.
        return getClass().getSimpleName();
    }

    @Override
    protected void configure() {
        bind(SoapUIProInitializer.class).asEagerSingleton();
        // Plain singleton scope, so the factory is created on first use rather than at injector
        // creation.
        bind(SoapUIProViewFactory.class).to(SoapUIProViewFactoryImpl.class).in(Scopes.SINGLETON);

        // The injected Set of VirtActionSoapUIAction contains these two entries plus any added by
        // other modules for the same type.
        Multibinder<VirtActionSoapUIAction> multibinder = Multibinder.newSetBinder(binder(), VirtActionSoapUIAction.class);
        multibinder.addBinding().to(AddEmptyRestMockResourceAction.class);
        multibinder.addBinding().to(AddNewMockOperationAction.class);

        bind(LatestRunsProvider.class).to(DefaultLatestRunsProvider.class).asEagerSingleton();

        // Iteration order of the injected set follows registration order, so these four providers
        // appear in the order added here.
        Multibinder<TestStepResultPanelProvider> binder = Multibinder.newSetBinder(
                binder(), TestStepResultPanelProvider.class);

        binder.addBinding().to(FTPStepResultPanelProvider.class);
        binder.addBinding().to(MessageExchangeTestStepResultPanelProvider.class);
        binder.addBinding().to(MessageExchangeImplementationPanelProvider.class);
        binder.addBinding().to(TestStepResultPanelProvider.class);
        bind(SetAsBaseLineAction.class).asEagerSingleton();

        bind(VaultSignInHandler.class).asEagerSingleton();
    }

    @Provides
    PluginManager providePluginManager(SoapUICore core) {
        return SoapUIProCore.getInstance().getPluginManager();
    }

    @Provides
    SoapUIDesktop provideDesktop() {
        return ApplicationEnvironment.getDesktop();
    }

    @Provides
    Settings provideSettings(SoapUICore core) {
        return SoapUIProCore.getInstance().getSettings();
    }

    @Deprecated
    Workspace provideWorkspace(SoapUICore core) {
        return ApplicationEnvironment.getWorkspace();
    }

    @Override
    public String toString() {
        return getName();
    }
}
