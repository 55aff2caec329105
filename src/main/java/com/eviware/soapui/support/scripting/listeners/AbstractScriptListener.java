package com.eviware.soapui.support.scripting.listeners;

import com.eviware.soapui.SoapUIProCore;
import com.eviware.soapui.support.scripting.groovy.SoapUIGroovyClassLoader;

/**
 * Base of the listeners whose work is done by a Groovy class of the script library. The class is
 * named by setScriptInfo; syncClass loads it through the script library's class loader and makes
 * an instance of it, and makes a new one whenever the library was recompiled since, so that a
 * changed script takes effect without a restart.
 *
 * @param <T> the listener interface that the Groovy class implements
 */
public abstract class AbstractScriptListener<T> {

	private String id;
	private String className;
	private Class<T> listenerInterface;
	private T delegate;
	private long loadTime;

	/**
	 * Names the Groovy class (fully qualified, as found under the script library folder) and the
	 * listener interface it must implement. The id names this listener in the log.
	 */
	public synchronized void setScriptInfo(String id, String className, Class<T> listenerInterface) {
		this.id = id;
		this.className = className;
		this.listenerInterface = listenerInterface;
		this.delegate = null;
	}

	public String getId() {
		return id;
	}

	public String getClassName() {
		return className;
	}

	/**
	 * The instance of the Groovy class, loaded again when the script library was recompiled after it
	 * was made.
	 *
	 * @throws IllegalStateException when no class was named
	 * @throws ClassCastException when the class does not implement the listener interface
	 */
	protected synchronized T syncClass() throws ReflectiveOperationException {
		if (className == null || listenerInterface == null) {
			throw new IllegalStateException("Script listener [" + id + "] has no Groovy class set");
		}
		SoapUIGroovyClassLoader classLoader = SoapUIProCore.getSoapUIGroovyClassLoader();
		if (delegate == null || classLoader.getLastUpdateTime() > loadTime) {
			Class<?> scriptClass = classLoader.loadClass(className, true, false);
			delegate = listenerInterface.cast(scriptClass.getDeclaredConstructor().newInstance());
			loadTime = System.currentTimeMillis();
		}
		return delegate;
	}
}
