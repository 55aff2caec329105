<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
		xmlns:filename="java:com.eviware.soapui.support.FilenameSupport" exclude-result-prefixes="filename">
	<!-- <package>/package-summary.html: one row per test suite of the package, with its counts. -->
	<xsl:output method="html" indent="yes" encoding="UTF-8"/>

	<xsl:template match="/testsuites">
		<html>
			<head><title>JUnit Report: Package Summary</title><link rel="stylesheet" type="text/css" href="../stylesheet.css"/></head>
			<body>
				<xsl:for-each-group select="testsuite" group-by="@package">
					<h1><xsl:value-of select="filename:decode(current-grouping-key())"/></h1>
					<table class="details">
						<tr><th>Test suite</th><th>Tests</th><th>Failures</th><th>Errors</th><th>Time (s)</th></tr>
						<xsl:for-each select="current-group()">
							<tr>
								<xsl:if test="@failures &gt; 0 or @errors &gt; 0"><xsl:attribute name="class">Failure</xsl:attribute></xsl:if>
								<td><a href="{encode-for-uri(concat(@id, '_', @name, '.html'))}"><xsl:value-of select="@name"/></a></td>
								<td><xsl:value-of select="@tests"/></td>
								<td><xsl:value-of select="@failures"/></td>
								<td><xsl:value-of select="@errors"/></td>
								<td><xsl:value-of select="@time"/></td>
							</tr>
						</xsl:for-each>
					</table>
				</xsl:for-each-group>
			</body>
		</html>
	</xsl:template>
</xsl:stylesheet>
