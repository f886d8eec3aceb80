/*
 * Configures email notification for a virtual copy database node. The constructor derives a
 * per-database folder under the install path and creates any missing levels. It then fixes
 * xmlFilePath, the email config file inside that folder. tpdActionPerformed opens the email dialog
 * on that file and, unless the user cancels, writeXML saves the dialog's mail server and
 * operation/severity choices there. postAction then re-selects the tree path. writeXML reads
 * wzpage, so it needs the dialog to have been shown first.
 */
package com.zennoro.vcdba.Exchange.menu;

import com.zennoro.vcdba.Exchange.util.exTreeUtility;
import com.zennoro.vcdba.Exchange.vcdbaExModulers;
import com.zennoro.vcdba.console.Dialogs.emailWizard.EmailMain;
import com.zennoro.vcdba.console.common.ITPDProcAction;
import com.zennoro.vcdba.console.common.ITPDaction;
import com.zennoro.vcdba.console.treeView.TPDtreeNode;
import com.zennoro.vcdba.console.util.vcdbaLog;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.vcdbaConsole;
import com.zennoro.vcdba.console.vcdbaView;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 *
 * @purpose to Configure the Email Notification for the Virtual Copy
 */
public class vcdbaVirtualCopyEmailConfig
        implements ITPDaction, ITPDProcAction {

    private DefaultMutableTreeNode node;
    private EmailMain wzpage = null;
    /**
     * Object name of the node three levels up; written as the "server" attribute of the saved
     * config.
     */
    private String serverName = null;
    /**
     * Object name of this node; written as the "instance" attribute and used as the folder name in
     * the 2010 layout.
     */
    private String dbName = null;
    /**
     * Remains null if the constructor throws inside its try, or if both database names are null;
     * it is passed unchanged to the dialog and to writeXML.
     */
    private String xmlFilePath = null;
    private int RME = 3;

    public vcdbaVirtualCopyEmailConfig(DefaultMutableTreeNode node) {
        this.node = node;

        // The node must sit at least three levels deep; otherwise a null parent makes this line
        // throw out of the constructor, outside the try below.
        DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode) node.getParent().getParent().getParent();

        TPDtreeNode ttn1 = (TPDtreeNode) dmtn.getUserObject();
        serverName = ttn1.getObjectName();
        ttn1 = (TPDtreeNode) node.getUserObject();
        dbName = ttn1.getObjectName();


        // The pre-2010 layout uses the "host" hidden attribute and the Name attribute instead of
        // the object names.
        String serverName1 = (String) ((TPDtreeNode) node.getUserObject()).getHidObjAttValue("host");
        String dbName1 = (String) ((TPDtreeNode) node.getUserObject()).getObjectAttributeValue(vcdbaRes.getLS("TREE.ATTR_NAME", vcdbaExModulers.rb));
        TPDtreeNode dm = (TPDtreeNode) node.getUserObject();

        String ext_version = (String) ((TPDtreeNode) dmtn.getUserObject()).getHidObjAttValue("exch version");

        String domainName = "";
        if (null != dm) {
            dm.getObjectAttributeValue(vcdbaRes.getLS("TREE.ATTR_NAME", vcdbaExModulers.rb));
            // The domain suffix is appended directly to the folder name, with no separator.
            domainName = exTreeUtility.getDomainNameForRepository(node);// domain name taken from the tree
        }


        try {
            if (null != dbName || null != dbName1) {
                String serverPath = "";
                String instancePath = "";
                // The two outer branches build the same layout and differ only in whether a
                // backslash is added after the install path. For example, "C:\X\", a 2010 database
                // "DB1" and suffix "" give "C:\X\Config_E2010\DB1".
                if (exTreeUtility.getInstallPath().endsWith("\\")) {
                    if (exTreeUtility.is2010(node)) {
                        instancePath = exTreeUtility.getInstallPath() + "Config_E2010" + "\\" + dbName + domainName;
                        File tmppath = new File(instancePath);
                        if (tmppath != null && !tmppath.exists()) {
                            tmppath.mkdir();
                        }

                    } else {
                        // The older layout nests the database folder under a host folder. The
                        // parent is created first because File.mkdir creates only the last
                        // directory and fails when its parent is missing.
                        instancePath = exTreeUtility.getInstallPath() + "Config" + "\\" + serverName1 + domainName + "\\" + dbName1;
                        File tmppath = new File(exTreeUtility.getInstallPath() + "Config" + "\\" + serverName1 + domainName);
                        if (tmppath != null && !tmppath.exists()) {
                            tmppath.mkdir();
                        }
                        File tmppath1 = new File(instancePath);
                        if (tmppath1 != null && !tmppath1.exists()) {
                            tmppath1.mkdir();
                        }
                    }

                }
                else if (exTreeUtility.is2010(node)) {
                    instancePath = exTreeUtility.getInstallPath() + "\\" + "Config_E2010" + "\\" + dbName + domainName;
                    File tmppath = new File(instancePath);
                    if (tmppath != null && !tmppath.exists()) {
                        tmppath.mkdir();
                    }

                } else {
                    instancePath = exTreeUtility.getInstallPath() + "\\" + "Config" + "\\" + serverName1 + domainName + "\\" + dbName1;
                    File tmppath = new File(exTreeUtility.getInstallPath() + "\\" + "Config" + "\\" + serverName1 + domainName);
                    if (tmppath != null && !tmppath.exists()) {
                        tmppath.mkdir();
                    }
                    File tmppath1 = new File(instancePath);
                    if (tmppath1 != null && !tmppath1.exists()) {
                        tmppath1.mkdir();
                    }
                }
                vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "vcdbaVirtualCopyEmailConfig:serverPath:" + instancePath);
                // The file name comes from a resource key and is placed inside the instance
                // folder.
                xmlFilePath = instancePath + "\\" + vcdbaRes.getLS("XML.EXCHANGE_XML_EMAIL_CONFIG", vcdbaExModulers.rb);
            }
        } catch (Exception ex) {
            vcdbaLog.getInstance().logEx(0, "", "Exception occured in emailconfig:", ex);
        }
    }

    @Override
    public void tpdActionPerformed(ActionEvent ae) {

        String firstPageTitle = vcdbaRes.getLS("LB.WZ_EMAIL_CONFIG_MAIN_TITLE", vcdbaExModulers.rb);
        wzpage = new EmailMain(vcdbaView.getFrame(), node, firstPageTitle, xmlFilePath, RME);
        if (wzpage == null) {
            return;
        }
        // Any button other than 5 (cancel) saves the configuration and refreshes the selection.
        int button = wzpage.whichButtonIsPressed();
        // cancel
        if (button == 5) {
            return;
        } else {
            writeXML(xmlFilePath);
            postAction();
        }
    }

    @Override
    public boolean preAction() {
        //do nothing here
        return true;
    }

    @Override
    public void onAction() {
        // These hooks throw when called; tpdActionPerformed calls only postAction.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void failAction(int i, String string) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void successAction(int i, String string) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void warningAction(int i, String string) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void cancelAction() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void postAction() {
        // Removing and then setting the same selection path fires tree selection events again for
        // the node, so listeners re-run for it. Nothing happens when nothing is selected.
        vcdbaView view = vcdbaConsole.getVcdbaConsole().getVcdbaView();
        TreePath tp = view.getTpdTree().getTree().getSelectionPath();
        if (tp != null) {
            view.getTpdTree().getTree().removeSelectionPath(tp);
            view.getTpdTree().getTree().setSelectionPath(tp);
        }


    }

    /**
     * Writes a document shaped as config(server, instance) > mailserver(type) holding one element
     * per setting, then operations > operation(name) > severities > severity text. The file is
     * rewritten with the new content. Any exception is logged, not thrown.
     */
    public void writeXML(String xmlFile) {
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.newDocument();
            Element root = doc.createElement("config");
            root.setAttribute("server", serverName);
            root.setAttribute("instance", dbName);
            doc.appendChild(root);
            Element msConfig = doc.createElement("mailserver");//Mail Server Configuration
            // "type" becomes an attribute and is removed from the returned table, so it is not
            // written again as a child element.
            Hashtable mailserverconfig = wzpage.getServerConfigs();
            msConfig.setAttribute("type", (String) mailserverconfig.get("type"));
            mailserverconfig.remove("type");
            root.appendChild(msConfig);
            Element setting;
            Object key[];
            key = mailserverconfig.keySet().toArray();
            for (int i = 0; i < key.length; i++) {
                // Setting keys become element names directly, so a key that is not a valid XML
                // name makes createElement throw; the outer catch logs it, and nothing is written.
                setting = doc.createElement((String) key[i]);
                setting.appendChild(doc.createTextNode((String) mailserverconfig.get((key[i]))));
                msConfig.appendChild(setting);
            }
            Hashtable operationconfig = wzpage.getOperationConfigs();
            Element operation = null, severities;
            //if any operation events are selected and severities for that events are selected.
            if (!operationconfig.isEmpty()) {
                operation = doc.createElement("operations");
                root.appendChild(operation);
                key = (Object[]) operationconfig.keySet().toArray();
                for (int i = 0; i < key.length; i++) {
                    severities = doc.createElement("operation");
                    severities.setAttribute("name", (String) key[i]);//Setting the operation name as its attribute
                    operation.appendChild(severities);
                    Object operationseverityList = operationconfig.get(key[i]);
                    // An operation with a null severity value is written as a bare operation
                    // element with no severities.
                    if (operationseverityList != null) {

                        Element severity;
                        severity = doc.createElement("severities");
                        severities.appendChild(severity);
                        // Each value must be a HashSet of strings; any other type fails this cast
                        // and stops the save.
                        HashSet severitySet = (HashSet) operationseverityList;
                        if (null != severitySet) {
                            Iterator itr = severitySet.iterator();
                            while (itr.hasNext()) {
                                setting = doc.createElement("severity");
                                setting.appendChild(doc.createTextNode((String) itr.next()));
                                severity.appendChild(setting);
                            }

                        }
                    }//For just severities
                }
            }//Condition severities and operations
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");

            System.out.println("tpd file:" + xmlFile);

            File file = new File(xmlFile);
            String path = "";

            String domain = exTreeUtility.getDomainNameForRepository(node);// domain name taken from the tree
            String hostName = (String) ((TPDtreeNode) node.getUserObject()).getHidObjAttValue("host");
            String dbName1 = (String) ((TPDtreeNode) node.getUserObject()).getObjectAttributeValue(vcdbaRes.getLS("TREE.ATTR_NAME", vcdbaExModulers.rb));
            vcdbaLog.getInstance().logMsg(6, this.getClass().toString(), "vcdbaVCEmailConfig:writeXML:fout.exists()::" + file.exists() + " for xmlFile:" + xmlFile);

            File paFile = null;

            // The same folders as in the constructor are created again here, so that createNewFile
            // and the transform have an existing parent directory.
            if (exTreeUtility.getInstallPath().endsWith("\\")) {
                if (exTreeUtility.is2010(node)) {
                    path = exTreeUtility.getInstallPath() + "Config_E2010" + "\\" + dbName + domain;
                    paFile = new File(path);
                    if (paFile != null && !paFile.exists()) {
                        paFile.mkdir();
                    }
                } else {

                    path = exTreeUtility.getInstallPath() + "Config" + "\\" + hostName + domain + "\\" + dbName1;
                    paFile = new File(exTreeUtility.getInstallPath() + "Config" + "\\" + hostName + domain);
                    if (paFile != null && !paFile.exists()) {
                        paFile.mkdir();
                    }
                    paFile = new File(path);
                    if (paFile != null && !paFile.exists()) {
                        paFile.mkdir();
                    }
                }

            } else {
                if (exTreeUtility.is2010(node)) {
                    path = exTreeUtility.getInstallPath() + "\\" + "Config_E2010" + "\\" + dbName + domain;
                    paFile = new File(path);
                    if (paFile != null && !paFile.exists()) {
                        paFile.mkdir();
                    }
                } else {
                    path = exTreeUtility.getInstallPath() + "\\" + "Config" + "\\" + hostName + domain + "\\" + dbName1;
                    paFile = new File(exTreeUtility.getInstallPath() + "\\" + "Config" + "\\" + hostName + domain);
                    if (paFile != null && !paFile.exists()) {
                        paFile.mkdir();
                    }
                    paFile = new File(path);
                    if (paFile != null && !paFile.exists()) {
                        paFile.mkdir();
                    }
                }
            }
            // createNewFile leaves an existing file in place; the transform then replaces its
            // content.
            file.createNewFile();
            StreamResult result = new StreamResult(file);
            transformer.transform(new DOMSource(doc), result);
            if (null != result) {
                if (null != result.getOutputStream()) {
                    try {
                        result.getOutputStream().flush();
                        result.getOutputStream().close();
                    } catch (IOException ex) {
                        Logger.getLogger(vcdbaVirtualCopyEmailConfig.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        } catch (Exception e) {
            Logger.getLogger(vcdbaVirtualCopyEmailConfig.class.getName()).log(Level.SEVERE, null, e);
        }
    }
}
