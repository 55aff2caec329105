<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
		xmlns:filename="java:com.eviware.soapui.support.FilenameSupport" exclude-result-prefixes="filename">
	<!-- The whole JUnit report on one page, for printing: the totals, one table per test suite and
	     the details of every failure and error. -->
	<xsl:output method="html" indent="yes" encoding="UTF-8"/>
	<xsl:param name="output.dir" select="'.'"/>

	<xsl:template match="/testsuites">
		<html>
			<head>
				<title>JUnit Report</title>
				<style type="text/css">
					body { font: 12px sans-serif; } table { border-collapse: collapse; width: 100%; }
					th, td { border: 1px solid #ccc; padding: 3px 6px; text-align: left; vertical-align: top; }
					th { background: #e8e8e8; } .Failure { color: #b00; } .Error { color: #800; font-weight: bold; }
					pre { white-space: pre-wrap; margin: 0; }
				</style>
			</head>
			<body>
				<h1>JUnit Report</h1>
				<h2>Summary</h2>
				<table>
					<tr><th>Tests</th><th>Failures</th><th>Errors</th><th>Success rate</th><th>Time (s)</th></tr>
					<tr>
						<td><xsl:value-of select="sum(testsuite/@tests)"/></td>
						<td><xsl:value-of select="sum(testsuite/@failures)"/></td>
						<td><xsl:value-of select="sum(testsuite/@errors)"/></td>
						<td><xsl:call-template name="success-rate"/></td>
						<td><xsl:value-of select="(@totalTime, sum(testsuite/@time))[1]"/></td>
					</tr>
				</table>
				<xsl:for-each select="testsuite">
					<h2>
						<xsl:value-of select="filename:decode(@package)"/>
						<xsl:text> / </xsl:text>
						<xsl:value-of select="@name"/>
					</h2>
					<table>
						<tr><th>Test case</th><th>Status</th><th>Time (s)</th><th>Message</th></tr>
						<xsl:for-each select="testcase">
							<tr>
								<td><xsl:value-of select="@name"/></td>
								<xsl:choose>
									<xsl:when test="failure">
										<td class="Failure">Failure</td><td><xsl:value-of select="@time"/></td>
										<td class="Failure"><pre><xsl:value-of select="failure/@message"/></pre></td>
									</xsl:when>
									<xsl:when test="error">
										<td class="Error">Error</td><td><xsl:value-of select="@time"/></td>
										<td class="Error"><pre><xsl:value-of select="error/@message"/><xsl:text>&#10;</xsl:text><xsl:value-of select="error"/></pre></td>
									</xsl:when>
									<xsl:when test="canceled">
										<td>Canceled</td><td><xsl:value-of select="@time"/></td>
										<td><xsl:value-of select="canceled/@message"/></td>
									</xsl:when>
									<xsl:otherwise>
										<td>Success</td><td><xsl:value-of select="@time"/></td>
										<td><pre><xsl:value-of select="success"/></pre></td>
									</xsl:otherwise>
								</xsl:choose>
							</tr>
						</xsl:for-each>
					</table>
					<xsl:if test="normalize-space(systemOut)">
						<h3>System output</h3>
						<pre><xsl:value-of select="systemOut"/></pre>
					</xsl:if>
					<xsl:if test="normalize-space(systemErr)">
						<h3>System error</h3>
						<pre><xsl:value-of select="systemErr"/></pre>
					</xsl:if>
				</xsl:for-each>
			</body>
		</html>
	</xsl:template>

	<xsl:template name="success-rate">
		<xsl:variable name="tests" select="sum(testsuite/@tests)"/>
		<xsl:choose>
			<xsl:when test="$tests = 0">-</xsl:when>
			<xsl:otherwise>
				<xsl:value-of select="format-number(($tests - sum(testsuite/@failures) - sum(testsuite/@errors)) div $tests, '0.00%')"/>
			</xsl:otherwise>
		</xsl:choose>
	</xsl:template>
</xsl:stylesheet>
