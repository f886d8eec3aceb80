/*
 * Static helpers for the console. They build GridBagLayout panels of labels, fields and progress
 * bars, and provide shared borders, wait-cursor toggling and accessibility setup. They also add
 * the menu rollover that tpdMenu.add applies to each menu. InServ settings are read from the
 * Windows registry through WinRegistry and cached in static fields. The registry is read again
 * only while a cached value is still null or empty.
 */
package com.zennoro.vcdba.console.common;

import com.zennoro.vcdba.console.registry.WinRegistry;
import com.zennoro.vcdba.console.util.vcdbaLog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.SoftBevelBorder;

/**
 * Shared UI helpers, borders and InServ settings for the console.
 */

public class vcdbaCommon {
    /* Get the wait cursor showing up */
    static Cursor waitCursor = null;
    /**
     * Cache for getInservList. It stays null until a read returns a non-empty map, and is then
     * returned unchanged by every later call.
     */
    static HashMap InServList = null;
    /**
     * Cache for getDefaultInserv. A null or empty value makes the next call read the registry
     * again.
     */
    static String defaultInServ = null;

    static {
        // If no wait cursor can be obtained, the failure is logged and waitCursor stays null,
        // which turns displayWaitCursor into a no-op.
        try {
            waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
        } catch (IllegalArgumentException e) {
            vcdbaLog.getInstance().logEx(6,
                    "com.zennoro.vcdba.console.common.vcdbaCommon", "Static clause",
                    "Can not obtain a wait cursor from system.", e);
        }
    }


    public static final Border EmptyBorder5 = new EmptyBorder(5,5,5,5);
    public static final Border EmptyBorder10 = new EmptyBorder(10,10,10,10);
    public static final Border EmptyBorder20 = new EmptyBorder(20,20,20,20);
    /**
     * Etched line outside, with 10 pixels of padding inside it.
     */
    public static final Border EtchedBorder10 = new CompoundBorder(new EtchedBorder(), EmptyBorder10);
    public static final Border EtchedBorder20 = new CompoundBorder(new EtchedBorder(), EmptyBorder20);
    public static final Border  RaisedBorder  = new BevelBorder(BevelBorder.RAISED);
    public static final Border LightLoweredBorder = new BevelBorder(BevelBorder.LOWERED, Color.white, Color.gray);


    public static final Border LoweredBorder =  new SoftBevelBorder(BevelBorder.LOWERED);


    /**
     * The null check on waitCursor comes first, so a missing cursor returns without touching the
     * owner. A null owner throws NullPointerException, which is caught and printed.
     */
    public static void displayWaitCursor(Component cursorOwner) {
        try{
            if (waitCursor==null)
                return;
            cursorOwner.setCursor(waitCursor);
        } catch (NullPointerException ex) {
            System.out.println("Debug.vcdbaCommon.displayWaitCursor: Cursor Owner is NULL.");
        }
    }
    
    /**
     * A null cursor makes the component show its parent's cursor again, which undoes
     * displayWaitCursor.
     */
    public static void hideWaitCursor(Component cursorOwner) {
        try{
            cursorOwner.setCursor(null);
        } catch (NullPointerException ex) {
            System.out.println("Debug.vcdbaCommon.hideWaitCursor: Cursor Owner is NULL.");
        }
    }

    public static JSeparator vcdbaSeparator(Border paneBorder) {
        JSeparator tpdSep = new JSeparator();
        tpdSep.setBorder(paneBorder);
        return tpdSep;
    }

    /**
     * Tooltip, accessible name and description are set on any component. A JRadioButton also gets
     * mnemonicKey and ActionKey, and a JLabel shows mnemonicKey as its displayed mnemonic. Other
     * types ignore both values.
     */
    public static void setVcdbaAccessibility (
			  JComponent inputt,
			  String ToolTip, int mnemonicKey, 
			  String ActionKey, String AccName,
			  String AccDescription) {
        inputt.setToolTipText (ToolTip);
        inputt.getAccessibleContext().setAccessibleName (AccName);
        inputt.getAccessibleContext().setAccessibleDescription (AccDescription);
        if (inputt instanceof JRadioButton) {
            ((JRadioButton) inputt).setMnemonic (mnemonicKey);
            ((JRadioButton) inputt).setActionCommand (ActionKey);

        } else if (inputt instanceof JLabel) {
            ((JLabel) inputt).setDisplayedMnemonic (mnemonicKey);
        }
    }

    /**
     * Builds one row per label. The label sits next-to-last with no stretch, and textFields[i]
     * ends the row and takes the extra width. textFields must be at least as long as labels, or
     * ArrayIndexOutOfBoundsException is thrown. The constraints object can be reused because
     * GridBagLayout.setConstraints stores a copy, which is also why fill and weightx are reset
     * before each label.
     */
    public static void addLabelTextRows(
			JComponent[] labels, JComponent[] textFields,
			GridBagLayout gridbag, Container container) {
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.EAST;
        int numLabels = labels.length;
        for (int i = 0; i < numLabels; i++) {
            c.gridwidth = GridBagConstraints.RELATIVE; //next-to-last
            c.fill = GridBagConstraints.NONE;      //reset to default
            c.weightx = 0.0;                       //reset to default
            gridbag.setConstraints(labels[i], c);
            container.add(labels[i]);
            
            c.gridwidth = GridBagConstraints.REMAINDER; //end row
            c.fill = GridBagConstraints.HORIZONTAL;
            c.weightx = 1.0;
            // All branches apply the same constraints, so any JComponent is placed exactly like a
            // JTextField.
            if (textFields[i] instanceof JTextField){
            	JTextField tf = (JTextField) textFields[i];
            	gridbag.setConstraints(tf, c);
            	container.add(tf);	
            }
            else if (textFields[i] instanceof JComboBox){
            	JComboBox tf = (JComboBox) textFields[i];
            	gridbag.setConstraints(tf, c);
            	container.add(tf);	
            }
            else if (textFields[i] instanceof JCheckBox){
            	JCheckBox tf = (JCheckBox) textFields[i];
            	gridbag.setConstraints(tf, c);
            	container.add(tf);	
            }
            else if (textFields[i] instanceof JRadioButton) {
            	JRadioButton tf = (JRadioButton) textFields[i];
            	gridbag.setConstraints(tf, c);
            	container.add(tf);	
          }
            else{
            	gridbag.setConstraints(textFields[i], c);
            	container.add(textFields[i]);
            }
        }
    }
    //Align of -1 anchors the items to the left
    public static JPanel usedGridBag(JComponent[] Items, int Align) {
        // Puts the items in one row, since gridwidth stays 1 and gridx stays RELATIVE. An Align of
        // -1 anchors west; any other value keeps CENTER. Every weightx is 0, so spare width goes
        // to no item.
        JPanel b = new JPanel();
        GridBagLayout gridbag = new GridBagLayout();
        b.setLayout(gridbag);

        GridBagConstraints c = new GridBagConstraints();
        if (Align == -1) {
            c.anchor = GridBagConstraints.WEST;
        }
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 0.0;

        for (int i = 0; i < Items.length; i++) {
            gridbag.setConstraints(Items[i], c);
            b.add(Items[i]);
        }
        return b;
    }

    public static JPanel usedGridBagHorizontal(JComponent[] Items) {
        JPanel b = new JPanel();
        GridBagLayout gridbag = new GridBagLayout();
        b.setLayout(gridbag);

        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 0.0;

        for (int i = 0; i < Items.length; i++) {
            gridbag.setConstraints(Items[i], c);
            b.add(Items[i]);
        }
        return b;
    }

    /**
     * Stacks the items one per row, because each ends its row with REMAINDER. Sharing one column,
     * each item fills to the width of the widest.
     */
    public static JPanel usedGridBag(JComponent[] Items) {
        GridBagLayout gridbag = new GridBagLayout();
        JPanel b = new JPanel();
        b.setLayout(gridbag);
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.EAST;
        for (int i = 0; i < Items.length; i++) {
            c.gridwidth = GridBagConstraints.REMAINDER;
            c.fill = GridBagConstraints.HORIZONTAL;
            c.weightx = 0.0;
            gridbag.setConstraints(Items[i], c);
            b.add(Items[i]);
        }
        return b;
    }

    /**
     * pLabel keeps its size at weight 0, while pSelection ends the row with weight 1 and takes all
     * the extra width.
     */
    public static JPanel usedGridBag(JComponent pLabel, JComponent pSelection) {
        GridBagLayout gridbag = new GridBagLayout();
        JPanel bLabelSelection = new JPanel();
        bLabelSelection.setLayout(gridbag);
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.EAST;
        //Label
        c.gridwidth = GridBagConstraints.RELATIVE; //next-to-last
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 0.0;
        gridbag.setConstraints(pLabel, c);
        bLabelSelection.add(pLabel);
        //Text
        c.gridwidth = GridBagConstraints.REMAINDER; //end row
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0;
        gridbag.setConstraints(pSelection, c);
        bLabelSelection.add(pSelection);
        return bLabelSelection;
    }

    /**
     * JPanel for progress bar
     */
    public static JPanel buildProgress(JLabel pTitle, JProgressBar pProgress, JButton pCancelButton) {
        // The title takes its own row. Below it sit the bar, a blank filler and the button, whose
        // cells share extra width by weight: 0.7, 0.15 and 0.15. For example, 200 spare pixels
        // split into 140, 30 and 30.
        JPanel bProgress = new JPanel();
        GridBagLayout gridbag = new GridBagLayout();
        bProgress.setLayout(gridbag);
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 0.0;
        c.gridwidth = GridBagConstraints.REMAINDER; //end row
        c.gridheight = 1;
        gridbag.setConstraints(pTitle, c);
        bProgress.add(pTitle);

        // A new constraints object drops the title's fill and REMAINDER, so the bar keeps its
        // preferred size and shares the row.
        c = new GridBagConstraints();
        c.anchor = GridBagConstraints.WEST;
        c.weightx = 0.7;
        gridbag.setConstraints(pProgress, c);
        bProgress.add(pProgress);

        c = new GridBagConstraints();
        c.anchor = GridBagConstraints.CENTER;
        c.weightx = 0.15;
        c.ipadx = 50;
        // The blank label only holds space between the bar and the button. ipadx adds 50 pixels to
        // its width.
        JLabel pFillArea = new JLabel("            ");
        gridbag.setConstraints(pFillArea, c);
        bProgress.add(pFillArea);

        c = new GridBagConstraints();
        c.anchor = GridBagConstraints.EAST;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.weightx = 0.15;
        c.ipadx = 50;
        gridbag.setConstraints(pCancelButton, c);
        bProgress.add(pCancelButton);
        return bProgress;
    }

    public static JPanel buildProgress(JLabel pTitle, JProgressBar pProgress) {
        JPanel bProgress = new JPanel();
        GridBagLayout gridbag = new GridBagLayout();
        bProgress.setLayout(gridbag);
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 0.0;
        c.gridwidth = GridBagConstraints.REMAINDER; //end row
        c.gridheight = 1;
        gridbag.setConstraints(pTitle, c);
        bProgress.add(pTitle);
        // Reusing the title's constraints puts the bar on its own row below the title, filling
        // that cell.
        gridbag.setConstraints(pProgress, c);
        bProgress.add(pProgress);
        return bProgress;
    }
    
    /**
     * Changes the Border of the JMenu when the mouse Rollover it,
     * and restores the original border when the mouse leaves.
     */
    public static void setMenuRollover(JMenu inMenu) {
        // The border is captured once, when the listener is installed. mouseExited always restores
        // that first border.
        final Border menuBorder = inMenu.getBorder();
        inMenu.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                ((JMenu)e.getSource()).setBorder(BorderFactory.createRaisedBevelBorder());
            }
            public void mouseExited(MouseEvent e) {
                ((JMenu)e.getSource()).setBorder(menuBorder);
            }
        });
        
        
    }

    /**
     * Reads the InServName value only while the cache is null or empty. Any exception is printed
     * and leaves the cache unchanged, so this can return null and will retry on the next call.
     */
    public static String getDefaultInserv(){
    	
        if (defaultInServ == null || defaultInServ.equals("")){
        	
        	try {
        		defaultInServ =	WinRegistry.readString (	
            	-2147483646,				// HKEY_LOCAL_MACHINE
            	"SOFTWARE\\3PAR\\HWPRV\\InServConfig",
            	"InServName");
        	}catch (IllegalAccessException e) {
				System.out.println(e.getMessage());
			}catch (Exception e) {
				System.out.println(e.getMessage());
			}
        
        
        }// if
        System.out.println("defaultInServ:"+defaultInServ);
        return defaultInServ;
    }
    public static Map getInservList(){
    	Map tempMap = null;
    	
        // A failing read is printed and the old cache, null or empty here, is returned.
        if (InServList == null || InServList.isEmpty()){
        	try {
        		tempMap = (HashMap) WinRegistry.readInServName (	
    					-2147483646,				// HKEY_LOCAL_MACHINE
    					"SOFTWARE\\3PAR\\HWPRV\\InServConfig");
        		// An empty result is not cached, so the next call reads again. A result that is
        		// not a HashMap fails the cast and is reported by the catch.
        		if (!tempMap.isEmpty()) InServList = (HashMap)tempMap;
        		System.out.println(tempMap.toString());
        	}catch (Exception e) {
				System.out.println(e.getMessage());
			}
        }// if
        
        
        return InServList;
    }
}
