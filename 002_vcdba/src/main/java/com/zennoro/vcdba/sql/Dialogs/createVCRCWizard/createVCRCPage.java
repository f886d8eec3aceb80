/*
 * Supplies the only page of the create wizard. It shows the selected database's server, instance
 * and database names in a titled border and offers one text field for the target server. The
 * constructor resolves the three names from the tree before it builds the panel, because the
 * border title is assembled from them. Typing or deleting in the field sets toggle flag 4 to 1 or
 * 0, depending on whether any non-blank text remains. The owning dialog reads the raw text through
 * getTargetServer.
 */
package com.zennoro.vcdba.sql.Dialogs.createVCRCWizard;

import com.zennoro.vcdba.console.treeView.TPDtreeLeafNode;
import com.zennoro.vcdba.console.treeView.TPDtreeNode;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.wizard.wzPageAdapter;
import com.zennoro.vcdba.sql.SQLModulers;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.tree.DefaultMutableTreeNode;

public class createVCRCPage extends wzPageAdapter implements DocumentListener  {
    private DefaultMutableTreeNode node; 
    private TPDtreeLeafNode nodeObject;
	private JTextField targetServerField = null;
    public static final String PAGE_ID = "Page 1";
    private String serverName = null;
    private String instanceName = null;
    private String databaseName = null;
    private String targetServer = null;
    
    public createVCRCPage(createVCRCMainDialog ctlr, DefaultMutableTreeNode n){
        super(null,null);
    	this.node = n;
        // The tree node must carry a TPDtreeLeafNode as its user object, or this cast fails.
        this.nodeObject = (TPDtreeLeafNode) n.getUserObject();
        databaseName = nodeObject.getObjectName();
        // The instance node sits two levels above the database node, and the server node two
        // levels above the instance. getParent returns null at the root, so the tree must be at
        // least this deep.
        DefaultMutableTreeNode instance = (DefaultMutableTreeNode) n.getParent().getParent();
        TPDtreeNode instanceNodeObject = (TPDtreeNode) instance.getUserObject();
        instanceName = instanceNodeObject.getObjectName();
        // The instance named Default is shown as (local), so the title reads as
        // server/(local)/database.
        if (instanceName.equals("Default")) instanceName = "(local)";
        DefaultMutableTreeNode server = (DefaultMutableTreeNode) instance.getParent().getParent();
        TPDtreeNode serverNodeObject = (TPDtreeNode) server.getUserObject();
        serverName = serverNodeObject.getObjectName();
        this.setCurrentPageID(PAGE_ID);
        this.setDescriptionTitle(vcdbaRes.getLS("LB.WZ_CREATE_RCVC_DESC", SQLModulers.rb));
        buildRCVCPanel();
    }
    
    private void buildRCVCPanel(){
        this.setLayout(new BorderLayout());
        
		JLabel targetServerLabel = 
			new JLabel(vcdbaRes.getLS("LB.CREATE_RCVC_TARGET", SQLModulers.rb) + " ");
		targetServerField = new JTextField(20);
		targetServerField.getDocument().addDocumentListener(this);
        targetServerLabel.setLabelFor(targetServerField);
        JPanel panDBPath = new JPanel( new FlowLayout(FlowLayout.LEFT));
        panDBPath.add(targetServerLabel);
        panDBPath.add(targetServerField);
        panDBPath.setBorder(BorderFactory
                .createCompoundBorder(
                        BorderFactory.createTitledBorder(vcdbaRes.getLS("TIT.CREATE_RCVC_TITLE_BORDER",SQLModulers.rb)+" ["+serverName+"/"
                                +instanceName+"/"+databaseName+"]" ),
                        BorderFactory.createEmptyBorder(10, 10, 20, 10)));
        this.add(panDBPath, BorderLayout.NORTH);        
    }
    
    public void wzCancel() {
    }

    public void wzShow() {
        setSkipButtonFlag((short) 2);
        setPrevButtonFlag((short) 2);
        setNextButtonFlag((short) 2);
        setCancelButtonFlag((short) 1);
    }
    
    public void changedUpdate(DocumentEvent e) {
    }

    /**
     * Because the text is trimmed, a field holding only spaces counts as empty. Typing a space
     * into an empty field sets flag 4 to 0, and typing "a" sets it to 1.
     */
    public void insertUpdate(DocumentEvent e) {
    	if (!(targetServerField.getText().trim().equals(""))) {
    		this.changeToggleButtonFlag((short) 4, (short) 1);
        } else {
        	this.changeToggleButtonFlag((short) 4, (short) 0);
        }
    }

    /**
     * Same test as insertUpdate with the branches swapped, so after any deletion the flag again
     * reflects whether non-blank text remains.
     */
    public void removeUpdate(DocumentEvent e) {
    	if (targetServerField.getText().trim().equals("")) {
    		this.changeToggleButtonFlag((short) 4, (short) 0);
    	} else {
    		this.changeToggleButtonFlag((short) 4, (short) 1);
    	}
        
    }
    
    /**
     * Returns the text untrimmed, so any surrounding spaces reach the caller.
     */
    public String getTargetServer(){
    	return targetServerField.getText();
    }
}
