/*
 * Registers the two extension functions on a Saxon configuration and compiles a small XSLT 2.0
 * stylesheet through a factory built on that configuration. It then transforms a one-element
 * document whose two attributes feed the two functions.
 */
package com.eviware.soapui.support;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.Transformer;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import net.sf.saxon.Configuration;
import net.sf.saxon.TransformerFactoryImpl;

import org.junit.jupiter.api.Test;

/**
 * A report stylesheet calls the registered extension functions as the report engines set them up.
 */
public class SaxonUtilsTest {
	@Test
	public void stylesheetCallsDecodeAndReplace() throws Exception {
		Configuration config = new Configuration();
		config.registerExtensionFunction(SaxonUtils.FILENAME_SUPPORT_DECODE);
		config.registerExtensionFunction(SaxonUtils.STRING_UTILS_REPLACE);
		// The prefixes f and s are bound to the namespaces the functions are registered under, so
		// the calls resolve to them.
		String xsl = "<xsl:stylesheet version='2.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'"
				+ " xmlns:f='" + SaxonUtils.FILENAME_SUPPORT_NAMESPACE + "' xmlns:s='" + SaxonUtils.STRING_UTILS_NAMESPACE + "'>"
				+ "<xsl:output method='text'/>"
				+ "<xsl:template match='/'><xsl:value-of select=\"f:decode(/r/@file)\"/>|"
				+ "<xsl:value-of select=\"s:replace(/r/@text, '.', '-')\"/></xsl:template>"
				+ "</xsl:stylesheet>";
		Transformer transformer = new TransformerFactoryImpl(config).newTransformer(new StreamSource(new StringReader(xsl)));
		StringWriter out = new StringWriter();
		// Encoding here and decoding in the stylesheet must give back "Test Suite/1" unchanged.
		String file = FilenameSupport.encode("Test Suite/1");
		// "a.b.c" becomes "a-b-c", so the dot is replaced as plain text; a regular-expression dot
		// would have turned all five characters into dashes.
		transformer.transform(new StreamSource(new StringReader("<r file='" + file + "' text='a.b.c'/>")), new StreamResult(out));
		assertEquals("Test Suite/1|a-b-c", out.toString());
	}
}
