package com.renlalio.metrica.cs.util.corba;

import com.renlalio.metrica.cs.util.MetricaSystemException;

import java.util.StringTokenizer;

import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.ORB;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CORBA.UserException;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextHelper;
import org.omg.CosNaming.NamingContextPackage.AlreadyBound;

/**
 * A Naming Service wrapper class with some extra functionality, specifically the full binding and
 * unbinding of object data in the naming service.
 *
 */

public class NamingServiceWrapper
{
  private static final String CORBA_SERVICES_CONTEXT = "com.renlalio.metrica.cs.util.corba";

  // Get the default naming context - the "NameService".
  public static NamingContext getDefaultNC( ORB orb)
     throws MetricaSystemException
  {
    NamingContext defaultNC = null;
    // The ORB's "NameService" initial reference is tried first. JNDI is used only when the ORB
    // reports InvalidName. A null reference leaves the result null.
    try
    {
      // Resolve the name service registered with the orb
      org.omg.CORBA.Object object =  orb.resolve_initial_references("NameService");

      if( null != object )
        defaultNC = NamingContextHelper.narrow( object );
    }
    catch (InvalidName e)
    {
      try
      {
        InitialContext ctx = new InitialContext();
        defaultNC = (NamingContext)ctx.lookup("java:JBossCorbaNaming");
      }
      catch(NamingException en)
      {
        throw new MetricaSystemException("Unable to find Naming service, verify orb setup");
      }
    }
    catch(NO_IMPLEMENT e)
    {
      // NO_IMPLEMENT is unchecked, so it must be caught before the generic Exception handler to
      // get its own message.
      throw new MetricaSystemException("CORBA NO_IMPLEMENT exception thrown, verify -DORBagentPort was specified");
    }
    catch(Exception e)
    {
      throw new MetricaSystemException("Exception", e);
    }
    return defaultNC;
  }

  /**
 * Static that returns a string representation of a complete name, by looping through and appending id and kind
 * separated by "." delimiter, each component followed by "/"
 */
  public static String getNameString(NameComponent[] name)
  {
      // Every component ends with "/", and an empty kind is omitted. For example,
      // {a,""},{svc,Impl} gives "a/svc.Impl/".
      StringBuffer buff = new StringBuffer();

      for(int i = 0; i < name.length; i++)
          {
              if (null != name[i].id)
              {
                  buff.append(name[i].id);
              }

              if ((null != name[i].kind) && (0 != name[i].kind.length()))
              {
                  buff.append(".").append(name[i].kind);
              }
              buff.append("/");
          }
      return buff.toString();
      }

 /**
  * This method uses resolve to find an object located (bound)  in the naming service
  * @param orb - Container's orb instance
  * @param contextPath - Path of the object either absolute or relative to the default context
  * @return object reference
  */
 public static org.omg.CORBA.Object resolve(ORB orb, String contextPath) throws MetricaSystemException
 {
    org.omg.CORBA.Object retObject = null;
    try
    {
      // Returns null when no default context is found. Passing false here means resolving never
      // creates contexts.
      NamingContext defaultNC = NamingServiceWrapper.getDefaultNC(orb);

      if( null != defaultNC )
	{
	  // issue a resolve of the name into a service..
	  NameComponent[] serviceName = NamingServiceWrapper.parseContext(contextPath,false, defaultNC);

	  if (null != serviceName)
	    retObject = defaultNC.resolve( serviceName );
	}
    }
    catch (MetricaSystemException e)
    {
      // Rethrown as is so the generic handler below does not wrap it a second time.
      throw e;
    }
    catch(Exception e)
    {
      throw new MetricaSystemException("Exception", e);
    }
    return retObject;
  } // resolve

  /**
   * Places an object into the default naming context in the position specifed by "contextPath", which is relative
   * to the naming context's root.   The naming service name bindings are registered as friendly string names.
   * @param orb - Container's orb instance
   * @param object - The CORBA object being bound
   * @param contextPath - "/" delimted path to use in registering the object in the name service.  Allowable formats
   * are objectid or objectid/id.kind
   *
   * @return - true if successful, false otherwise
   */
  public static boolean bind(ORB orb, org.omg.CORBA.Object object, String contextPath) throws MetricaSystemException
  {
    if (null == contextPath )
      throw new IllegalArgumentException("Cannot bind object to null string");

    boolean success = false;
    NameComponent[] serviceName = null;
    try
      {
	// Resolve the default naming context
	NamingContext defaultNC = NamingServiceWrapper.getDefaultNC( orb );

	if ( null != defaultNC )
	  {
		// Passing true creates the intermediate contexts. Binding "a/b/svc" then works even if "a"
		// and "a/b" do not exist yet.
		serviceName = NamingServiceWrapper.parseContext(contextPath,true, defaultNC);

	    if (null != serviceName)
	      {
            // Fails with AlreadyBound if the final name is taken, and that failure comes back
            // wrapped. Use rebind to replace an existing binding.
            defaultNC.bind(serviceName, object );
	        success = true;
	      }
	  }
      } // try
    catch (MetricaSystemException e)
    {
       throw e;
    }
    catch(Exception e)
      {
	// Provide string form of the bad name for troubleshooting purposes
	String badName =  NamingServiceWrapper.getNameString( serviceName );
	throw new MetricaSystemException("Error binding to " + badName, e);
      } // catch

    return success;
  } // bind()

  /**
   * Places an object into the default naming context in the position specifed by "contextPath", which is relative
   * to the naming context's root.
   * @param orb - Container's orb instance
   * @param object - The CORBA object being bound
   * @param contextPath - "/" delimted path to use in registering the object in the name service.
   * @return - true if successful, false otherwise
   */
  public static boolean rebind(ORB orb, org.omg.CORBA.Object object, String contextPath) throws MetricaSystemException
  {
    if (null == contextPath )
      throw new IllegalArgumentException("Cannot bind object to null string");

    boolean success = false;
    NameComponent[] serviceName = null;
    try
      {
	NamingContext defaultNC = NamingServiceWrapper.getDefaultNC( orb );

	if ( null != defaultNC )
	  {
		serviceName = NamingServiceWrapper.parseContext(contextPath,true, defaultNC);

	    if (null != serviceName)
	    {
	      // Replaces any existing binding of the final name. Intermediate contexts are created
	      // just as in bind.
	      defaultNC.rebind(serviceName, object );
	      success = true;
	    }
	  }
      } // try
      catch (MetricaSystemException e)
      {
       throw e;
      }
      catch(Exception e)
      {
	// Provide string form of the bad name for troubleshooting purposes
	String badName =  NamingServiceWrapper.getNameString( serviceName );
	throw new MetricaSystemException("Error binding to " + badName, e);
      } // catch

    return success;
  } // rebind()


  /**
   * Removes only the final binding. Contexts created by bind or rebind for the path stay in place.
   */
  public static boolean unbind(ORB orb, String contextPath) throws MetricaSystemException
  {
    if (null == contextPath )
      throw new IllegalArgumentException("Cannot unbind object with null string");

    boolean success = false;
    NameComponent[] serviceName = null;
    try
    {
      NamingContext defaultNC = NamingServiceWrapper.getDefaultNC( orb );

      if ( null != defaultNC )
	{
	  serviceName = NamingServiceWrapper.parseContext(contextPath,false, defaultNC);

	  if (null != serviceName)
	    {
	      defaultNC.unbind( serviceName );
	      success = true;
	    }
	}
    }  // try
    catch (MetricaSystemException e)
    {
      throw e;
    }
    catch(Exception e)
      {
	String badName = NamingServiceWrapper.getNameString(serviceName);
	throw new MetricaSystemException("Error unbinding " + badName, e);
      }
    return success;
  } // unbind()

  /**
   * Parses the current string style name service name into a namecomponent "name sequence" style
   * using the parentContext object reference as a root when building name sequence names. Each "/" delimited
   * part becomes one name component of the form id.kind, and the full path is included in the result.
   * If "create_context" is true, missing sub-contexts for all but the last part of the path are bound
   * in parentContext.  This is useful when binding services.
   * @param contextPath
   * @param create_context
   * @param parentContext
   * @return the name sequence for contextPath
   */
  public static NameComponent[] parseContext( String contextPath, boolean create_context, NamingContext parentContext ) throws MetricaSystemException
  {
    // StringTokenizer skips empty tokens, so "/a//b/" parses to two components, a and b. Leading,
    // trailing or doubled slashes therefore add nothing.
    StringTokenizer slasher = new StringTokenizer(contextPath, "/");
    NameComponent[] names = new NameComponent[0];

    while( slasher.hasMoreTokens())
      {
    	// parse out the next part of the naming context
	String nameComponent = slasher.nextToken();
	StringTokenizer dotter = new StringTokenizer(nameComponent, ".");
	// Only the first two dot-separated tokens count. "svc.Impl.x" gives id svc and kind Impl, and
	// ".Impl" gives id Impl with an empty kind.
	String id = dotter.hasMoreTokens() ? dotter.nextToken() : "";
	String kind = dotter.hasMoreTokens() ? dotter.nextToken() : "";
	// names always holds the full path from parentContext up to this component. bind_context needs
	// that because it is called on the root.
	names =  addComponent(names, id, kind);

	// Now decide if new naming contexts needs to be created.  Depending on whether
        // this is a server binding or a client resolve, decide if naming contexts
	// need to be addressed.
	if( create_context && slasher.hasMoreTokens())
	  {
	    try
	      {
		// Earlier iterations have already ensured the parent contexts exist. Ignoring AlreadyBound
		// lets repeated binds under the same path succeed.
		parentContext.bind_context( names, parentContext.new_context());
	      }
	    catch(AlreadyBound e)
	      {
            // New naming context was (needed) but it is already bound.  This is ok.
	      }
	    catch(UserException e)
	      {
		String badName =  NamingServiceWrapper.getNameString(names);
		throw new MetricaSystemException("Error binding a new context to " + badName, e);
	      }
	  }
      } // while
    return names;
  } // parseContext()

  /**
   * Private static method to add new name components to a name sequence.
   * @param old_names
   * @param id
   * @param kind
   * @return a copy of old_names with the new component appended
   */
  private static NameComponent[] addComponent(NameComponent[] old_names, String id, String kind)
  {
      // Only the array is new; the existing NameComponent objects are shared with old_names.
      int len = old_names.length;
      NameComponent[] new_names = new NameComponent[len + 1];

      for(int i = 0; i < len; i++)
	{
	  new_names[i] = old_names[i];
	}

      new_names[len] = new NameComponent();
      new_names[len].id = id;
      new_names[len].kind = kind;

      return new_names;
  } // addComponent()
} // class NamingServiceWrapper
