/*
 * Builds an expiration-setting panel: a label, a numeric field, a two-entry unit combo box and a
 * trailing max label, laid out left to right in a FlowLayout, titled either by a radio button or
 * by a plain titled border. createComponent splits the expire value's last character off as a unit
 * letter to fill the field and preselect the combo, then adds the new panel to the container given
 * to the constructor and refreshes it. The getters return the radio, combo and field from the
 * latest createComponent call, and null before one.
 */
package com.zennoro.vcdba.console.component;

import com.zennoro.vcdba.console.common.TPDNumberField;
import com.zennoro.vcdba.console.common.TitledBorder;
import com.zennoro.vcdba.console.util.vcdbaRes;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class expirePanel extends JPanel { 
     
	  JPanel thisComp = null;
	  
      public expirePanel(JPanel pComp) {
    	  thisComp = pComp;
      }
      
      public JPanel createComponent(Component borderComp, int expireVal, boolean showRadio, int mode) {
    	  // Appends "h" to the number, e.g. 48 becomes "48h", and delegates; the string overload
    	  // treats the last character as the unit.
    	  return createComponent( borderComp, new String(expireVal+"h"),showRadio, mode) ;
      }
      public JPanel createComponent(Component borderComp, String expireVal, boolean showRadio, int mode) {
    	  JPanel expirePanel = new JPanel();
   	      GridBagLayout gb = new GridBagLayout();
   	      expirePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
   	   
    	  String eVal = expireVal;
    	  // The last character is taken as the unit; an empty expireVal makes charAt(-1) throw
    	  // StringIndexOutOfBoundsException and a null one throws NullPointerException.
    	  String eType = String.valueOf(eVal.charAt(eVal.length()-1));
    	  
    	  // The suffix is stripped only when it matches one of the two resource letters, ignoring
    	  // case; e.g. "48h" becomes "48" if it matches, while "48" keeps its last digit and stays
    	  // whole.
    	  if (eType.equalsIgnoreCase(vcdbaRes.getLS("WZ_EXPIRE_DAYS_FIRST_CHAR", vcdbaRes.rb)) || eType.equalsIgnoreCase(vcdbaRes.getLS("WZ_EXPIRE_HOURS_FIRST_CHAR", vcdbaRes.rb))){
    	  	  eVal = expireVal.substring(0, eVal.length()-1);
    	  }
    	  
    	  GridBagConstraints c = new GridBagConstraints();
    	  c.fill = GridBagConstraints.HORIZONTAL;
    	  TitledBorder compBorder = null; 

    	  if (showRadio) {
     		expRadio = new JRadioButton(vcdbaRes.getLS("TB.WZ_EXPIRE_POLICY", vcdbaRes.rb));
     		expRadio.setName(vcdbaRes.getLS("TB.WZ_EXPIRE_POLICY", vcdbaRes.rb));
     		if (parentComp != null)
     			expRadio.addActionListener(parentComp);
     		
     		// The radio button is drawn as the panel's border title using the package's own
     		// TitledBorder class.
     		compBorder = new TitledBorder(expRadio, expirePanel, BorderFactory.createEtchedBorder());
     		expirePanel.setBorder(compBorder);
    	  } else {
    		  expirePanel.setBorder(BorderFactory
    		    	      .createCompoundBorder(BorderFactory.createTitledBorder(vcdbaRes.getLS("TB.WZ_EXPIRE_POLICY", vcdbaRes.rb)), 
    		    	                            BorderFactory.createEmptyBorder(0, 0, 0, 0)));
    		    	  
    	  }

    	  
    	  c.ipadx = 40;
    	  JLabel expireIn = new JLabel(vcdbaRes.getLS("LB.WZ_EXPIRE_IN", vcdbaRes.rb));
    	  
    	  c.gridx = 0;
    	  expirePanel.add(expireIn);
    	  
    	  // These fields are replaced on every call, so the getters refer only to the most recent
    	  // panel.
    	  expireField = new TPDNumberField(5, intflag);
    	  expireCombo = new JComboBox();
    	  expireCombo.addItem(vcdbaRes.getLS("LB.WZ_EXPIRE_HOURS", vcdbaRes.rb));
    	  expireCombo.addItem(vcdbaRes.getLS("LB.WZ_EXPIRE_DAYS", vcdbaRes.rb));
    	  
    	  // In init mode the parsed value is ignored: the field shows 0 and the combo keeps its
    	  // first entry.
    	  if (mode == EXPIRE_INIT) 
    		  expireField.setIntegerValue(0);
    	  else {
	    	  expireField.setText(eVal);
	    	  // A suffix matching neither letter leaves the combo on its first entry while the
	    	  // field shows the whole unstripped string.
	    	  if ( eType.equalsIgnoreCase(vcdbaRes.getLS("WZ_EXPIRE_DAYS_FIRST_CHAR", vcdbaRes.rb)) )
	    		  expireCombo.setSelectedItem(vcdbaRes.getLS("LB.WZ_EXPIRE_DAYS", vcdbaRes.rb));
	    	  else if (eType.equalsIgnoreCase(vcdbaRes.getLS("WZ_EXPIRE_HOURS_FIRST_CHAR", vcdbaRes.rb)) )
	    		  expireCombo.setSelectedItem(vcdbaRes.getLS("LB.WZ_EXPIRE_HOURS", vcdbaRes.rb));
    	  }    	  
    	  
    	  if (parentComp != null)
    		  c.gridx=1;
    	  
    	  c.fill = GridBagConstraints.HORIZONTAL;
    	  c.gridheight=1;
    	  expirePanel.add(expireField);
    	  c.gridx=2; 
    	  expirePanel.add(expireCombo);

    	  JLabel max = new JLabel("  " + vcdbaRes.getLS("LB.WZ_EXPIRE_MAX", vcdbaRes.rb));
		  
    	  c.gridx=3;
    	  expirePanel.add(max);
    	  // thisComp must be non-null; each call adds another panel to it.
    	  thisComp.add(expirePanel);
      	  thisComp.updateUI();
      	  	
    	  return expirePanel;
      }
      
      /**
       * Null unless createComponent ran with showRadio true.
       */
      public JRadioButton getExpRadio() {
    	  return expRadio;
      }
      
      public JComboBox getExpireCombo() {
    	  return expireCombo;
      }
      
      public TPDNumberField getExpireValue() {
    	  return expireField;
      }
      
	/**
	 * Nothing in this class checks the field against MAXDAYS or MAXHOURS; they are only stored and
	 * returned.
	 */
	public int getMAXDAYS() {
		return MAXDAYS;
	}
	
	public void setMAXDAYS(int maxDays) {
		MAXDAYS = maxDays;
	}

	public int getMAXHOURS() {
		return MAXHOURS;
	}
	
	public void setMAXHOURS(int maxHours) {
		MAXHOURS = maxHours;
	}

	private int MAXDAYS = 1825;
	private int MAXHOURS = 10;
	private int intflag = 0;
	private JRadioButton expRadio = null;
	private TPDNumberField expireField = null;
	private JComboBox expireCombo = null;
	private JLabel expLabel = null;
	private ActionListener parentComp = null;
	/**
	 * Mode value that makes createComponent ignore expireVal and start the field at 0.
	 */
	public static final int EXPIRE_INIT     = 1;
}
