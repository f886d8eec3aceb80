/*
 * Contract for building, transforming and writing an email configuration as a DOM Document tied to
 * an XML file path.
 */
package com.zennoro.vcdba.console.menu;

import org.w3c.dom.Document;

public interface iEmailConfig
{
      public void setXMLFilePath(String path);
      public Document initializeEmailConfigXML();
      public void transformEmailConfigXML(Document document, String destinationPath);
      public Document writeXML(String filePath);
}
