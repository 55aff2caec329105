package com.eviware.soapui.reporting;

import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.model.settings.Settings;

import javax.swing.JComponent;

/**
 * A report that an engine can produce for a model item report, with its options.
 */
public interface GeneratableReport extends Releasable
{
	String getName();

	/**
	 * Writes the report in its default format and returns where it went.
	 */
	String generate( Settings settings ) throws Exception;

	/**
	 * Writes the report once per format and returns where each went.
	 */
	String[] generate( Settings settings, String[] formats, String fileNameSubPart ) throws Exception;

	/**
	 * The options panel for this report, reading and writing its values in the given settings.
	 */
	JComponent getConfigurationComponent( Settings settings );
}
