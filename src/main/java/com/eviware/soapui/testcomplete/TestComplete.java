package com.eviware.soapui.testcomplete;

import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

/**
 * The automation interfaces of the external UI-test programs (TestComplete and TestExecute, Windows
 * programs reached over COM) that the TestComplete test step uses.
 */
public final class TestComplete {
    private TestComplete() {
    }

    /**
     * How the program shows itself while it runs tests.
     */
    public enum AQ_RUN_MODE {
        rmDefault(0), rmSilent(1);

        private final int value;

        AQ_RUN_MODE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Unknown values read as rmDefault.
         */
        public static AQ_RUN_MODE of(int value) {
            for (AQ_RUN_MODE mode : values()) {
                if (mode.value == value) {
                    return mode;
                }
            }
            return rmDefault;
        }
    }

    /**
     * A connection to one installed program: either to an instance that already runs, or to one it
     * started.
     */
    public interface COMManagerInternal {
        /**
         * Whether an instance of the program runs already, which this manager would attach to.
         */
        boolean hasRunningInstance();

        /**
         * Whether this manager attached to an instance that ran before it; such an instance is left
         * running when the manager is done.
         */
        boolean isConnectedToRunningInstance();

        IntegrationManager getIntegration() throws TestCompleteIntegrationException;

        BaseManager getManager() throws TestCompleteIntegrationException;

        /**
         * Closes the program.
         */
        void quit() throws TestCompleteIntegrationException;
    }

    /**
     * The program's general settings.
     */
    public interface BaseManager {
        AQ_RUN_MODE getRunMode();

        void setRunMode(AQ_RUN_MODE runMode);
    }

    /**
     * Opens project suites and runs their tests.
     */
    public interface IntegrationManager {
        boolean openProjectSuite(String fileName);

        boolean closeProjectSuite();

        boolean isProjectSuiteOpened();

        String getProjectSuiteFileName();

        void runProjectSuite();

        void stop();

        void halt(String errorString);

        boolean isRunning();

        boolean isRecording();

        Dispatch getObjectByName(String objectName);

        IntegrationResultDescription getLastResultDescription();

        void runProject(String projectName);

        void runProjectItem(String projectName, String projectItemName);

        void runRoutine(String projectName, String unitName, String routineName);

        void runRoutineEx(String projectName, String unitName, String routineName, Variant parameters);

        Variant getRoutineResult();

        void runProjectTestItem(String projectName, String projectTestItemName);

        ProjectIntegration getProject(String projectName);

        ProjectSuiteTests getTestSuite(String projectName);

        EnumScriptRoutine getProjectRoutinesIterator(String projectName);

        void runTestByName(String projectName, String testName);

        EnumTest getTestsIterator();

        void runTestByMoniker(String testMoniker);

        void exportResults(String fileName, boolean exportVisualizerImages);
    }

    /**
     * The outcome of the last run.
     */
    public interface IntegrationResultDescription {
    }

    /**
     * One project of the open project suite.
     */
    public interface ProjectIntegration {
    }

    /**
     * The test items of a project.
     */
    public interface ProjectSuiteTests {
    }

    /**
     * Walks the script routines of a project.
     */
    public interface EnumScriptRoutine {
    }

    /**
     * Walks every test of the open project suite.
     */
    public interface EnumTest {
        boolean hasNext();

        TestDescription next();
    }

    /**
     * One test: its name, its category (the path "|Suite|Project|Unit") and the id of its kind.
     */
    public interface TestDescription {
        String getName();

        String getCategory();

        String getType();
    }
}
