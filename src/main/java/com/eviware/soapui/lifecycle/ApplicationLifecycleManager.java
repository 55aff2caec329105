/*
 * Notifies every registered ApplicationListener of application startup and shutdown, running each
 * callback as its own task on a shared thread pool under a time limit, then logging which
 * listeners finished and which did not. initialize must be called with the Guice injector first:
 * it hands the injector to the listener registry and the plugin manager, then queues the startup
 * notification so the caller does not wait for it. shutdown, also reached through destroy, writes
 * a line to the license log and runs the shutdown notification on the calling thread with a
 * shorter limit.
 */
package com.eviware.soapui.lifecycle;

import com.eviware.soapui.listeners.HasDestroy;
import com.eviware.soapui.plugins.PluginManager;
import com.eviware.soapui.support.listener.ListenerRegistry;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.welvitro.ready.core.ReadyApiCoreModule;
import com.welvitro.ready.core.ThreadPools;
import com.welvitro.ready.core.utils.TimeLimitedParallelRunner;
import com.welvitro.ready.license.slm.SlmConsts;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ApplicationLifecycleManager implements HasDestroy {

    /**
     * Pairs one listener with one event kind as a Runnable for the runner; extractListeners later
     * casts these objects back to read the listener field.
     */
    private static class ApplicationListenerNotifier implements Runnable {

        enum Type {

            /**
             * The label is only used to fill the event name into the log messages.
             */
            STARTUP("startup"), SHUTDOWN("shutdown");
            private String label;

            Type(String label) {
                this.label = label;
            }

            public String getName() {
                return label;
            }
        }

        private Type type;
        private ApplicationListener listener;

        private ApplicationListenerNotifier(ApplicationListener listener, Type type) {
            this.listener = listener;
            this.type = type;
        }

        @Override
        public void run() {
            // Any type other than STARTUP is treated as a shutdown.
            if (type == Type.STARTUP) {
                listener.applicationStarted();
            } else {
                listener.applicationShutdown();
            }
        }
    }

    private static final Logger licenseLogger = LoggerFactory.getLogger(SlmConsts.LICENSE_LOG_NAME);
    /**
     * Milliseconds; the same value is passed to the runner and printed in the warning text.
     */
    private static final int startupTimeout = 5000;
    private static final int shutdownTimeout = 1200;
    private ListenerRegistry listenerRegistry;
    private ThreadPoolExecutor threadPool;
    private PluginManager pluginManager;
    private Logger logger = LoggerFactory.getLogger(ApplicationLifecycleManager.class);

    @Inject
    public ApplicationLifecycleManager(ListenerRegistry listenerRegistry,
                                       PluginManager pluginManager) {
        this.listenerRegistry = listenerRegistry;
        // The pool is taken from ThreadPools rather than injected, and it runs both the queued
        // startup task and every per-listener task.
        this.threadPool = ThreadPools.getThreadPool();
        this.pluginManager = pluginManager;
    }

    public void initialize(Injector injector) {
        listenerRegistry.setGuiceInjectorInstance(injector);
        pluginManager.setGuiceInjectorInstance(injector);
        // The whole startup notification, runner included, runs as a pool task, so initialize
        // returns at once.
        threadPool.submit(new Runnable() {
            @Override
            public void run() {
                notifyListeners(ApplicationListenerNotifier.Type.STARTUP, startupTimeout);
            }
        });
    }

    public void shutdown() {
        licenseLogger.info("{} {} shutting down", ReadyApiCoreModule.READY_API_NAME, ReadyApiCoreModule.READY_API_VERSION);
        // Unlike startup, this is not submitted to the pool, so the caller stays inside
        // notifyListeners until the runner returns.
        notifyListeners(ApplicationListenerNotifier.Type.SHUTDOWN, shutdownTimeout);
    }

    @Override
    public void destroy() {
        // Each call notifies the listeners again, so calling both destroy and shutdown sends two
        // shutdown notifications.
        shutdown();
    }

    private void notifyListeners(ApplicationListenerNotifier.Type type, final int timeout) {
        List<ApplicationListenerNotifier> notifiers = new ArrayList<ApplicationListenerNotifier>();
        // Listeners are read at call time, so one registered after this point misses this
        // notification.
        List<ApplicationListener> listeners = listenerRegistry.getListeners(ApplicationListener.class);
        for (ApplicationListener listener : listeners) {
            notifiers.add(new ApplicationListenerNotifier(listener, type));
        }
        TimeLimitedParallelRunner<Runnable, Object> runner = new TimeLimitedParallelRunner<Runnable, Object>(notifiers, threadPool, timeout);
        runner.runAllWithTimeOut();

        // The completed and unfinished lists are read only after runAllWithTimeOut returns, and
        // each log line is written only when its list is non-empty.
        if (!runner.getCompletedTasks().isEmpty()) {
            Collection<ApplicationListener> processedListeners = extractListeners(runner.getCompletedTasks());
            logger.info("Application listener {} processed by classes {}", type.getName(), processedListeners);
        }

        if (!runner.getUnfinishedTasks().isEmpty()) {
            Collection<ApplicationListener> failedListeners = extractListeners(runner.getUnfinishedTasks());
            // The timeout is concatenated in rather than passed as a placeholder. For a shutdown
            // the warning reads "...failed to respond to shutdown within 1200 ms: [...]".
            String errorFormat = "The following application listeners failed to respond to {} within " + timeout + " ms: {}";
            logger.warn(errorFormat, type.getName(), failedListeners);
        }
    }

    /**
     * The cast relies on the runner handing back the same ApplicationListenerNotifier objects it
     * was given.
     */
    private Collection<ApplicationListener> extractListeners(Collection<Runnable> notifiersCollection) {
        List<ApplicationListener> listeners = new ArrayList<ApplicationListener>();
        for (Runnable notifier : notifiersCollection) {
            listeners.add(((ApplicationListenerNotifier) notifier).listener);
        }
        return listeners;
    }

}
