package com.zennoro.vcdba.console.component;

import com.zennoro.vcdba.console.common.TPDNumberField;
import com.zennoro.vcdba.console.common.TitledBorder;
import com.zennoro.vcdba.console.util.vcdbaRes;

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

    JPanel  thisComp            =  null;

    /**
     * 1825 days is 5 x 365. MAXHOURS is the same span in hours: 1825 x 24 = 43800.
     */
    private int       	MAXDAYS			= 1825;	//5 years
    private int     	MAXHOURS        = 43800; //5 years
    private int     	intflag          = 0;

    private TPDNumberField expireField = null;
    private JComboBox expireCombo = null;
    private JLabel expLabel	= null;

    private ActionListener parentComp = null;

    public final static int CREATE_VC_INIT = 0;
    public final static int EXPIRE_INIT = 1;

    private TPDNumberField   expiryTextField    = null;
    private JComboBox        expiryCombo        = null;
    private JLabel           expiryLabel        = null;
    private JRadioButton	    expirationRadio    = null;
    private JCheckBox        expirationCheckBox = null;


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
        // Every call builds new child components and overwrites the fields. The getters return the
        // components from the latest call, and null before the first call.
        JPanel    jp = new JPanel();

        // The radio is recreated on every call, so a radio passed to setExpirationRadio() is
        // replaced by the next createComponent().
        expirationRadio = new JRadioButton( vcdbaRes.getLS("TB.WZ_EXPIRE_POLICY", vcdbaRes.rb) );

        // With showCheckBox the radio is drawn inside the titled border. Without it the plain
        // checkbox is added instead, so only one of the two is ever on screen.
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
    	expiryTextField.setEnabled(false);

    	/* combo */
    	expiryCombo = new JComboBox() ;
    	// Callers reading the selected index depend on this order: hours is 0, days is 1.
    	expiryCombo.addItem( vcdbaRes.getLS("LB.WZ_EXPIRE_HOURS", vcdbaRes.rb) );
    	expiryCombo.addItem( vcdbaRes.getLS("LB.WZ_EXPIRE_DAYS",vcdbaRes.rb) );
    	// Days is the default unit. The selection matches by equals(), so the looked-up text must
    	// equal the item added above.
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

    public JRadioButton getExpirationRadio() {
      return expirationRadio;
    }
    public void setExpirationRadio( JRadioButton radio ) {
      this.expirationRadio = radio;
    }

    public JCheckBox getExpirationCheckBox() {
    	return expirationCheckBox;
    }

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
