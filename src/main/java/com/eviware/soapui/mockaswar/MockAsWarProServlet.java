/*
 * Servlet that serves mock services from a deployed web application, setting up a database-backed
 * core before the parent servlet initialises its mock service parameters. When the scripts init
 * parameter is set, the core's script library is pointed at that directory and the core is
 * registered with ApplicationEnvironment again. The inner core acts as its own mock engine and
 * forwards each dispatch and mock-runner call to a MockServletSoapUICore built from the same
 * servlet context. initProject loads the project as a WsdlProjectPro.
 */
package com.eviware.soapui.mockaswar;

import com.eviware.soapui.SoapUIProCore;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.mock.DispatchException;
import com.eviware.soapui.model.mock.MockRunner;
import com.eviware.soapui.model.mock.MockService;
import com.eviware.soapui.monitor.MockEngine;
import com.eviware.soapui.support.SoapUIException;
import com.google.inject.Guice;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.db.DashboardDbModule;
import com.welvitro.ready.db.DbModule;

import jakarta.servlet.ServletContext;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;
import org.apache.xmlbeans.XmlException;

public class MockAsWarProServlet extends MockAsWarServlet {

    private static final long serialVersionUID = -2751042210717937620L;

    @Override
    protected String initMockServiceParameters() {
        // A new core is built on every call, and its constructor already registers it with
        // ApplicationEnvironment even when no scripts directory is set.
        MockServletSoapUIProCore core = new MockServletSoapUIProCore(this.getServletContext());

        if (StringUtils.isNotBlank(getInitParameter("scripts"))) {
            logger.info("Init scripts");
            logger.info("To " + getServletContext().getRealPath(getInitParameter("scripts")));
            // This system property applies to the whole JVM, not just this servlet.
            System.setProperty("soapui.home", getServletContext().getRealPath("/"));
            core.getSettings().setString("Script Library", getServletContext().getRealPath(getInitParameter("scripts")));
            logger.info("=====> Init MockServletSoapUIProCore " + core.toString());
            ApplicationEnvironment.setSoapUICore(core, true);
        } else {
            logger.info("Scripts dir not set!");
        }

        // The parent's setup runs only after the core above has been built and registered.
        return super.initMockServiceParameters();
    }

    protected void initProject(String projectFile) throws XmlException, IOException, SoapUIException {
        // project is the field inherited from MockAsWarServlet.
        project = new WsdlProjectPro(projectFile);
        logger.info("=====> Init project " + project.toString());
    }

    /**
     * This PRO SoapUICore implementation  uses the original MockServlet core implementation.
     * The main difference is that it overrides buildMockEngine method and returns itself.
     */
    class MockServletSoapUIProCore extends SoapUIProCore implements MockAsWarCoreInterface, MockEngine {

        /**
         * Every dispatch and mock-engine call on this core is forwarded to this delegate.
         */
        MockAsWarServlet.MockServletSoapUICore delegate;

        public MockServletSoapUIProCore(ServletContext servletContext, String dbPath) {
            // This variant uses DbModule only and resolves dbPath against the servlet context
            // before passing it on.
            super(Guice.createInjector(new DbModule()), false, servletContext.getRealPath(dbPath));
            // The core registers itself before the delegate is constructed.
            ApplicationEnvironment.setSoapUICore(this);
            delegate = new MockServletSoapUICore(MockAsWarProServlet.this, servletContext, dbPath);
        }

        public MockServletSoapUIProCore(ServletContext servletContext) {
            // This is the variant built by initMockServiceParameters; it adds DashboardDbModule
            // and passes null where the other variant passes the database path.
            super(Guice.createInjector(new DbModule(), new DashboardDbModule()), false, null);

            ApplicationEnvironment.setSoapUICore(this);
            delegate = new MockServletSoapUICore(MockAsWarProServlet.this, servletContext);
        }

        public void dispatchRequest(HttpServletRequest request, HttpServletResponse response)
                throws DispatchException, IOException {
            delegate.dispatchRequest(request, response);
        }

        public void stop() {
            delegate.stop();
        }

        @Override
        protected MockEngine buildMockEngine() {
            // Returning itself means mock-engine calls reach this core and, through it, the
            // delegate, instead of a separately built engine.
            return this;
        }

        public MockRunner[] getMockRunners() {
            return delegate.getMockRunners();
        }

        public boolean hasRunningMock(MockService mockService) {
            return delegate.hasRunningMock(mockService);
        }

        public void startMockService(MockRunner mockRunner) throws Exception {
            delegate.startMockService(mockRunner);
        }

        public void stopMockService(MockRunner mockRunner) {
            delegate.stopMockService(mockRunner);
        }
    }

}
