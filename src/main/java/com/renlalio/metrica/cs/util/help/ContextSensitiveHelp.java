package com.renlalio.metrica.cs.util.help;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public class ContextSensitiveHelp {
  /**
     Sets the F1 key to display contextual help. Assumes you want to use the external browser
     */
  public static void set (Component component, String url ) {
    // Defaults to the external browser and also attaches to every descendant.
    set ( true, component, url );
  }

  /**
     Sets the F1 key to display contextual help.
     
     @param displayInNewBrowser - set to true to launch a borderless copy of the default browser, false to use an inline browser
  */
  public static void set ( boolean displayInNewBrowser, Component component, String url ) {
    // Attaching to children here gives the same result as passing true for addToChildren.
    set ( displayInNewBrowser, component, url, false );
    // Descendants are visited once, at call time, so components added later get no F1 listener.
    if ( component instanceof Container ) addContextListenerToChildren (displayInNewBrowser, (Container)component, url );
  }

  public static void set (boolean displayInNewBrowser, Component component, String url, boolean addToChildren ) {
    // Each call adds another listener, so calling set twice on a component makes F1 run the help
    // action twice.
    setF1Listener ( displayInNewBrowser, component, url );
    if ( addToChildren && component instanceof Container) addContextListenerToChildren ( displayInNewBrowser, (Container)component, url );
  }

  private static void setF1Listener (boolean displayInNewBrowser, Component component, String url ) {
    component.addKeyListener ( 
			      new KeyAdapter () {
				public void keyPressed (KeyEvent e) {
				  if ( KeyEvent.VK_F1 == e.getKeyCode() ) {
				    f1KeyPressed ( displayInNewBrowser, url ); 
				    // Consumed so that later handling of this F1 press can see it was already
				    // dealt with.
				    e.consume();
				  }
				}
				public void keyReleased (KeyEvent e) {}
				public void keyTyped (KeyEvent e) {}
			      });
  }

  private static void addContextListenerToChildren ( boolean displayInNewBrowser, Container container, String url ) {
    Component [] children = container.getComponents();
    for (int i = 0; i < children.length; i++) {
      setF1Listener ( displayInNewBrowser, children[i], url );
      // Depth-first recursion over the whole subtree.
      if ( children[i] instanceof Container ) addContextListenerToChildren ( displayInNewBrowser, (Container)children[i], url );
    }
  }

  private static void f1KeyPressed ( boolean displayInNewBrowser, String url) {
    try {
      // Prints the URL to standard output and does not use displayInNewBrowser.
      System.out.println ("Contextual help not active for " + url);
    }
  catch (Exception ex) {
    System.out.println (ex + " : Problem displaying URL");
  }
  }
}
