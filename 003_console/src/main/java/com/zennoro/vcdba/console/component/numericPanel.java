package com.zennoro.vcdba.console.component;

import com.zennoro.vcdba.console.common.TPDNumberField;
import com.zennoro.vcdba.console.common.TitledBorder;
import com.zennoro.vcdba.console.util.vcdbaRes;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * This is a composite component to input information for versioned VCs
 * including the maximum number of IVCs, the maximum number of VCs and
 * whether old VCs are removed.
 *
 * Initially, all components(user interface) are disabled. it is necessary
 * to call setEnabled() to allow user input
 *
 */
public class numericPanel extends JPanel {

    JPanel  thisComp        =  null;
    private TPDNumberField maxvcField = null;
    private TPDNumberField maxivcField = null;
    private int     MAXLENGTH        = 10;
    private int     MAXDAYS          = 1825;   //5 years
    private int     MAXHOURS         = 10;
    private int     intflag          = 0;

    private JRadioButton numRadio = null;
    private TPDNumberField numField = null;
    private JCheckBox rmOldVC = null;
    private JLabel numLabel = null;

    private ActionListener parentComp = null;


    /**
     * create composite component for versioned VCs
     * @param pComp parent container of this component
     */
    public numericPanel( JPanel pComp ) {
       thisComp = pComp;
    }

    /**
     * create composite component for versioned VCs
     * @param pComp         parent container of this component
     * @param maxVcType     IntegerField type of maximum number of VCs
     * @param maxIvcType    IntegerField type of maximum number of IVCs
     * @param removeOld     boolean indicates whether remove old VCs or not
     * @param useRadio      whether choose radio button or label for numric policy
     */
    public JPanel createComponent(
        Component pComp, int maxVcType, int maxIvcType,
        boolean removeOld, boolean useRadio ) {

        // Builds the panel, adds it to the container given to the constructor and returns it, so
        // that container must be non-null. Both number fields and the checkbox start disabled. A
        // pComp that is an ActionListener hears the policy radio.
        if (pComp instanceof ActionListener)
            parentComp = (ActionListener) pComp;
        JLabel maxIvcLabel = new JLabel(
            vcdbaRes.getLS("LB.WZ_POLICY_IMAXVC", vcdbaRes.rb) + "   ");
        maxivcField  = new TPDNumberField( MAXLENGTH, intflag );
        maxivcField.setIntegerType( maxIvcType );
        maxivcField.setEnabled(false);
        maxIvcLabel.setLabelFor( maxivcField );

        JLabel maxVcLabel  = new JLabel( vcdbaRes.getLS("LB.WZ_POLICY_MAXVC", vcdbaRes.rb) + "   " );
        maxvcField  = new TPDNumberField( MAXLENGTH, intflag );
        maxvcField.setIntegerType( maxVcType );
        maxvcField.setEnabled(false);

        /* panel */
        JPanel num = new JPanel();
        num.setLayout( new BorderLayout() );

        /* label and text field rows */
        JPanel somenum = new JPanel();
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.EAST;
        somenum.setLayout( gbl );

        maxVcLabel.setLabelFor( maxvcField );
        JLabel[] lab = { maxIvcLabel, maxVcLabel };
        JTextField[] tf = { maxivcField, maxvcField };
        // Labels and fields pair up by index, so the IVC row is laid out above the VC row.
        addLabelTextRows( lab, tf, gbl, somenum );

        rmOldVC  = new JCheckBox( vcdbaRes.getLS("RBL.WZ_POLICY_RMVC", vcdbaRes.rb) );
		rmOldVC.setEnabled( false );
        // The initial tick follows removeOld even though the box stays disabled.
        rmOldVC.setSelected( removeOld );

        num.add( somenum, BorderLayout.WEST );
        num.add( rmOldVC, BorderLayout.EAST );

        if( useRadio ) {
    		numRadio = new JRadioButton( vcdbaRes.getLS("TB.WZ_NUM_POLICY", vcdbaRes.rb));

            // The radio gets the listener only when one is set. Otherwise its clicks are not
            // reported to anyone.
            if( parentComp != null ) {
                numRadio.addActionListener(parentComp);
            }
            TitledBorder ntb = new TitledBorder(numRadio, num, BorderFactory.createEtchedBorder());
			num.setBorder(ntb);
		} else {
			numLabel = new JLabel( vcdbaRes.getLS("TB.WZ_NUM_POLICY", vcdbaRes.rb));
			TitledBorder ntb = new TitledBorder(numLabel, num, BorderFactory.createEtchedBorder());
			num.setBorder(ntb);
		}

        // Each call adds a further panel to thisComp rather than replacing an earlier one.
        thisComp.add( num );
	    thisComp.updateUI();

    	return num;
    }

    /*
     * Lays out each label and its text field as one row of a GridBagLayout.
     * The text fields are set to be as wide as possible.
     */
    private void addLabelTextRows(JLabel[] labels, JTextField[] textFields,
                                  GridBagLayout gridbag, Container container) {
        // One constraints object is reused for every cell. Each step therefore sets gridwidth,
        // fill and weightx explicitly instead of inheriting the previous cell's values.
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.EAST;
        // textFields must hold at least as many entries as labels, or the loop throws
        // ArrayIndexOutOfBoundsException. Any extra fields are ignored.
        int numLabels = labels.length;

        for (int i = 0; i < numLabels; i++) {
            c.gridwidth = GridBagConstraints.RELATIVE; //next-to-last
            c.fill = GridBagConstraints.NONE;      //reset to default
            c.weightx = 0.0;                       //reset to default
            gridbag.setConstraints(labels[i], c);
            container.add(labels[i]);

            c.gridwidth = GridBagConstraints.REMAINDER; //end row
            c.fill = GridBagConstraints.HORIZONTAL;
            // Only the field column gets horizontal weight, so extra width goes to the fields and
            // the labels keep their preferred size.
            c.weightx = 1.0;
            gridbag.setConstraints(textFields[i], c);
            container.add(textFields[i]);
    	}
    }

}
