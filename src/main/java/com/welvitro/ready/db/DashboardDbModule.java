/*
 * configure binds the registry as a singleton, and each provider method below takes that registry
 * from the injector and returns one of the repository fields it made at construction.
 */
package com.welvitro.ready.db;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.welvitro.ready.db.dashboard.EnvironmentRecordRepository;
import com.welvitro.ready.db.dashboard.LoadUITestRunResultsRepository;
import com.welvitro.ready.db.dashboard.ProjectRecordRepository;
import com.welvitro.ready.db.dashboard.SecurityScanResultRepository;
import com.welvitro.ready.db.dashboard.TestCaseRecordRepository;
import com.welvitro.ready.db.dashboard.TestSuiteRecordRepository;
import com.welvitro.ready.db.dashboard.TestSuiteStatRepository;

/**
 * Guice module of the Dashboard's store: one {@link DashboardRepositoryRegistry} for the
 * injector, and each of its repositories injectable by itself, so that what one part of the
 * program records the Dashboard reads back from the same repository.
 */
public class DashboardDbModule extends AbstractModule {

    @Override
    protected void configure() {
        // The registry class carries its own Singleton annotation as well; the providers depend on
        // there being just one registry per injector.
        bind(DashboardRepositoryRegistry.class).in(Singleton.class);
    }

    /**
     * The providers themselves are unscoped and run on every injection, but each returns a field
     * of the one registry, so every injection of, say, ProjectRecordRepository yields the same
     * object, and what recording code saves there is what the Dashboard finds.
     */
    @Provides
    ProjectRecordRepository projectRecordRepository(DashboardRepositoryRegistry registry) {
        return registry.getProjectRepository();
    }

    @Provides
    TestSuiteRecordRepository testSuiteRecordRepository(DashboardRepositoryRegistry registry) {
        return registry.getTestSuiteRepository();
    }

    @Provides
    TestCaseRecordRepository testCaseRecordRepository(DashboardRepositoryRegistry registry) {
        return registry.getTestCaseRepository();
    }

    @Provides
    EnvironmentRecordRepository environmentRecordRepository(DashboardRepositoryRegistry registry) {
        return registry.getEnvironmentRepository();
    }

    @Provides
    TestSuiteStatRepository testSuiteStatRepository(DashboardRepositoryRegistry registry) {
        return registry.getTestSuiteStatRepository();
    }

    @Provides
    SecurityScanResultRepository securityScanResultRepository(DashboardRepositoryRegistry registry) {
        return registry.getSecurityScanResultRepository();
    }

    @Provides
    LoadUITestRunResultsRepository loadUITestRunResultsRepository(DashboardRepositoryRegistry registry) {
        // Load test runs added to this repository are the ones its findProjectsWithRuns later
        // filters.
        return registry.getLoadUITestRunResultsRepository();
    }
}
