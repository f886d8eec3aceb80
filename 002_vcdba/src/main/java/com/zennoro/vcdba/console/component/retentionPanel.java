/*
 * Builds a one-row Swing panel for a retention setting and appends it to the host panel given to
 * the constructor. The row holds a label, a numeric field, an hours/days combo box and a max
 * label. A retention string is split into its number and a trailing unit letter; the unit letters
 * come from the resource bundle. The number fills the field and the unit picks the combo item. The
 * field, combo and optional check box are kept in fields, so the getters return null until
 * createComponent has run and afterwards reflect only the latest call.
 */
package com.zennoro.vcdba.console.component;

import com.zennoro.vcdba.console.common.TPDNumberField;
import com.zennoro.vcdba.console.common.TitledBorder;
import com.zennoro.vcdba.console.util.vcdbaRes;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class retentionPanel extends JPanel
{
	JPanel thisComp=null;
	
	public retentionPanel(JPanel pComp)
	{
		this.thisComp=pComp;
		
	}
    
    /**
     * Formats the int as the number followed by a literal "h", so 24 becomes "24h", and delegates;
     * the unit is then recognized only if the bundle's hours or days letter matches "h" ignoring
     * case.
     */
    public JPanel createComponent(Component borderComp,int  retentVal,boolean showRadio,int mode)
    {
    	return this.createComponent(borderComp,new String(retentVal+"h"),showRadio,mode);
    	
    }
    /*
     * creat Retent panel
     */
	public JPanel createComponent(Component borderComp,String  retentVal,boolean showRadio,int mode)
    {
	
		JPanel retentPanel=new JPanel();	
        GridBagLayout bagLayout=new GridBagLayout();
        retentPanel.setLayout(new GridLayout(1, 4));
        String rVal=retentVal;
		// The last character is taken as the unit, so an empty retentVal makes charAt throw
		// StringIndexOutOfBoundsException.
		String eType=String.valueOf(retentVal.charAt(retentVal.length()-1));
	     // Strips the unit only when it matches the localized days or hours letter, so "7d" yields
	     // rVal "7" when the days letter is d; otherwise the whole string goes to the field.
	     if(	eType.equalsIgnoreCase(vcdbaRes.getLS("WZ_RETENT_DAYS_FIRST_CHAR",vcdbaRes.rb)) ||
	    	eType.equalsIgnoreCase(vcdbaRes.getLS("WZ_RETENT_HOURS_FIRST_CHAR",vcdbaRes.rb)))
		rVal=retentVal.substring(0,retentVal.length()-1);
	     
	     /*
	      * Now make pretty out this panel
	      */
	     GridBagConstraints c = new GridBagConstraints();
	        c.fill = GridBagConstraints.HORIZONTAL;
	       
	        TitledBorder compBorder=null;
	        // With showRadio the title is a check box carried by the custom TitledBorder;
	        // otherwise a plain titled border with 10-pixel padding is used and retentCheck keeps
	        // its previous value.
	        if(showRadio)
	        {
	        	this.retentCheck=new JCheckBox(vcdbaRes.getLS("TB.WZ_RETENT_POLICY",vcdbaRes.rb));
	        	if(this.parentComp!=null) 
	        		this.retentCheck.addActionListener(this.parentComp);
	        	compBorder=new TitledBorder(this.retentCheck, retentPanel, BorderFactory.createEtchedBorder());
	        	retentPanel.setBorder(compBorder);
	        }
	        else
	        	retentPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder
	            (vcdbaRes.getLS("TB.WZ_RETENT_POLICY",vcdbaRes.rb)),BorderFactory.createEmptyBorder (10,10,10,10)));
	        
	      
        c.ipadx=10;
		c.ipadx=10;
		JLabel retentIn=new JLabel(vcdbaRes.getLS("LB.WZ_RETENT_IN",vcdbaRes.rb));
		c.gridx=0;
		c.gridwidth=-1;
		c.weightx=0.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		retentPanel.add(retentIn,c);
		
		// Field and combo are recreated on every call, replacing the references the getters
		// return.
		this.retentField=new TPDNumberField(5,this.intflag);
		this.retentCombo=new JComboBox();
		retentCombo.addItem(vcdbaRes.getLS("LB.WZ_RETENT_HOURS",vcdbaRes.rb));
		retentCombo.addItem(vcdbaRes.getLS("LB.WZ_RETENT_DAYS",vcdbaRes.rb));
		// In RETENT_INIT mode the field starts at 0 and the combo keeps its first item, hours. Any
		// other mode shows the parsed number and selects the unit matching the suffix, leaving
		// hours selected when nothing matches.
		if(mode==this.RETENT_INIT)
			this.retentField.setIntegerValue(0);
		else
		{
			this.retentField.setText(rVal);
		if(eType.equalsIgnoreCase(vcdbaRes.getLS("WZ_RETENT_DAYS_FIRST_CHAR",vcdbaRes.rb)))
			this.retentCombo.setSelectedItem(vcdbaRes.getLS("LB.WZ_RETENT_DAYS",vcdbaRes.rb));
		else if(eType.equalsIgnoreCase(vcdbaRes.getLS("WZ_RETENT_HOURS_FIRST_CHAR",vcdbaRes.rb)))
			this.retentCombo.setSelectedItem(vcdbaRes.getLS("LB.WZ_RETENT_HOURS",vcdbaRes.rb));
		}

		c.gridx=1;
		c.fill = GridBagConstraints.HORIZONTAL;
		/*
		 * Can not be multi line
		 */
		c.gridheight=1;
		// GridLayout(1,4) places components by the order they are added, so label, field, combo
		// and max label must be added in this sequence to fill the four cells.
		retentPanel.add(this.retentField,c);
		c.gridx=2;
		retentPanel.add(this.retentCombo,c);
		JLabel max=new JLabel(vcdbaRes.getLS("LB.WZ_RETENT_MAX",vcdbaRes.rb));
		c.gridx=3;
		c.fill = GridBagConstraints.HORIZONTAL;
		retentPanel.add(max,c);
		// The new panel is appended to the host panel each time, so calling createComponent twice
		// shows two rows.
		this.thisComp.add(retentPanel);
		
		thisComp.updateUI();
		return retentPanel;  

    }
	
	/*
	 * return retentCheck
	 */
	public JCheckBox getRetentCheck() {
		return retentCheck;
	}
	
	/*
	 * return retentCombo
	 */
	public JComboBox getRetentCombo() {
		return retentCombo;
	}
  
	/*
	 * return TPDNumberField 
	 */
	public TPDNumberField getRetentValue() {
		return this.retentField;
	}
	
	public int getMAXDAYS() {
		return MAXDAYS;
	}
	public void setMAXDAYS(int maxdays) {
		this.MAXDAYS = maxdays;
	}
	public int getMAXHOURS() {
		return MAXHOURS;
	}
	public void setMAXHOURS(int maxhours) {
		this.MAXHOURS = maxhours;
	}
	
	
	/**
	 * Limits exposed through the getters and setters; 1825 is 5 × 365 days.
	 */
	private int MAXDAYS=1825;//5 years
	private int MAXHOURS=10;
	private int intflag=0;
	private JCheckBox retentCheck=null;
	private TPDNumberField retentField=null;
	private JComboBox retentCombo=null;
	private JLabel retentLabel=null;
	private ActionListener parentComp=null;
	/**
	 * mode
	 */
	public static final int RETENT_INIT=1;
}
