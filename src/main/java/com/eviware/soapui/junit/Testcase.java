/*
 * Typed view of one test case element. It may hold a properties block, one each of failure,
 * success, error and canceled outcome children, and optional name, time and package string values.
 * Outcome children use the nested types from the Failure, Success, Error and Canceled documents,
 * so values built with those interfaces can be set here directly. Each outcome has its own isSet
 * and unset methods, so which ones are present is left to the caller.
 */
package com.eviware.soapui.junit;

public interface Testcase extends org.apache.xmlbeans.XmlObject
{
    public static final org.apache.xmlbeans.impl.schema.DocumentFactory<com.eviware.soapui.junit.Testcase> Factory =
        new org.apache.xmlbeans.impl.schema.DocumentFactory<com.eviware.soapui.junit.Testcase>(org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder.typeSystem,"testcase2c82type");
    org.apache.xmlbeans.SchemaType type = Factory.getType();
            
        
    com.eviware.soapui.junit.Properties getProperties();
    boolean isSetProperties();
    void setProperties(com.eviware.soapui.junit.Properties properties);
    com.eviware.soapui.junit.Properties addNewProperties();
    void unsetProperties();
    
    com.eviware.soapui.junit.FailureDocument.Failure getFailure();
    boolean isSetFailure();
    void setFailure(com.eviware.soapui.junit.FailureDocument.Failure failure);
    /**
     * addNewFailure creates an empty failure child and returns it; unsetFailure removes it again.
     */
    com.eviware.soapui.junit.FailureDocument.Failure addNewFailure();
    void unsetFailure();
    
    com.eviware.soapui.junit.SuccessDocument.Success getSuccess();
    boolean isSetSuccess();
    void setSuccess(com.eviware.soapui.junit.SuccessDocument.Success success);
    com.eviware.soapui.junit.SuccessDocument.Success addNewSuccess();
    void unsetSuccess();
    
    com.eviware.soapui.junit.ErrorDocument.Error getError();
    boolean isSetError();
    void setError(com.eviware.soapui.junit.ErrorDocument.Error error);
    com.eviware.soapui.junit.ErrorDocument.Error addNewError();
    void unsetError();
    
    com.eviware.soapui.junit.CanceledDocument.Canceled getCanceled();
    boolean isSetCanceled();
    void setCanceled(com.eviware.soapui.junit.CanceledDocument.Canceled canceled);
    com.eviware.soapui.junit.CanceledDocument.Canceled addNewCanceled();
    void unsetCanceled();
    
    java.lang.String getName();
    org.apache.xmlbeans.XmlString xgetName();
    boolean isSetName();
    void setName(java.lang.String name);
    void xsetName(org.apache.xmlbeans.XmlString name);
    void unsetName();
    
    /**
     * Time is held as a String, not a number, so callers format and parse the duration themselves.
     */
    java.lang.String getTime();
    org.apache.xmlbeans.XmlString xgetTime();
    boolean isSetTime();
    void setTime(java.lang.String time);
    void xsetTime(org.apache.xmlbeans.XmlString time);
    void unsetTime();
    
    java.lang.String getPackage();
    org.apache.xmlbeans.XmlString xgetPackage();
    boolean isSetPackage();
    /**
     * The parameter is named packageName because package is a reserved word in Java.
     */
    void setPackage(java.lang.String packageName);
    void xsetPackage(org.apache.xmlbeans.XmlString packageName);
    void unsetPackage();
}
