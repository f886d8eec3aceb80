/*
 * Brings the shared console window forward on any action event: it prints a trace line, then shows
 * the console, raises it and asks for focus.
 */
package com.zennoro.vcdba.sql.event;

import com.zennoro.vcdba.console.vcdbaConsole;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class SQLActionListener implements ActionListener {

   public SQLActionListener()
   {
   }
   public void actionPerformed( ActionEvent evt)
   {
      System.out.println("received an action event from SQLActionListener");
      vcdbaConsole console = vcdbaConsole.getVcdbaConsole();
      console.setVisible(true);
      console.toFront();
      console.requestFocus();
   }
}
