<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
		xmlns:filename="java:com.eviware.soapui.support.FilenameSupport" exclude-result-prefixes="filename">
	<!-- <package>/package-frame.html: the test suites of the package (the report holds one package,
	     the project). -->
	<xsl:output method="html" indent="yes" encoding="UTF-8"/>

	<xsl:template match="/testsuites">
		<html>
			<head><title>JUnit Report: Package</title><link rel="stylesheet" type="text/css" href="../stylesheet.css"/></head>
			<body>
				<xsl:for-each-group select="testsuite" group-by="@package">
					<h3><a href="package-summary.html" target="classFrame"><xsl:value-of select="filename:decode(current-grouping-key())"/></a></h3>
					<xsl:for-each select="current-group()">
						<div>
							<xsl:if test="@failures &gt; 0 or @errors &gt; 0"><xsl:attribute name="class">Failure</xsl:attribute></xsl:if>
							<a href="{encode-for-uri(concat(@id, '_', @name, '.html'))}" target="classFrame"><xsl:value-of select="@name"/></a>
						</div>
					</xsl:for-each>
				</xsl:for-each-group>
			</body>
		</html>
	</xsl:template>
</xsl:stylesheet>
