/*
 * Menu action that opens the help file at the constructor's path with the operating system's
 * default handler. On Windows it passes the absolute path to rundll32 with url.dll's
 * FileProtocolHandler; on other systems it uses java.awt.Desktop.open. A missing file, or an
 * IOException from either launch, produces a localised message that is both logged and shown in a
 * dialog.
 */
package com.zennoro.vcdba.console.menu;

import com.zennoro.vcdba.console.common.ITPDaction;
import com.zennoro.vcdba.console.util.vcdbaLog;
import com.zennoro.vcdba.console.util.vcdbaRes;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

public class VCDBARMHelp implements ITPDaction
{

      private DefaultMutableTreeNode node = null;
      private String installPath = null;

      public VCDBARMHelp(DefaultMutableTreeNode node, String helpPath)
      {
            this.node = node;
            this.installPath = helpPath;
      }

      /**
       *
       * @param evt ActionEvent
       */
      public void tpdActionPerformed(ActionEvent evt)
      {
            String _rdme = null;

            try
            {
                  vcdbaLog.getInstance().logMsg(
                              6,
                              getClass().toString(),
                              "Install path:" + installPath);

                  // Only existence is checked, so the path may name any file type the operating
                  // system can open.
                  File readFile = new File(
                              installPath);

                  if (readFile.exists())
                  {
                        String osName = System.getProperty("os.name");
                        // Windows is detected by a substring of os.name, so every Windows variant
                        // takes this branch.
                        if (osName.indexOf("Windows") >= 0)
                        {
                              // Windows
                              Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + readFile.getAbsolutePath());
                        }
                        else
                        {
                              // Non-Windows
                              java.awt.Desktop desktop = java.awt.Desktop.getDesktop();
                              desktop.open(readFile);
                        }
                  }
                  else
                  {
                        // The message is the not-found text, the path and a second resource text,
                        // joined with single spaces.
                        _rdme = vcdbaRes.getLS("MSG.HELP_FILE_NOTFOUND", vcdbaRes.rb) + " "
                              + installPath + " "
                              + vcdbaRes.getLS("MSG.EVENT_MESSAGE_NOTFOUND2", vcdbaRes.rb);
                        vcdbaLog.getInstance().logMsg(0, getClass().toString(), _rdme);
                        JOptionPane.showMessageDialog(null, _rdme);
                  }
            }
            catch (IOException ioe)
            {
                  // Raised when the launch itself fails, for example when the handler process
                  // cannot start or Desktop.open finds no associated application.
                  _rdme = vcdbaRes.getLS("MSG.HELP_FILE_FAIL", vcdbaRes.rb) + " " + installPath;
                  JOptionPane.showMessageDialog(null, _rdme);
                  vcdbaLog.getInstance().logMsg(0, getClass().toString(), _rdme + "\n" + ioe.getMessage());
            }

      }
}
