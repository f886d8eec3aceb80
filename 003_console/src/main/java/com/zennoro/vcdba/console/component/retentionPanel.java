package com.zennoro.vcdba.console.component;

import com.zennoro.vcdba.console.common.TPDNumberField;
import com.zennoro.vcdba.console.util.vcdbaRes;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This is a composite component to input and output retention policy
 * for version control in vcdba.
 *
 * Initially, the text field and the combo box are disabled. it is necessary
 * to call setEnabled() to allow user input
 *
 * Object data
 * RETENT_INIT    retention policy
 *
 */
public class retentionPanel extends JPanel {

    JPanel  thisComp            =  null;
    JPanel  retentionPanel       =  null;	// panel built by createComponent()

    /**
     * 1825 days is 5 x 365, and 43800 hours is the same span: 1825 x 24.
     */
    private int       	MAXDAYS			= 1825;	//5 years
    private int     	MAXHOURS        = 43800;
    private int     	intflag          = 0;

    private JCheckBox    retentCheck  = null;
    private TPDNumberField retentField = null;
    private JComboBox retentCombo = null;
    private JLabel retentLabel	= null;

    private ActionListener parentComp = null;

    public final static int RETENT_INIT = 1;

    private TPDNumberField   retentionTextField = null;
    private JComboBox        retentionCombo     = null;
    private JLabel           retentionLabel     = null;
    private JCheckBox        retentionCheckBox  = null;


    /**
     * create composite component of retention policy
     * @param pComp parent container of this component
     */
    public retentionPanel( JPanel pComp ) {
        thisComp = pComp;

    }
    
    /**
     * Call only after createComponent(). Before that retentionPanel is null and this throws
     * NullPointerException. It affects every child, including the checkbox when shown.
     */
    public void setAllVisible(boolean isVisible){
    	for(int i=0;i<this.retentionPanel.getComponentCount();i++){
    		Component retentionComp = this.retentionPanel.getComponent(i);
    		
    		if(retentionComp!=null){
    			retentionComp.setVisible(isVisible);
    		}
    	}
    }
    

    /**
     * create composite component of retention policy
     * @param showCheckBox  whether show checkbox
     */
    public JPanel createComponent( boolean showCheckBox ) {
        
    	// Replaced on every call, so setAllVisible() acts only on the panel from the latest call.
    	this.retentionPanel    = new JPanel();
        

        /* checkbox */
        retentionCheckBox = new JCheckBox( );
    	/* retention time */
    	retentionLabel = new JLabel(
    	  vcdbaRes.getLS("LB.DEFAULT_RETENTION_TIME_IN_DAYS", vcdbaRes.rb));
    	retentionTextField  = new TPDNumberField( 10, 0 );
    	retentionTextField.setEnabled(false);

    	/* combo */
    	retentionCombo = new JComboBox() ;
    	retentionCombo.addItem( vcdbaRes.getLS("LB.WZ_RETENT_HOURS",vcdbaRes.rb) );
    	retentionCombo.addItem( vcdbaRes.getLS("LB.WZ_RETENT_DAYS",vcdbaRes.rb) );
    	// No unit is selected explicitly, so the combo shows its first item, hours (index 0),
    	// unlike expirePanel, which defaults to days.
    	retentionCombo.setEnabled(false);

    	// The flag works the opposite way to expirePanel: here true adds the checkbox.
    	if( showCheckBox ) {
    	  this.retentionPanel.add( retentionCheckBox );
        }
    	this.retentionPanel.add( retentionLabel );
    	this.retentionPanel.add( retentionTextField );
    	this.retentionPanel.add( retentionCombo );
        
    	return retentionPanel;
    }

    public JCheckBox getRetentCheck() {
    	return retentCheck;
    }

    public JCheckBox getRetentionCheckBox() {
    	return retentionCheckBox;
    }

    public JComboBox getRetentCombo() {
		return retentCombo;
	}

    public JComboBox getRetentionCombo() {
  		return retentionCombo;
  	}

    public TPDNumberField     getRetentValue() { return retentField; }

    public TPDNumberField     getRetentionValue() { return retentionTextField; }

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

	public JLabel getRetentionLabel() {
		return retentionLabel;
	}

}
