/*
 * Menu action that deletes the email configuration XML file after the user confirms. The path must
 * be set with setXmlFilePath before the action runs. The action then reports, in a dialog, whether
 * a file was there to delete.
 */
package com.zennoro.vcdba.console.menu;

import com.zennoro.vcdba.console.common.ITPDaction;
import com.zennoro.vcdba.console.util.vcdbaRes;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

public class vcdbaDeleteEmailConfig implements ITPDaction
{
      private DefaultMutableTreeNode node;
      private String xmlFilePath = null;

      public vcdbaDeleteEmailConfig(DefaultMutableTreeNode node)
      {
            this.node = node;
      }

      @Override
      public void tpdActionPerformed(ActionEvent evt)
      {
            // OK_OPTION and YES_OPTION share the value 0, so pressing OK passes the check below.
            // Cancel, or closing the dialog, returns.
            int option = JOptionPane.showConfirmDialog(null,
                        vcdbaRes.getLS("MSG.VIRTUALCOPY_DELETE_EMAIL_CONFIG_WARN", vcdbaRes.rb),
                        vcdbaRes.getLS("TIT.VIRTUALCOPY_DELETE_EMAIL_CONFIG_WARN", vcdbaRes.rb),
                        JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
            if(option != JOptionPane.YES_OPTION){
                  return;
            }

            // This local shadows the field and takes its value through the getter.
            String xmlFilePath = getXmlFilePath();

            File file = new File(xmlFilePath);
            if(file.exists()){
                  file.delete();
                  JOptionPane.showMessageDialog(null,
                        vcdbaRes.getLS("MSG.VIRTUALCOPY_DELETE_EMAIL_CONFIG_INFO", vcdbaRes.rb),
                        vcdbaRes.getLS("TIT.VIRTUALCOPY_DELETE_EMAIL_CONFIG_INFO", vcdbaRes.rb),
                        JOptionPane.INFORMATION_MESSAGE);
            }
            else{
                  // If no file exists at the path, nothing is deleted and this warning is shown
                  // instead.
                  JOptionPane.showMessageDialog(null,
                        vcdbaRes.getLS("MSG.VIRTUALCOPY_DELETE_EMAIL_CONFIG_WARN2", vcdbaRes.rb),
                        vcdbaRes.getLS("TIT.VIRTUALCOPY_DELETE_EMAIL_CONFIG_WARN", vcdbaRes.rb),
                        JOptionPane.WARNING_MESSAGE);
            }

      }

      public void postAction() {  }

      public String getXmlFilePath()
      {
            return xmlFilePath;
      }

      public void setXmlFilePath(String xmlFilePath)
      {
            this.xmlFilePath = xmlFilePath;
      }


}
