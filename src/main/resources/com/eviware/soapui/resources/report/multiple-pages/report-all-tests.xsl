<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
		xmlns:filename="java:com.eviware.soapui.support.FilenameSupport" exclude-result-prefixes="filename">
	<!-- all-tests.html: every test case of every suite. -->
	<xsl:output method="html" indent="yes" encoding="UTF-8"/>

	<xsl:template match="/testsuites">
		<html>
			<head><title>JUnit Report: All Tests</title><link rel="stylesheet" type="text/css" href="stylesheet.css"/></head>
			<body>
				<h1>All Tests</h1>
				<table class="details">
					<tr><th>Test suite</th><th>Test case</th><th>Status</th><th>Message</th><th>Time (s)</th></tr>
					<xsl:for-each select="testsuite">
						<xsl:apply-templates select="testcase">
							<xsl:with-param name="suiteLink" select="concat(encode-for-uri(@package), '/', encode-for-uri(concat(@id, '_', @name, '.html')))"/>
						</xsl:apply-templates>
					</xsl:for-each>
				</table>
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
