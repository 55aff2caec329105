package com.eviware.soapui.reporting.engine.jasper.view;

import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.onboarding.EntryRegistry;
import com.eviware.soapui.support.svg.SVGCollectionManager;
import com.eviware.soapui.support.svg.SVGIconState;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.util.Locale;

import javax.swing.JDialog;
import javax.swing.JPanel;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;

/**
 * The viewer frame for JasperReports documents.
 */
public class SoapUIProJasperViewer extends JDialog {
    private static final long serialVersionUID = 10200L;

    protected SoapUIProJRViewer viewer = null;


    /**
     * Defaults to true. Every overload without the flag passes true, so closing such a viewer ends
     * the JVM.
     */
    private boolean exitOnClose = true;

    private JPanel contentPanel;

    /**
     * @see com.eviware.soapui.reporting.engine.jasper.view.SoapUIProJasperViewer#SoapUIProJasperViewer(String, boolean,
     * boolean, Locale)
     */
    public SoapUIProJasperViewer(String fileName, boolean isXmlReport) throws JRException {
        this(fileName, isXmlReport, true);
    }

    /**
     * @see com.eviware.soapui.reporting.engine.jasper.view.SoapUIProJasperViewer#SoapUIProJasperViewer(InputStream,
     * boolean, boolean, Locale)
     */
    public SoapUIProJasperViewer(InputStream is, boolean isXmlReport) throws JRException {
        this(is, isXmlReport, true);
    }

    /**
     * @see com.eviware.soapui.reporting.engine.jasper.view.SoapUIProJasperViewer#SoapUIProJasperViewer(JasperPrint,
     * boolean, Locale)
     */
    public SoapUIProJasperViewer(JasperPrint jrPrint) {
        this(jrPrint, true);
    }

    /**
     * @param fileName     - the .jasper file path
     * @param isXmlReport  - whether the .jasper file is an XML file or a serialized JasperPrint object file
     * @param isExitOnClose - whether the JVM needs exit when the viewer frame closes.
     */
    public SoapUIProJasperViewer(String fileName, boolean isXmlReport, boolean isExitOnClose) throws JRException {
        this(fileName, isXmlReport, isExitOnClose, null);
    }

    /**
     * @param is           - the JasperPrint data stream
     * @param isXmlReport  - whether the data stream is an XML file or a serialized JasperPrint object file
     * @param isExitOnClose - whether the JVM needs exit when the viewer frame closes.
     */
    public SoapUIProJasperViewer(InputStream is, boolean isXmlReport, boolean isExitOnClose) throws JRException {
        this(is, isXmlReport, isExitOnClose, null);
    }

    /**
     * @param jrPrint      - the JasperPrint object to display
     * @param isExitOnClose - whether to call System.exit when closing the viewer frame or not.
     */
    public SoapUIProJasperViewer(JasperPrint jrPrint, boolean isExitOnClose) {
        this(jrPrint, isExitOnClose, null);
    }

    /**
     * @param fileName     - the .jasper file path
     * @param isXmlReport  - whether the .jasper file is an XML file or a serialized JasperPrint object file
     * @param isExitOnClose - whether the JVM needs exit when the viewer frame closes.
     * @param resLoc       - the resources locale
     */
    public SoapUIProJasperViewer(String fileName, boolean isXmlReport, boolean isExitOnClose, Locale resLoc) throws JRException {
        // The dialog is owned by the application's main frame.
        super(UISupport.getMainFrame());

        if (resLoc != null) {
            this.setLocale(resLoc);
        }

        // This must be set before the window listener can fire closeViewer.
        this.exitOnClose = isExitOnClose;

        // initialize has to run before the viewer is created, because it creates contentPanel,
        // which the viewer is added to.
        initialize();

        viewer = new SoapUIProJRViewer(fileName, isXmlReport, resLoc);
        contentPanel.add(viewer, BorderLayout.CENTER);

        // Called after initialize, so the dialog is registered under the title "JasperViewer".
        registerWithEntryRegistry();
    }

    /**
     * @param is           - the JasperPrint data stream
     * @param isXmlReport  - whether the data stream is an XML or a serialized JasperPrint object
     * @param isExitOnClose - whether the JVM needs exit when the viewer frame closes
     * @param resLoc       - the resources locale
     */
    public SoapUIProJasperViewer(InputStream is, boolean isXmlReport, boolean isExitOnClose, Locale resLoc) throws JRException {
        super(UISupport.getMainFrame());

        if (resLoc != null) {
            this.setLocale(resLoc);
        }

        this.exitOnClose = isExitOnClose;

        initialize();

        viewer = new SoapUIProJRViewer(is, isXmlReport, resLoc);
        contentPanel.add(viewer, BorderLayout.CENTER);

        registerWithEntryRegistry();
    }

    /**
     * @param jrPrint      - the JasperPrint object to display
     * @param isExitOnClose - whether the JVM needs exit when the viewer frame closes
     * @param resLoc       - the resources locale
     */
    public SoapUIProJasperViewer(JasperPrint jrPrint, boolean isExitOnClose, Locale resLoc) {
        super(UISupport.getMainFrame());

        if (resLoc != null) {
            this.setLocale(resLoc);
        }

        this.exitOnClose = isExitOnClose;

        initialize();

        viewer = new SoapUIProJRViewer(jrPrint, resLoc);
        contentPanel.add(viewer, BorderLayout.CENTER);

        registerWithEntryRegistry();

    }

    private void registerWithEntryRegistry() {
        EntryRegistry.registerDialog(getTitle(), this, null);
    }

    /**
     * Initializes the instance.
     */
    private void initialize() {
        // The constructors add the viewer to this panel right after initialize returns.
        contentPanel = new SBPanel();

        this.setTitle("JasperViewer");
        this.setIconImage(SVGCollectionManager.getOrCreateImage("/jr_icon.svg", SVGIconState.DEFAULT).getImage());
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeViewer();
            }
        });

        contentPanel.setLayout(new BorderLayout());
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        // pack lays out the content. The size is then replaced by the explicit setSize below.
        this.pack();

        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension screenSize = toolkit.getScreenSize();
        // The base 750x550 size is scaled by screen DPI relative to 72. At 96 dpi the density is
        // about 1.333, which gives 1000x733. Each side is then clipped to the screen.
        float density = toolkit.getScreenResolution() / 72f;

        int height = (int) (550 * density);
        if (height > screenSize.getHeight()) {
            height = (int) screenSize.getHeight();
        }
        int width = (int) (750 * density);
        if (width > screenSize.getWidth()) {
            width = (int) screenSize.getWidth();
        }

        this.setSize(new Dimension(width, height));
        // Centering uses the clipped size, so a side as large as the screen starts at 0.
        this.setLocation((screenSize.width - width) / 2, (screenSize.height - height) / 2);
    }

    /**
     * Exits the JVM or disposes the dialog, depending on the exit-on-close setting.
     */
    void closeViewer() {
        // When true, the whole process ends, including any other open windows. Use false to keep
        // the application running.
        if (exitOnClose) {
            System.exit(0);
        } else {
            setVisible(false);

            // The viewer is cleared and dropped before dispose. After this, setZoomRatio and the
            // fit methods throw NullPointerException, and so does a second closeViewer call.
            viewer.clear();
            viewer = null;

            getContentPane().removeAll();
            dispose();
        }
    }

    /**
     * Sets the zoom ratio (the scale factor used to draw JasperReports pages).
     *
     * @param zoomRatio - the zoom ratio
     */
    public void setZoomRatio(float zoomRatio) {
        // Valid only until closeViewer has disposed the viewer.
        viewer.setZoomRatio(zoomRatio);
    }

    /**
     * Sets a zoom ratio so that the whole page width is viewed.
     */
    public void setFitWidthZoomRatio() {
        viewer.setFitWidthZoomRatio();
    }

    /**
     * Sets a zoom ratio so that a whole page is viewed.
     */
    public void setFitPageZoomRatio() {
        viewer.setFitPageZoomRatio();
    }

    /**
     * @see com.eviware.soapui.reporting.engine.jasper.view.SoapUIProJasperViewer#viewReport(String, boolean, boolean,
     * Locale)
     */
    public static void viewReport(String fileName, boolean isXmlReport) throws JRException {
        // The shorter overloads pass isExitOnClose true and no locale.
        viewReport(fileName, isXmlReport, true, null);
    }

    /**
     * @see com.eviware.soapui.reporting.engine.jasper.view.SoapUIProJasperViewer#viewReport(InputStream, boolean,
     * boolean, Locale)
     */
    public static void viewReport(InputStream is, boolean isXmlReport) throws JRException {
        viewReport(is, isXmlReport, true, null);
    }


    /**
     * @see com.eviware.soapui.reporting.engine.jasper.view.SoapUIProJasperViewer#viewReport(JasperPrint, boolean,
     * Locale)
     */
    public static void viewReport(JasperPrint jrPrint) {
        viewReport(jrPrint, true, null);
    }


    /**
     * Runs the viewer for a document corresponding to a given file.
     *
     * @param fileName     - the report file name
     * @param isXmlReport  - whether the report file is an XML or serialized document
     * @param isExitOnClose - whether the JVM needs exit when the viewer frame closes
     */
    public static void viewReport(String fileName, boolean isXmlReport, boolean isExitOnClose) throws JRException {
        viewReport(fileName, isXmlReport, isExitOnClose, null);
    }

    /**
     * Runs the viewer for the document provided as an input stream.
     *
     * @param is           - the document input stream
     * @param isXmlReport  - whether the input stream provides an XML or serialized document
     * @param isExitOnClose - whether the JVM needs exit when the viewer frame closes
     */
    public static void viewReport(InputStream is, boolean isXmlReport, boolean isExitOnClose) throws JRException {
        viewReport(is, isXmlReport, isExitOnClose, null);
    }

    /**
     * Runs the viewer for a document provided in memory.
     *
     * @param jrPrint      - the in memory loaded document
     * @param isExitOnClose - whether the JVM needs exit when the viewer frame closes
     */
    public static void viewReport(JasperPrint jrPrint, boolean isExitOnClose) {
        viewReport(jrPrint, isExitOnClose, null);
    }

    /**
     * Runs the viewer for a document corresponding to a given file.
     *
     * @param fileName     - the report file name
     * @param isXmlReport  - whether the report file is an XML or serialized document
     * @param isExitOnClose - whether the JVM needs exit when the viewer frame closes
     * @param resLoc       - the resources locale
     */
    public static void viewReport(String fileName, boolean isXmlReport, boolean isExitOnClose, Locale resLoc) throws JRException {
        // The dialog is not modal, so setVisible returns at once and this method does not wait for
        // the viewer to close.
        SoapUIProJasperViewer jasperViewer = new SoapUIProJasperViewer(fileName, isXmlReport, isExitOnClose, resLoc);
        jasperViewer.setVisible(true);
    }

    /**
     * Runs the viewer for the document provided as an input stream.
     *
     * @param is           - the document input stream
     * @param isXmlReport  - whether the input stream provides an XML or serialized document
     * @param isExitOnClose - whether the JVM needs exit when the viewer frame closes
     * @param resLoc       - the resources locale
     */
    public static void viewReport(InputStream is, boolean isXmlReport, boolean isExitOnClose, Locale resLoc) throws JRException {
        SoapUIProJasperViewer jasperViewer = new SoapUIProJasperViewer(is, isXmlReport, isExitOnClose, resLoc);
        jasperViewer.setVisible(true);
    }

    /**
     * Runs the viewer for a document provided in memory.
     *
     * @param jrPrint      - the in memory loaded document
     * @param isExitOnClose - whether the JVM needs exit when the viewer frame closes
     * @param resLoc       - the resources locale
     */
    public static void viewReport(JasperPrint jrPrint, boolean isExitOnClose, Locale resLoc) {
        SoapUIProJasperViewer jasperViewer = new SoapUIProJasperViewer(jrPrint, isExitOnClose, resLoc);
        jasperViewer.setVisible(true);
    }
}
