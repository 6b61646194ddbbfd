package com.renlalio.metrica.cs.util.help;

public class HelpTopics {
  /**
     Displays contextual help. Assumes you want to use an inline browser
     */
  public static void display (String url) {
    // Defaults to the inline browser, unlike the set method in ContextSensitiveHelp.
    display (false, url);
  }

  /**
     Displays contextual help.

     @param displayInNewBrowser - set to true to launch a borderless copy of the default browser, false to use an inline browser
     */
  public static void display (boolean displayInNewBrowser, String url ){
    try {
      // Output is the same whichever browser flag is passed.
      System.out.println ("Contextual help not active for " + url);
    }
    catch (Exception ex) {
      System.out.println (ex + " : Problem displaying URL");
    }
  }

}
