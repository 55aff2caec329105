/*
 * Runs a script-library action named in the parameter. The text before the first comma is a class
 * name, loaded through the shared Groovy class loader, and the rest is passed on as the action's
 * argument. The action instance is cached and rebuilt only when the loader reports a newer sync
 * time than the one seen at the last build.
 */
package com.eviware.soapui.support.scripting.actions;

import com.eviware.soapui.SoapUIProCore;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.action.SoapUIAction;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.eviware.soapui.support.scripting.groovy.SoapUIGroovyClassLoader;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.core.ReadyApiCoreModule;

import java.net.URL;
import java.net.URLClassLoader;

public class SoapUIScriptAction extends AbstractSoapUIAction<ModelItem> {
    private SoapUIAction action;
    private long lastSyncTime;

    public SoapUIScriptAction() {
        super(ReadyApiCoreModule.READY_API_VERSION + " Script Action", "");
    }

    public void perform(ModelItem target, Object param) {
        try {
            String className = param.toString();
            int ix = className.indexOf(",");
            String args = null;
            if (ix == -1) {
                args = null;
            } else {
                // For "com.x.Foo,a,b" the class is "com.x.Foo" and args is "a,b". A trailing
                // comma, as in "Foo,", leaves args null.
                args = ix < (className.length() - 1) ? className.substring(ix + 1) : null;
                className = className.substring(0, ix);
            }

            SoapUIGroovyClassLoader loader = SoapUIProCore.getSoapUIGroovyClassLoader();
            if (loader.getSyncTime() > lastSyncTime) {
                Class<?> actionClass = Class.forName(className, true, new URLClassLoader(
                        new URL[0], loader));
                action = (SoapUIAction) actionClass.newInstance();
                lastSyncTime = loader.getSyncTime();
            }

            action.perform(target, args);
        } catch (Exception e) {
            Logging.logError(e);
        }
    }
}
