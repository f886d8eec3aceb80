/*
 * Single wizard page that shows a result: an icon-titled header above a scroll pane holding either
 * a panel or read-only wrapped text. It is built either from a tree leaf, whose attributes supply
 * title, description and message, or from a plain note and message. The note path leaves the text
 * area empty and marks the page disabled, and wzShow uses that mark to pick the Ok flag.
 */
package com.zennoro.vcdba.console.wizard;

import com.zennoro.vcdba.console.treeView.TPDtreeLeafNode;
import com.zennoro.vcdba.console.util.vcdbaRes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.DefaultMutableTreeNode;

public class resultPage extends wzPageAdapter {
    
    public final static String PAGE_ID = "Page 0";
    
    private JTextArea area = null;

    /**
     * Set only by the note constructor, and makes wzShow leave the Ok flag at 0 instead of 1.
     */
    private boolean disabled = false;
    
    public resultPage(DefaultMutableTreeNode leaf)
    {
        super(null , null);
        setCurrentPageID(PAGE_ID);

        // The leaf's user object must be a TPDtreeLeafNode or the cast throws ClassCastException.
        // Its "Description" and "Command" attributes must be Strings or null.
        TPDtreeLeafNode node = (TPDtreeLeafNode) leaf.getUserObject();
	    setDescriptionTitle((String) node.getHidObjAttValue("Description"));
	    setDescription((String) node.getHidObjAttValue("Command"));
        myLayout(node);
    }
    
    public resultPage(String note, String message)
    {
        super(null , null);
        setCurrentPageID(PAGE_ID);

	    setDescriptionTitle(note);
	    setDescription(message);
        myLayout(null);
        disabled = true;
    }
    
    private void myLayout (TPDtreeLeafNode node)
    {
        setLayout(new BorderLayout());
        
	    ImageIcon detailIcon = new ImageIcon(this.getClass().getResource("/images/sm_detail.gif"));
	    JLabel titleLabel = new JLabel(vcdbaRes.getLS("LB.RESULT")+ ": ",detailIcon,SwingConstants.LEFT);
	    titleLabel.setDisplayedMnemonic(vcdbaRes.getCh("LB.RESULT.MNC"));
	    Border etendBorder = BorderFactory.createEmptyBorder(20,10,20,20);
	    titleLabel.setBorder(etendBorder);
 	    
	    /* the textarea */
	    area = new JTextArea();
	    area.setBackground(new Color(255,255,255));
	    area.setEditable(false);
	    // set font
	    Font fonta = new Font("Dialog",Font.ITALIC,12);
	    area.setFont(fonta);
	    area.setLineWrap(true);
	    area.setWrapStyleWord(true);
	    // set gap for textarea
	    area.setBorder(new EmptyBorder(new Insets(1, 20, 1, 5)));
	    area.setDisabledTextColor((Color)UIManager.getDefaults().get("window"));

	    JScrollPane scrollPane = null;
	    JPanel panel = null;
	    // A JPanel message is shown as it is. Any other value is cast to String, so it must be a
	    // String or null. The text area is built in every case and getStorageObject returns it
	    // even when a panel is shown instead.
	    if (node != null && node.getHidObjAttValue("message") instanceof JPanel) {
	        panel = (JPanel)node.getHidObjAttValue("message");
	        scrollPane = new JScrollPane(panel);
	    }
	    else {
	        if (node != null) area.setText((String)node.getHidObjAttValue("message"));
	        scrollPane = new JScrollPane(area);
	    }
	    add(titleLabel, BorderLayout.NORTH);
	    add(scrollPane, BorderLayout.CENTER);               
    }
 
    public void wzShow()
    {

        setSkipButtonFlag((short)2);
        setNextButtonFlag((short)2);
        setPrevButtonFlag((short)2);
        setFinishButtonFlag((short)2);
        setCancelButtonFlag((short)2);
        setOkButtonFlag((short)3);
        if (disabled)
            setOkButtonFlag((short)0);
        else 
            setOkButtonFlag((short)1);
    }
    
    public JTextArea getStorageObject() 
    {
        return area;
    }

}
