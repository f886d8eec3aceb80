/*
 * Static helpers shared by console screens: wait-cursor switching, accessibility setup, shared
 * border instances, GridBag panel builders for label/field rows, component stacks and progress
 * displays, a menu rollover effect, and two registry lookups whose results are cached in static
 * fields. Each builder that returns a JPanel creates its own panel, GridBagLayout and
 * GridBagConstraints, so those calls share no layout state. Each registry getter keeps its first
 * non-empty result and skips the registry on later calls; until then every call reads again. The
 * cursor helpers use only the wait cursor fetched once in the static block.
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
 * Holds only static members; nothing here uses instance state.
 */
public class vcdbaCommon {

	/**
	 * Stays null if the static block's lookup fails, and then displayWaitCursor does nothing.
	 */
	static Cursor waitCursor = null;
	/**
	 * Cache filled by getInservList only with a non-empty map; while it is null or empty, each
	 * call reads the registry again.
	 */
	static HashMap InServList=null;
	/**
	 * Cache for getDefaultInserv; a null or empty value causes a fresh registry read on the next
	 * call.
	 */
	static String defaultInServ=null;	
	static {
		 // A failed lookup is logged rather than rethrown, so class initialisation still
		 // completes.
		 try{
			 waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
	        } catch (IllegalArgumentException ae) {
	        	vcdbaLog.getInstance().logEx(6,  "com.zennoro.vcdba.console.common.vcdbaCommon", "Static clause", "Can not obtain a wait cursor from system.", ae);
	        }
	      
	}
	 public static void displayWaitCursor(Component component){
		    try{
		    	// A null component is not checked here; the resulting NullPointerException is
		    	// caught below and only a message is printed.
		    	if ( waitCursor == null )    return;
		      component.setCursor( waitCursor );
		    }catch(java.lang.NullPointerException npe){
		      System.out.println("Debug.vcdbaCommon.displayWaitCursor: Cursor Owner is NULL.");
		    }
		  }
		  public static void hideWaitCursor(Component component){
		    try{
		      // A null cursor makes the component fall back to its parent's cursor, which undoes
		      // displayWaitCursor.
		      component.setCursor(null);
		    }catch(java.lang.NullPointerException npe){
		      System.out.println("Debug.vcdbaCommon.hideWaitCursor: Cursor Owner is NULL.");
		    }
		  } 
	
	public static JSeparator vcdbaSeparator(Border border) {
		JSeparator separator = new JSeparator();
		separator.setBorder(border);
		return separator;
	}
	
	/**
	 * Tooltip, accessible name and description apply to any component; the mnemonic is used only
	 * by radio buttons and labels, and only radio buttons also get the action command ac.
	 */
	public static void setVcdbaAccessibility(JComponent c, String tip, int mnem, String ac, String name, String desc) {

		
		c.setToolTipText(tip);
		
		c.getAccessibleContext().setAccessibleName(name);
		c.getAccessibleContext().setAccessibleDescription(desc);
		
		// Assume that only JRadioButton and JLabel respond mnemonic
		if (c instanceof JRadioButton) {
			((JRadioButton)c).setMnemonic(mnem);
			((JRadioButton)c).setActionCommand(ac);
		} else if (c instanceof JLabel){
			((JLabel)c).setDisplayedMnemonic(mnem);
		}
	}
	
	/**
	 * Border instances are shared by every component that sets them, so they are created once
	 * here.
	 */
	public static final Border EmptyBorder5 = new EmptyBorder(5, 5, 5, 5);
	public static final Border EmptyBorder10 = new EmptyBorder(10, 10, 10, 10);
	public static final Border EmptyBorder20 = new EmptyBorder(20, 20, 20, 20);
	/**
	 * An etched line outside with 10 pixels of padding inside; EtchedBorder20 is the same with 20.
	 */
	public static final Border EtchedBorder10 = new CompoundBorder(new EtchedBorder(), EmptyBorder10);
	public static final Border EtchedBorder20 = new CompoundBorder(new EtchedBorder(), EmptyBorder20);
	public static final Border RaisedBorder = new BevelBorder(BevelBorder.RAISED);
	public static final Border LightLoweredBorder = new BevelBorder(BevelBorder.LOWERED, Color.white, Color.gray);
	public static final Border LoweredBorder = new SoftBevelBorder(BevelBorder.LOWERED);
	
	/**
	 * Lays out labels[i] and textFields[i] as row i. The loop runs over labels.length, so
	 * textFields needs at least that many entries or indexing throws.
	 */
	public static void addLabelTextRows(JComponent[] labels, JComponent[] textFields, GridBagLayout gridbag, Container container) {
		
		GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.EAST;
        int numLabels = labels.length;
        
        for (int i = 0; i < numLabels; i++) {
            // fill and weightx are reset on each pass because c is reused and still holds the
            // previous field's HORIZONTAL fill and weight 1.
            c.gridwidth = GridBagConstraints.RELATIVE; //next-to-last
            c.fill = GridBagConstraints.NONE;      //reset to default
            c.weightx = 0.0;                       //reset to default
            gridbag.setConstraints(labels[i], c);
            container.add(labels[i]);
            // The field ends the row and takes all extra width, so labels keep their preferred
            // size on the left.
            c.gridwidth = GridBagConstraints.REMAINDER; //end row
            c.fill = GridBagConstraints.HORIZONTAL;
            c.weightx = 1.0;
            
            // Every branch applies the same constraints; the component type does not change the
            // layout.
            if (textFields[i] instanceof JTextField) {
            	JTextField tf = (JTextField) textFields[i];
                gridbag.setConstraints(tf, c);
                container.add(tf);
            }else if (textFields[i] instanceof JComboBox) {
            	JComboBox tf = (JComboBox) textFields[i];
                gridbag.setConstraints(tf, c);
                container.add(tf);
            } else if (textFields[i] instanceof JCheckBox) {
            	JCheckBox tf = (JCheckBox) textFields[i];
                gridbag.setConstraints(tf, c);
                container.add(tf);
            } else if (textFields[i] instanceof JRadioButton) {
            	JRadioButton tf = (JRadioButton) textFields[i];
                gridbag.setConstraints(tf, c);
                container.add(tf);
            } else {
            	gridbag.setConstraints(textFields[i], c);
                container.add(textFields[i]);
            }
        }
	}
    
	/**
	 * Only anchorpos -1 changes the anchor, to WEST; any other value keeps the default CENTER.
	 */
	public static JPanel usedGridBag(JComponent[] text, int anchorpos) {
		
		JPanel pane = new JPanel();
		GridBagLayout gridbag = new GridBagLayout();
		pane.setLayout(gridbag);
		
		GridBagConstraints c = new GridBagConstraints();
		
		if (anchorpos == -1)
			c.anchor = GridBagConstraints.WEST;
		
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 0.0;
		
		// With the default gridwidth of 1 and no REMAINDER, the components are placed left to
		// right in a single row.
		for (int i = 0; i < text.length; i++) {
			gridbag.setConstraints(text[i], c);
			pane.add(text[i]);
		}

		return pane;
	}

	/**
	 * Same layout as usedGridBag(text, -1): one WEST-anchored row.
	 */
	public static JPanel usedGridBagHorizontal(JComponent[] text) {
		
		JPanel pane = new JPanel();
		GridBagLayout gridbag = new GridBagLayout();
		pane.setLayout(gridbag);
		
		GridBagConstraints c = new GridBagConstraints();
		
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 0.0;
		
		for (int i = 0; i < text.length; i++) {
			gridbag.setConstraints(text[i], c);
			pane.add(text[i]);
		}
		
		return pane;
	}
	
	public static JPanel usedGridBag(JComponent[] text) {
		
		GridBagLayout gridbag = new GridBagLayout();
		JPanel pane = new JPanel();
		pane.setLayout(gridbag);
		
		GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.EAST;
        for (int i = 0; i < text.length; i++) {
        	// REMAINDER ends the row after each component, so the array is stacked as one column
        	// with each entry stretched to the column width.
        	c.gridwidth = c.REMAINDER;
        	c.fill = GridBagConstraints.HORIZONTAL;
        	c.weightx = 0.0;                       //reset to default
            gridbag.setConstraints(text[i], c);
            pane.add(text[i]);
        }
        
		return pane;
	}
	
	/**
	 * A single row: the label takes the next-to-last cell and the text component ends the row and
	 * receives all extra width.
	 */
	public static JPanel usedGridBag(JComponent label, JComponent text) {
		
		GridBagLayout gridbag = new GridBagLayout();
		JPanel pane = new JPanel();
		pane.setLayout(gridbag);
		GridBagConstraints c = new GridBagConstraints();

        c.anchor = GridBagConstraints.EAST;
		c.gridwidth = GridBagConstraints.RELATIVE; //next-to-last
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 0.0;                       //reset to default
			
		gridbag.setConstraints(label, c);
		pane.add(label);
		c.gridwidth = GridBagConstraints.REMAINDER; //end row
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		
		gridbag.setConstraints(text, c);
		pane.add(text);
		
		return pane;
	}
	
	// Build a JPanel with a label row above a JProgressBar and a detail button.
	public static JPanel buildProgress(JLabel label, JProgressBar progress, JButton detail) {
		JPanel pane = new JPanel();
		GridBagLayout gblayout= new GridBagLayout();
		pane.setLayout(gblayout);
		
		GridBagConstraints c = new GridBagConstraints();
		// The label row spans the full width because gridwidth is REMAINDER.
		c.fill = c.BOTH;
		c.weightx = 0;
		c.gridwidth = c.REMAINDER;
		c.gridheight = 1;
		
		gblayout.setConstraints(label, c);
		pane.add(label);

		GridBagConstraints progressConstraints = new GridBagConstraints();
		progressConstraints.anchor = c.WEST;
		// Extra width is split by weight 0.7, 0.15 and 0.15 across progress, spacer and button;
		// e.g. 200 spare pixels give roughly 140, 30 and 30.
		progressConstraints.weightx = 0.7;
		
		gblayout.setConstraints(progress, progressConstraints);
		pane.add(progress);
		
		GridBagConstraints spacerConstraints = new GridBagConstraints();
		spacerConstraints.anchor = c.CENTER;
		spacerConstraints.weightx = 0.15;
		// ipadx adds 50 pixels to the spacer's minimum width; the detail button gets the same
		// below.
		spacerConstraints.ipadx = 50;
		
		JLabel spacer = new JLabel("            ");
		gblayout.setConstraints(spacer, spacerConstraints);
		pane.add(spacer);

		GridBagConstraints detailConstraints = new GridBagConstraints();
		detailConstraints.anchor = c.EAST;
		// REMAINDER closes the second row after the button.
		detailConstraints.gridwidth = c.REMAINDER;
		detailConstraints.weightx = 0.15;
		detailConstraints.ipadx = 50;	
		
		gblayout.setConstraints(detail, detailConstraints);
		pane.add(detail);
		
		return pane;
	}
	
	// Build a JPanel with a label row above a JProgressBar row.
	public static JPanel buildProgress(JLabel label, JProgressBar progress) {
		JPanel pane = new JPanel();
		GridBagLayout gblayout= new GridBagLayout();
		pane.setLayout(gblayout);
		
		GridBagConstraints c = new GridBagConstraints();
		c.fill = c.BOTH;
		c.weightx = 0;
		c.gridwidth = c.REMAINDER;
		c.gridheight = 1;
		
		gblayout.setConstraints(label, c);
		pane.add(label);
		
		// Reusing c gives the progress bar the label's full-width REMAINDER constraints, so it
		// forms its own row below.
		gblayout.setConstraints(progress, c);
		pane.add(progress);
		
		return pane;
	}
	public static void setMenuRollover(final JMenu m) {
		// Captures the border at call time; mouseExited restores this captured border, even if the
		// menu's border was changed later.
		final Border b = m.getBorder();
		m.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				// The listener is attached only to m, so the event source is that JMenu.
				JMenu c = (JMenu)e.getSource();
				c.setBorder(javax.swing.BorderFactory.createRaisedBevelBorder());
			}
			
			public void mouseExited(MouseEvent e) {
				JMenu c = (JMenu)e.getSource();
				c.setBorder(b);
			}
		});
		
	}
	public static String getDefaultInserv(){
		// The registry is read only while no non-empty value is cached; after a successful read
		// the cached value is returned without a lookup.
		if (defaultInServ==null || defaultInServ.equals(""))	{		
			try {			
			
				defaultInServ= WinRegistry.readString (-2147483646, //HKEY_LOCAL_MACHINE
						              "SOFTWARE\\3PAR\\HWPRV\\InServConfig",             //Key
						              "InServName");          //ValueName											

					
			} catch (IllegalAccessException iae) {
				// Failures are printed and not rethrown, so the method then returns whatever is
				// cached, possibly null.
				System.out.println(iae.getMessage());
			}catch (Exception e) {
				System.out.println(e.getMessage());
			}
		} 
		// Printed on every call, including cached ones.
		System.out.println("defaultInServ:"+defaultInServ);
		return defaultInServ;
	}
	public static Map getInservList(){
		if (InServList==null || InServList.isEmpty()){
			try {
			HashMap result=null;
			result=(HashMap)WinRegistry.readInServName(-2147483646, //HKEY_LOCAL_MACHINE
                    "SOFTWARE\\3PAR\\HWPRV\\InServConfig");  //Key	
			
			// Only a non-empty map replaces the cache; an empty result leaves InServList
			// unchanged, and a null result fails here and is caught below.
			if (!result.isEmpty()) InServList=result;
				System.out.println(result.toString());
			}catch (Exception e) {
		     System.out.println(e.getMessage());
			}
		}
		// May return null if no read has yet produced a non-empty map.
		return InServList;
	}
	
}
