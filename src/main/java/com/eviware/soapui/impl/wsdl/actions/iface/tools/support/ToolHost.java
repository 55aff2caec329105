package com.eviware.soapui.impl.wsdl.actions.iface.tools.support;

/**
 * Where a tool action runs its tool and shows the tool's output.
 */
public interface ToolHost {

    void run(ToolRunner runner) throws Exception;
}
