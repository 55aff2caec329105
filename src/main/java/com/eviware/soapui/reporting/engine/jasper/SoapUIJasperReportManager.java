/*
 * Loads Jasper report templates (.jrxml files) and XML templates from disk into in-memory,
 * name-keyed catalogs, and writes edited templates back to disk. getInstance builds the single
 * manager. It reads the installation's reports root first, then the folder named by the
 * "JRCodeTemplates" setting, so user files replace default files that have the same name. Reports
 * that belong to a project are cached per project name. For composite projects, the same folder
 * layout under the project's own "reports" folder is created, read into the ProjectConfig and
 * saved back. Recorded file timestamps let sync reload only templates that changed on disk.
 */
package com.eviware.soapui.reporting.engine.jasper;

import com.eviware.soapui.config.ProjectConfig;
import com.eviware.soapui.config.ReportLevelTypesConfig;
import com.eviware.soapui.config.ReportTemplateDocumentConfig;
import com.eviware.soapui.config.ReportTypeConfig;
import com.eviware.soapui.config.ReportingTypeConfig;
import com.eviware.soapui.config.ScopeTypeConfig;
import com.eviware.soapui.config.XmlTemplatesTypeConfig;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.reporting.support.ReportTemplate;
import com.eviware.soapui.settings.UISettings;
import com.eviware.soapui.settings.WsdlSettings;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.xml.XmlUtils;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.ReadyApiPaths;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;

public class SoapUIJasperReportManager {

    /**
     * A report's side config file is found by replacing ".jrxml" in its path with this suffix; for
     * example "/r/Summary.jrxml" becomes "/r/Summary-config.xml".
     */
    private static final String configSuffix = "-config.xml";
    /**
     * The installation's reports root. The main report folders, subreport folders and templates
     * folder all hang from it, and it is also the fallback when no usable user folder is
     * configured.
     */
    private File readyApiReportsDir = ReadyApiPaths.relativeToReadyApiHomeDir("reports").toFile();

    /**
     * This is null when the setting is absent, but refreshDirectories recomputes it and replaces a
     * null or missing folder before any load reads it.
     */
    private File userReportsDir = ApplicationEnvironment.getSettings().getString("JRCodeTemplates", null) == null ?null :
            new File(ApplicationEnvironment.getSettings().getString("JRCodeTemplates", ""));

    /**
     * These folder names are shared by three trees: the installation root, the user root and a
     * composite project's "reports" folder. Renaming one changes where all three look.
     */
    private static final String reportsFolderName = "reports";
    private static final String projectFolderName = "project";
    private static final String testSuiteFolderName = "testsuite";
    private static final String interfaceFolderName = "interface";
    private static final String mockServiceFolderName = "mockservice";
    private static final String testCaseFolderName = "testcase";
    private static final String loadUiTestFolderName = "loaduitest";
    private static final String loadUiTestStatisticsFolderName = "loaduiteststatistics";
    private static final String loadUiCompareRunsFolderName = "loaduicompareruns";
    private static final String monitorFolderName = "monitor";
    private static final String commonFolderName = "common";
    private static final String securityFolderName = "security";


    /**
     * "subreports" and "templates" sit beside "reports" under each root, not inside it. This gives
     * <root>/reports/<type>, <root>/subreports/<type> and <root>/templates.
     */
    private static final String subreportsFolderName = "subreports";
    private static final String templatesFolderName = "templates";


    // 1. <PACKAGE>/reports/common/
    // 2. <PACKAGE>/reports/interface/
    // 3. <PACKAGE>/reports/loaduiteststatistics/
    // 4. <PACKAGE>/reports/loaduitest/
    // 5. <PACKAGE>/reports/monitor/
    // 6. <PACKAGE>/reports/mockservice/
    // 7. <PACKAGE>/reports/project/
    // 8. <PACKAGE>/reports/testcase/
    // 9. <PACKAGE>/reports/testsuite/

    private final File mainReportsDir = new File(readyApiReportsDir, reportsFolderName);
    /**
     * The installation root never changes, so these main-report folders are final and computed
     * once.
     */
    private final File mainProjectDir = new File(mainReportsDir, projectFolderName);
    private final File mainTestSuiteDir = new File (mainReportsDir, testSuiteFolderName);
    private final File mainInterfaceDir = new File (mainReportsDir, interfaceFolderName);
    private final File mainMockServiceDir = new File (mainReportsDir, mockServiceFolderName);
    private final File mainTestCaseDir = new File (mainReportsDir, testCaseFolderName);

    private final File mainLoadUiTestDir = new File(mainReportsDir, loadUiTestFolderName);
    private final File mainLoadUiTestStatisticsDir = new File(mainReportsDir, loadUiTestStatisticsFolderName);
    private final File mainLoadUiCompareRunsDir = new File(mainReportsDir, loadUiCompareRunsFolderName);
    private final File mainMonitorDir = new File (mainReportsDir, monitorFolderName);
    private final File mainCommonDir = new File (mainReportsDir, commonFolderName);
    private final File mainSecurityDir = new File(mainReportsDir, securityFolderName);


    /**
     * These are not final because refreshDirectories reassigns every user folder from the current
     * setting. getInstance runs loadAllTemplates, which calls refreshDirectories, before any of
     * them is read.
     */
    private File userMainReportsDir = new File(userReportsDir, reportsFolderName);
    private File userProjectDir = new File(userMainReportsDir, projectFolderName);
    private File userTestSuiteDir = new File (userMainReportsDir, testSuiteFolderName);
    private File userInterfaceDir = new File (userMainReportsDir, interfaceFolderName);
    private File userMockServiceDir = new File (userMainReportsDir, mockServiceFolderName);
    private File userTestCaseDir = new File (userMainReportsDir, testCaseFolderName);

    private File userLoadUiTestDir = new File(userMainReportsDir, loadUiTestFolderName);
    private File userLoadUiTestStatisticsDir = new File(userMainReportsDir, loadUiTestStatisticsFolderName);
    private File userLoadUiCompareRunsDir = new File(userMainReportsDir, loadUiCompareRunsFolderName);
    private File userMonitorDir = new File (userMainReportsDir, monitorFolderName);
    private File userCommonDir = new File (userMainReportsDir, commonFolderName);
    private File userSecurityDir = new File(userMainReportsDir, securityFolderName);

    /**
     * The subreport tree has eight type folders. Interface, mock service and monitor folders exist
     * only under main reports.
     */
    private final File subreportsDir = new File(readyApiReportsDir, subreportsFolderName);
    private final File subProjectDir = new File(subreportsDir, projectFolderName);
    private final File subTestCaseDir = new File(subreportsDir, testCaseFolderName);
    private final File subLoadUiTestDir = new File(subreportsDir, loadUiTestFolderName);
    private final File subLoadUiTestStatisticsDir = new File(subreportsDir, loadUiTestStatisticsFolderName);

    private final File subLoadUiCompareRunsDir = new File(subreportsDir, loadUiCompareRunsFolderName);

    private final File subTestSuiteDir = new File(subreportsDir, testSuiteFolderName);
    private final File subCommonDir = new File(subreportsDir, commonFolderName);
    private final File subSecurityDir = new File(subreportsDir, securityFolderName);


    /**
     * These are the user-side subreport folders, rebuilt by refreshDirectories from the user root.
     */
    private File userSubreportsDir = new File(userReportsDir, subreportsFolderName);
    private File userSubProjectDir = new File(userSubreportsDir, projectFolderName);
    private File userSubTestCaseDir = new File(userSubreportsDir, testCaseFolderName);
    private File userSubLoadUiTestDir = new File(userSubreportsDir, loadUiTestFolderName);
    private File userSubLoadUiTestStatisticsDir = new File(userSubreportsDir, loadUiTestStatisticsFolderName);
    private File userSubLoadUiCompareRunsDir = new File(userSubreportsDir, loadUiCompareRunsFolderName);
    private File userSubTestSuiteDir = new File(userSubreportsDir, testSuiteFolderName);
    private File userSubCommonDir = new File(userSubreportsDir, commonFolderName);
    private File userSubSecurityDir = new File(userSubreportsDir, securityFolderName);

    /**
     * Created lazily by the first getInstance call and kept for the life of the class.
     */
    private static SoapUIJasperReportManager instance = null;

    /**
     * Global main reports keyed by report name. As a TreeMap it iterates in name order, and a
     * later put for the same name replaces the earlier template.
     */
    private TreeMap<String, ReportTemplate> globalReports = new TreeMap<>();
    /**
     * Global subreports keyed by name; a user-folder subreport replaces the default one with the
     * same name.
     */
    private TreeMap<String, ReportTemplate> subReports = new TreeMap<>();

    /**
     * Maps a project name to that project's templates keyed by report name. getReportsForProject
     * and getReportsListForProject fill it lazily, updateProjectReports rebuilds it, and
     * removeProjectReports and reloadAll drop entries. Two projects with the same name share one
     * entry.
     */
    private TreeMap<String, TreeMap<String, ReportTemplate>> projectReports;

    /**
     * Maps an absolute file path to the file's modification time at its last successful read. Only
     * files read by loadReportsFromDir or sync get an entry, and sync ignores any path missing
     * here.
     */
    private Map<String, Long> templateLastModified = new HashMap<>();

    /**
     * Global XML templates by name. User templates load after the defaults, so a user template
     * replaces a default one with the same name.
     */
    private TreeMap<String, XmlTemplate> xmlTemplates = new TreeMap<>();

    /**
     * The templates folder sits directly under each root, beside "reports" and "subreports".
     */
    private final File mainTemplatesDir = new File (readyApiReportsDir, templatesFolderName);
    private File userTemplatesDir = new File (userReportsDir, templatesFolderName);

    private Logger logger = LogManager.getLogger(SoapUIJasperReportManager.class);

    private static final MessageSupport messages = MessageSupport.getMessages(SoapUIJasperReportManager.class);

    /**
     * Only getInstance calls this constructor. It loads nothing; loadAllTemplates must run
     * afterwards.
     */
    private SoapUIJasperReportManager() {

        projectReports = new TreeMap<>();

    }
    /**
     * The order matters. The user folders must be refreshed before any load, and main reports load
     * before subreports. Default XML templates load before user ones so user files win. This
     * method does not clear the maps; reloadAll clears them first.
     */
    private void loadAllTemplates() {

        // The setting may have changed since the field initializers ran, for example before a
        // reloadAll, so the user folder tree is rebuilt first.
        refreshDirectories();

        loadGlobalReports();
        loadAllSubReports();


        // The main templates folder loads first so that same-named files in the user folder
        // replace its entries.
        loadXmlTemplates(mainTemplatesDir);
        loadXmlTemplates(userTemplatesDir);
    }


    /**
     * Re-reads "JRCodeTemplates" and rebuilds every user folder from it. If no usable folder is
     * set, the user root becomes the installation root itself. The load methods detect that case
     * and skip the duplicate user pass.
     */
    private void refreshDirectories(){

        // The first read uses a null default only to detect whether the setting exists at all. The
        // second read builds the File from the stored value.
        userReportsDir = ApplicationEnvironment.getSettings().getString("JRCodeTemplates", null) == null ?null :
                new File(ApplicationEnvironment.getSettings().getString("JRCodeTemplates", ""));


        // If User Reports Directory doesn't exist it will be set to Main Reports Directory
        if (userReportsDir==null || !userReportsDir.exists()){
            // This separates a path that was configured but does not exist from no path. A setting
            // stored as "" yields new File("") with an empty path, so it gets the "not specified"
            // warning.
            if (userReportsDir!=null &&  !StringUtils.isNullOrEmpty(userReportsDir.getPath()))
            logger.warn(String.format(messages.get("reporting.directory.s.not.exists.default.report.directory.will.be.used"),userReportsDir.getAbsolutePath()));
            else
                logger.warn(messages.get("reporting.directory.s.not.specified.default.report.directory.will.be.used"));

            // Assigning the same File object makes readyApiReportsDir.compareTo(userReportsDir)
            // return 0. Both load methods check this so the default folders are not read twice.
            userReportsDir = readyApiReportsDir;
        }

        //Main Folder
        userMainReportsDir = new File(userReportsDir, reportsFolderName);
        // Every user folder is rebuilt from the possibly new root. Otherwise the loads would keep
        // reading folders from the previous setting.
        userProjectDir = new File(userMainReportsDir, projectFolderName);
        userTestSuiteDir = new File (userMainReportsDir, testSuiteFolderName);
        userInterfaceDir = new File (userMainReportsDir, interfaceFolderName);
        userMockServiceDir = new File (userMainReportsDir, mockServiceFolderName);
        userTestCaseDir = new File (userMainReportsDir, testCaseFolderName);

        userLoadUiTestDir = new File(userMainReportsDir, loadUiTestFolderName);
        userLoadUiTestStatisticsDir = new File(userMainReportsDir, loadUiTestStatisticsFolderName);
        userLoadUiCompareRunsDir = new File(userMainReportsDir, loadUiCompareRunsFolderName);
        userMonitorDir = new File (userMainReportsDir, monitorFolderName);
        userCommonDir = new File (userMainReportsDir, commonFolderName);
        userSecurityDir = new File( userMainReportsDir, securityFolderName);

        //Report subfolder location
        userSubreportsDir = new File(userReportsDir, subreportsFolderName);
        // Subreport folders hang from the user root itself, not from its "reports" child.
        userSubProjectDir = new File(userSubreportsDir, projectFolderName);
        userSubTestCaseDir = new File(userSubreportsDir, testCaseFolderName);
        userSubLoadUiTestDir = new File(userSubreportsDir, loadUiTestFolderName);
        userSubLoadUiTestStatisticsDir = new File(userSubreportsDir, loadUiTestStatisticsFolderName);
        userSubLoadUiCompareRunsDir = new File(userSubreportsDir, loadUiCompareRunsFolderName);
        userSubTestSuiteDir = new File(userSubreportsDir, testSuiteFolderName);
        userSubCommonDir = new File(userSubreportsDir, commonFolderName);
        userSubSecurityDir = new File(userSubreportsDir, securityFolderName);

        //Template subfolder location
        userTemplatesDir = new File (userReportsDir, templatesFolderName);

    }

    /**
     * Reads every .xml file in dir as a global-scoped template, named after the file without
     * ".xml", with its content pretty-printed. A folder that is missing, or is not a folder, adds
     * nothing.
     */
    private void loadXmlTemplates(File dir) {
        if (dir.exists() && dir.isDirectory()) {
            // Only names ending in ".xml" are taken; other files and folders without that ending
            // are ignored.
            File[] xmlFiles = dir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.endsWith(".xml");
                }
            });

            // File.listFiles returns null when the folder cannot be read, so this returns without
            // adding anything.
            if (xmlFiles == null)
                return;

            for (File templateFile : xmlFiles) {
                XmlTemplate template = new XmlTemplate();
                template.setPath(templateFile.getAbsolutePath());
                // The name is the file name with ".xml" removed; for example "Soap.xml" gives
                // "Soap", which is the key used in xmlTemplates.
                template.setName(templateFile.getName().replaceAll(".xml", ""));
                template.setScope(ScopeTypeConfig.GLOBAL);

                // Lines are re-joined with '\n' so the line structure survives into the
                // pretty-printed value.
                try (BufferedReader br = new BufferedReader(new FileReader(templateFile))) {
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = br.readLine()) != null) {
                        sb.append(line).append('\n');
                    }
                    template.setValue(XmlUtils.prettyPrintXml(sb.toString()));
                } catch (IOException e) {
                    // A read failure is printed and the template is still stored, with path, name
                    // and scope but no value.
                    e.printStackTrace();
                }
                // The template is stored by name, so a file loaded later with the same name
                // replaces an earlier one.
                xmlTemplates.put(template.getName(), template);
            }

        }
    }


    /**
     * Subreports from all eight default subreport folders go into one name-keyed map. Then, unless
     * the user root is the default root, the user folders are read in the same order so their
     * reports replace same-named defaults.
     */
    private void loadAllSubReports() {
        subReports.putAll(loadReportsFromDir(subProjectDir));
        subReports.putAll(loadReportsFromDir(subTestCaseDir));

        subReports.putAll(loadReportsFromDir(subLoadUiTestDir));
        subReports.putAll(loadReportsFromDir(subLoadUiTestStatisticsDir));

        subReports.putAll(loadReportsFromDir(subLoadUiCompareRunsDir));

        subReports.putAll(loadReportsFromDir(subTestSuiteDir));
        subReports.putAll(loadReportsFromDir(subCommonDir));
        subReports.putAll(loadReportsFromDir(subSecurityDir));

        // File.compareTo compares abstract path names, so it returns 0 only for equal paths. After
        // the fallback in refreshDirectories, both paths are built from the same root and compare
        // equal.
        if (userSubreportsDir!=null  && subreportsDir.compareTo(userSubreportsDir) != 0 ) {                 // Skip when the user directory is the default one

        //Last loaded will replace value for existing key in TreeMap, so reports from the JRCodeTemplates folder override the default ones

        subReports.putAll(loadReportsFromDir(userSubProjectDir));
        subReports.putAll(loadReportsFromDir(userSubTestCaseDir));

        subReports.putAll(loadReportsFromDir(userSubLoadUiTestDir));
        subReports.putAll(loadReportsFromDir(userSubLoadUiTestStatisticsDir));

        subReports.putAll(loadReportsFromDir(userSubLoadUiCompareRunsDir));


        subReports.putAll(loadReportsFromDir(userSubTestSuiteDir));
        subReports.putAll(loadReportsFromDir(userSubCommonDir));
        subReports.putAll(loadReportsFromDir(userSubSecurityDir));
        }

        // Scope and level are set after both passes, so every entry, including user overrides,
        // ends as GLOBAL and SUBREPORT whatever its config file said.
        applyScope(subReports, ScopeTypeConfig.GLOBAL);
        applyReportLevel(subReports, ReportLevelTypesConfig.SUBREPORT);
    }


    /**
     * The first call builds the manager and loads all templates from disk. Later calls return the
     * same instance without reloading; reloadAll is the way to re-read disk.
     */
    public static SoapUIJasperReportManager getInstance() {
        if (instance == null) {
            instance = new SoapUIJasperReportManager();
            // Loading runs after the assignment, so the instance field is already set while
            // templates are still being read.
            instance.loadAllTemplates();
        }
        return instance;
    }

    /**
     * Returns the live map, not a copy, so changes a caller makes to it change the manager's
     * catalog.
     */
    public TreeMap<String, ReportTemplate> getAllGlobalReports() {
        return globalReports;
    }

    /**
     * On a cache miss, builds the project's name-to-template map from the project's report list
     * and caches it under the project name. Later calls return the cached map until
     * updateProjectReports, removeProjectReports or reloadAll drops it.
     */
    public TreeMap<String, ReportTemplate> getReportsForProject(Project project) {
        if (!projectReports.containsKey(project.getName())) {
            TreeMap<String, ReportTemplate> reports = new TreeMap<>();
            // The project must be a WsdlProjectPro; any other Project implementation causes a
            // ClassCastException here.
            for (ReportTemplate reportTemplate : ((WsdlProjectPro)project).getReports()) {
                if (reportTemplate.getName() != null)
                    reports.put(reportTemplate.getName(), reportTemplate);
            }
            // Templates with a null name are skipped above, because a TreeMap with natural
            // ordering rejects null keys.
            projectReports.put(project.getName(), reports);
        }
        // Returns the cached map itself, so callers see and share later updates to it.
        return projectReports.get(project.getName());
    }

    /**
     * Uses the same cache entry as getReportsForProject, so whichever method runs first fills it.
     * Because the parameter type is Project, a call whose argument has static type WsdlProjectPro
     * picks the overload further down instead.
     */
    public ArrayList<ReportTemplate> getReportsListForProject(Project project) {
        if (!projectReports.containsKey(project.getName())) {
            TreeMap<String, ReportTemplate> reports = new TreeMap<>();
            for (ReportTemplate reportTemplate : ((WsdlProjectPro)project).getReports()) {
                reports.put(reportTemplate.getName(), reportTemplate);
            }
            projectReports.put(project.getName(), reports);
        }
        // The result is a new list in name order; adding to it does not change the cache.
        return new ArrayList<>(projectReports.get(project.getName()).values());
    }


    /**
     * Keeps the project's cached reports whose type equals reportType, in name order. Reports with
     * a null type never match, since equals is called on the argument.
     */
    public ArrayList<ReportTemplate> getReportsFromProjectWithType(Project project, ReportTypeConfig.Enum reportType) {
        ArrayList<ReportTemplate> reportsFromProjectWithType = new ArrayList<>();

        for (Map.Entry<String, ReportTemplate> reportEntry : getReportsForProject(project).entrySet()) {
            final ReportTemplate report = reportEntry.getValue();
            // Equality of the XMLBeans enum value decides the match; the report level is not
            // checked, so both main reports and subreports are returned.
            if (reportType.equals(report.getReportType())) {
                reportsFromProjectWithType.add(report);
            }
        }

        return reportsFromProjectWithType;
    }

    /**
     * Builds one template per .jrxml file in dir. Metadata comes from the file's -config.xml when
     * it parses; the body is the pretty-printed .jrxml text, and the path and modification time
     * are recorded. The returned map is keyed by template name, and an empty map means the folder
     * is missing or unreadable.
     */
    private TreeMap<String, ReportTemplate> loadReportsFromDir(File dir) {
        TreeMap<String, ReportTemplate> reports = new TreeMap<>();

        if (dir.exists() && dir.isDirectory()) {
            // Only names ending in ".jrxml" are read; the -config.xml files beside them are picked
            // up through loadReportConfig.
            File[] jrxmlFiles = dir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.endsWith(".jrxml");
                }
            });

            // File.listFiles returns null when the folder cannot be read; the still-empty map is
            // returned.
            if (jrxmlFiles == null)
                return reports;

            for (File reportFile : jrxmlFiles) {
                // A missing or unparsable config file gives null here, and that case takes the
                // fallback below.
                ReportTemplate reportTemplate = loadReportConfig(reportFile);
                // Without a config, the template gets only a name taken from the file and the
                // UNKNOWN type. applyReportType later replaces that type and logs a message for
                // it.
                if (!(reportTemplate != null)) {
                    reportTemplate = new ReportTemplate();
                    // The file name without ".jrxml" becomes the name; for example "Summary.jrxml"
                    // gives "Summary".
                    reportTemplate.setName(reportFile.getName().replaceAll(".jrxml", ""));
                    reportTemplate.setReportType(ReportTypeConfig.UNKNOWN);
                }

                // Lines are appended without separators, and the joined text is then
                // pretty-printed.
                try (BufferedReader br = new BufferedReader(new FileReader(reportFile))) {
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }



                    // The XML is pretty-printed before it is stored as the template's data.
                    reportTemplate.setData(XmlUtils.prettyPrintXml(sb.toString()));
                    // The timestamp is recorded only after a successful read. A file that failed
                    // to read has no entry, so sync never reloads it.
                    templateLastModified.put(reportFile.getAbsolutePath(), reportFile.lastModified());

                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The path is set even when the read failed, so later saves and deletes can still
                // find the file.
                reportTemplate.setPath(reportFile.getAbsolutePath());

                // The key is the template's name, which comes from the config file when there is
                // one and so can differ from the file name. If two files in one folder share a
                // name, the one listFiles returns later wins, and listFiles guarantees no order.
                reports.put(reportTemplate.getName(), reportTemplate);
            }
        }

        return reports;
    }

    /**
     * Derives the config path by replacing ".jrxml" with "-config.xml" and builds a template from
     * that file. Returns null when the file does not exist or fails to parse; parse errors are
     * logged, not thrown.
     */
    private ReportTemplate loadReportConfig(File jrxmlFile) {

        // String.replace changes every occurrence of ".jrxml" in the absolute path, not only the
        // extension.
        File configFile = new File(jrxmlFile.getAbsolutePath().replace(".jrxml", configSuffix));
        if (configFile.exists()) {
            try {
                // The parse errors of this constructor are caught just below and logged.
                return new ReportTemplate(configFile);
            } catch (XmlException | IOException e) {
                logger.error(e.getMessage(),e);
            }
        }
        return null;
    }


    /**
     * Each main-report type folder is read and tagged with its folder's type, first from the
     * installation root and then from the user root. Keys are names only, so a same-named report
     * in a later folder replaces an earlier one even across types; for example a user "Summary" in
     * testsuite replaces a default "Summary" in project.
     */
    private void loadGlobalReports() {
        globalReports.putAll(loadReportsOfType(mainProjectDir, ReportTypeConfig.PROJECT));
        globalReports.putAll(loadReportsOfType(mainInterfaceDir, ReportTypeConfig.INTERFACE));
        globalReports.putAll(loadReportsOfType(mainTestSuiteDir, ReportTypeConfig.TESTSUITE));
        globalReports.putAll(loadReportsOfType(mainTestCaseDir, ReportTypeConfig.TESTCASE));
        globalReports.putAll(loadReportsOfType(mainLoadUiTestDir, ReportTypeConfig.LOADUITEST));
        globalReports.putAll(loadReportsOfType(mainLoadUiTestStatisticsDir, ReportTypeConfig.LOADUITESTSTATISTICS));
        globalReports.putAll(loadReportsOfType(mainLoadUiCompareRunsDir, ReportTypeConfig.LOADUICOMPARERUNS));           // Compare Runs
        globalReports.putAll(loadReportsOfType(mainMockServiceDir, ReportTypeConfig.MOCKSERVICE));
        globalReports.putAll(loadReportsOfType(mainMonitorDir, ReportTypeConfig.MONITOR));
        globalReports.putAll(loadReportsOfType(mainCommonDir, ReportTypeConfig.COMMON));
        globalReports.putAll(loadReportsOfType(mainSecurityDir, ReportTypeConfig.SECURITYTESTCASE));


        // The user pass is skipped when refreshDirectories fell back to the installation root;
        // otherwise every default report would be loaded twice.
        if (userReportsDir!=null && readyApiReportsDir.compareTo(userReportsDir) != 0){                        // Skip when the user directory is the default one

        //   Last loaded will replace value for existing key in TreeMap, so reports from the JRCodeTemplates folder override the default ones

        globalReports.putAll(loadReportsOfType(userProjectDir, ReportTypeConfig.PROJECT));
        globalReports.putAll(loadReportsOfType(userInterfaceDir, ReportTypeConfig.INTERFACE));
        globalReports.putAll(loadReportsOfType(userTestSuiteDir, ReportTypeConfig.TESTSUITE));
        globalReports.putAll(loadReportsOfType(userTestCaseDir, ReportTypeConfig.TESTCASE));
        globalReports.putAll(loadReportsOfType(userLoadUiTestDir, ReportTypeConfig.LOADUITEST));
        globalReports.putAll(loadReportsOfType(userLoadUiTestStatisticsDir, ReportTypeConfig.LOADUITESTSTATISTICS));
        globalReports.putAll(loadReportsOfType(userLoadUiCompareRunsDir, ReportTypeConfig.LOADUICOMPARERUNS));           // Compare Runs
        globalReports.putAll(loadReportsOfType(userMockServiceDir, ReportTypeConfig.MOCKSERVICE));
        globalReports.putAll(loadReportsOfType(userMonitorDir, ReportTypeConfig.MONITOR));
        globalReports.putAll(loadReportsOfType(userCommonDir, ReportTypeConfig.COMMON));
        globalReports.putAll(loadReportsOfType(userSecurityDir, ReportTypeConfig.SECURITYTESTCASE));

        }

        // Scope and level are set after both passes, so every global main report ends GLOBAL and
        // MAINREPORT whatever its config said.
        applyScope(globalReports, ScopeTypeConfig.GLOBAL);
        applyReportLevel(globalReports, ReportLevelTypesConfig.MAINREPORT);
    }

    /**
     * The folder a report is found in decides its type. The result is the freshly loaded map after
     * retagging.
     */
    private Map<? extends String, ? extends ReportTemplate> loadReportsOfType(File typeFolderDir, ReportTypeConfig.Enum reportTypeConfigEnum) {
        TreeMap<String, ReportTemplate> reports = loadReportsFromDir(typeFolderDir);
        applyReportType(reports, reportTypeConfigEnum);
        return reports;
    }

    /**
     * Sets every report's type to the given type, logging each one whose config disagreed.
     */
    private void applyReportType(TreeMap<String, ReportTemplate> reports, ReportTypeConfig.Enum type) {
        for (ReportTemplate report : reports.values()) {

            // A config type that differs from the folder type is logged as an error and then
            // overwritten. Reports without a config file carry UNKNOWN and so always take this
            // branch.
            if (!type.equals(report.getReportType())) {
                logger.error(MessageFormat.format(messages.get("0.is.wrong.type.1.or.in.wrong.directory.setting.type.to.2"),
                        report.getName(), report.getReportType(), type));
                // The folder's type wins over the type in the config file.
                report.setReportType(type);
            }
        }
    }


    /**
     * Overwrites the level of every template in the map. Callers run this after all passes so
     * overrides get it too.
     */
    private void applyReportLevel(TreeMap<String, ReportTemplate> reports, ReportLevelTypesConfig.Enum reportLevelTypesConfig) {
        for (Map.Entry<String, ReportTemplate> reportEntry : reports.entrySet()) {
            final ReportTemplate report = reportEntry.getValue();
            report.setReportLevel(reportLevelTypesConfig);
        }
    }

    /**
     * Overwrites the scope of every template in the map in the same way.
     */
    private void applyScope(TreeMap<String, ReportTemplate> reports, ScopeTypeConfig.Enum scopeTypeConfig) {
        for (Map.Entry<String, ReportTemplate> reportEntry : reports.entrySet()) {
            final ReportTemplate report = reportEntry.getValue();
            report.setScope(scopeTypeConfig);
        }
    }

    /**
     * Drops the project's cache entry first. For a composite project it re-reads each template's
     * file through sync and leaves the cache empty, so the next getReportsForProject rebuilds it.
     * For any other project it rebuilds the entry immediately from the project's current list.
     */
    public void updateProjectReports(Project project) {
        projectReports.remove(project.getName());
        // The project must be a WsdlProjectPro; the cast fails for other Project types.
        if (((WsdlProjectPro)project).isComposite()) {
            for (ReportTemplate template : ((WsdlProjectPro)project).getReports()) {
                sync(template);
            }
        } else {
            // This rebuild skips null names for the same TreeMap reason as getReportsForProject.
            TreeMap<String, ReportTemplate> reports = new TreeMap<>();
            for (ReportTemplate reportTemplate : ((WsdlProjectPro)project).getReports()) {
                if (reportTemplate.getName() != null)
                    reports.put(reportTemplate.getName(), reportTemplate);
            }
            projectReports.put(project.getName(), reports);
        }
    }

    /**
     * Chosen over the Project overload when the argument's static type is WsdlProjectPro. Returns
     * the project's main reports, then every global main report, each group in name order. A
     * project report and a global report with the same name both appear.
     */
    public ArrayList<ReportTemplate> getReportsListForProject(WsdlProjectPro project) {
        ArrayList<ReportTemplate> projectReports = getReportsListJustForProject(project);

        // Global entries are appended after the project's own, so a caller taking the first match
        // by name gets the project's version.
        for (Map.Entry<String, ReportTemplate> report : globalReports.entrySet()) {
            if (ReportLevelTypesConfig.MAINREPORT.equals(report.getValue().getReportLevel()))
                projectReports.add(report.getValue());
        }

        return projectReports;
    }

    /**
     * Keeps only the project's cached templates whose level is MAINREPORT. Templates with a null
     * level are left out.
     */
    public ArrayList<ReportTemplate> getReportsListJustForProject(WsdlProjectPro project) {
        ArrayList<ReportTemplate> projectReports = new ArrayList<>();
        for (Map.Entry<String, ReportTemplate> report : getReportsForProject(project).entrySet()) {
            if (ReportLevelTypesConfig.MAINREPORT.equals(report.getValue().getReportLevel()))
               projectReports.add(report.getValue());
        }

        return projectReports;
    }

    /**
     * Returns the project's own subreports followed by the global subreports. loadAllSubReports
     * marks every global entry SUBREPORT, so the filter only drops entries whose level was changed
     * afterwards.
     */
    public ArrayList<ReportTemplate> getSubReportsListForProject(WsdlProjectPro project) {
        ArrayList<ReportTemplate> subReports = getSubReportsListJustForProject(project);
        for (Map.Entry<String, ReportTemplate> report : this.subReports.entrySet()) {
            if (ReportLevelTypesConfig.SUBREPORT.equals(report.getValue().getReportLevel()))
                subReports.add(report.getValue());
        }

        return subReports;
    }

    /**
     * Keeps only the project's cached templates whose level is SUBREPORT, in name order.
     */
    public ArrayList<ReportTemplate> getSubReportsListJustForProject(WsdlProjectPro project) {
        ArrayList<ReportTemplate> subReports = new ArrayList<>();
        for (Map.Entry<String, ReportTemplate> report : getReportsForProject(project).entrySet()) {
            if (ReportLevelTypesConfig.SUBREPORT.equals(report.getValue().getReportLevel()))
                subReports.add(report.getValue());
        }

        return subReports;
    }


    /**
     * Reloads a template's data only when it has a path, the file exists, the path was recorded at
     * load, and the file is newer than the recorded time. For example, recorded 1000 with the file
     * now at 2000 triggers a reload and records 2000; equal times do nothing.
     */
    public void sync(ReportTemplate report) {

        if (StringUtils.hasContent(report.getPath())) {
            File reportFile = new File(report.getPath());
            if (!reportFile.exists())
                return;

            // Paths never read by loadReportsFromDir or by an earlier sync have no baseline time,
            // so they are left alone.
            if (!templateLastModified.containsKey(reportFile.getAbsolutePath()))
                return;


            // Only strictly newer files reload. A file whose modification time moved backwards is
            // ignored.
            if (reportFile.lastModified() > templateLastModified.get(reportFile.getAbsolutePath())) {
                try (BufferedReader br = new BufferedReader(new FileReader(reportFile))) {
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }
                    report.setData(XmlUtils.prettyPrintXml(sb.toString()));
                    templateLastModified.put(reportFile.getAbsolutePath(), reportFile.lastModified());
                    System.out.println("Updated report template from [" + reportFile.getAbsolutePath() + "]");
                } catch (Exception e) {
                    // On any failure the old data and timestamp stay, so the next sync tries
                    // again.
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Collects the configs of the owning project's XML templates first, then the configs of every
     * global template. The project is found through ModelSupport from any model item and must be a
     * WsdlProjectPro.
     */
    public List<XmlTemplatesTypeConfig> getTemplateListForProject(ModelItem modelItem) {

        List<XmlTemplatesTypeConfig> xmlTemplateList = new ArrayList<>();
        WsdlProjectPro project = (WsdlProjectPro)ModelSupport.getModelItemProject(modelItem);
        // A project without an XML template list contributes nothing, and only global templates
        // are returned.
        if (project.getXmlTemplatesList() != null)
            xmlTemplateList.addAll(project.getXmlTemplatesList().getTemplatesList());

        // Global templates come from xmlTemplates in name order.
        for (XmlTemplateInterface template : xmlTemplates.values()) {
            xmlTemplateList.add(template.getConfig());
        }

        return xmlTemplateList;
    }



    /**
     * Checks the global main reports first and then the project's cached templates of any level.
     * The project's cache entry must already exist, as it does after getReportsForProject or
     * updateProjectReports.
     */
    public boolean haveReportWithName(String name, WsdlProjectPro project) {
        if (globalReports.containsKey(name))
            return true;

        // This lookup reads the cache directly and does not fill it.
        if (projectReports.get(project.getName()).containsKey(name))
            return true;

        return false;
    }

    /**
     * Checks the global subreports, then the project's cached templates of any level. It needs the
     * same cache precondition as haveReportWithName.
     */
    public boolean haveSubReportWithName(String name, WsdlProjectPro project) {
        if (subReports.containsKey(name))
            return true;

        if (projectReports.get(project.getName()).containsKey(name))
            return true;

        return false;
    }


    /**
     * Returns a fresh map: the global subreports, with the project's own subreports put on top. A
     * project subreport replaces a global one with the same name.
     */
    public TreeMap<String, ReportTemplate> getSubReportsForProject(WsdlProjectPro project) {
        TreeMap<String, ReportTemplate> subReports = new TreeMap<>();

        subReports.putAll(this.subReports);

        for (Map.Entry<String, ReportTemplate> entry : getReportsForProject(project).entrySet()) {
            final ReportTemplate report = entry.getValue();

            if (ReportLevelTypesConfig.SUBREPORT.equals(report.getReportLevel())) {
                // The project's entry is put after the global copy, so it wins on a name clash.
                subReports.put(entry.getKey(), report);
            }
        }

        return subReports;
    }

    /**
     * Reads the project's report list directly and does not use or fill the projectReports cache.
     * It keeps only SUBREPORT templates keyed by name.
     */
    public TreeMap<String, ReportTemplate> getJustSubReportsForProject(WsdlProjectPro project) {
        TreeMap<String, ReportTemplate> subReports = new TreeMap<>();

        for (ReportTemplate reportTemplate : project.getReports()) {
            if (ReportLevelTypesConfig.SUBREPORT.equals(reportTemplate.getReportLevel())) {
                subReports.put(reportTemplate.getName(), reportTemplate);
            }
        }

        return subReports;
    }

    /**
     * Empties the four catalogs, then reloads everything from disk, reading the current
     * "JRCodeTemplates" setting again. templateLastModified is not cleared; entries for re-read
     * files are overwritten.
     */
    public void reloadAll() {
        globalReports.clear();
        subReports.clear();
        projectReports.clear();
        xmlTemplates.clear();
        // Because loadAllTemplates does not clear anything, the clears above stop entries from
        // removed files from lingering.
        loadAllTemplates();
    }

    /**
     * Writes a report's .jrxml body and its -config.xml metadata to the report's path. A new
     * ReportTemplate is built from report, so the setData(null) done during writing is applied to
     * that object rather than to the caller's. Write-protected files are logged at info level and
     * skipped without an exception.
     */
    public void saveReport(ReportTemplate report) throws IOException {
        // The report's path must be set and should end in ".jrxml"; otherwise the config path
        // below equals the report path.
        ReportTemplate reportToSave = new ReportTemplate(report);

        File jrxmlReportFile = new File(reportToSave.getPath());
        File reportConfigFile = new File(reportToSave.getPath().replace(".jrxml", configSuffix));

        // When either file is missing, both are written, which creates the missing one and
        // overwrites the other.
        if (!jrxmlReportFile.exists() || !reportConfigFile.exists()) {
            writeReportFiles(reportToSave, jrxmlReportFile, reportConfigFile);
        } else {
            // When both exist, nothing is written unless both are writable, so the pair never ends
            // up half updated by this check.
            if (!jrxmlReportFile.canWrite() || !reportConfigFile.canWrite()) {
                logger.info(MessageFormat.format(messages.get("problem.saving.report.0"), report.getName()));
                logger.info(messages.get("report.file.jrxml.or.report.config.file.is.are.write.protected"));
                logger.info(MessageFormat.format(messages.get("check.files.0.and.1"), reportToSave.getPath(), reportConfigFile.getAbsolutePath()));
            } else {
                writeReportFiles(reportToSave, jrxmlReportFile, reportConfigFile);
            }
        }

    }

    /**
     * Writes the .jrxml first, then the config document holding the template's metadata. An
     * IOException from the first write leaves the config file untouched.
     */
    private void writeReportFiles(ReportTemplate reportToSave, File jrxmlReportFile, File reportConfigFile) throws IOException {
        // formatContent reads the existing file to match its line separators. It must run before
        // the FileWriter below opens and truncates that file.
        String reportContent = formatContent(jrxmlReportFile, reportToSave.getData());

        try (FileWriter writer = new FileWriter(jrxmlReportFile)) {
            writer.write(reportContent);
        }

        // Data is cleared after the .jrxml write and before getConfig is read for the config
        // document.
        reportToSave.setData(null);

        XmlOptions xmlOptions = new XmlOptions();
        xmlOptions.setSavePrettyPrint();
        // The document type makes xmlText serialize the config as a full
        // ReportTemplateDocumentConfig document.
        xmlOptions.setDocumentType(ReportTemplateDocumentConfig.type);


        ReportTemplateDocumentConfig configDoc = ReportTemplateDocumentConfig.Factory.newInstance();
        configDoc.setReportTemplate(reportToSave.getConfig());

        // The config is wrapped in a new document so the saved file has the report-template
        // document element.
        String configContent= configDoc.xmlText(xmlOptions);

        // This reads the old config file before the writer below truncates it.
        configContent = formatContent(reportConfigFile, configContent);
        try (FileWriter writer = new FileWriter(reportConfigFile)) {
            writer.write(configContent);
        }
    }

    /**
     * Reads the target file's current content, "" if it is missing, and hands it with the new text
     * to applyLineSeparator. Whether the file exists is passed as that method's log argument.
     */
    private String formatContent(File jrxmlReportFile, String xmlText) {
        String fileContent = readFileContent(jrxmlReportFile);
        // Existence is checked after the read, but readFileContent already returns "" for a
        // missing file, so both agree.
        boolean exists = jrxmlReportFile.exists();
        xmlText = applyLineSeparator(fileContent, xmlText, exists);
        return xmlText;
    }

    /**
     * When the LINEBREAK setting is off, the text is returned unchanged.
     */
    private String applyLineSeparator(String fileContent, String xmlText, boolean log) {
        // The setting is read on every call, so turning it on or off takes effect on the next save
        // without a reload.
        if (!ApplicationEnvironment.getSettings().getBoolean(UISettings.LINEBREAK)) {
            return xmlText;
        }
        // The separator is chosen from the old content, and the log flag is whatever the caller
        // passes, which is the file's earlier existence.
        String lineSeparator = StringUtils.getLineSeparator(fileContent, log);
        return StringUtils.replaceRegExLineSeparatorWithUpdatedSeparator(xmlText, lineSeparator);
    }


    /**
     * Creates the composite layout under projectFolderPath/reports: reports/<type> folders,
     * subreports/<type> folders and templates. Returns false when any creation fails. When the
     * root already exists it fills in only missing pieces; otherwise it builds the whole tree in
     * one chain.
     */
    public boolean createReportFileSystemForCompositeProject(File projectFolderPath) {

        boolean result = true;

        // The root here is the project's "reports" folder, and the main report folders go one
        // level deeper into reports/reports.
        final File projectReportsFolder = new File(projectFolderPath, reportsFolderName);

        //Main Reports subfolder
        final File compositeMainReportsDir = new File(projectReportsFolder, reportsFolderName);
        final File compositeProjectDir = new File(compositeMainReportsDir, projectFolderName);
        final File compositeTestSuiteDir = new File (compositeMainReportsDir, testSuiteFolderName);
        final File compositeInterfaceDir = new File (compositeMainReportsDir, interfaceFolderName);
        final File compositeMockServiceDir = new File (compositeMainReportsDir, mockServiceFolderName);
        final File compositeTestCaseDir = new File (compositeMainReportsDir, testCaseFolderName);

        final File compositeLoadUiTestDir = new File(compositeMainReportsDir, loadUiTestFolderName);
        final File compositeLoadUiTestStatisticsDir = new File(compositeMainReportsDir, loadUiTestStatisticsFolderName);
        final File compositeLoadUiCompareRunsDir = new File(compositeMainReportsDir, loadUiCompareRunsFolderName);
        final File compositeMonitorDir = new File (compositeMainReportsDir, monitorFolderName);
        final File compositeCommonDir = new File (compositeMainReportsDir, commonFolderName);
        final File compositeSecurityDir = new File(compositeMainReportsDir, securityFolderName);

        //Sub Reports subfolder
        final File subReportsDir = new File(projectReportsFolder, subreportsFolderName);
        final File compositeSubProjectDir = new File(subReportsDir, projectFolderName);
        final File compositeSubTestCaseDir = new File(subReportsDir, testCaseFolderName);
        final File compositeSubLoadUiTestDir = new File(subReportsDir, loadUiTestFolderName);
        final File compositeSubLoadUiTestStatisticsDir = new File(subReportsDir, loadUiTestStatisticsFolderName);
        final File compositeSubLoadUiCompareRunsDir = new File(subReportsDir, loadUiCompareRunsFolderName);
        final File compositeSubTestSuiteDir = new File(subReportsDir, testSuiteFolderName);
        final File compositeSubCommonDir = new File(subReportsDir, commonFolderName);
        final File compositeSubSecurityDir = new File(subReportsDir, securityFolderName);

        //Templates subfolder
        final File templatesDir = new File(projectReportsFolder, templatesFolderName);

        // An existing root is treated as partly built, and each part is checked on its own.
        if (projectReportsFolder.exists()) {

            if (compositeMainReportsDir.exists()){
                // The && chain short-circuits, so the first folder that cannot be created stops
                // the remaining ones. createDirIfMissing has already logged which folder failed.
                result = createDirIfMissing(compositeProjectDir, messages.get("report.file.system.creation.failed.directories.mainreports.project"))
                        && createDirIfMissing(compositeInterfaceDir, messages.get("report.file.system.creation.failed.directories.mainreports.interface"))
                        && createDirIfMissing(compositeTestSuiteDir, messages.get("report.file.system.creation.failed.directories.mainreports.testSuite"))
                        && createDirIfMissing(compositeMockServiceDir, messages.get("report.file.system.creation.failed.directories.mainreports.virt"))
                        && createDirIfMissing(compositeMonitorDir, messages.get("report.file.system.creation.failed.directories.mainreports.monitor"))
                        && createDirIfMissing(compositeCommonDir, messages.get("report.file.system.creation.failed.directories.mainreports.common"))
                        && createDirIfMissing(compositeLoadUiTestDir, messages.get("report.file.system.creation.failed.directories.mainreports.loadTest"))
                        && createDirIfMissing(compositeLoadUiTestStatisticsDir, messages.get("report.file.system.creation.failed.directories.mainreports.loadStatistics"))
                        && createDirIfMissing(compositeLoadUiCompareRunsDir, messages.get("report.file.system.creation.failed.directories.mainreports.loadCompare"))
                        && createDirIfMissing(compositeTestCaseDir, messages.get("report.file.system.creation.failed.directories.mainreports.testCase"))
                        && createDirIfMissing(compositeSecurityDir, messages.get("report.file.system.creation.failed.directories.mainreports.security"));
            }
            else {
                // File.mkdir creates a single level, so the parent must come first in the chain. A
                // mkdir returning false also aborts the rest, including when a folder already
                // exists.
                if (compositeMainReportsDir.mkdir() &&
                        compositeProjectDir.mkdir() &&
                        compositeInterfaceDir.mkdir() &&
                        compositeTestSuiteDir.mkdir() &&
                        compositeMockServiceDir.mkdir() &&
                        compositeCommonDir.mkdir() &&
                        compositeMonitorDir.mkdir() &&
                        compositeLoadUiTestDir.mkdir() &&
                        compositeLoadUiTestStatisticsDir.mkdir() &&
                        compositeTestCaseDir.mkdir()) {
                    logger.info(messages.get("report.file.system.created.directories.for.storing.mainreports"));
                } else {
                    logger.error(messages.get("report.file.system.creation.failed.directories.for.mainreports.not.created"));
                    result = false;
                }
            }

            //Sub reports directory creations
            if (subReportsDir.exists()) {

                // &= keeps a false from the main-report step even when all subreport folders
                // succeed.
                result &= createDirIfMissing(compositeSubProjectDir,
                        messages.get("report.file.system.creation.failed.directory.for.project.sub.reports.not.created"))
                        && createDirIfMissing(compositeSubTestCaseDir,
                        messages.get("report.file.system.creation.failed.directory.for.testcase.sub.reports.not.created"))
                        && createDirIfMissing(compositeSubLoadUiTestDir,
                        messages.get("report.file.system.creation.failed.directory.for.load.test.sub.reports.not.created"))
                        && createDirIfMissing(compositeSubLoadUiTestStatisticsDir,
                        messages.get("report.file.system.creation.failed.directory.for.load.test.statistics.sub.reports.not.created"))
                        && createDirIfMissing(compositeSubLoadUiCompareRunsDir,
                        messages.get("report.file.system.creation.failed.directory.for.load.compare.runs.sub.reports.not.created"))
                        && createDirIfMissing(compositeSubTestSuiteDir,
                        messages.get("report.file.system.creation.failed.directory.for.testsuite.sub.reports.not.created"))
                        && createDirIfMissing(compositeSubCommonDir,
                        messages.get("report.file.system.creation.failed.directory.for.common.sub.reports.not.created"))
                        && createDirIfMissing(compositeSubSecurityDir,
                        messages.get("report.file.system.creation.failed.directory.for.testcases.mainreports.not.created"));
            }


            else {
                // When the subreports folder is missing it is created first, then the type folders
                // in this chain; any failure logs one error and marks the result false.
                if (subReportsDir.mkdir() &&
                        compositeSubLoadUiTestDir.mkdir() &&
                        compositeSubLoadUiTestStatisticsDir.mkdir() &&
                        compositeSubProjectDir.mkdir() &&
                        compositeSubTestCaseDir.mkdir() &&
                        compositeSubTestSuiteDir.mkdir()) {
                    logger.info(messages.get("report.file.system.created.directories.for.storing.sub.reports"));
                } else {
                    logger.error(messages.get("report.file.system.creation.failed.directories.for.sub.reports.not.created"));
                    result &= false;
                }
            }

            //Templates folder creation
            if (!templatesDir.exists()) {
                // The templates folder is created only when missing; an existing one counts as
                // success.
                if (templatesDir.mkdir()) {
                    logger.info(messages.get("report.file.system.created.directories.for.storing.templates"));
                } else {
                    logger.error(messages.get("report.file.system.creation.failed.directories.for.templates.not.created"));
                    result &= false;
                }
            }

        } else {
            // With no root at all, every folder is created in parent-before-child order. The first
            // failure stops the chain and shows an error dialog as well as logging.
            if (projectReportsFolder.mkdir() &&
                    compositeMainReportsDir.mkdir() &&
                    compositeProjectDir.mkdir() &&
                    compositeInterfaceDir.mkdir() &&
                    compositeTestSuiteDir.mkdir() &&
                    compositeMockServiceDir.mkdir() &&
                    compositeCommonDir.mkdir() &&
                    compositeMonitorDir.mkdir() &&
                    compositeLoadUiTestDir.mkdir() &&
                    compositeLoadUiTestStatisticsDir.mkdir() &&
                    compositeTestCaseDir.mkdir() &&
                    compositeSecurityDir.mkdir() &&
                    subReportsDir.mkdir() &&
                    compositeSubLoadUiTestDir.mkdir() &&
                    compositeSubProjectDir.mkdir() &&
                    compositeSubTestCaseDir.mkdir() &&
                    compositeSubTestSuiteDir.mkdir() &&
                    compositeSubCommonDir.mkdir() &&
                    compositeSubSecurityDir.mkdir() &&
                    templatesDir.mkdir() ) {

                logger.info(messages.get("reporting.file.system.created"));
            } else {
                // Only this branch shows a dialog; failures in the other branches are only logged.
                UISupport.showErrorMessage("File System for reports could not be created.");
                logger.error(messages.get("file.system.for.reports.could.not.be.created"));
                result = false;
            }
        }

        // true means every creation attempted here succeeded or the folder already existed.
        return result;
    }

    // Creates the directory when missing; logs the given message and returns false if that fails
    private boolean createDirIfMissing(File dir, String errorMessage) {
        // An existing folder counts as success. mkdir creates one level only, so the parent must
        // already exist.
        if (!dir.exists() && !dir.mkdir()) {
            logger.error(errorMessage);
            return false;
        }
        return true;
    }


    /**
     * Writes all of a composite project's cached templates into its reports tree, writes its XML
     * templates to reports/templates/<name>.xml, then writes reports/settings.xml. Report paths
     * are rewritten from level and type before saving, so files go where
     * loadCompositeReportsAndTemplates reads them.
     */
    public void saveCompositeReports(WsdlProjectPro project, File projectDir) throws IOException {
        final File projectReportsFolder = new File(projectDir, reportsFolderName);
        final File templatesDir = new File(projectReportsFolder, templatesFolderName);

        // This fills the project's cache if it is empty, so reports come from the project's
        // current list.
        TreeMap<String, ReportTemplate> reports = getReportsForProject(project);
        if (reports != null) {
            for (ReportTemplate report : reports.values()) {
                saveReportInProject(projectDir.getAbsolutePath(), report);
            }
        }

        // XML templates come from the project's reporting settings, not from the global
        // xmlTemplates catalog.
        for (XmlTemplate report : project.getReporting().getXmlTemplates()) {
            // The template's own path is overwritten, so it afterwards points into the project
            // folder.
            report.setPath(new File(templatesDir, report.getName() + ".xml").getAbsolutePath());
            saveXmlTemplate(report);
        }

        // Settings are written last, after all report and template files.
        saveProjectSettings(project, projectReportsFolder);
    }

    /**
     * Writes the project's reporting settings to reports/settings.xml without the report and XML
     * template lists, which live in their own files. The file is rewritten only when the new text
     * differs from what is on disk.
     */
    private void saveProjectSettings(WsdlProjectPro project, File projectReportsFolder) throws IOException {
            // The settings are copied before stripping so that the project's live config keeps its
            // templates and reports.
            ReportingTypeConfig reportingTypeConfig = (ReportingTypeConfig) project.getReporting().getConfig().copy();
            File projectReportConfig = new File(projectReportsFolder, "settings.xml");
            boolean configExisted = true;

            // The file is created empty first because File.canWrite returns false for a file that
            // does not exist.
            if (!projectReportConfig.exists()) {
                configExisted = false;
                if (!projectReportConfig.createNewFile())
                    logger.error(MessageFormat.format(messages.get("problem.creating.report.setting.file.0"), projectReportConfig.getAbsolutePath()));
            }

            // A file that could not be created, or is write-protected, is logged and left as is.
            if (projectReportConfig.canWrite()) {
                // Templates and reports are removed from the copy, since they are saved as
                // separate files in the templates and reports folders.
                reportingTypeConfig.setXmlTemplates(null);
                reportingTypeConfig.setReportTemplatesArray(null);
                // A freshly created or unreadable file compares as "", so the new settings are
                // always written in that case.
                String savedContent = "";
                try {
                    // A read failure is ignored and the comparison then sees the empty string.
                    savedContent = FileUtils.readFileToString(projectReportConfig);
                } catch (IOException ignored) {
                }
                XmlOptions options = new XmlOptions().setSaveAggressiveNamespaces().setSaveNamespacesFirst();
                if (ApplicationEnvironment.getSettings().getBoolean(WsdlSettings.PRETTY_PRINT_PROJECT_FILES)) {
                    options.setSavePrettyPrint();
                }
                String xml = reportingTypeConfig.xmlText(options);
                // The line separator of the existing settings file is kept when the LINEBREAK
                // setting is on.
                xml = applyLineSeparator(savedContent, xml, configExisted);

                // Skipping identical content leaves the file and its modification time untouched.
                if (!xml.equals(savedContent)) {
                    try (FileWriter writer = new FileWriter(projectReportConfig)) {
                        writer.write(xml);
                    }

                }
            } else {
                logger.error(MessageFormat.format(messages.get("problem.saving.write.protected.report.settings.file.0"), projectReportConfig.getAbsolutePath()));
            }

    }

    /**
     * Overwrites the template's file with its value, matched to the file's line separators.
     * File.canWrite is false for a path with no file yet, so such a template is only logged at
     * info level and not written.
     */
    private void saveXmlTemplate(XmlTemplate template) throws IOException {

            File xmlTemplateFile = new File(template.getPath());
            // Write-protected and missing files both land in the else branch.
            if (xmlTemplateFile.canWrite()) {
                String xmlText = formatContent(xmlTemplateFile, template.getValue());
                try (FileWriter writer = new FileWriter(xmlTemplateFile)) {
                    writer.write(xmlText);
                }
            } else {
                logger.info(MessageFormat.format(messages.get("problem.write.protected.saving.template.0.to.file.1"), template.getName(), xmlTemplateFile.getAbsolutePath()));
            }

    }

    /**
     * Returns the file's whole content, or "" when the file is missing or cannot be read. The
     * bytes are decoded with the platform default charset.
     */
    private String readFileContent(File file) {
        try {
        if (!file.exists()) {
            return "";
        }
            // Reading with readAllBytes keeps the original line separators, which
            // applyLineSeparator needs to detect.
            return new String(Files.readAllBytes(Paths.get(file.toURI())));

        } catch (IOException e) {
        }
            return "";
    }

    /**
     * Rebuilds a composite project's reporting config from its folder tree, but only when
     * reports/settings.xml exists. The settings are parsed, then every main report, subreport and
     * XML template found on disk is appended, and the result becomes the reporting element of
     * xmlObject. A malformed settings file throws XmlException.
     */
    public void loadCompositeReportsAndTemplates(WsdlProjectPro project, ProjectConfig xmlObject) throws XmlException, IOException {
        File projectDir = new File(project.getPath());
        File projectReportsFolder = new File(projectDir, reportsFolderName);
        File settingsFile = new File(projectReportsFolder, "settings.xml");
        // Without settings.xml nothing is changed, and xmlObject keeps its own reporting element.
        if (settingsFile.exists()) {
            TreeMap<String,ReportTemplate> reports = new TreeMap<>();
            // Main reports go in first and subreports second into one name-keyed map, so a
            // subreport with the same name as a main report replaces it.
            addCompositeMainReports(project, reports, projectReportsFolder);
            addCompositeSubReports(project, reports, projectReportsFolder);

            // The settings file supplies the base config; saveProjectSettings wrote it without
            // template lists.
            ReportingTypeConfig reportingConfig = ReportingTypeConfig.Factory.parse(settingsFile);
            for (ReportTemplate report : reports.values()) {
                reportingConfig.addNewReportTemplates().set(report.getConfig());
            }
            for (XmlTemplate template : loadCompositeXmlTemplates(project, projectReportsFolder)) {
                reportingConfig.getXmlTemplates().addNewTemplates().set(template.getConfig());
            }
            // This replaces whatever reporting element xmlObject held.
            xmlObject.setReporting(reportingConfig);

        }
    }

    /**
     * Reads every .xml file in projectDir/templates as a project-scoped XML template. Unlike
     * loadXmlTemplates it returns a fresh list and leaves the global catalog alone.
     */
    private ArrayList<XmlTemplate> loadCompositeXmlTemplates(WsdlProjectPro project, File projectDir) {
        File compositeTemplatesFolder = new File(projectDir, templatesFolderName);

        ArrayList<XmlTemplate> projectXmlTemplates = new ArrayList<>();

        if (compositeTemplatesFolder.exists() && compositeTemplatesFolder.isDirectory()) {
            File[] xmlFiles = compositeTemplatesFolder.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.endsWith(".xml");
                }
            });

            if (xmlFiles == null)
                return projectXmlTemplates;

            for (File templateFile : xmlFiles) {
                XmlTemplate template = new XmlTemplate();
                template.setPath(templateFile.getAbsolutePath());
                template.setName(templateFile.getName().replaceAll(".xml", ""));
                // Project scope distinguishes these from the global templates loaded at startup.
                template.setScope(ScopeTypeConfig.PROJECT);

                try (BufferedReader br = new BufferedReader(new FileReader(templateFile))) {
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = br.readLine()) != null) {
                        sb.append(line).append('\n');
                    }
                    template.setValue(XmlUtils.prettyPrintXml(sb.toString()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Added to a list rather than a map, so same-named files all appear.
                projectXmlTemplates.add(template);
            }

        }
        return projectXmlTemplates;
    }

    /**
     * Reads the eight subreport type folders under projectFolderDir/subreports into reports. No
     * type, level or scope is applied here, so each keeps what its config file says, or UNKNOWN
     * when it has none.
     */
    private void addCompositeSubReports(WsdlProjectPro project, TreeMap<String, ReportTemplate> reports, File projectFolderDir) {
        final File compositeSubreportsFolder = new File(projectFolderDir, subreportsFolderName);

        final File compositeSubProjectDir = new File(compositeSubreportsFolder, projectFolderName);
        final File compositeSubTestCaseDir = new File(compositeSubreportsFolder, testCaseFolderName);
        final File compositeSubLoadUiTestDir = new File(compositeSubreportsFolder, loadUiTestFolderName);
        final File compositeSubLoadUiTestStatisticsDir = new File(compositeSubreportsFolder, loadUiTestStatisticsFolderName);
        final File compositeSubLoadUiCompareRunsDir = new File(compositeSubreportsFolder, loadUiCompareRunsFolderName);
        final File compositeSubTestSuiteDir = new File(compositeSubreportsFolder, testSuiteFolderName);
        final File compositeSubCommonDir = new File(compositeSubreportsFolder, commonFolderName);
        final File compositeSubSecurityDir = new File(compositeSubreportsFolder, securityFolderName);

        // Later folders replace same-named entries from earlier ones, because keys are names only.
        reports.putAll(loadReportsFromDir(compositeSubProjectDir));
        reports.putAll(loadReportsFromDir(compositeSubTestCaseDir));
        reports.putAll(loadReportsFromDir(compositeSubLoadUiTestDir));
        reports.putAll(loadReportsFromDir(compositeSubLoadUiTestStatisticsDir));
        reports.putAll(loadReportsFromDir(compositeSubLoadUiCompareRunsDir));

        reports.putAll(loadReportsFromDir(compositeSubTestSuiteDir));
        reports.putAll(loadReportsFromDir(compositeSubCommonDir));
        reports.putAll(loadReportsFromDir(compositeSubSecurityDir));

    }

    /**
     * Reads the main-report type folders under projectFolderDir/reports into reports and tags each
     * with its folder's type. projectFolderDir is already the project's "reports" folder, so this
     * reads reports/reports/<type>, the layout createReportFileSystemForCompositeProject builds.
     */
    private void addCompositeMainReports(WsdlProjectPro project, TreeMap<String, ReportTemplate> reports, File projectFolderDir) {
        // The inner "reports" matches compositeMainReportsDir in the folder-creation method.
        final File compositeReportsDir = new File(projectFolderDir, reportsFolderName);

        //Main reports directories
        final File compositeProjectDir = new File(compositeReportsDir, projectFolderName);
        final File compositeTestSuiteDir = new File (compositeReportsDir, testSuiteFolderName);
        final File compositeInterfaceDir = new File (compositeReportsDir, interfaceFolderName);
        final File compositeMockServiceDir = new File (compositeReportsDir, mockServiceFolderName);
        final File compositeTestCaseDir = new File (compositeReportsDir, testCaseFolderName);

        final File compositeLoadUiTestDir = new File(compositeReportsDir, loadUiTestFolderName);
        final File compositeLoadUiTestStatisticsDir = new File(compositeReportsDir, loadUiTestStatisticsFolderName);
        final File compositeLoadUiCompareRunsDir = new File(compositeReportsDir, loadUiCompareRunsFolderName);
        final File compositeMonitorDir = new File (compositeReportsDir, monitorFolderName);
        final File compositeCommonDir = new File (compositeReportsDir, commonFolderName);
        final File compositeSecurityDir = new File (compositeReportsDir, securityFolderName);

        // The type comes from the folder; level and scope are not set and stay as the config file
        // gives them.
        reports.putAll(loadReportsOfType(compositeProjectDir, ReportTypeConfig.PROJECT));
        reports.putAll(loadReportsOfType(compositeInterfaceDir, ReportTypeConfig.INTERFACE));
        reports.putAll(loadReportsOfType(compositeTestSuiteDir, ReportTypeConfig.TESTSUITE));
        reports.putAll(loadReportsOfType(compositeTestCaseDir, ReportTypeConfig.TESTCASE));
        reports.putAll(loadReportsOfType(compositeLoadUiTestDir, ReportTypeConfig.LOADUITEST));
        reports.putAll(loadReportsOfType(compositeLoadUiTestStatisticsDir, ReportTypeConfig.LOADUITESTSTATISTICS));
        reports.putAll(loadReportsOfType(compositeLoadUiCompareRunsDir, ReportTypeConfig.LOADUICOMPARERUNS));          // Compare Runs
        reports.putAll(loadReportsOfType(compositeMockServiceDir, ReportTypeConfig.MOCKSERVICE));
        reports.putAll(loadReportsOfType(compositeMonitorDir, ReportTypeConfig.MONITOR));
        reports.putAll(loadReportsOfType(compositeCommonDir, ReportTypeConfig.COMMON));
        reports.putAll(loadReportsOfType(compositeSecurityDir, ReportTypeConfig.SECURITYTESTCASE));
    }

    /**
     * Drops the project's cache entry so that the next getReportsForProject rebuilds it from the
     * project.
     */
    public void removeProjectReports(String projectName) {
        projectReports.remove(projectName);
    }

    /**
     * Returns the installation root, not the user folder from the setting.
     */
    public String getReportsPath() {
        return readyApiReportsDir.getAbsolutePath();
    }

    /**
     * Deletes a composite report's .jrxml and -config.xml. First the report's path is recomputed
     * from its level and type under projectDir/reports, so the deleted files are where
     * saveReportInProject would have written them. The report's path is changed as a side effect.
     */
    public void deleteCompositeReport(ReportTemplate report, String projectDir) {
        if (report == null)
            return;

        // A report whose level is neither MAINREPORT nor SUBREPORT keeps its current path and is
        // deleted from there.
        if (ReportLevelTypesConfig.MAINREPORT.equals(report.getReportLevel())) {
            setMainReportPath(report, new File(projectDir, reportsFolderName));
        }

        if (ReportLevelTypesConfig.SUBREPORT.equals(report.getReportLevel())) {
            setSubReportPath(report, new File(projectDir, reportsFolderName));
        }
        // File.delete results are not checked, so a file that cannot be deleted stays without any
        // message.
        File jrxmlFile = new File(report.getPath());
        if (jrxmlFile.exists())
            jrxmlFile.delete();

        // The config path is derived from the recomputed .jrxml path in the same way as in
        // loadReportConfig.
        File configFile = new File(jrxmlFile.getAbsolutePath().replace(".jrxml", configSuffix));
        if (configFile.exists())
            configFile.delete();
    }

    /**
     * For a composite project, removes the old report's files and writes the new report into the
     * project tree. Non-composite projects are left untouched.
     */
    public void fixCompositeReport(WsdlProjectPro project, ReportTemplate newReport, ReportTemplate oldReport) {
        if (!project.isComposite())
            return;

        // The delete happens first, so if the save below fails, the old files are already gone.
        deleteCompositeReport(oldReport, project.getPath());
        try {
            saveReportInProject(project.getPath(), newReport);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the report's path from its level and type under projectFolderDir/reports, then saves it
     * through saveReport. FileWriter cannot create missing folders, so the type folder must
     * already exist, as after createReportFileSystemForCompositeProject.
     */
    private void saveReportInProject(String projectFolderDir, ReportTemplate newReport) throws IOException {
        final File compositeReportsDir = new File(projectFolderDir, reportsFolderName);


        // A report whose level is neither value keeps its previous path and is saved there.
        if (ReportLevelTypesConfig.MAINREPORT.equals(newReport.getReportLevel())) {
            setMainReportPath(newReport, compositeReportsDir);
        }
        if (ReportLevelTypesConfig.SUBREPORT.equals(newReport.getReportLevel())) {
            setSubReportPath(newReport, compositeReportsDir);
        }

        // saveReport writes both the .jrxml and the -config.xml at the path just set.
        saveReport(newReport);
    }

    /**
     * Places a subreport at <compositeReportsDir>/subreports/<type folder>/<name>.jrxml, choosing
     * the folder from the integer value of the report's type. For example, a report named "Totals"
     * whose value is 2 gets .../subreports/testsuite/Totals.jrxml.
     */
    private void setSubReportPath(ReportTemplate newReport, File compositeReportsDir) {
        final File compositeSubreportsFolder = new File(compositeReportsDir, subreportsFolderName);
        final File compositeSubProjectDir = new File(compositeSubreportsFolder, projectFolderName);
        final File compositeSubTestCaseDir = new File(compositeSubreportsFolder, testCaseFolderName);
        final File compositeSubLoadUiTestDir = new File(compositeSubreportsFolder, loadUiTestFolderName);
        final File compositeSubLoadUiTestStatisticsDir = new File(compositeSubreportsFolder, loadUiTestStatisticsFolderName);
        final File compositeSubLoadUiCompareRunsDir = new File(compositeSubreportsFolder, loadUiCompareRunsFolderName);
        final File compositeSubTestSuiteDir = new File(compositeSubreportsFolder, testSuiteFolderName);
        final File compositeSubCommonDir = new File(compositeSubreportsFolder, commonFolderName);
        final File compositeSubSecurityDir = new File(compositeSubreportsFolder, securityFolderName);

        // The switch uses the enum's integer value, so each case number must stay in step with
        // ReportTypeConfig.
        switch (newReport.getReportType().intValue()) {
            case 1:
                newReport.setPath(new File(compositeSubProjectDir, newReport.getName() + ".jrxml").getAbsolutePath());
                break;
            case 2:
                newReport.setPath(new File(compositeSubTestSuiteDir, newReport.getName() + ".jrxml").getAbsolutePath());
                break;
            case 3:
                newReport.setPath(new File(compositeSubTestCaseDir, newReport.getName() + ".jrxml").getAbsolutePath());
                break;
            case 4:
                newReport.setPath(new File(compositeSubLoadUiTestDir, newReport.getName() + ".jrxml").getAbsolutePath());
                break;
            case 5:
                newReport.setPath(new File(compositeSubLoadUiTestStatisticsDir, newReport.getName() + ".jrxml").getAbsolutePath());
                break;
            case 6:
                newReport.setPath(new File(compositeSubLoadUiCompareRunsDir, newReport.getName() + ".jrxml").getAbsolutePath());
                break;
            case 12:
                newReport.setPath(new File(compositeSubCommonDir, newReport.getName() + ".jrxml").getAbsolutePath());
                break;
            case 13:
                newReport.setPath(new File(compositeSubSecurityDir, newReport.getName() + ".jrxml").getAbsolutePath());
                break;
            // Values with no case leave the path unchanged.
            default:
                break;
        }
    }

    /**
     * Places a main report at <compositeReportsDir>/reports/<type folder>/<name>.jrxml, choosing
     * the folder from the integer value of the report's type. For example, a report named
     * "Summary" whose value is 1 gets .../reports/project/Summary.jrxml.
     */
    private void setMainReportPath(ReportTemplate report, File compositeReportsDir) {
        final File compositeMainReportsFolder = new File(compositeReportsDir, reportsFolderName);
        final File compositeProjectDir = new File(compositeMainReportsFolder, projectFolderName);
        final File compositeTestSuiteDir = new File (compositeMainReportsFolder, testSuiteFolderName);
        final File compositeInterfaceDir = new File (compositeMainReportsFolder, interfaceFolderName);
        final File compositeMockServiceDir = new File (compositeMainReportsFolder, mockServiceFolderName);
        final File compositeTestCaseDir = new File (compositeMainReportsFolder, testCaseFolderName);
        final File compositeLoadUiTestDir = new File (compositeMainReportsFolder, loadUiTestFolderName);
        final File compositeLoadUiTestStatisticsDir = new File (compositeMainReportsFolder, loadUiTestStatisticsFolderName);
        final File compositeLoadUiCompareRunsDir = new File (compositeMainReportsFolder, loadUiCompareRunsFolderName);
        final File compositeMonitorDir = new File (compositeMainReportsFolder, monitorFolderName);
        final File compositeCommonDir = new File (compositeMainReportsFolder, commonFolderName);
        final File compositeSecurityDir = new File(compositeMainReportsFolder, securityFolderName);

        // The main-report switch has cases for interface, mock service and monitor folders, which
        // the subreport switch lacks.
        switch (report.getReportType().intValue()) {
            case 1:
                report.setPath(new File(compositeProjectDir, report.getName() + ".jrxml").getAbsolutePath());
                break;
            case 2:
                report.setPath(new File(compositeTestSuiteDir, report.getName() + ".jrxml").getAbsolutePath());
                break;
            case 3:
                report.setPath(new File(compositeTestCaseDir, report.getName() + ".jrxml").getAbsolutePath());
                break;
            case 4:
                report.setPath(new File(compositeLoadUiTestDir, report.getName() + ".jrxml").getAbsolutePath());
                break;
            case 5:
                report.setPath(new File(compositeLoadUiTestStatisticsDir, report.getName() + ".jrxml").getAbsolutePath());
                break;
            case 6:
                report.setPath(new File(compositeLoadUiCompareRunsDir, report.getName() + ".jrxml").getAbsolutePath());
                break;
            case 8:
                report.setPath(new File(compositeMonitorDir, report.getName() + ".jrxml").getAbsolutePath());
                break;
            case 9:
                report.setPath(new File(compositeMockServiceDir, report.getName() + ".jrxml").getAbsolutePath());
                break;
            case 10:
                report.setPath(new File(compositeInterfaceDir, report.getName() + ".jrxml").getAbsolutePath());
                break;
            case 12:
                report.setPath(new File(compositeCommonDir, report.getName() + ".jrxml").getAbsolutePath());
                break;
            case 13:
                report.setPath(new File(compositeSecurityDir, report.getName() + ".jrxml").getAbsolutePath());
                break;
            // Values with no case leave the report's path as it was.
            default:
                break;
        }
    }

}
