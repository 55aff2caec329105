/*
 * Models a monitor description that combines an Implementation, an Environment and a Configuration
 * from the monitorConfig package, plus an optional version string and release date. The child
 * elements follow the XMLBeans get, set and addNew pattern. The configuration can also be marked
 * nil, and the two optional values have isSet and unset methods.
 */
package org.belroNor.testing.x2003.x03.log;

import java.util.Calendar;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlDate;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;
import org.belroNor.testing.x2003.x03.monitorConfig.Configuration;

public interface Monitor
    extends XmlObject
{
    DocumentFactory<Monitor> Factory = new DocumentFactory<Monitor>( TypeSystemHolder.typeSystem, "monitor3caftype" );
    SchemaType type = Factory.getType();
    
    Implementation getImplementer();
    
    
    void setImplementer( Implementation implementer );

    
    Implementation addNewImplementer();

    
    Environment getEnvironment();
    
    void setEnvironment( Environment environment );
    
    
    Environment addNewEnvironment();
    
    
    Configuration getConfiguration();
    
    
    /**
     * This is true when the configuration element is marked xsi:nil, the state that
     * setNilConfiguration produces.
     */
    boolean isNilConfiguration();

    
    void setConfiguration( Configuration configuration );
    
    
    Configuration addNewConfiguration();
    
    
    void setNilConfiguration();

    
    String getVersion();
    
    
    XmlString xgetVersion();
    
    
    boolean isSetVersion();

    
    void setVersion( String version );
    
    
    void xsetVersion( XmlString version );
    
    
    void unsetVersion();
    
    
    /**
     * The release date is a Calendar here and an XmlDate node through xgetReleaseDate and
     * xsetReleaseDate.
     */
    Calendar getReleaseDate();
    
    
    XmlDate xgetReleaseDate();
    
    
    boolean isSetReleaseDate();

    
    void setReleaseDate( Calendar releaseDate );
    
    
    void xsetReleaseDate( XmlDate releaseDate );
    
    
    void unsetReleaseDate();
}
