/*
 * Adapts a SecurityTestStepResult into string getters for a report row. It can be paired with a
 * sub-report that supplies the step's scan results. The constructor derives the start, duration
 * and end from the result's timestamp and time taken, masks encrypted project property values in
 * the security log, and resolves the step icon. getSecurityScanResults delegates to the
 * sub-report's data source, or returns null when no sub-report was given.
 */
package com.eviware.soapui.reporting.reports.support;

import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.model.support.TestPropertyUtils;
import com.eviware.soapui.reporting.reports.security.SecurityScanResultsSubReport;
import com.eviware.soapui.security.result.SecurityTestStepResult;
import com.eviware.soapui.support.DateUtil;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;

import java.util.Date;

/**
 * Wrapper for a SecurityTestStepResult
 *
 */

public class SecurityTestStepResultWrapper
{
   private int order;
   private SecurityTestStepResult stepResult;

   private final SecurityScanResultsSubReport scanResultsSubReport;

   private long startTime;
   private long duration;
   private long endTime;
   private String log;
   private String request;
   private String response;
   private String icon;

   public SecurityTestStepResultWrapper( int order, SecurityTestStepResult stepResult,
                                         SecurityScanResultsSubReport scanResultsSubReport )
   {
      this.order = order;
      this.stepResult = stepResult;
      this.scanResultsSubReport = scanResultsSubReport;

      startTime = stepResult.getTimeStamp();
      duration = stepResult.getTimeTaken();
      // The end is the start plus the duration. Example: a timestamp of 1000 with 250 ms taken
      // gives an end of 1250.
      endTime = startTime + duration;

      // This cast succeeds only if the step is a WsdlTestStep; its project drives the masking of
      // the log.
      WsdlTestStep step = ( WsdlTestStep )stepResult.getTestStep();
      log = TestPropertyUtils.maskEncryptedPropertiesValue( step.getProject(), stepResult.getSecurityTestLog() );
      icon = ImageLoaderSingleton.INSTANCE.getIconPath( stepResult.getTestStep().getIcon() );
   }

   public String getOrder()
   {
      // The stored order is zero-based, so the first step shows as "1".
      return String.valueOf( order + 1 );
   }

   public String getStart()
   {
      return DateUtil.formatSimpleWithMillis( new Date( startTime ) );
   }

   public String getDuration()
   {
      return String.valueOf( duration );
   }

   public String getEnd()
   {
      return DateUtil.formatSimpleWithMillis( new Date( endTime ) );
   }

   public String getLog()
   {
      return log.toString();
   }

   public String getRequest()
   {
      return request;
   }

   public String getResponse()
   {
      return response;
   }

   public String getStatus()
   {
      return stepResult.getStatus().toString();
   }

   public String getLogIconStatus()
   {
      return stepResult.getLogIconStatus().toString();
   }

   public String getExecutionProgressStatus()
   {
      return stepResult.getExecutionProgressStatus().toString();
   }

   public String getName()
   {
      return stepResult.getSecurityTestStepName();
   }

   public ExportableJRBeanCollectionDataSource<SecurityScanResultWrapper> getSecurityScanResults()
   {
      if( scanResultsSubReport != null )
         return ( ExportableJRBeanCollectionDataSource<SecurityScanResultWrapper> )scanResultsSubReport.getJRDataSource();

      return null;
   }

   public String getIcon()
   {
      return icon;
   }

}
