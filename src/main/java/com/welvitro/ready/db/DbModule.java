package com.welvitro.ready.db;

import com.google.inject.AbstractModule;
import com.google.inject.Singleton;
import com.welvitro.ready.db.init.SchemaVersionChecker;
import com.welvitro.ready.db.repository.CoverageResultRepository;
import com.welvitro.ready.db.repository.InMemoryCoverageResultRepository;
import com.welvitro.ready.db.repository.InMemorySecurityTestStepRunRepository;
import com.welvitro.ready.db.repository.InMemoryTestRunHistoryEntryRepository;
import com.welvitro.ready.db.repository.InMemoryTestRunMetadataRepository;
import com.welvitro.ready.db.repository.InMemoryTestStepRunHistoryEntryRepository;
import com.welvitro.ready.db.repository.SecurityTestStepRunRepository;
import com.welvitro.ready.db.repository.TestRunHistoryEntryRepository;
import com.welvitro.ready.db.repository.TestRunMetadataRepository;
import com.welvitro.ready.db.repository.TestStepRunHistoryEntryRepository;

/**
 * Guice module of the test run history store: the repositories of the test, test step, security
 * and coverage runs (one of each for the whole injector) and the check of the store's schema
 * version. Injectors built outside the desktop program (such as the one of a mock service
 * deployed as a web application) install it to get the same history store the program has.
 */
public class DbModule extends AbstractModule {

    @Override
    protected void configure() {
        bind(TestRunHistoryEntryRepository.class).to(InMemoryTestRunHistoryEntryRepository.class).in(Singleton.class);
        bind(TestStepRunHistoryEntryRepository.class).to(InMemoryTestStepRunHistoryEntryRepository.class).in(Singleton.class);
        bind(TestRunMetadataRepository.class).to(InMemoryTestRunMetadataRepository.class).in(Singleton.class);
        bind(SecurityTestStepRunRepository.class).to(InMemorySecurityTestStepRunRepository.class).in(Singleton.class);
        bind(CoverageResultRepository.class).to(InMemoryCoverageResultRepository.class).in(Singleton.class);
        bind(SchemaVersionChecker.class).in(Singleton.class);
    }
}
