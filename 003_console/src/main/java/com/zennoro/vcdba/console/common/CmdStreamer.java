/*
 * Reads a child process stream line by line on its own thread. run echoes each line to standard
 * output prefixed by the type and '>' (type "ERR" prints "ERR>text") and keeps each non-empty
 * line, newline-terminated, in a buffer.
 */
package com.zennoro.vcdba.console.common;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class CmdStreamer extends Thread {
	InputStream is;
	String      type;
	
	private StringBuffer out = new StringBuffer();
	
	public CmdStreamer (InputStream is, String type) {
		this.is   = is;
		this.type = type;
	}
	
	public void run() {
       try
       {
           InputStreamReader isr = new InputStreamReader(is);
           BufferedReader br     = new BufferedReader(isr);
           String line           = null;
           
           while ( (line = br.readLine()) != null) { 
               System.out.println(type + ">" + line);
               
               if (line != null && line.length() > 0) {
            	   out.append(line + "\n");
               }
           }
       } 
       catch (IOException ioe)
       {
           ioe.printStackTrace();  
       }
   }
	
	/**
	 * Call after join so the buffer holds the whole stream.
	 */
	public StringBuffer getOut() { return out; }
}
