/*
 * Menu action that opens the email configuration wizard for a tree node and, unless the wizard was
 * cancelled, asks the user to confirm saving. It also implements the iEmailConfig contract, whose
 * DOM methods here return null or do nothing. writeFile serialises a DOM Document to a file. The
 * progress callbacks forward command output to an anishow wizard through the ani field.
 */
package com.zennoro.vcdba.console.menu;

import com.zennoro.vcdba.console.Dialogs.emailWizard.EmailMain;
import com.zennoro.vcdba.console.common.ITPDaction;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.vcdbaView;
import com.zennoro.vcdba.console.wizard.anishow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

public class vcdbaEmailConfig implements ITPDaction, ActionListener, iEmailConfig
{

      protected DefaultMutableTreeNode node;
      protected anishow ani = null;
      protected String m_stdoutMessages = null;
      protected EmailMain wzpage = null;
      protected String serverName = null;
      /**
       * Passed to EmailMain when the wizard opens, so set it with setXMLFilePath beforehand.
       */
      protected String xmlFilePath = null;

      /**
       * A non-null node must have both a parent and a grandparent, since both are dereferenced. A
       * null node leaves the field null and skips the lookup.
       */
      public vcdbaEmailConfig(DefaultMutableTreeNode node)
      {
            if (node != null)
            {
                  this.node = node;
                  TreeNode projNode = this.node.getParent().getParent();
                  DefaultMutableTreeNode dmn = (DefaultMutableTreeNode) projNode;
            }
      }

      public void setXMLFilePath(String xmlPath)
      {
            this.xmlFilePath = xmlPath;
      }
      
      public String getXMLFilePath()
      {
            return this.xmlFilePath;
      }

      @Override
      public void tpdActionPerformed(ActionEvent evt)
      {
            // The wizard gets the main frame, the node, the localised title and the XML path.
            // whichButtonIsPressed is read once the constructor returns.
            wzpage = new EmailMain(vcdbaView.getFrame(),
                    node, vcdbaRes.getLS("LB.WZ_EMAIL_CONFIG_MAIN_TITLE", vcdbaRes.rb), xmlFilePath);

            if (wzpage == null)
            {
                  return;
            }
            // 5 is the wizard's cancel return code
            if (wzpage.whichButtonIsPressed() == 5)
            {
                  return;
            }
            else
            {
	  // Only the question is asked here: whether the user chooses OK or Cancel, the method returns
	  // without further work.
	  int option = JOptionPane.showConfirmDialog(null, "Are you sure you want to save the configuration?  Please test connection before saving.", "Save Email Configuration - Confirmation", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);

	  if (option != JOptionPane.YES_OPTION) {
	     return;
         }
            }
      }

      public boolean preAction()
      {
            return true;
      }

      /**
       * ani must be set before this method and the success and fail callbacks run, as each of them
       * dereferences it.
       */
      public void onAction()
      {
            ani.showWizard();
      }

      /**
       * Keeps the output for later reads, shows it in the wizard after a leading newline and
       * toggles the wizard's buttons. failAction shows the text without toggling.
       */
      public void successAction(int command, String stdoutMessages)
      {
            m_stdoutMessages = stdoutMessages;
            ani.setInfoText("\n" + stdoutMessages);
            ani.toggleButtons();
      }

      public void warningAction(int command, String stdoutMessages)
      {
      }

      public void cancelAction()
      {
      }

      public void failAction(int command, String stdoutMessages)
      {
            ani.setInfoText("\n" + stdoutMessages);
      }

      public void postAction()
      {
      }

      @Override
      public void actionPerformed(ActionEvent ae)
      {
            // The command is compared with the localised button label, so the test button's action
            // command must equal that resource text exactly.
            if (ae.getActionCommand().equals(vcdbaRes.getLS("LB.WZ_EMAIL_CONFIG_BTN_TEST", vcdbaRes.rb)))
            {
                  System.out.println("test connection clicked...");    
            }
      }
      
      @Override
      public Document initializeEmailConfigXML()
      {
            return null;
      }

      @Override
      public void transformEmailConfigXML(Document document, String filePath) 
      {
      }


      public void writeXML1(String filePath)
      {

      }

      @Override
      public Document writeXML(String filePath)
      {
            return null;
      }

      /**
       * Serialises doc with a default identity Transformer, which copies the tree unchanged.
       * Failures are logged at SEVERE and not rethrown, so callers get no signal that the write
       * failed.
       */
      public void writeFile(String filePath, Document doc)
      {
            try
            {
                  Transformer transformer
                          = TransformerFactory.newInstance().newTransformer();

                  DOMSource source = new DOMSource(doc);

                  File configFile = new File(filePath);
                  StreamResult file
                          = new StreamResult(configFile);

                  transformer.transform(source, file);
                  // A StreamResult built from a File carries a system ID rather than a stream.
                  // getOutputStream is therefore null, and this block runs only when a stream was
                  // supplied.
                  if (null != file && null != file.getOutputStream())
                  {
                        try
                        {
                              file.getOutputStream().flush();
                              file.getOutputStream().close();
                        }
                        catch (IOException ex)
                        {
                              Logger.getLogger(vcdbaEmailConfig.class.getName()).log(Level.SEVERE, null, ex);
                        }
                  }

            }
            catch (Exception ex)
            {
                  Logger.getLogger(vcdbaEmailConfig.class.getName()).log(Level.SEVERE, null, ex);
            }
      }
}
