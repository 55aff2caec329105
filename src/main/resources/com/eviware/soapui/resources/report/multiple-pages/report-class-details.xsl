<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
		xmlns:filename="java:com.eviware.soapui.support.FilenameSupport" exclude-result-prefixes="filename">
	<!-- <package>/<id>_<suite>.html and its -errors / -fails pages: the test cases of the suite named
	     tsName; fileType "all" lists every test case, "errors" and "fails" only those with an error or
	     a failure. -->
	<xsl:output method="html" indent="yes" encoding="UTF-8"/>
	<xsl:param name="tsName"/>
	<xsl:param name="fileType" select="'all'"/>

	<xsl:template match="/testsuites">
		<html>
			<head><title>JUnit Report: <xsl:value-of select="$tsName"/></title><link rel="stylesheet" type="text/css" href="../stylesheet.css"/></head>
			<body>
				<xsl:for-each select="testsuite[@name = $tsName]">
					<h1><xsl:value-of select="@name"/></h1>
					<table class="details">
						<tr><th>Tests</th><th>Failures</th><th>Errors</th><th>Time (s)</th></tr>
						<tr>
							<td><xsl:value-of select="@tests"/></td>
							<td><a href="{encode-for-uri(concat(@id, '_', @name, '-fails.html'))}"><xsl:value-of select="@failures"/></a></td>
							<td><a href="{encode-for-uri(concat(@id, '_', @name, '-errors.html'))}"><xsl:value-of select="@errors"/></a></td>
							<td><xsl:value-of select="@time"/></td>
						</tr>
					</table>
					<h2>
						<xsl:choose>
							<xsl:when test="$fileType = 'errors'">Errors</xsl:when>
							<xsl:when test="$fileType = 'fails'">Failures</xsl:when>
							<xsl:otherwise>Test cases</xsl:otherwise>
						</xsl:choose>
					</h2>
					<table class="details">
						<tr><th>Test case</th><th>Status</th><th>Message</th><th>Time (s)</th></tr>
						<xsl:choose>
							<xsl:when test="$fileType = 'errors'"><xsl:apply-templates select="testcase[error]"/></xsl:when>
							<xsl:when test="$fileType = 'fails'"><xsl:apply-templates select="testcase[failure]"/></xsl:when>
							<xsl:otherwise><xsl:apply-templates select="testcase"/></xsl:otherwise>
						</xsl:choose>
					</table>
					<xsl:if test="$fileType = 'all' and normalize-space(systemOut)">
						<h2>System output</h2>
						<pre><xsl:value-of select="systemOut"/></pre>
					</xsl:if>
					<xsl:if test="$fileType = 'all' and normalize-space(systemErr)">
						<h2>System error</h2>
						<pre><xsl:value-of select="systemErr"/></pre>
					</xsl:if>
				</xsl:for-each>
			</body>
		</html>
	</xsl:template>

	<xsl:template match="testcase">
		<xsl:param name="suiteLink"/>
		<tr>
			<xsl:if test="$suiteLink">
				<td><a href="{$suiteLink}"><xsl:value-of select="../@name"/></a></td>
			</xsl:if>
			<td><xsl:value-of select="@name"/></td>
			<xsl:choose>
				<xsl:when test="failure">
					<td class="Failure">Failure</td>
					<td class="Failure"><pre><xsl:value-of select="failure/@message"/></pre></td>
				</xsl:when>
				<xsl:when test="error">
					<td class="Error">Error</td>
					<td class="Error"><pre><xsl:value-of select="error/@message"/><xsl:text>&#10;</xsl:text><xsl:value-of select="error"/></pre></td>
				</xsl:when>
				<xsl:when test="canceled">
					<td>Canceled</td>
					<td><xsl:value-of select="canceled/@message"/></td>
				</xsl:when>
				<xsl:otherwise>
					<td>Success</td>
					<td><pre><xsl:value-of select="success"/></pre></td>
				</xsl:otherwise>
			</xsl:choose>
			<td><xsl:value-of select="@time"/></td>
		</tr>
	</xsl:template>
</xsl:stylesheet>
