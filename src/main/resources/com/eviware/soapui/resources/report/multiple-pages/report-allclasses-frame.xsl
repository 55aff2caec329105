<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
		xmlns:filename="java:com.eviware.soapui.support.FilenameSupport" exclude-result-prefixes="filename">
	<!-- allclasses-frame.html: every test suite, linking to its page in its package folder. -->
	<xsl:output method="html" indent="yes" encoding="UTF-8"/>

	<xsl:template match="/testsuites">
		<html>
			<head><title>JUnit Report: All Test Suites</title><link rel="stylesheet" type="text/css" href="stylesheet.css"/></head>
			<body>
				<h3>Test Suites</h3>
				<xsl:for-each select="testsuite">
					<div>
						<xsl:if test="@failures &gt; 0 or @errors &gt; 0"><xsl:attribute name="class">Failure</xsl:attribute></xsl:if>
						<a href="{encode-for-uri(@package)}/{encode-for-uri(concat(@id, '_', @name, '.html'))}" target="classFrame"><xsl:value-of select="@name"/></a>
					</div>
				</xsl:for-each>
			</body>
		</html>
	</xsl:template>
</xsl:stylesheet>
