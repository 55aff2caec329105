/*
 * Loads the XMLBeans schema type system once, when the holder class initializes. It reflectively
 * builds SchemaTypeSystemImpl through its constructor that takes a Class, passing this holder
 * class. Class lookups are cached lazily in two static fields. Lookup failures become
 * RuntimeException.
 */
package schemaorg_apache_xmlbeans.system.sCEA65874D0B6AAE798D6F3952ADBAF99;

import java.lang.reflect.Constructor;

import org.apache.xmlbeans.SchemaTypeSystem;

public class TypeSystemHolder {
  public static final SchemaTypeSystem typeSystem = loadTypeSystem();

  private TypeSystemHolder() { }

  private static final SchemaTypeSystem loadTypeSystem()
  {
    try
    {
      // Loads and initializes the class through the holder's own class loader, and fills the
      // holder-class cache on first use.
      Class stsiClass = Class.forName( "org.apache.xmlbeans.impl.schema.SchemaTypeSystemImpl",
                                       true, ( typeSystemHolderClass == null ? ( typeSystemHolderClass = classForName( "schemaorg_apache_xmlbeans.system.sCEA65874D0B6AAE798D6F3952ADBAF99.TypeSystemHolder" ) ) : typeSystemHolderClass ).getClassLoader() );
      Constructor stsiConstr = stsiClass.getConstructor(  (classClass == null ? ( classClass = classForName( "java.lang.Class" ) ) : classClass) );
      // The cache was already filled above, so the null check here just reads the cached holder
      // class.
      return (SchemaTypeSystem) stsiConstr.newInstance( new Object[] { typeSystemHolderClass == null ? ( typeSystemHolderClass = classForName( "schemaorg_apache_xmlbeans.system.sCEA65874D0B6AAE798D6F3952ADBAF99.TypeSystemHolder" ) ) : typeSystemHolderClass  } );
    }
    catch (ClassNotFoundException e)
    {
      throw new RuntimeException(
        "Cannot load org.apache.xmlbeans.impl.SchemaTypeSystemImpl: make sure xbean.jar is on the classpath.", e);
    }
    catch (Exception e)
    {
      // Covers the other reflection failures, such as no matching constructor or an exception
      // thrown by the constructor.
      throw new RuntimeException(
        new StringBuffer().append( "Could not instantiate SchemaTypeSystemImpl (" ).
          append( e.toString() ).append( "): is the version of xbean.jar correct?" ).toString(), e);
    }
  }


static Class typeSystemHolderClass;
static Class classClass;


/**
 * Turns ClassNotFoundException into a NoClassDefFoundError with the original as its cause, then
 * throws any Throwable unchecked through rethrow.
 */
static Class classForName( String className )
  {
    try
    {
    try
    {
    return Class.forName( className );
    }
    catch ( ClassNotFoundException e )
    {
    throw new NoClassDefFoundError().initCause( e );
    }
    }
    catch ( Throwable e1 )
    {
    throw rethrow( e1 );
    }
  }

// Throws any throwable without declaring it as checked
private static <T extends Throwable> RuntimeException rethrow( Throwable e1 ) throws T
{
// The cast to T is erased, so the original throwable is thrown unchanged; the RuntimeException
// return type only lets callers write "throw rethrow(e)".
throw (T) e1;
}
}
