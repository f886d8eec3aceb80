/*
 * Builds Swing panels for entering an expiration time as a number with an hours or days unit, and
 * hands their parts to callers through getters. There are two build paths, and each fills its own
 * set of fields. createComponent(boolean) makes a label, a number field and a unit combo, with
 * either a checkbox or a radio-titled border, and returns the panel without attaching it.
 * createComponent(Component, String or int, boolean, int) reads a value with a unit suffix, builds
 * a left-flowing panel, and adds it to the container given to the constructor. Each getter returns
 * null until the path that fills its field has run.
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
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * This is a composite component to input and output expiration policy
 * for version control in vcdba.
 *
 * Initially, the text field and the combo box are disabled. it is necessary
 * to call setEnabled() to allow user input
 *
 * Object data
 * EXPIRE_INIT    expiration policy
 *
 */
public class expirePanel extends JPanel {

    /**
     * Container from the constructor. The value-based createComponent adds its panel here and
     * calls updateUI, so it must be non-null before that call.
     */
    JPanel  thisComp            =  null;

    /**
     * 1825 days is 5 × 365; MAXHOURS below is 1825 × 24 = 43800. Both are only stored and exposed
     * through their getters and setters.
     */
    private int       	MAXDAYS			= 1825;	//5 years
    private int     	MAXHOURS        = 43800; //5 years
    private int     	intflag          = 0;

    private TPDNumberField expireField = null;
    private JComboBox expireCombo = null;
    private JLabel expLabel	= null;

    private ActionListener parentComp = null;

    /**
     * Mode values for the value-based createComponent. EXPIRE_INIT shows 0 and ignores the passed
     * value; any other mode, such as CREATE_VC_INIT, shows the parsed value and picks its unit.
     */
    public final static int CREATE_VC_INIT = 0;
    public final static int EXPIRE_INIT = 1;

    private TPDNumberField   expiryTextField    = null;
    private JComboBox        expiryCombo        = null;
    private JLabel           expiryLabel        = null;
    private JRadioButton	    expirationRadio    = null;
    private JCheckBox        expirationCheckBox = null;
    private JRadioButton expRadio = null;


    /**
     * create composite component of expiration policy
     * @param pComp parent container of this component
     */
    public expirePanel( JPanel pComp ) {
        thisComp = pComp;

    }

    /**
     * create composite component of expiration policy
     * @param showCheckBox  true shows a titled border with the radio button,
     *                      false shows the checkbox instead
     */
    public JPanel createComponent( boolean showCheckBox ) {
        JPanel    jp = new JPanel();

        // The radio is created on every call, even when it is not put into a border, so
        // getExpirationRadio never returns null after this method has run.
        expirationRadio = new JRadioButton( vcdbaRes.getLS("TB.WZ_EXPIRE_POLICY", vcdbaRes.rb) );

        // True puts the radio into a titled border; false leaves the border off and adds the bare
        // checkbox as the first child instead.
        if( showCheckBox ) {
          TitledBorder tb = new TitledBorder(expirationRadio, jp, BorderFactory.createEtchedBorder());
		  jp.setBorder(tb);
        }

        /* checkbox */
        expirationCheckBox = new JCheckBox( );
    	/* expiration time */
    	expiryLabel = new JLabel(
    	    "  " + vcdbaRes.getLS("LB.DEFAULT_EXPIRATION_TIME_IN_DAYS", vcdbaRes.rb));
    	expiryTextField  = new TPDNumberField( 10, 0 );
    	// The field and the combo start disabled, so the caller must enable them before the user
    	// can type or choose.
    	expiryTextField.setEnabled(false);

    	/* combo */
    	expiryCombo = new JComboBox() ;
    	expiryCombo.addItem( vcdbaRes.getLS("LB.WZ_EXPIRE_HOURS", vcdbaRes.rb) );
    	expiryCombo.addItem( vcdbaRes.getLS("LB.WZ_EXPIRE_DAYS",vcdbaRes.rb) );
    	// Days is preselected here. The value-based path instead keeps hours, the first item
    	// added.
    	expiryCombo.setSelectedItem( vcdbaRes.getLS("LB.WZ_EXPIRE_DAYS",vcdbaRes.rb) );
    	expiryCombo.setEnabled(false);

    	if( !showCheckBox ) {
    	  jp.add( expirationCheckBox );
        }
    	jp.add( expiryLabel );
    	jp.add( expiryTextField );
    	jp.add( expiryCombo );

    	return jp;
    }

      public JPanel createComponent(Component borderComp, int expireVal, boolean showRadio, int mode) {
    	  // The number is suffixed with "h", so 24 becomes "24h" and is read as hours when that
    	  // letter matches the hours resource letter.
    	  return createComponent( borderComp, new String(expireVal+"h"),showRadio, mode) ;
      }
      public JPanel createComponent(Component borderComp, String expireVal, boolean showRadio, int mode) {
    	  JPanel expirePanel = new JPanel();
   	      GridBagLayout gb = new GridBagLayout();
   	      expirePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
   	   
    	  String eVal = expireVal;
    	  // The unit is the last character. An empty string makes charAt(-1) throw
    	  // StringIndexOutOfBoundsException, and a null value throws NullPointerException.
    	  String eType = String.valueOf(eVal.charAt(eVal.length()-1));
    	  
    	  // The suffix is stripped only when it matches the days or hours resource letter,
    	  // ignoring case. A value ending in any other character goes to the field whole, and the
    	  // combo stays on hours.
    	  if (eType.equalsIgnoreCase(vcdbaRes.getLS("WZ_EXPIRE_DAYS_FIRST_CHAR", vcdbaRes.rb)) || eType.equalsIgnoreCase(vcdbaRes.getLS("WZ_EXPIRE_HOURS_FIRST_CHAR", vcdbaRes.rb))){
    	  	  eVal = expireVal.substring(0, eVal.length()-1);
    	  }
    	  
    	  GridBagConstraints c = new GridBagConstraints();
    	  c.fill = GridBagConstraints.HORIZONTAL;
    	  TitledBorder compBorder = null; 

    	  // With showRadio, the radio becomes the border title and gets the title text as its
    	  // name. Without it, a plain titled border shows the same text.
    	  if (showRadio) {
     		expRadio = new JRadioButton(vcdbaRes.getLS("TB.WZ_EXPIRE_POLICY", vcdbaRes.rb));
     		expRadio.setName(vcdbaRes.getLS("TB.WZ_EXPIRE_POLICY", vcdbaRes.rb));
     		if (parentComp != null)
     			expRadio.addActionListener(parentComp);
     		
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
    	  
    	  // Each call replaces expireField and expireCombo, so getExpireValue and getExpireCombo
    	  // return the parts of the most recent panel.
    	  expireField = new TPDNumberField(5, intflag);
    	  expireCombo = new JComboBox();
    	  expireCombo.addItem(vcdbaRes.getLS("LB.WZ_EXPIRE_HOURS", vcdbaRes.rb));
    	  expireCombo.addItem(vcdbaRes.getLS("LB.WZ_EXPIRE_DAYS", vcdbaRes.rb));
    	  
    	  // In EXPIRE_INIT mode the field is set to 0 and the combo keeps its first item, hours.
    	  if (mode == EXPIRE_INIT) 
    		  expireField.setIntegerValue(0);
    	  else {
	    	  expireField.setText(eVal);
	    	  // Picks the unit that matches the stripped suffix. If neither letter matched, the
	    	  // hours item stays selected.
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
    	  // Attaches the panel to the constructor's container and refreshes it. The same panel is
    	  // also returned, so the caller should not add it to a second parent.
    	  thisComp.add(expirePanel);
      	  thisComp.updateUI();
      	  	
    	  return expirePanel;
      }
      
      public JRadioButton getExpRadio() {
    	  return expRadio;
      }
      
    public JRadioButton getExpirationRadio() {
      return expirationRadio;
    }
    /**
     * Replaces only the reference the getter returns. The radio already placed in the border is
     * unchanged.
     */
    public void setExpirationRadio( JRadioButton radio ) {
      this.expirationRadio = radio;
    }

    public JCheckBox getExpirationCheckBox() {
    	return expirationCheckBox;
    }

    /**
     * Returns the combo from the boolean createComponent. getExpireCombo returns the one from the
     * value-based path.
     */
    public JComboBox getExpirationCombo() {
      return expiryCombo;
    }

    public JLabel getExpireLabel() {
    	return expiryLabel;
    }

    /* Get methods for expiration */
    public TPDNumberField     getExpirationValue() { return expiryTextField; }

    public JComboBox getExpireCombo() {
		return expireCombo;
	}

    /**
     * Field from the value-based createComponent. getExpirationValue returns the field from the
     * boolean path.
     */
    public TPDNumberField     getExpireValue() { return expireField; }

    public int getMAXDAYS() {
		return MAXDAYS;
	}

    public void setMAXDAYS( int maxDays ) {
		this.MAXDAYS = maxDays;
	}

	public int getMAXHOURS() {
		return MAXHOURS;
	}

	public void setMAXHOURS( int maxHours ) {
		this.MAXHOURS = maxHours;
	}

}
