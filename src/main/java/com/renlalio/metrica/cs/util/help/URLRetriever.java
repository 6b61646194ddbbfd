package com.renlalio.metrica.cs.util.help;

import com.renlalio.metrica.cs.logservice.Log;
import com.renlalio.metrica.cs.logservice.LogManager;
import com.renlalio.metrica.cs.logservice.Logger;
import com.renlalio.metrica.cs.propertyservice.client.PropertyManager;
import com.renlalio.metrica.cs.propertyservice.common.Property;
import com.renlalio.metrica.cs.util.MetricaSystemException;

public class URLRetriever {
	/**
	 * @param domainName - The domain name of the system
	 * @param contextName - The name of the system
	 * @param localeName - The locale of the language (eg en)
	 * @param appName - The name of the dialogue (eg registration)
	 */
	public static String getPathForHelpDialogue ( String domainName, String contextName, String localeName, String appName ) throws MetricaSystemException {
		// The result always ends with a slash. With locale en and app registration, it ends in
		// /help/en/registration/.
		return "http://" + domainName + "/" + contextName + "/" + "help/" + localeName + "/" + appName + "/";
	}

	public static String getMappingProperty ( String contextValue, String mappingProperty ) {
		// Returned unchanged when the property or its value is missing, or when the lookup throws.
		// Callers get "" in every failure case.
		String urlFileName="";
		// The logger is looked up by the same context value that scopes the property.
		Logger localLogger = LogManager.getLogger (contextValue);
		Property localPropertyName = null;
		try{
		localPropertyName = PropertyManager.getProperty(contextValue, mappingProperty);
		if ( localPropertyName != null ) {
			if ( localPropertyName.getValue() != null ) {
				urlFileName = localPropertyName.getValue();
			}
			else localLogger.log (Log.ERROR, "Get Mapping Property", new String[] {"Property value not found"});
		}
		else localLogger.log (Log.ERROR, "Get Mapping Property", new String[] {"Property value not found"});
		}
		catch (Exception ex) {
			// Failures go to standard output, not to localLogger.
			System.out.println(ex.toString());
			System.out.println (ex + " : Problem retrieving URL from Property Manager");
		}
		return urlFileName;
}
}
