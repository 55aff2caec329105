/*
 * Builds coverage reports for a project in two forms: HTML pages written into an output folder
 * through XSLT, and flat lists of entries for report data sources. generateReport first copies the
 * frame set, CSS and images from classpath resources. It then walks interfaces and operations into
 * an XMLBeans project coverage tree, writing an interface page and one page per operation along
 * the way, and ends by rendering the whole tree as project.html and browser.html. The data-source
 * methods flatten project, interface, operation, message, test suite, test case and test step
 * coverage into ordered entries, each wrapping a single CoverageData row. Only the first
 * constructor sets the output folder that the file-writing methods write into.
 */
package com.eviware.soapui.impl.coverage.report;

import com.eviware.soapui.coverage.CoverageType;
import com.eviware.soapui.coverage.InterfaceCoverageDocument;
import com.eviware.soapui.coverage.InterfaceCoverageType;
import com.eviware.soapui.coverage.LineType;
import com.eviware.soapui.coverage.MessageType;
import com.eviware.soapui.coverage.OperationCoverageDocument;
import com.eviware.soapui.coverage.OperationCoverageType;
import com.eviware.soapui.coverage.ProjectCoverageDocument;
import com.eviware.soapui.coverage.ProjectCoverageType;
import com.eviware.soapui.coverage.SegmentType;
import com.eviware.soapui.impl.coverage.Coverage;
import com.eviware.soapui.impl.coverage.InterfaceCoverage;
import com.eviware.soapui.impl.coverage.LineCoverage;
import com.eviware.soapui.impl.coverage.LineSegmentCoverage;
import com.eviware.soapui.impl.coverage.MessageCoverage;
import com.eviware.soapui.impl.coverage.OperationCoverage;
import com.eviware.soapui.impl.coverage.ProjectCoverage;
import com.eviware.soapui.impl.coverage.RequestCoverage;
import com.eviware.soapui.impl.coverage.ResponseCoverage;
import com.eviware.soapui.impl.coverage.RestResourceCoverage;
import com.eviware.soapui.impl.coverage.WsdlOperationCoverage;
import com.eviware.soapui.impl.coverage.XmlDocumentCoverage;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.testsuite.OperationTestStep;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.reporting.reports.support.ExportableJRBeanCollectionDataSource;
import com.eviware.soapui.reporting.reports.support.ExportableJRBeanCollectionDataSourceCoverage;
import com.eviware.soapui.support.SaxonUtils;
import com.eviware.soapui.support.icons.ImagePath;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.LineNumberReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.math.BigInteger;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import net.sf.saxon.Configuration;
import net.sf.saxon.TransformerFactoryImpl;

import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.w3c.dom.Node;

public class CoverageReportBuilder {
    private static final Logger logger = LogManager.getLogger(CoverageReportBuilder.class);

    private final static boolean verbose = false;

    /**
     * Stylesheet names are resolved under /com/eviware/soapui/resources/report/ by transformXml,
     * once per page written.
     */
    private static final String coverageBrowserStylesheet = "coverageBrowser.xslt";
    private static final String coveragePageStylesheet = "coveragePage.xslt";
    /**
     * Copied from the report resources into the output folder by createStylesheet.
     */
    private static final String coverageCssName = "coverage.css";

    /**
     * Stands in for each character that sanitizeFileName does not allow; fillOperationCoverage
     * also uses a literal "-" between interface and operation names, which sanitizing leaves as
     * is.
     */
    private static final String separator = "-";
    private static final int firstLineNumber = 1;
    private Project project;
    private File outputFolder;
    private ProjectCoverage projectCoverage;

    /**
     * Use this constructor before generateReport, because the output folder is needed by every
     * page and copied resource.
     */
    public CoverageReportBuilder(ProjectCoverage projectCoverage, File outputFolder) throws IOException {
        this.project = projectCoverage.getModelItem();
        this.projectCoverage = projectCoverage;
        this.outputFolder = outputFolder;

        // mkdirs returns false both when creation fails and when the folder already exists, so
        // isDirectory decides: an existing folder is accepted and anything else raises the
        // IOException.
        if (!outputFolder.mkdirs() && !outputFolder.isDirectory()) {
            throw new IOException("Cannot write to output folder: " + outputFolder.getAbsolutePath());
        }

        logger.info("Generating coverage reports in " + outputFolder.getAbsolutePath());
    }

    /**
     * Leaves the output folder unset, which is enough for the data-source methods since they only
     * read coverage from the project model.
     */
    public CoverageReportBuilder(ProjectCoverage projectCoverage) {
        this.project = projectCoverage.getModelItem();
        this.projectCoverage = projectCoverage;
    }

    /**
     * Returns an empty data source when project coverage is not initialized. Otherwise the order
     * is the project block from collectProjectCoverageList followed by each test suite's rows in
     * suite-list order. Unlike the test suite and test case variants, the rows here are wrapped
     * under "coverage"/"item" rather than "entries"/"entry".
     */
    public ExportableJRBeanCollectionDataSource<ExportableJRBeanCollectionDataSourceCoverage> getProjectCoverageData() {

        List<ExportableJRBeanCollectionDataSourceCoverage> coverageList = new LinkedList<>();

        if (projectCoverage.isInitialized()) {
            coverageList.addAll(collectProjectCoverageList());
            for (TestSuite ts : project.getTestSuiteList()) {
                coverageList.addAll(getTestSuiteCoverageList(ts));
            }
        }

        return new ExportableJRBeanCollectionDataSource<ExportableJRBeanCollectionDataSourceCoverage>(coverageList,
                ExportableJRBeanCollectionDataSourceCoverage.class, "coverage", "item");
    }

    /**
     * Produces rows in tree order: the project row, then for each interface that has coverage its
     * own row followed by one row per operation. A WSDL operation's row is followed by optional
     * request and response rows, named by appending " Request" or " Response" to the operation
     * name.
     */
    @SuppressWarnings("unchecked")
    private List<ExportableJRBeanCollectionDataSourceCoverage> collectProjectCoverageList() {

        List<ExportableJRBeanCollectionDataSourceCoverage> coverageList = new LinkedList<>();

        ExportableJRBeanCollectionDataSourceCoverage freshCoverage = createCoverageDataSource(projectCoverage, projectCoverage
                .getModelItem().getName());
        coverageList.add(freshCoverage);

        for (int x = 0; x < project.getInterfaceCount(); x++) {
            Interface iface = project.getInterfaceAt(x);
            InterfaceCoverage ifaceCoverage = projectCoverage.getInterfaceCoverage(iface);
            // An interface without coverage is skipped entirely, so none of its operations appear
            // in the list either.
            if (ifaceCoverage == null) {
                continue;
            }

            freshCoverage = createCoverageDataSource(ifaceCoverage, ifaceCoverage.getModelItem().getName());
            coverageList.add(freshCoverage);
            for (int y = 0; y < iface.getOperationCount(); y++) {
                Operation operation = iface.getOperationAt(y);
                OperationCoverage opCoverage = ifaceCoverage.getOperationCoverage(operation);

                freshCoverage = createCoverageDataSource(opCoverage, operation.getName());
                coverageList.add(freshCoverage);

                // Only WSDL operations get the extra message rows; other operation coverage
                // contributes just its own row.
                if (opCoverage instanceof WsdlOperationCoverage wsdlOperationCoverage) {

                    RequestCoverage rc = wsdlOperationCoverage.getRequestCoverage();
                    if (rc != null) {
                        freshCoverage = createCoverageDataSource(rc, operation.getName() + " Request");
                        coverageList.add(freshCoverage);
                    }

                    ResponseCoverage rc2 = wsdlOperationCoverage.getResponseCoverage();
                    if (rc2 != null && buildCoverageData(rc2) != null) {
                        freshCoverage = createCoverageDataSource(rc2, operation.getName() + " Response");
                        coverageList.add(freshCoverage);
                    }
                }
            }
        }

        return coverageList;
    }

    /**
     * Static assets are copied before any page is rendered. writeInterfaceCoverage writes the
     * interface and operation pages while the project tree is still being filled, so project.html
     * and browser.html are rendered last from the finished tree. The returned file is the frame
     * set, which serves as the report's entry page.
     */
    public File generateReport() throws IOException, TransformerException {
        File frameSet = createFrameSet();
        createStylesheet();
        createImages();

        ProjectCoverageType projectCoverageType = ProjectCoverageDocument.Factory.newInstance().addNewProjectCoverage();
        projectCoverageType.setName(project.getName());
        projectCoverageType.setContractCoverage(buildCoverageData(projectCoverage));

        // Interfaces without coverage get no entry in the tree and no page.
        for (int c = 0; c < project.getInterfaceCount(); c++) {
            Interface iface = project.getInterfaceAt(c);
            InterfaceCoverage ifaceCoverage = projectCoverage.getInterfaceCoverage(iface);
            if (ifaceCoverage == null) {
                continue;
            }

            InterfaceCoverageType ifaceCoverageType = projectCoverageType.addNewInterface();
            writeInterfaceCoverage(ifaceCoverage, ifaceCoverageType);
        }

        writeTransformedFile(projectCoverageType, coveragePageStylesheet, "project.html");
        writeTransformedFile(projectCoverageType, coverageBrowserStylesheet, "browser.html");

        return frameSet;
    }

    /**
     * Fills two separate structures. One is a standalone interface document rendered immediately
     * as its own page. The other is the interface entry inside the project tree, which gets the
     * same ref, the unsanitized interface name, the totals and one entry per operation. Each
     * operation is filled twice, once into the tree and once for its own page, so its messages are
     * read and split into lines twice.
     */
    private void writeInterfaceCoverage(InterfaceCoverage<?> coverage, InterfaceCoverageType projectInterfaceCoverageType)
            throws IOException, TransformerException {
        Interface iface = coverage.getModelItem();

        InterfaceCoverageDocument interfaceCoverageDocument = InterfaceCoverageDocument.Factory.newInstance();
        InterfaceCoverageType interfaceCoverageType = interfaceCoverageDocument.addNewInterfaceCoverage();

        // For example, an interface called "My Service v2" becomes "My-Service-v2" and its page
        // ref becomes "My-Service-v2.html".
        String fileNameBase = sanitizeFileName(coverage.getModelItem().getName());
        interfaceCoverageType.setName(fileNameBase);
        interfaceCoverageType.setRef(fileNameBase + ".html");
        // Copying the ref lets the project pages link to the interface page written just below.
        projectInterfaceCoverageType.setRef(interfaceCoverageType.getRef());

        interfaceCoverageType.setContractCoverage(buildCoverageData(coverage));

        writeTransformedFile(interfaceCoverageType, coveragePageStylesheet, interfaceCoverageType.getRef());

        projectInterfaceCoverageType.setName(iface.getName());
        projectInterfaceCoverageType.setContractCoverage(buildCoverageData(coverage));

        for (int c = 0; c < iface.getOperationCount(); c++) {
            Operation operation = iface.getOperationAt(c);
            OperationCoverage opCoverage = coverage.getOperationCoverage(operation);

            OperationCoverageType opCoverageType = projectInterfaceCoverageType.addNewOperation();
            fillOperationCoverage(opCoverage, opCoverageType);

            writeOperationCoveragePage(opCoverage);
        }
    }

    /**
     * Builds a standalone operation document filled exactly like the tree entry and writes it to
     * the file named by its ref.
     */
    private void writeOperationCoveragePage(OperationCoverage coverage) throws IOException, TransformerException {
        OperationCoverageType type = OperationCoverageDocument.Factory.newInstance().addNewOperationCoverage();
        fillOperationCoverage(coverage, type);

        writeTransformedFile(type, coveragePageStylesheet, type.getRef());
    }

    /**
     * Sets the interface name and the operation name, adds message sections according to the
     * coverage subtype, then sets the page ref and the totals.
     */
    private void fillOperationCoverage(OperationCoverage coverage, OperationCoverageType type) throws IOException {
        Operation operation = coverage.getModelItem();

        type.setInterfaceName(coverage.getModelItem().getInterface().getName());
        type.setName(coverage.getModelItem().getName());

        if (coverage instanceof WsdlOperationCoverage wsdlOperationCoverage) {
            fillWsdlOperationCoverage(wsdlOperationCoverage, type);
        } else if (coverage instanceof RestResourceCoverage restResourceCoverage) {
            fillRestResourceCoverage(restResourceCoverage, type);
        }

        // The whole name, ".html" included, is sanitized. For example, interface "Calc Service"
        // and operation "add" give "Calc-Service-add.html". Sanitizing again in
        // writeTransformedFile gives the same name, so the ref matches the file that is written.
        type.setRef(sanitizeFileName(operation.getInterface().getName() + "-" + operation.getName() + ".html"));
        type.setContractCoverage(buildCoverageData(coverage));

    }

    /**
     * Adds up to two sections for the request (body and attachments), and for the response up to
     * two sections plus one per fault part. A section with no default message text is skipped by
     * addMessage, and one with no attachments coverage is skipped by addAttachmentsMessage.
     */
    private void fillWsdlOperationCoverage(WsdlOperationCoverage coverage, OperationCoverageType type) throws IOException {
        RequestCoverage requestCoverage = coverage.getRequestCoverage();

        if (requestCoverage != null) {
            Coverage hbCoverage = requestCoverage.getHeadersAndBodyCoverage(null);
            addMessage("Request", requestCoverage.getDefaultMessage(), hbCoverage, type);
            addAttachmentsMessage("Request Attachments", requestCoverage, type);
        }

        ResponseCoverage responseCoverage = coverage.getResponseCoverage();

        if (responseCoverage != null) {
            Coverage hbCoverage = responseCoverage.getHeadersAndBodyCoverage(null);
            addMessage("Response", responseCoverage.getDefaultMessage(), hbCoverage, type);
            addAttachmentsMessage("Response Attachments", responseCoverage, type);

            String[] faultNames = responseCoverage.getFaultNames();
            // Each fault part's coverage is used both as the source of its message text and as its
            // coverage, and the section is titled with the fault name.
            for (String name : faultNames) {
                XmlDocumentCoverage messageCoverage = responseCoverage.getFaultCoverageForPart(name);
                addMessage(name, messageCoverage.getDefaultMessage(), messageCoverage, type);
            }
        }
    }

    private void fillRestResourceCoverage(RestResourceCoverage coverage, OperationCoverageType type) throws IOException {
    }

    /**
     * Unlike addMessage, attachment lines carry only whole-line coverage and are never split into
     * segments. When the coverage array is null or shorter than the text, the extra lines are
     * emitted without a coverage value.
     */
    private void addAttachmentsMessage(String title, MessageCoverage coverage, OperationCoverageType type) throws IOException {
        Coverage ac = coverage.getAttachmentsCoverage(null);
        if (ac == null) {
            return;
        }

        MessageType requestAttachments = type.addNewMessage();
        requestAttachments.setType(title);
        requestAttachments.setContractCoverage(buildCoverageData(ac));

        LineCoverage[] lineCoverage = ac.getLineCoverage();

        String attachmentsText = coverage.getAttachmentsText();
        LineNumberReader reader = new LineNumberReader(new StringReader(attachmentsText));
        String line;
        while ((line = reader.readLine()) != null) {
            LineType line2 = requestAttachments.addNewLine();
            line2.setText(line);
            // LineNumberReader reports 1 after the first readLine, so subtracting one gives the
            // zero-based index into the coverage array.
            int pos = reader.getLineNumber() - 1;
            if (lineCoverage != null && pos < lineCoverage.length) {
                line2.setCoverage(lineCoverageToString(lineCoverage[pos]));
            }
        }
    }

    /**
     * Splits the default message into lines and adds one line element per line. A line with no
     * covered segments keeps its whole text in the line's text, while a line with segments has its
     * text held in the segment elements instead. Segment ends are inclusive. For example, the line
     * "<a>text</a>" with one segment from 3 to 6 yields "<a>", then "text" carrying the segment's
     * coverage, then "</a>".
     */
    private void addMessage(String title, String defaultMessage, Coverage requestCoverage, OperationCoverageType type)
            throws IOException {
        if (defaultMessage == null) {
            return;
        }

        MessageType requestMessage = type.addNewMessage();
        requestMessage.setType(title);
        requestMessage.setContractCoverage(buildCoverageData(requestCoverage));

        LineCoverage[] lineCoverage = requestCoverage.getLineCoverage();

        LineNumberReader reader = new LineNumberReader(new StringReader(defaultMessage));
        String line;

        while ((line = reader.readLine()) != null) {
            LineType line2 = requestMessage.addNewLine();

            // Reset for each line; it stays -1 unless at least one segment was added, which
            // selects the plain-text branch below.
            int lastPos = -1;

            int pos = reader.getLineNumber() - 1;
            if (lineCoverage != null && pos < lineCoverage.length) {
                LineCoverage lineCoverage2 = lineCoverage[pos];
                line2.setCoverage(lineCoverageToString(lineCoverage2));

                if (lineCoverage2 != null) {
                    Collection<LineSegmentCoverage> segments = lineCoverage2.getSegments();
                    if (segments != null) {
                        for (LineSegmentCoverage seg : segments) {
                            int startPos = seg.getStart();
                            // Converts the inclusive end into the exclusive bound that substring
                            // expects.
                            int endPos = seg.getEnd() + 1;
                            // The leading uncovered text is added only before a line's first
                            // segment, which is detected by the segment list still being empty.
                            // When the first segment starts at 0, this prefix is empty.
                            if (line2.getSegmentList().isEmpty()) {
                                SegmentType beginningSegment = line2.addNewSegment();
                                beginningSegment.setText(line.substring(0, startPos));
                            }
                            lastPos = endPos;
                            SegmentType segment = line2.addNewSegment();
                            segment.setText(line.substring(startPos, endPos));
                            segment.setCoverage(segmentCoverageToString(seg));
                        }
                    }
                }
            }

            // Covers lines with no coverage entry, null or empty segment collections, or an index
            // past the array. When the last segment ends exactly at the line's end, no trailing
            // segment is added.
            if (lastPos < 0) {
                line2.setText(line);
            } else {
                if (lastPos < line.length()) {
                    SegmentType endSegment = line2.addNewSegment();
                    endSegment.setText(line.substring(lastPos));
                }
            }
        }

        reader.close();
    }

    /**
     * Maps line coverage to the three values written into the XML. Assertion coverage takes
     * precedence over plain coverage, and a line without coverage data gives null.
     */
    private String lineCoverageToString(LineCoverage line) {
        if (line == null) {
            return null;
        }

        if (line.isAssertionCovered()) {
            return "assertion";
        } else if (line.isCovered()) {
            return "true";
        } else {
            return "false";
        }
    }

    /**
     * Applies the same precedence as lineCoverageToString, but to one segment of a line.
     */
    private String segmentCoverageToString(LineSegmentCoverage segment) {
        if (segment == null) {
            return null;
        }

        if (segment.isAssertionCovered()) {
            return "assertion";
        } else if (segment.isCovered()) {
            return "true";
        } else {
            return "false";
        }
    }

    /**
     * Copies the element, covered and assertion-covered counts into a new CoverageType, passing
     * each through its decimal string to build a BigInteger (an element count of 12 becomes "12"
     * and then 12). A null coverage yields null, and createCoverageDataSource reads the result's
     * fields without checking for that.
     */
    public CoverageType buildCoverageData(Coverage coverage) {
        if (coverage != null) {
            CoverageType coverageType = CoverageType.Factory.newInstance();

            coverageType.setCount(new BigInteger("" + coverage.getElementCount()));
            coverageType.setCoverage(new BigInteger("" + coverage.getCoverageCount()));
            coverageType.setAssertionCoverage(new BigInteger("" + coverage.getAssertionCoverageCount()));

            return coverageType;
        } else {
            return null;
        }
    }

    /**
     * Each character outside letters, digits, underscore and dot is replaced one for one, so the
     * length is unchanged. For example, "a b/c.html" becomes "a-b-c.html".
     */
    private static String sanitizeFileName(String fileName) {
        return fileName.replaceAll("[^A-Za-z0-9_.]", separator);
    }

    /**
     * The target name is sanitized here as well, so callers may pass raw names.
     */
    private File writeTransformedFile(XmlObject document, String stylesheetName, String fileName) throws IOException,
            TransformerException {
        File projectPageFile = new File(outputFolder, sanitizeFileName(fileName));
        FileOutputStream projectPageOutput = new FileOutputStream(projectPageFile);
        transformXml(document, stylesheetName, projectPageOutput);
        projectPageOutput.close();

        return projectPageFile;
    }

    private void saveXml(XmlObject document, File gotoFile) throws IOException {
        XmlOptions options = new XmlOptions();
        options.setSavePrettyPrint();
        document.save(gotoFile, options);
    }

    /**
     * The XMLBeans object's DOM node is fed directly to Saxon. Each call builds a fresh
     * Configuration, registers the two SaxonUtils extension functions the stylesheets can call,
     * and creates a new factory and transformer for the stylesheet loaded from the classpath.
     */
    private void transformXml(XmlObject document, String stylesheetName, OutputStream targetStream)
            throws TransformerException {
        Node domNode = document.getDomNode();
        Source domSource = new DOMSource(domNode);

        InputStream xslt = getClass().getResourceAsStream("/com/eviware/soapui/resources/report/" + stylesheetName);
        Source xsltSource = new StreamSource(xslt);
        Result target = new StreamResult(targetStream);

        Configuration config = new Configuration();
        config.registerExtensionFunction(SaxonUtils.FILENAME_SUPPORT_DECODE);
        config.registerExtensionFunction(SaxonUtils.STRING_UTILS_REPLACE);
        TransformerFactory factory = new TransformerFactoryImpl(config);

        Transformer transformer = factory.newTransformer(xsltSource);

        transformer.transform(domSource, target);
    }

    /**
     * Copies the frame set page from the report resources and returns it, and generateReport
     * passes it on as the report's result.
     */
    public File createFrameSet() throws IOException {
        return createReportFile("coverage-frames.html");
    }

    public void createStylesheet() throws IOException {
        createReportFile(coverageCssName);
    }

    /**
     * Themed image paths may begin with a slash, which copyResource strips only when building the
     * resource name; the written file uses the path as given.
     */
    public void createImages() throws IOException {
        createImageFile("new_empty_project.svg");
        createImageFile(ImagePath.themed("/virt.svg").getPath());
        createImageFile(ImagePath.themed("/soap_operation.svg").getPath());
    }

    private File createReportFile(String fileName) throws IOException {
        return copyResource("report", fileName);
    }

    private File createImageFile(String fileName) throws IOException {
        return copyResource("images", fileName);
    }

    /**
     * Builds the resource name as "/com/eviware/soapui/resources/" + type + "/" + fileName,
     * dropping one leading slash from fileName, so ("images", "/x.svg") reads
     * "/com/eviware/soapui/resources/images/x.svg". The target file is created under the output
     * folder with the unsanitized name. The try-with-resources block closes the output file even
     * when the copy fails.
     */
    private File copyResource(String type, String fileName) throws IOException {
        outputFolder.mkdirs();
        File file = new File(outputFolder, fileName);

        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            String name = "/com/eviware/soapui/resources/" + type + "/";

            if (fileName.startsWith("/")) {
                name += fileName.substring(1);
            } else {
                name += fileName;
            }

            IOUtils.copy(getClass().getResourceAsStream(name), fileOutputStream);
        }

        return file;
    }

    /**
     * The list starts with the full project block from collectProjectCoverageList, followed only
     * by the given suite's rows; nothing is added when coverage is not initialized.
     */
    public ExportableJRBeanCollectionDataSource<ExportableJRBeanCollectionDataSourceCoverage> getTestSuiteCoverageData(
            TestSuite testSuite) {
        List<ExportableJRBeanCollectionDataSourceCoverage> coverageList = new LinkedList<>();

        if (projectCoverage.isInitialized()) {
            coverageList.addAll(collectProjectCoverageList());
            coverageList.addAll(getTestSuiteCoverageList(testSuite));
        }

        return new ExportableJRBeanCollectionDataSource<ExportableJRBeanCollectionDataSourceCoverage>(coverageList,
                ExportableJRBeanCollectionDataSourceCoverage.class, "entries", "entry");
    }

    /**
     * Emits the test case row first, then one row per operation test step that has coverage. Other
     * kinds of step, and operation steps without coverage, are left out.
     */
    private List<ExportableJRBeanCollectionDataSourceCoverage> collectTestCaseCoverageList(TestCase testCase) {

        List<ExportableJRBeanCollectionDataSourceCoverage> coverageList = new LinkedList<>();

        Coverage tcc = projectCoverage.getTestCaseCoverage(testCase);
        ExportableJRBeanCollectionDataSourceCoverage coverage = createCoverageDataSource(tcc, testCase.getName());
        coverageList.add(coverage);

        for (TestStep ts : testCase.getTestStepList()) {
            if (ts instanceof OperationTestStep) {
                Coverage testStepCoverage = projectCoverage.getTestStepCoverage((OperationTestStep) ts);
                if (testStepCoverage != null) {
                    coverage = createCoverageDataSource(testStepCoverage, ts.getName());
                    coverageList.add(coverage);
                }
            }
        }

        return coverageList;
    }

    /**
     * Each entry wraps a one-row data source holding the name, the three counts, the model item
     * and the coverage type. The coverage passed in must be non-null, because the counts are read
     * from the result of buildCoverageData.
     */
    private ExportableJRBeanCollectionDataSourceCoverage createCoverageDataSource(Coverage coverage, String name) {

        List<CoverageData> data = new LinkedList<>();
        CoverageType coverageType = buildCoverageData(coverage);

        CoverageData coverageData = new CoverageData(name, coverageType.getCount(), coverageType.getCoverage(),
                coverageType.getAssertionCoverage(), coverage.getModelItem(), coverage.getType());
        data.add(coverageData);

        return new ExportableJRBeanCollectionDataSourceCoverage(new ExportableJRBeanCollectionDataSource<CoverageData>(
                data, CoverageData.class, "entries", "entry"), name);
    }

    /**
     * Builds the same project block as the suite variant, followed by the rows for this one test
     * case and its steps.
     */
    public ExportableJRBeanCollectionDataSource<ExportableJRBeanCollectionDataSourceCoverage> getTestCaseCoverageData(
            TestCase tc) {
        List<ExportableJRBeanCollectionDataSourceCoverage> coverageList = new LinkedList<>();

        if (projectCoverage.isInitialized()) {
            coverageList.addAll(collectProjectCoverageList());
            coverageList.addAll(collectTestCaseCoverageList(tc));
        }

        return new ExportableJRBeanCollectionDataSource<ExportableJRBeanCollectionDataSourceCoverage>(coverageList,
                ExportableJRBeanCollectionDataSourceCoverage.class, "entries", "entry");
    }

    /**
     * Lists the suite row, then each test case's rows in order (suite, case 1, its steps, case 2,
     * its steps, and so on). getProjectCoverageData appends this list once for each suite in the
     * project.
     */
    public List<ExportableJRBeanCollectionDataSourceCoverage> getTestSuiteCoverageList(TestSuite testSuite) {

        List<ExportableJRBeanCollectionDataSourceCoverage> coverageList = new LinkedList<>();
        ExportableJRBeanCollectionDataSourceCoverage coverage;

        Coverage tsc = projectCoverage.getTestSuiteCoverage(testSuite);
        coverage = createCoverageDataSource(tsc, testSuite.getName());
        coverageList.add(coverage);

        for (TestCase tc : testSuite.getTestCaseList()) {

            List<ExportableJRBeanCollectionDataSourceCoverage> list = collectTestCaseCoverageList(tc);
            coverageList.addAll(list);

        }

        return coverageList;
    }
}
