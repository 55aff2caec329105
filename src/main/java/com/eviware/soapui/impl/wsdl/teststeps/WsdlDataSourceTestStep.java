/*
 * Implements a test step that pulls rows from a configurable DataSource and exposes each row's
 * column values as the step's read-only properties. Property names live in the XML config in
 * column order and are cached in orderedNames. The config, the current row position and the last
 * fetched values make up the step's state. A run goes through prepare, which may go through a
 * source shared per load-test context and step name, and then next. next fetches
 * recordsPerIteration rows through fetchNextRecord and records them, so names like "col::1" read
 * an earlier row of the same batch. With sharing on inside a load test, several step instances
 * draw from one DataSource under a per-key lock, a generation counter marks restarts, and finish
 * only ends the source once the last sharing step leaves after the load test has stopped.
 */
package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.DataSourceContainerConfig;
import com.eviware.soapui.config.DataSourceStepConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.MutableTestPropertyHolder;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.support.ExternalDependency;
import com.eviware.soapui.impl.wsdl.support.connections.AbstractResourceContainer;
import com.eviware.soapui.impl.wsdl.support.connections.DatabaseConnection;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.common.ConnectionManager;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.AbstractDataSource;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DBDataSource;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataSource;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataSourceContainer;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataSourceRegistry;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.environment.EnvironmentImpl;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContainer;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionUtils;
import com.eviware.soapui.model.support.DefaultTestStepProperty;
import com.eviware.soapui.model.support.XPathReference;
import com.eviware.soapui.model.support.XPathReferenceContainer;
import com.eviware.soapui.model.testsuite.LoadTestRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.support.resolver.ResolveContext;
import com.eviware.soapui.support.scripting.ScriptException;
import com.eviware.soapui.support.types.StringList;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.xml.XmlUtils;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.license.LicensedModule;
import com.welvitro.ready.license.StaticLicenseFacade;
import com.welvitro.ready.ui.toolbar.ToolbarStateProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.Icon;
import javax.xml.namespace.QName;

import org.apache.commons.lang3.StringUtils;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBoolean;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * TestStep that fetches test data from a DataSource.
 */

public class WsdlDataSourceTestStep extends WsdlTestStepWithProperties implements MutableTestPropertyHolder,
		DataSourceContainer, PropertyExpansionContainer, XPathReferenceContainer, ToolbarStateProvider {
	public static final String ICON_NAME = "/datasource_step.svg";
	/**
	 * Property-change event names are built from the class name plus a suffix; the boolean setters
	 * below fire their matching event only when the stored value actually differs from the current
	 * one.
	 */
	public static final String SHARED = WsdlDataSourceTestStep.class.getName() + "@shared";
	public static final String RESTARTSHARED = WsdlDataSourceTestStep.class.getName() + "@restartShared";
	public static final String STOP_DATASOURCE_EXHAUSTED = WsdlDataSourceTestStep.class.getName()
			+ "@stopDatasourceExhausted";
	public static final String RESTARTONRUN = WsdlDataSourceTestStep.class.getName() + "@restartOnRun";
	public static final String PRELOAD = WsdlDataSourceTestStep.class.getName() + "@preload";
	public static final String FAILONEMPTY = WsdlDataSourceTestStep.class.getName() + "@failifempty";
	public static final String GOTOLOOPONEMPTY = WsdlDataSourceTestStep.class.getName() + "@gotoloopifempty";
	public static final String DATASOURCE = WsdlDataSourceTestStep.class.getName() + "@datasource";
	public static final String VALUES = WsdlDataSourceTestStep.class.getName() + "@values";
	/**
	 * Event names used by setRecordsPerIteration, the type switch and setCompleteLastOperation;
	 * these carry no class-name prefix.
	 */
	public static final String RECORDING_PER_ITERATION_PROPERTY_NAME = "recordsPerIteration";
	public static final String DATASOURCE_TYPE_PROPERTY_NAME = "dataSourceType";
	public static final String COMPLETE_LAST_OPERATION_PROPERTY_NAME = "completeLastOperation";
	public static final int DEFAULT_RECORDS_PER_ITERATION_VALUE = 1;
	public static final boolean DEFAULT_COMPLETE_LAST_OPERATION_VALUE = true;
	/**
	 * A property name of the form "name::index" reads the value that column had in the index-th
	 * row of the current batch, e.g. "city::2" with three records per iteration reads the third
	 * fetched row; isValidPropertyName rejects real property names containing it.
	 */
	public static final String MULTI_RECORD_INDEX_SEPARATOR = "::";
	private static final Logger logger = LoggerFactory.getLogger(WsdlDataSourceTestStep.class);
	private static final MessageSupport messages = MessageSupport.getMessages(WsdlDataSourceTestStep.class);
	private static final String stepsLabel = "Steps";
	/**
	 * Lowest and "not parsed" values for the record index taken from a "name::index" property
	 * name.
	 */
	private static final int minRecordIndex = 0;
	private static final int noIndex = -1;
	/**
	 * One SharedState per pair of load-test context identity and step-name key, held statically
	 * for every step instance; entries stay here until releaseAllSharedStatesForContext removes
	 * them.
	 */
	private static final ConcurrentHashMap<SharedKey, SharedState> sharedStates = new ConcurrentHashMap<>();
	/**
	 * Keys into the load-test context are fixed at construction from the step name; the row-index
	 * and step-set keys both extend the data source key.
	 */
	private final String dataSourceKey;
	private final String currentRowIndexKey;
	private final String stepsKey;
	private DataSourceStepConfig config;
	private DataSource dataSource;
	/**
	 * Column values of the last fetched row, read by DataSourcePropertyHandler; null until the
	 * first successful fetch after prepare.
	 */
	private StringToStringMap currentValues;
	/**
	 * Cached copy of the config's property list; every add, remove, rename or move sets it to null
	 * so the next getOrderedPropertyNames rebuilds it.
	 */
	private StringList orderedNames;
	/**
	 * Position in the source counted from its first row, including rows skipped to reach the start
	 * row; compared against the end row to stop fetching.
	 */
	private int currentRow;
	/**
	 * Rows fetched since the last prepare, reported by getRowCount.
	 */
	private int rowCount;
	private WsdlTestStepResult lastResult;
	/**
	 * Sources created per type, so switching the type back reuses the earlier instance and its
	 * settings; all of them are released in release().
	 */
	private Map<String, DataSource> dataSourcesByType = new HashMap<>();
	/**
	 * Per property name, the values of each row fetched in the current batch, in fetch order;
	 * cleared at the start of every fetchRecords.
	 */
	private Map<String, List<String>> recordedValues = new HashMap<>();

	public WsdlDataSourceTestStep(WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest) {
		super(testCase, config, true, forLoadTest);

		// Load-test copies of the step skip icon loading.
		if (!forLoadTest) {
			setIcon(ImageLoaderSingleton.INSTANCE.load(ImagePath.themed(ICON_NAME)));
		}
		// An existing config is converted to the typed form and one property is registered per
		// stored name, each read through DataSourcePropertyHandler; restartOnRun defaults to true
		// when the element is absent.
		if (config.getConfig() != null) {
			this.config = (DataSourceStepConfig) config.getConfig().changeType(DataSourceStepConfig.type);
			for (String name : this.config.getPropertyList()) {
				addProperty(new DefaultTestStepProperty(name, true, new DataSourcePropertyHandler(), this));
			}
			if (this.config.xgetRestartOnRun() == null) {
				this.config.setRestartOnRun(true);
			}
		} else {
			// A fresh step gets an empty typed config and restartOnRun switched on, which also
			// fires RESTARTONRUN.
			this.config = (DataSourceStepConfig) config.addNewConfig().changeType(DataSourceStepConfig.type);
			setRestartOnRun(true);
		}

		// Only a config that already holds a data source element gets a source here; otherwise
		// dataSource stays null until setDataSource.
		if (this.config.getDataSource() != null) {
			dataSource = (DataSource) DataSourceRegistry.get().build(this.config.getDataSource(), this);
		}
		// The keys are derived after super has run, since they depend on getName.
		dataSourceKey = createDataSourceKey();
		currentRowIndexKey = dataSourceKey + "CURRENT_ROW_INDEX";
		stepsKey = dataSourceKey + stepsLabel;

		applyDefaults();
	}

	/**
	 * For a project with a creation value, each missing sharing flag is written as an explicit
	 * false; otherwise the flag stays absent and the getters fall back to isProjectCreated.
	 */
	private void applyDefaults() {
		if (config.xgetShared() == null && getProject().getCreated() != null) {
			config.setShared(false);
		}

		if (config.xgetRestartShared() == null && getProject().getCreated() != null) {
			config.setRestartShared(false);
		}

		if (config.xgetStopDatasourceExhausted() == null && getProject().getCreated() != null) {
			config.setStopDatasourceExhausted(false);
		}
	}

	/**
	 * Resolves "name::index" against recordedValues: for "city::1" with two records per iteration
	 * and city recorded as [a, b], it returns an adapter named "city" with value "b". Every
	 * rejection returns null, so getProperty falls back to the ordinary lookup.
	 */
	private TestProperty getIndexedProperty(String propertyName) {
		if (StringUtils.isBlank(propertyName)) {
			return null;
		}
		// lastIndexOf splits "a::b::0" into container "a::b" and index "0"; a result of 0 or -1
		// means there is no separator or the name starts with it.
		int indexOf = propertyName.lastIndexOf(MULTI_RECORD_INDEX_SEPARATOR);
		if (indexOf <= 0) {
			return null;
		}
		String indexStr = propertyName.substring(
				indexOf + MULTI_RECORD_INDEX_SEPARATOR.length(), propertyName.length());
		int index = noIndex;
		try {
			index = Integer.valueOf(indexStr);
		} catch (Exception e) {
			logger.error(String.format(messages.get("WsdlDataSourceTestStep.Errors.FailedToTranslateMultipleIndexIntoInt"), indexStr));
			return null;
		}
		// The range check uses the configured batch size; the size check below covers a batch that
		// came back short.
		if (index < minRecordIndex || index >= getRecordsPerIteration()) {
			logger.error(String.format(messages.get("WsdlDataSourceTestStep.Errors.IncorrectPropertyIndex" +
					".RecordId"), index));
			return null;
		}

		String containerId = propertyName.substring(0, indexOf);
		// An unknown column name returns null without logging, leaving the lookup to the ordinary
		// properties.
		if (!recordedValues.containsKey(containerId)) {
			return null;
		}
		List<String> values = recordedValues.get(containerId);
		if (index >= values.size()) {
			logger.error(String.format(messages.get("WsdlDataSourceTestStep.Errors.IncorrectPropertyIndex" +
							".ContainerId"),
					index));
			return null;
		}

		String propertyValue = values.get(index);
		return new DataSourceTestPropertyAdapter(containerId, propertyValue);
	}

	@Override
	public TestProperty getProperty(String name) {
		TestProperty indexedProperty = getIndexedProperty(name);
		if (indexedProperty != null) {
			return indexedProperty;
		}
		return super.getProperty(name);
	}

	@Override
	public void resetConfigOnMove(TestStepConfig config) {
		super.resetConfigOnMove(config);

		this.config = (DataSourceStepConfig) config.getConfig().changeType(DataSourceStepConfig.type);

		if (dataSource != null) {
			dataSource.setConfig(this.config.getDataSource());
		}
	}

	@Override
	public TestStepResult run(TestCaseRunner testRunner, TestCaseRunContext runContext) {
		// Without the license the method returns before the timer starts and before lastResult is
		// updated.
		if (!StaticLicenseFacade.isValidLicensePresent(LicensedModule.SoapUIPro)) {
			return createNoLicenseResult();
		}

		WsdlTestStepResult result = new WsdlTestStepResult(this);
		result.startTimer();

		// With no data source nothing beyond the timing is set on the result.
		if (dataSource != null) {
			try {
				if (isRestartOnRun()) {
					restart(testRunner, runContext);
				}

				if (orderedNames == null) {
					orderedNames = getOrderedPropertyNames();
				}

				// An empty property list is turned into an exception, so the catch below marks the
				// step FAILED.
				if (orderedNames.isEmpty()) {
					throw new Exception(messages.get("WsdlDataSourceTestStep.DataSource.MissingProperties.Error"));
				}

				// One ConnectionManager is stored per run context under this key and reused by
				// later runs that see the same context.
				if (runContext != null && (ConnectionManager) runContext.getProperty("connection-manager-property") ==
						null) {
					runContext.setProperty("connection-manager-property", new ConnectionManager());
				}

				// When next returns false and neither empty flag is set, the else branch still
				// reports OK and currentValues keeps the previous row.
				if (!next(testRunner, runContext) && (isFailOnEmpty() || isGotoLoopOnEmpty())) {
					if (isGotoLoopOnEmpty()) {
						result.setStatus(TestStepResult.TestStepStatus.OK);
						// Searches forward from the step after this one for the first
						// DataSourceLoop step bound to this step's name, then jumps to the step
						// after that loop.
						int index = runContext.getCurrentStepIndex() + 1;
						WsdlTestCase testCase = getTestCase();
						while (index < testCase.getTestStepCount()) {
							TestStep step = testCase.getTestStepAt(index);
							if (step instanceof WsdlDataSourceLoopTestStep && ((WsdlDataSourceLoopTestStep) step).getDataSourceStep().equals(getName())) {
								testRunner.gotoStep(index + 1);
								result.addMessage(String.format(messages.get("WsdlDataSourceTestStep" + ".DataSource.GoingToLoop.Information"), step.getName()));
								break;
							}
							index++;
						}
						// index reaches the step count only when no matching loop step was found,
						// because the break leaves it below the count.
						if (index == testCase.getTestStepCount()) {
							result.setStatus(TestStepResult.TestStepStatus.FAILED);
							result.addMessage(messages.get("WsdlDataSourceTestStep.DataSource" + ".MissingLoopStep.ErrorMessage"));
						}
					} else {
						result.setStatus(TestStepResult.TestStepStatus.FAILED);
						result.addMessage(messages.get("WsdlDataSourceTestStep.DataSource" +
								".FailDueToMissingData.Error"));
					}
				} else {
					result.setStatus(TestStepResult.TestStepStatus.OK);
					if (currentValues == null || currentValues.isEmpty()) {
						result.addMessage(messages.get("WsdlDataSourceTestStep.DataSource" +
								".MissingPropertyValues.Error"));
					}
				}
			} catch (ScriptException e) {
				// Script failures are logged with their cause before the result is marked FAILED.
				Logging.logError(e.getCause(), e.getMessage());
				result.setStatus(TestStepResult.TestStepStatus.FAILED);
				result.setError(e);
			} catch (Throwable e) {
				Logging.logError(e);
				result.setStatus(TestStepResult.TestStepStatus.FAILED);
				result.setError(e);
			}
		}

		result.stopTimer();
		lastResult = result;
		return result;
	}

	@Override
	public Icon getIcon() {
		return ImageLoaderSingleton.INSTANCE.load(ImagePath.themed(ICON_NAME));
	}

	public String getIconImageAbsolutePath() {
		return ImageLoaderSingleton.INSTANCE.getAbsolutePath(ImagePath.themed(ICON_NAME));
	}

	/**
	 * Finishes the current source, if any, and prepares again; prepare throws when there is no
	 * source.
	 */
	public void restart(TestCaseRunner testRunner, TestCaseRunContext runContext) throws Exception {
		if (dataSource != null) {
			finish(testRunner, runContext);
		}
		prepare(testRunner, runContext);
	}

	public boolean isShared() {
		// A missing flag falls back to whether the project has a creation value.
		XmlBoolean xBool = config.xgetShared();
		if (xBool == null) {
			return isProjectCreated();
		}
		return xBool.getBooleanValue();
	}

	public void setShared(boolean shared) {
		boolean old = isShared();
		if (shared != old) {
			config.setShared(shared);
			notifyPropertyChanged(SHARED, old, shared);
		}
	}

	public boolean isRestartShared() {
		XmlBoolean xBool = config.xgetRestartShared();
		if (xBool == null) {
			return isProjectCreated();
		}
		return xBool.getBooleanValue();
	}

	public void setRestartShared(boolean restart) {
		boolean old = isRestartShared();
		if (restart != old) {
			config.setRestartShared(restart);
			notifyPropertyChanged(RESTARTSHARED, old, restart);
		}
	}

	/**
	 * dataSource must be non-null whenever the value changes, since its exhausted state is passed
	 * as the event's old value.
	 */
	public void setStopWhenExhausted(boolean stopWhenExhausted) {
		if (isStopWhenExhausted() != stopWhenExhausted) {
			config.setStopDatasourceExhausted(stopWhenExhausted);
			notifyPropertyChanged(STOP_DATASOURCE_EXHAUSTED, dataSource.isExhausted(), stopWhenExhausted);
		}
	}

	/**
	 * When true, fetchNextRecord cancels running load tests through the test monitor as soon as
	 * the source reports exhaustion.
	 */
	public boolean isStopWhenExhausted() {
		XmlBoolean xBool = config.xgetStopDatasourceExhausted();
		if (xBool == null) {
			return isProjectCreated();
		}
		return xBool.getBooleanValue();
	}

	private boolean isProjectCreated() {
		if (getProject().getCreated() != null) {
			return true;
		}
		return false;
	}

	public boolean isRestartOnRun() {
		return config.getRestartOnRun();
	}

	public void setRestartOnRun(boolean restart) {
		boolean old = isRestartOnRun();
		if (restart != old) {
			config.setRestartOnRun(restart);
			notifyPropertyChanged(RESTARTONRUN, old, restart);
		}
	}

	public boolean isFailOnEmpty() {
		return config.getFailOnEmpty();
	}

	public void setFailOnEmpty(boolean fail) {
		boolean old = isFailOnEmpty();
		if (fail != old) {
			config.setFailOnEmpty(fail);
			notifyPropertyChanged(FAILONEMPTY, old, fail);
		}
	}

	public boolean isGotoLoopOnEmpty() {
		return config.getGotoLoopOnEmpty();
	}

	public void setGotoLoopOnEmpty(boolean gotoLoopOnEmpty) {
		boolean old = isGotoLoopOnEmpty();
		if (gotoLoopOnEmpty != old) {
			config.setGotoLoopOnEmpty(gotoLoopOnEmpty);
			notifyPropertyChanged(GOTOLOOPONEMPTY, old, gotoLoopOnEmpty);
		}
	}

	public boolean isPreload() {
		return config.getPreload();
	}

	public void setPreload(boolean preload) {
		boolean old = isPreload();
		if (preload != old) {
			config.setPreload(preload);
			notifyPropertyChanged(PRELOAD, old, preload);
		}
	}

	/**
	 * Start and end rows are kept as strings so they may hold property expansions; they are
	 * expanded and parsed on each use.
	 */
	public String getEndRow() {
		return config.getEndRow();
	}

	public void setEndRow(String endRow) {
		config.setEndRow(endRow);
	}

	public String getStartRow() {
		return config.getStartRow();
	}

	public void setStartRow(String startRow) {
		config.setStartRow(startRow);
	}

	/**
	 * A missing config or a stored value of zero or less yields 1, so batches always ask for at
	 * least one row.
	 */
	public int getRecordsPerIteration() {
		if (config == null) {
			return DEFAULT_RECORDS_PER_ITERATION_VALUE;
		} else {
			int value = config.getRecordsPerIteration();
			return value <= 0 ? DEFAULT_RECORDS_PER_ITERATION_VALUE : value;
		}
	}

	/**
	 * Non-positive values are logged and ignored; a valid value fires the event even when it
	 * equals the current one.
	 */
	public void setRecordsPerIteration(int recordsPerIteration) {
		if (recordsPerIteration <= 0) {
			logger.error(String.format(messages.get("WsdlDataSourceTestStep.Errors.InvalidValue"),
					recordsPerIteration));
			return;
		}

		int oldValue = getRecordsPerIteration();
		if (config != null) {
			config.setRecordsPerIteration(recordsPerIteration);
		}

		notifyPropertyChanged(RECORDING_PER_ITERATION_PROPERTY_NAME, oldValue, recordsPerIteration);
	}

	/**
	 * Reading the flag when it is unset writes the default into the config, so this getter can
	 * change the saved XML.
	 */
	public boolean isCompleteLastOperation() {
		if (config == null) {
			return DEFAULT_COMPLETE_LAST_OPERATION_VALUE;
		} else if (!config.isSetCompleteLastOperation()) {
			config.setCompleteLastOperation(DEFAULT_COMPLETE_LAST_OPERATION_VALUE);
			return config.getCompleteLastOperation();
		} else {
			return config.getCompleteLastOperation();
		}
	}

	public void setCompleteLastOperation(boolean value) {
		boolean oldValue = isCompleteLastOperation();
		config.setCompleteLastOperation(value);
		notifyPropertyChanged(COMPLETE_LAST_OPERATION_PROPERTY_NAME, oldValue, value);
	}

	@Override
	public TestProperty removeProperty(String propertyName) {
		TestProperty removedProp = null;
		int ix = indexOfProperty(propertyName);
		if (ix >= 0) {
			orderedNames = null;

			config.removeProperty(ix);
			removedProp = super.deleteProperty(propertyName, true);
			UISupport.updateToolbarState(this);
		}

		return removedProp;
	}

	@Override
	public void removeProperties(List<String> propertyName) {
		for (String s : propertyName) {
			int ix = indexOfProperty(s);
			if (ix >= 0) {
				orderedNames = null;

				config.removeProperty(ix);
				super.deleteProperty(s, false);
			}
		}

		firePropertiesRemoved(propertyName);
		UISupport.updateToolbarState(this);
	}

	private int indexOfProperty(String propertyName) {
		return config.getPropertyList().indexOf(propertyName);
	}

	@Override
	public TestProperty addProperty(String name) {
		if (!hasProperty(name)) {
			config.addNewProperty().setStringValue(name);

			DefaultTestStepProperty prop = new DefaultTestStepProperty(name, true, new DataSourcePropertyHandler(), this);
			super.addProperty(prop);

			orderedNames = null;

			firePropertyAdded(name);
			UISupport.updateToolbarState(this);
			return prop;
		}

		return null;
	}

	@Override
	public void addProperties(List<String> propertyName) {
		for (String s : propertyName) {
			config.addNewProperty().setStringValue(s);

			DefaultTestStepProperty prop = new DefaultTestStepProperty(s, true, new DataSourcePropertyHandler(), this);
			super.addProperty(prop);

			orderedNames = null;
		}

		firePropertiesAdded(propertyName);
		UISupport.updateToolbarState(this);
	}

	@Override
	public void finish(TestCaseRunner testRunner, TestCaseRunContext runContext) {
		super.finish(testRunner, runContext);

		if (dataSource == null) {
			return;
		}

		DataSource src = null;
		if (isSharedRun(runContext)) {
			LoadTestRunContext lr = (LoadTestRunContext) runContext.getProperty("LoadTestContext");
			synchronized (lr) {
				@SuppressWarnings("unchecked")
				Set<WsdlDataSourceTestStep> steps = (Set<WsdlDataSourceTestStep>) lr.getProperty(stepsKey);
				if (steps != null) {
					steps.remove(this);
					if (steps.isEmpty() && !lr.getLoadTestRunner().isRunning()) {
						src = (DataSource) lr.getProperty(dataSourceKey);
					}
				}
			}
		} else {
			src = dataSource;
		}

		if (src != null) {
			src.finish(testRunner, runContext);
		}
	}

	public int getCurrentRow() {
		return currentRow;
	}

	@Override
	public void prepare(TestCaseRunner testRunner, TestCaseRunContext runContext) throws Exception {
		currentValues = null;
		currentRow = 0;
		rowCount = 0;

		if (dataSource != null) {
			if (isSharedRun(runContext)) {
				prepareSharedSource(testRunner, runContext);
			} else {
				dataSource.prepare(testRunner, runContext, getOrderedPropertyNames());

				// With preload the whole source is loaded and positioned at the start row now,
				// which is why fetchOwnRecord only skips rows when preload is off.
				if (isPreload()) {
					dataSource.load(testRunner, runContext, getOrderedPropertyNames());
					if (!skipToStartRow(testRunner, runContext, dataSource)) {
						throw new Exception(messages.get("WsdlDataSourceTestStep.DataSource" +
								".FirstRowSettingFail"));
					}
				}
			}

			// The base preparation runs only after the source is ready.
			super.prepare(testRunner, runContext);
		} else {
			throw new Exception(String.format(messages.get("WsdlDataSourceTestStep.DataSource" +
					".NotSpecified" + ".Error"), getName()));
		}
	}

	/**
	 * The fast path reads generation and source without the lock and reuses the source when no
	 * restart is running, a source exists, and it is not both exhausted and due for a shared
	 * restart. Re-reading generation catches a restart that began between the two reads. It
	 * publishes nothing into the context, because a non-null source means an earlier slow path
	 * already did for the same key.
	 */
	private void prepareSharedSource(TestCaseRunner testRunner, TestCaseRunContext runContext) throws Exception {
		LoadTestRunContext lr = (LoadTestRunContext) runContext.getProperty("LoadTestContext");
		SharedKey key = new SharedKey(lr, dataSourceKey);
		SharedState state = sharedStates.computeIfAbsent(key, k -> new SharedState());

		// an odd generation means a restart of the shared source is in progress
		long generation = state.generation;
		DataSource source = state.dataSource;
		boolean needInit = (generation & 1) != 0 || source == null || (source.isExhausted() && isRestartShared());
		if (!needInit && state.generation == generation) {
			dataSource = source;
			state.sharingSteps.add(this);
			return;
		}

		// Under the lock, the first step to arrive prepares its own source and publishes it. Later
		// steps adopt the published one and, if it is exhausted and restartShared is on, restart
		// it while generation is odd: 0 becomes 1 during the restart and 2 after it.
		synchronized (state.lock) {
			if (state.dataSource == null) {
				dataSource.prepare(testRunner, runContext, getOrderedPropertyNames());
				if (isPreload()) {
					logger.debug(messages.get("WsdlDataSourceTestStep.DataSource.LoadingDataInPrepare.DebugMessage"));
					dataSource.load(testRunner, runContext, getOrderedPropertyNames());
				}
				state.dataSource = dataSource;
			} else {
				dataSource = state.dataSource;
				if (dataSource.isExhausted() && isRestartShared()) {
					state.generation++;
					try {
						dataSource.finish(testRunner, runContext);
						dataSource.prepare(testRunner, runContext, getOrderedPropertyNames());
						if (isPreload()) {
							logger.debug(messages.get("WsdlDataSourceTestStep.DataSource" +
									".ReloadingDataSource.DebugMessage"));
							restartDataSource(testRunner, runContext, dataSource);
						}
					} finally {
						state.generation++;
					}
				}
			}
			// The shared step set and source are stored in the load-test context so finish can
			// reach them without the static map.
			state.sharingSteps.add(this);
			lr.setProperty(stepsKey, state.sharingSteps);
			lr.setProperty(dataSourceKey, state.dataSource);
		}
	}

	private boolean fetchNextRecord(TestCaseRunner testRunner, TestCaseRunContext runContext) throws Exception {
		// An exhausted source with stop-when-exhausted set cancels load tests and ends fetching
		// before any shared or own path runs.
		if (dataSource.isExhausted() && isStopWhenExhausted()) {
			ApplicationEnvironment.getTestMonitor().cancelLoadTests();
			return false;
		}

		if (isSharedRun(runContext)) {
			return fetchSharedRecord(testRunner, runContext);
		} else {
			return fetchOwnRecord(testRunner, runContext);
		}
	}

	/**
	 * Loads lazily when the source is not loaded yet and restarts the row count at 0. The end row
	 * is inclusive: with start row 0 and end row 2, rows at positions 0, 1 and 2 are fetched and
	 * the fourth call returns false.
	 */
	private boolean fetchOwnRecord(TestCaseRunner testRunner, TestCaseRunContext runContext) throws Exception {
		if (!dataSource.isLoaded()) {
			dataSource.load(testRunner, runContext, getOrderedPropertyNames());
			currentRow = 0;
		}

		// Skipping to the start row happens only at position 0 and only without preload, because
		// preload already skipped in prepare.
		if (currentRow == 0 && !isPreload()) {
			if (!skipToStartRow(testRunner, runContext, dataSource)) {
				throw new Exception(messages.get("WsdlDataSourceTestStep.DataSource.FirstRowSettingFail"));
			}
		}

		if (isEndRowReached(getEndRowIndex(runContext))) {
			return false;
		}

		StringToStringMap nextValues;
		// next is called while holding the source's monitor, which orders it with any other code
		// locking the same instance.
		synchronized (dataSource) {
			nextValues = dataSource.next(testRunner, runContext, getOrderedPropertyNames());
		}
		// A null row means the source has no more data; the row counters are not advanced.
		if (nextValues == null) {
			return false;
		}
		applyValueTransforms(runContext, nextValues);
		setCurrentValues(nextValues);
		currentRow++;
		rowCount++;
		return true;
	}

	/**
	 * All sharing steps advance one common row counter stored in the load-test context: this
	 * instance copies it into currentRow before reading and writes it back after. The end row is
	 * evaluated before taking the lock.
	 */
	private boolean fetchSharedRecord(TestCaseRunner testRunner, TestCaseRunContext runContext) throws Exception {
		LoadTestRunContext lr = (LoadTestRunContext) runContext.getProperty("LoadTestContext");
		SharedKey key = new SharedKey(lr, dataSourceKey);
		SharedState state = sharedStates.get(key);
		if (state == null || state.dataSource == null) {
			logger.debug(String.format(messages.get("WsdlDataSourceTestStep.DataSource.SharedDataSource" +
					".NotFound.Error"), dataSourceKey, getName()));
			return false;
		}

		int endRowNumber = getEndRowIndex(runContext);

		StringToStringMap nextValues;
		synchronized (state.lock) {
			DataSource src = state.dataSource;
			if (src == null) {
				logger.debug(String.format(messages.get("WsdlDataSourceTestStep.DataSource.SharedDataSource.NotFound" +
						".Error"), dataSourceKey, getName()));
				return false;
			}

			// An unloaded shared source is restarted, which reloads it and skips to the start row,
			// and the resulting position becomes the shared counter.
			if (!src.isLoaded()) {
				restartShared(state, testRunner, runContext, src);
				setSharedRowIndex(lr, getCurrentRow());
			}

			currentRow = getSharedRowIndex(lr);
			// At the end row the step stops unless restartShared is on, in which case the source
			// is restarted from the start row and fetching continues.
			if (isEndRowReached(endRowNumber)) {
				if (!isRestartShared()) {
					return false;
				}
				restartShared(state, testRunner, runContext, src);
				setSharedRowIndex(lr, getCurrentRow());
			}

			nextValues = src.next(testRunner, runContext, getOrderedPropertyNames());
			// During a running load test with restartShared on, a source that runs dry is
			// restarted once and read again.
			if (nextValues == null && isRestartShared() && ApplicationEnvironment.getTestMonitor().hasRunningLoadTest(getTestCase())) {
				restartShared(state, testRunner, runContext, src);
				nextValues = src.next(testRunner, runContext, getOrderedPropertyNames());
			}

			currentRow++;
			rowCount++;
			setSharedRowIndex(lr, getCurrentRow());
			if (nextValues == null) {
				return false;
			}
		}

		// Transforms and the value change event run outside the shared lock, on this step's own
		// map.
		applyValueTransforms(runContext, nextValues);
		setCurrentValues(nextValues);
		return true;
	}

	/**
	 * Generation is odd for the duration of the restart, forcing prepareSharedSource's fast path
	 * to take the lock; the finally block makes it even again even if the restart throws.
	 */
	private void restartShared(SharedState state, TestCaseRunner testRunner, TestCaseRunContext runContext,
			DataSource src) throws Exception {
		state.generation++;
		try {
			restartDataSource(testRunner, runContext, src);
		} finally {
			state.generation++;
		}
	}

	/**
	 * Sharing needs both the shared flag and a LoadTestContext property in the run context, so a
	 * plain test-case run never uses shared state.
	 */
	private boolean isSharedRun(TestCaseRunContext context) {
		if (isShared() && context.hasProperty("LoadTestContext")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The shared counter is stored as an Integer; a missing context or key reads as 0.
	 */
	private void setSharedRowIndex(LoadTestRunContext lr, int i) {
		if (lr == null) {
			return;
		}
		lr.setProperty(currentRowIndexKey, i);
	}

	private int getSharedRowIndex(LoadTestRunContext lr) {
		if (lr == null) {
			return 0;
		}

		if (lr.hasProperty(currentRowIndexKey)) {
			return (Integer) lr.getProperty(currentRowIndexKey);
		} else {
			return 0;
		}
	}

	/**
	 * A blank or unparsable end row, after property expansion, becomes -1, which isEndRowReached
	 * treats as no limit.
	 */
	private int getEndRowIndex(TestCaseRunContext runContext) {
		return com.eviware.soapui.support.StringUtils.parseInt(PropertyExpander.expandProperties(runContext,
				getEndRow()), -1);
	}

	private boolean isEndRowReached(int endRow) {
		if ((endRow != -1) && (currentRow > endRow)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * A full cycle of finish, prepare and load, then repositioning at the start row; a source too
	 * short to reach the start row throws.
	 */
	private void restartDataSource(TestCaseRunner testRunner, TestCaseRunContext runContext, DataSource source) throws Exception {
		logger.debug(messages.get("WsdlDataSourceTestStep.DataSource.Restarting.Information"));
		source.finish(testRunner, runContext);
		source.prepare(testRunner, runContext, getOrderedPropertyNames());
		source.load(testRunner, runContext, getOrderedPropertyNames());
		currentRow = 0;
		if (!skipToStartRow(testRunner, runContext, dataSource)) {
			throw new Exception(messages.get("WsdlDataSourceTestStep.DataSource.FirstRowSettingFail"));
		}
	}

	/**
	 * Fires VALUES with the previous map, which is null on the first row after prepare, and the
	 * new one.
	 */
	private void setCurrentValues(StringToStringMap values) {
		StringToStringMap old = currentValues;
		currentValues = values;
		currentValues.setEqualsOnThis(true);
		if (old != null) {
			old.setEqualsOnThis(true);
		}

		notifyPropertyChanged(VALUES, old, currentValues);
	}

	/**
	 * Applies the enabled transforms in the fixed order expand, trim, entitize, so text produced
	 * by expansion is also trimmed and entitized; e.g. trim alone turns "  x " into "x". Null
	 * values are left as they are.
	 */
	private void applyValueTransforms(TestCaseRunContext runContext, StringToStringMap values) {
		boolean trimValues = isTrimValues();
		boolean entitizeValues = isEntitizeValues();
		boolean expandProperties = isExpandProperties();

		if (!(trimValues || entitizeValues || expandProperties)) {
			return;
		}

		for (String name : values.keySet()) {
			String value = values.get(name);
			if (value == null) {
				continue;
			}
			if (expandProperties) {
				value = PropertyExpander.expandProperties(runContext, value);
			}
			if (trimValues) {
				value = value.trim();
			}
			if (entitizeValues) {
				value = XmlUtils.entitize(value);
			}
			values.put(name, value);
		}
	}

	/**
	 * Appends the current value of every ordered column, so after k fetched rows each list holds k
	 * entries and entry i belongs to the i-th row of the batch; currentValues must already hold a
	 * fetched row.
	 */
	private boolean recordCurrentValues() {
		for (String propertyName : getOrderedPropertyNames()) {
			if (!recordedValues.containsKey(propertyName)) {
				recordedValues.put(propertyName, new ArrayList<String>());
			}
			List<String> values = recordedValues.get(propertyName);
			values.add(currentValues.get(propertyName));
		}

		return true;
	}

	/**
	 * Returns how many rows were fetched before the first failed fetch; with count 3 and two rows
	 * left it returns 2 and each recorded list has two entries.
	 */
	private int fetchRecords(TestCaseRunner testRunner, TestCaseRunContext runContext, int count) throws Exception {
		recordedValues.clear();
		for (int i = 0; i < count; i++) {
			if (!fetchNextRecord(testRunner, runContext)) {
				return i;
			}

			recordCurrentValues();
		}

		return count;
	}

	/**
	 * Matches contexts by identity, dropping every shared state belonging to the given load-test
	 * context.
	 */
	public static void releaseAllSharedStatesForContext(LoadTestRunContext context) {
		sharedStates.keySet().removeIf(k -> k.context == context);
	}

	/**
	 * No rows gives false, a full batch gives true, and a short batch logs a warning and returns
	 * the complete-last-operation flag. With 3 per iteration, 2 fetched and the flag on, the step
	 * still runs, and "x::2" then falls back because only two values were recorded.
	 */
	public boolean next(TestCaseRunner testRunner, TestCaseRunContext runContext) throws Exception {
		int recordsPerIteration = getRecordsPerIteration();
		int fetchedRecordsCount = fetchRecords(testRunner, runContext, recordsPerIteration);

		if (fetchedRecordsCount <= 0) {
			return false;
		}
		if (fetchedRecordsCount < recordsPerIteration) {
			logger.warn(messages.get("WsdlDataSourceTestStep.Warnings.FailedToGetRequiredNumberOfRecords"));
			return isCompleteLastOperation();
		}

		if (fetchedRecordsCount == recordsPerIteration) {
			return true;
		}

		return false;
	}

	public boolean isEntitizeValues() {
		// These flags are read again on every fetched row by applyValueTransforms.
		return config.getEntitizeValues();
	}

	public void setEntitizeValues(boolean entitize) {
		config.setEntitizeValues(entitize);
	}

	public boolean isTrimValues() {
		return config.getTrimValues();
	}

	public void setTrimValues(boolean trim) {
		config.setTrimValues(trim);
	}

	public boolean isExpandProperties() {
		return config.getExpandProperties();
	}

	public void setExpandProperties(boolean expandProperties) {
		config.setExpandProperties(expandProperties);
	}

	public int getRowCount() {
		return rowCount;
	}

	/**
	 * Reads and discards rows until currentRow reaches the expanded start row, which defaults to
	 * 0; from position 0 with start row "2" this makes two next calls and leaves currentRow at 2.
	 * Returns false when the source runs out first, or when there is no source.
	 */
	private boolean skipToStartRow(TestCaseRunner testRunner, TestCaseRunContext runContext, DataSource src) throws Exception {
		if (src == null) {
			return false;
		}

		int startIndex = com.eviware.soapui.support.StringUtils.parseInt(PropertyExpander.expandProperties(
				runContext, getStartRow()), 0);

		while (currentRow < startIndex) {
			StringToStringMap nextValues = src.next(testRunner, runContext, null);
			if (nextValues == null) {
				return false;
			}
			currentRow++;
		}
		return true;
	}

	@Override
	public boolean repositionAtStartRow(TestCaseRunner testRunner, TestCaseRunContext runContext) throws Exception {
		if (dataSource == null) {
			return false;
		}

		currentRow = 0;
		return skipToStartRow(testRunner, runContext, dataSource);
	}

	private String createDataSourceKey()
	{
		// Steps with equal names under the same load-test context get the same key and therefore
		// one shared state.
		return "datasource#" + getName();
	}

	@Override
	public DataSource getDataSource() {
		return dataSource;
	}

	@Override
	public DataSource setDataSource(String type) {
		DataSource old = dataSource;

		if (dataSource != null && dataSource.getType().equals(type)) {
			return dataSource;
		} else if (dataSourcesByType.containsKey(type)) {
			DataSourceRegistry.get().updateTypeInConfig(type, this);
			dataSource = dataSourcesByType.get(type);
		} else {
			dataSource = (DataSource) DataSourceRegistry.get().create(type, this);
			dataSourcesByType.put(type, dataSource);
		}

		notifyPropertyChanged(DATASOURCE, old, dataSource);
		return dataSource;
	}

	/**
	 * Falls back to a localized "unknown" text when no source is set.
	 */
	public String getDataSourceType() {
		return dataSource != null ? dataSource.getType() : messages.get("WsdlDataSourceTestStep.DataSource" +
				".UnknownType");
	}

	/**
	 * PropertyHolder Property part *
	 */

	@Override
	public int getPropertyCount() {
		// Counts come from the config list, which is also the order used for columns and indexes
		// below.
		return config.sizeOfPropertyArray();
	}

	public String getPropertyNameAt(int ix) {
		return config.getPropertyList().get(ix);
	}

	/**
	 * Goes through renameProperty, so the new name is validated the same way.
	 */
	public void setPropertyNameAt(int i, String name) {
		String tempName = getPropertyNameAt(i);
		renameProperty(tempName, name);
	}

	public DataSourceStepConfig getDataSourceStepConfig() {
		return config;
	}

	@Override
	public DataSourceContainerConfig getDataSourceContainerConfig() {
		return config;
	}

	@Override
	public String[] getPropertyNames() {
		return getOrderedPropertyNames().toStringArray();
	}

	@Override
	public StringList getOrderedPropertyNames() {
		if (orderedNames == null) {
			orderedNames = new StringList(config.getPropertyList());
		}

		return orderedNames;
	}

	@Override
	public void beforeSave() {
		super.beforeSave();

		if (dataSource instanceof AbstractDataSource) {
			((AbstractDataSource) dataSource).saveConfig();
		}
	}

	@Override
	public PropertyExpansion[] getPropertyExpansions() {
		List<PropertyExpansion> result = new ArrayList<PropertyExpansion>();

		result.addAll(PropertyExpansionUtils.extractPropertyExpansions(this, this, "startRow"));
		result.addAll(PropertyExpansionUtils.extractPropertyExpansions(this, this, "endRow"));

		if (dataSource != null) {
			PropertyExpansion[] dse = dataSource.getPropertyExpansions();
			if (dse != null) {
				result.addAll(Arrays.asList(dse));
			}
		}

		return result.toArray(new PropertyExpansion[result.size()]);
	}

	@Override
	public XPathReference[] getXPathReferences() {
		if (dataSource instanceof XPathReferenceContainer) {
			return ((XPathReferenceContainer) dataSource).getXPathReferences();
		}

		return null;
	}

	@Override
	public void resolve(ResolveContext<?> context) {
		super.resolve(context);
		if (dataSource != null) {
			dataSource.resolve(context);
		}
	}

	@Override
	protected void addExternalDependencies(List<ExternalDependency> dependencies) {
		super.addExternalDependencies(dependencies);
		if (dataSource != null) {
			dataSource.addExternalDependency(dependencies);
		}
	}

	@Override
	public String isValidPropertyName(String name) {
		if (name.contains(MULTI_RECORD_INDEX_SEPARATOR)) {
			return String.format(messages.get("WsdlDataSourceTestStep.Errors.InvalidPropertyName"), MULTI_RECORD_INDEX_SEPARATOR);
		}
		if (getProperty(name) != null) {
			return String.format(messages.get("WsdlDataSourceTestStep.Errors.PropertyAlreadyExists"), name);
		}
		return null;
	}

	@Override
	public boolean renameProperty(String propertyName, String newName) {
		int ix = indexOfProperty(propertyName);
		if (ix == -1) {
			return false;
		}

		String result = isValidPropertyName(newName);
		if (StringUtils.isNotBlank(result)) {
			logger.warn(String.format(messages.get("WsdlDataSourceTestStep.Warnings.FailedToRenameProperty"), result));

			return false;
		}

		String tempName = getPropertyNameAt(ix);
		config.getPropertyList().set(ix, newName);

		orderedNames = null;

		DefaultTestStepProperty prop = (DefaultTestStepProperty) getProperty(tempName);
		PropertyExpansionUtils.renameProperty(prop, newName, this.getTestCase());
		propertyRenamed(tempName);

		return true;
	}

	@Override
	public void moveProperty(String propertyName, int newIndex) {
		int ix = indexOfProperty(propertyName);
		if (ix == -1) {
			return;
		}

		if (newIndex < 0) {
			newIndex = 0;
		} else if (newIndex >= getPropertyCount()) {
			newIndex = getPropertyCount() - 1;
		}

		config.removeProperty(ix);
		if (newIndex < getPropertyCount()) {
			config.insertNewProperty(newIndex).setStringValue(propertyName);
		} else {
			config.addNewProperty().setStringValue(propertyName);
		}

		orderedNames = null;
		super.moveProperty(propertyName, newIndex);
	}

	@Override
	public MutableTestPropertyHolder getTestPropertyHolder() {
		return this;
	}

	@Override
	public StringToStringMap getPreparedProperties() {
		String preparedPropertiesXml = getSettings().getString(
				"com.eviware.soapui.impl.wsdl.teststeps.WsdlDataSourceTestStep@prepared-properties", null);
		StringToStringMap props1 = StringToStringMap.fromXml(preparedPropertiesXml);
		preparedPropertiesXml = getSettings().getString(DB_PREPARED_PROPERTIES_PROPERTY, null);
		StringToStringMap props2 = StringToStringMap.fromXml(preparedPropertiesXml);
		if (props1 == null) {
			props1 = new StringToStringMap();
		}
		if (props2 == null) {
			props2 = new StringToStringMap();
		}
		props1.putAll(props2);
		getSettings().setString("com.eviware.soapui.impl.wsdl.teststeps.WsdlDataSourceTestStep@prepared-properties",
				null);
		getSettings().setString(DB_PREPARED_PROPERTIES_PROPERTY, props1.toXml());

		return props1;
	}

	@Override
	public void setPreparedProperties(StringToStringMap props) {
		// The old value comes through the merging getter, which already rewrites settings before
		// the new map is stored.
		StringToStringMap old = getPreparedProperties();
		getSettings().setString(DB_PREPARED_PROPERTIES_PROPERTY, props.toXml());
		notifyPropertyChanged(DB_PREPARED_PROPERTIES_PROPERTY, old, props);
	}

	@Override
	public AbstractResourceContainer<DatabaseConnection> getDatabaseConnectionContainer() {
		WsdlProjectPro project = (WsdlProjectPro) getTestCase().getTestSuite().getProject();
		AbstractResourceContainer<DatabaseConnection> databaseConnectionContainer = project.getDatabaseConnectionContainer();
		if (project.isEnvironmentMode()) {
			String dbConnectionName = ((DBDataSource) dataSource).getDbConnectionName();
			if (StringUtils.isNotBlank(dbConnectionName)) {
				DatabaseConnection databaseConnection =
						((EnvironmentImpl) project.getActiveEnvironment()).getDatabaseConnectionContainer().getResourceByName(dbConnectionName);
				if (databaseConnection != null) {
					String envCs = databaseConnection.getConnectionString();
					((DatabaseConnection) databaseConnectionContainer.getResourceByName(dbConnectionName)).setConnectionString(envCs);
				}
			}
		}
		return databaseConnectionContainer;
	}

	/**
	 * Steps created from the UI fill their properties first and then turn on sharing and shared
	 * restart, unlike applyDefaults, which writes false.
	 */
	public void afterCreateFromGUI() {
		new DataSourcePropertiesPopulator(this, ApplicationEnvironment.getSoapUICore().getSettings()).perform();
		config.setShared(true);
		config.setRestartShared(true);
	}

	@Override
	public void release() {
		super.release();

		for (DataSource dataSource : dataSourcesByType.values()) {
			dataSource.release();
		}

		dataSourcesByType.clear();
	}

	@Override
	public boolean isRunActionEnabled() {
		if (getPropertyCount() > 0) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isStopActionAvailable() {
		return false;
	}

	/**
	 * Property values are never stored on the property; each read goes to the last fetched row and
	 * yields null before the first fetch.
	 */
	private final class DataSourcePropertyHandler extends DefaultTestStepProperty.PropertyHandlerAdapter {
		public String getValue(DefaultTestStepProperty property) {
			return currentValues == null ? null : currentValues.get(property.getName());
		}
	}

	/**
	 * Read-only view of one recorded batch value, named after the base column without the index;
	 * only the name, value and default value carry data, while the other methods log an error and
	 * return null or false.
	 */
	class DataSourceTestPropertyAdapter implements TestProperty {
		private final String containerId;
		private final String recordValue;

		DataSourceTestPropertyAdapter(String containerId, String recordValue) {
			this.containerId = containerId;
			this.recordValue = recordValue;
		}

		@Override
		public String getName() {
			return containerId;
		}

		@Override
		public String getDescription() {
			logger.error(messages.get("WsdlDataSourceTestStep.Errors.Stub"));
			return null;
		}

		@Override
		public String getValue() {
			return recordValue;
		}

		@Override
		public void setValue(String value) {
			logger.error(messages.get("WsdlDataSourceTestStep.Errors.Stub"));
		}

		@Override
		public String getDefaultValue() {
			return recordValue;
		}

		@Override
		public boolean isReadOnly() {
			logger.error(messages.get("WsdlDataSourceTestStep.Errors.Stub"));
			return false;
		}

		@Override
		public QName getType() {
			logger.error(messages.get("WsdlDataSourceTestStep.Errors.Stub"));
			return null;
		}

		@Override
		public String getDataType() {
			logger.error(messages.get("WsdlDataSourceTestStep.Errors.Stub"));
			return null;
		}

		@Override
		public ModelItem getModelItem() {
			logger.error(messages.get("WsdlDataSourceTestStep.Errors.Stub"));
			return null;
		}

		@Override
		public boolean isRequestPart() {
			logger.error(messages.get("WsdlDataSourceTestStep.Errors.Stub"));
			return false;
		}

		@Override
		public SchemaType getSchemaType() {
			logger.error(messages.get("WsdlDataSourceTestStep.Errors.Stub"));
			return null;
		}
	}

	/**
	 * lock guards publication and restarts of the shared source. generation is even at rest and
	 * odd while a restart runs. sharingSteps is a concurrent set that is also placed in the
	 * load-test context for finish.
	 */
	private static final class SharedState {
		final Object lock = new Object();
		volatile DataSource dataSource;
		volatile long generation;
		final Set<WsdlDataSourceTestStep> sharingSteps = ConcurrentHashMap.newKeySet();
	}

	/**
	 * Contexts are compared by identity, and hashCode uses identityHashCode to match, so distinct
	 * context objects never share state even if they are equal.
	 */
	private static final class SharedKey {
		final LoadTestRunContext context;
		final String dataSourceKey;

		SharedKey(LoadTestRunContext context, String dataSourceKey) {
			this.context = context;
			this.dataSourceKey = dataSourceKey;
		}

		@Override
		public boolean equals(Object o) {
			if (o instanceof SharedKey) {
				SharedKey k = (SharedKey) o;
				return k.context == context && k.dataSourceKey.equals(dataSourceKey);
			}
			return false;
		}

		@Override
		public int hashCode() {
			return System.identityHashCode(context) * 31 + dataSourceKey.hashCode();
		}
	}
}
