<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
		xmlns:filename="java:com.eviware.soapui.support.FilenameSupport" exclude-result-prefixes="filename">
	<!-- overview-summary.html: the totals of the run and one row per package. -->
	<xsl:output method="html" indent="yes" encoding="UTF-8"/>

	<xsl:template match="/testsuites">
		<html>
			<head><title>JUnit Report: Summary</title><link rel="stylesheet" type="text/css" href="stylesheet.css"/></head>
			<body>
				<h1>Summary</h1>
				<table class="details">
			<tr><th>Tests</th><th>Failures</th><th>Errors</th><th>Success rate</th><th>Time (s)</th></tr>
			<tr>
				<td><xsl:value-of select="sum(/testsuites/testsuite/@tests)"/></td>
				<td><xsl:value-of select="sum(/testsuites/testsuite/@failures)"/></td>
				<td><xsl:value-of select="sum(/testsuites/testsuite/@errors)"/></td>
				<td><xsl:call-template name="success-rate"><xsl:with-param name="suites" select="/testsuites/testsuite"/></xsl:call-template></td>
				<td><xsl:value-of select="(/testsuites/@totalTime, sum(/testsuites/testsuite/@time))[1]"/></td>
			</tr>
		</table>
				<p>
					<a href="all-tests.html">All tests</a> | <a href="alltests-fails.html">Failures</a> |
					<a href="alltests-errors.html">Errors</a>
				</p>
				<h2>Packages</h2>
				<table class="details">
					<tr><th>Name</th><th>Tests</th><th>Failures</th><th>Errors</th><th>Time (s)</th></tr>
					<xsl:for-each-group select="testsuite" group-by="@package">
						<tr>
							<td><a href="{encode-for-uri(current-grouping-key())}/package-summary.html"><xsl:value-of select="filename:decode(current-grouping-key())"/></a></td>
							<td><xsl:value-of select="sum(current-group()/@tests)"/></td>
							<td><xsl:value-of select="sum(current-group()/@failures)"/></td>
							<td><xsl:value-of select="sum(current-group()/@errors)"/></td>
							<td><xsl:value-of select="sum(current-group()/@time)"/></td>
						</tr>
					</xsl:for-each-group>
				</table>
			</body>
		</html>
	</xsl:template>

	<xsl:template name="success-rate">
		<xsl:param name="suites"/>
		<xsl:variable name="tests" select="sum($suites/@tests)"/>
		<xsl:choose>
			<xsl:when test="$tests = 0">-</xsl:when>
			<xsl:otherwise>
				<xsl:value-of select="format-number(($tests - sum($suites/@failures) - sum($suites/@errors)) div $tests, '0.00%')"/>
			</xsl:otherwise>
		</xsl:choose>
	</xsl:template>
</xsl:stylesheet>
