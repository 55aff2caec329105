/*
 * Passes mock-service lifecycle and routing callbacks on to user-defined event handlers. The
 * constructor registers metadata for each event type: the variable names a handler receives, with
 * the class name of each variable. Each callback fills a StringToObjectMap with the values for
 * those names. It then hands the map and the event type string to the inherited invokeHandlers,
 * together with a model item that the handlers are looked up against: the mock service, the mock
 * operation or the project. The event type strings used in the callbacks must match the registered
 * ones exactly. Only onMockRequest uses what the handlers return.
 */
package com.eviware.soapui.eventhandlers.impl;

import com.eviware.soapui.eventhandlers.support.AbstractEventHandlerMetaData;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.monitor.WsdlMonitorMessageExchange;
import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.model.mock.MockRunListener;
import com.eviware.soapui.model.mock.MockRunner;
import com.eviware.soapui.support.types.StringToObjectMap;

import jakarta.servlet.ServletRequest;
import jakarta.servlet.ServletResponse;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import org.apache.http.HttpRequest;

public class EventHandlersMockRunListener extends AbstractEventHandlerMetaData implements MockRunListener {

    public EventHandlersMockRunListener() {
        super();
        // The names array and the types array are parallel, so the name at index i has the class
        // name at index i. The "log" variable is listed in each registration but is never put into
        // the maps in this class.
        addType("MockRunListener.onMockRequest", new String[]{"runner", "request", "response", "log"},
                new String[]{"com.eviware.soapui.model.mock.MockRunner", "jakarta.servlet.http.HttpServletRequest",
                        "jakarta.servlet.http.HttpServletResponse", "org.apache.logging.log4j.Logger"});
        addType("MockRunListener.onMockResult", new String[]{"result", "log"},
                new String[]{"com.eviware.soapui.model.mock.MockResult", "org.apache.logging.log4j.Logger"});
        addType("MockRunListener.onMockRunnerStart", new String[]{"runner", "log"},
                new String[]{"com.eviware.soapui.model.mock.MockRunner", "org.apache.logging.log4j.Logger"});
        addType("MockRunListener.onMockRunnerStop", new String[]{"runner", "log"},
                new String[]{"com.eviware.soapui.model.mock.MockRunner", "org.apache.logging.log4j.Logger"});
        addType("MockRunListener.beforeRoute", new String[]{"project", "request", "response", "method", "log"},
                new String[]{"com.eviware.soapui.impl.wsdl.WsdlProject", "jakarta.servlet.ServletRequest",
                        "jakarta.servlet.ServletResponse", "org.apache.http.HttpRequest", "org.apache.logging.log4j.Logger"});
        addType("MockRunListener.afterRoute", new String[]{"project", "request", "response", "method", "messageExchange", "log"},
                new String[]{"com.eviware.soapui.impl.wsdl.WsdlProject", "jakarta.servlet.ServletRequest",
                        "jakarta.servlet.ServletResponse", "org.apache.http.HttpRequest",
                        "com.eviware.soapui.impl.wsdl.monitor.WsdlMonitorMessageExchange", "org.apache.logging.log4j.Logger"});
    }

    @Override
    public MockResult onMockRequest(MockRunner runner, HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) {
        StringToObjectMap variables = new StringToObjectMap();
        variables.put("runner", runner);
        variables.put("request", httpServletRequest);
        // The response is stored under both "reponse" and "response". Both keys hold the same
        // object, and only "response" appears in the registered names.
        variables.put("reponse", httpServletResponse);
        variables.put("response", httpServletResponse);

        // This is the only call here that passes a fourth argument, true, and the only one whose
        // returned array is used.
        Object[] results = invokeHandlers(runner.getMockContext().getMockService(), variables,
                "MockRunListener.onMockRequest", true);
        // The last handler's result wins: if three handlers return values, results[2] becomes the
        // mock result, and an empty array gives null. That last value must be a MockResult or
        // null, or the cast throws ClassCastException.
        return results.length == 0 ? null : (MockResult) results[results.length - 1];
    }

    @Override
    public void onMockResult(MockResult mockResult) {
        StringToObjectMap variables = new StringToObjectMap();
        variables.put("result", mockResult);

        // Result handlers are looked up against the result's mock operation rather than the mock
        // service used by the other mock callbacks.
        invokeHandlers(mockResult.getMockOperation(), variables, "MockRunListener.onMockResult");
    }

    @Override
    public void onMockRunnerStart(MockRunner mockRunner) {
        StringToObjectMap variables = new StringToObjectMap();
        variables.put("runner", mockRunner);

        // Start and stop give handlers the same single "runner" variable and differ only in the
        // event type string.
        invokeHandlers(mockRunner.getMockContext().getMockService(), variables, "MockRunListener.onMockRunnerStart");
    }

    @Override
    public void onMockRunnerStop(MockRunner mockRunner) {
        StringToObjectMap variables = new StringToObjectMap();
        variables.put("runner", mockRunner);

        invokeHandlers(mockRunner.getMockContext().getMockService(), variables, "MockRunListener.onMockRunnerStop");
    }

    @Override
    public void beforeRoute(WsdlProject project, ServletRequest servletRequest, ServletResponse servletResponse, HttpRequest httpRequest) {
        StringToObjectMap variables = new StringToObjectMap();
        variables.put("project", project);
        variables.put("request", servletRequest);
        variables.put("response", servletResponse);
        variables.put("method", httpRequest);

        // Routing handlers are scoped to the project, and the Apache HttpRequest is exposed under
        // the name "method".
        invokeHandlers(project, variables, "MockRunListener.beforeRoute");
    }

    @Override
    public void afterRoute(WsdlProject project, ServletRequest servletRequest, ServletResponse servletResponse,
                           HttpRequest httpRequest, WsdlMonitorMessageExchange messageExchange) {
        StringToObjectMap variables = new StringToObjectMap();
        variables.put("project", project);
        variables.put("request", servletRequest);
        variables.put("response", servletResponse);
        variables.put("method", httpRequest);
        // afterRoute supplies the same four variables as beforeRoute plus the exchange produced by
        // routing.
        variables.put("messageExchange", messageExchange);

        invokeHandlers(project, variables, "MockRunListener.afterRoute");
    }

}
