/*
 * Action listener holding a help URL; each action event prints a message naming that URL to
 * standard output rather than showing help.
 */
package com.renlalio.metrica.cs.util.help;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class OnHelp implements ActionListener  {
  private String _url = "null";
  private boolean _displayInNewBrowser = true;

  /**
   * Defaults the browser flag to true.
   */
  public OnHelp (String url) {
    this( true, url );
  }

  public OnHelp ( boolean displayInNewBrowser, String url ) {
  _displayInNewBrowser = displayInNewBrowser;
  _url = url;
  }

  public void actionPerformed (ActionEvent e) {
      try {
        System.out.println ("Contextual help not active for " + _url);
      }
      catch (Exception ex) {
        System.out.println (ex + " : Problem retrieving URL");
      }
  }
}
