/*
 * Builds a numeric-policy panel: two labelled number fields stacked in a GridBag column on the
 * west side, a checkbox on the east side, and a title that is either a radio button or a label.
 * createComponent takes borderComp as the radio's listener when it implements ActionListener,
 * fills the fields and checkbox from its arguments, adds the panel to the container given to the
 * constructor and refreshes that container. The private addLabelTextRows lays each label beside
 * its field, one pair per row.
 */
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

public class numericPanel extends JPanel {

	  JPanel thisComp = null;
	  
      public numericPanel(JPanel pComp) {
    	  thisComp = pComp;
      }
     
      /**
       * dPolicy fills the max field, iPolicy the other field, and rm sets the checkbox. All three
       * start disabled. A borderComp that is an ActionListener hears the policy radio.
       */
      public JPanel createComponent(Component borderComp, int dPolicy, int iPolicy, boolean rm, boolean showRadio) {
    	  // When borderComp is not a listener, parentComp keeps whatever an earlier call stored,
    	  // or null.
    	  if (borderComp instanceof ActionListener)
    		  parentComp = (ActionListener) borderComp;
    	  
    	  JLabel maxivcLabel = new JLabel( vcdbaRes.getLS("LB.WZ_POLICY_IMAXVC", vcdbaRes.rb) + "   ");
    	  // Both fields are built with the same MAXLENGTH and intflag arguments.
    	  maxivcField = new TPDNumberField(MAXLENGTH, intflag);
    	  maxivcField.setIntegerType(iPolicy);
    	  maxivcField.setEnabled(false);
    	  // Ties the label to its field for accessibility and label mnemonics.
    	  maxivcLabel.setLabelFor(maxivcField);
		  
		  JLabel maxvcLabel = new JLabel( vcdbaRes.getLS("LB.WZ_POLICY_MAXVC", vcdbaRes.rb) + "   ");
    	  maxvcField = new TPDNumberField(MAXLENGTH, intflag);
    	  maxvcField.setIntegerType(dPolicy);
    	  maxvcField.setEnabled(false);
         	   
    	  JPanel numPanel = new JPanel();
      	  numPanel.setLayout(new BorderLayout());
      	  
      	  JPanel dbPanel = new JPanel();
      	  GridBagLayout gb = new GridBagLayout();
      	  GridBagConstraints c = new GridBagConstraints();
          c.anchor = GridBagConstraints.EAST;
          dbPanel.setLayout(gb);
          maxvcLabel.setLabelFor(maxvcField);
      	  // Array order sets row order: the field holding iPolicy is on the first row and the one
      	  // holding dPolicy on the second.
      	  JLabel[] labels1 = {maxivcLabel, maxvcLabel};
      	  // Storing TPDNumberField in a JTextField array requires it to be a JTextField subclass.
      	  JTextField[] textFields1 = {maxivcField, maxvcField};
      	  addLabelTextRows(labels1, textFields1, gb, dbPanel);
      	  rmOldVC = new JCheckBox(vcdbaRes.getLS("RBL.WZ_POLICY_RMVC", vcdbaRes.rb));
      	  rmOldVC.setEnabled(false);
      	  rmOldVC.setSelected(rm);
      	  
      	  // BorderLayout's WEST and EAST regions keep the field block and checkbox at their
      	  // preferred widths on opposite sides.
      	  numPanel.add(dbPanel, BorderLayout.WEST);
      	  numPanel.add(rmOldVC, BorderLayout.EAST);
      	  
      	  TitledBorder compBorder = null; 
     	  if (showRadio) {
      		numRadio = new JRadioButton(vcdbaRes.getLS("TB.WZ_NUM_POLICY", vcdbaRes.rb));
      		
      		if (parentComp != null)
      			numRadio.addActionListener(parentComp);
      		// The radio button becomes the panel's border title, and clicks reach parentComp when
      		// one was set.
      		compBorder = new TitledBorder(numRadio, numPanel, BorderFactory.createEtchedBorder());
      		numPanel.setBorder(compBorder);
     	 }else {
     		numLabel = new JLabel(vcdbaRes.getLS("TB.WZ_NUM_POLICY", vcdbaRes.rb));
    	    compBorder = new TitledBorder(numLabel, numPanel, BorderFactory.createEtchedBorder());
     	 }
     	  
  	      // thisComp must be non-null; each call adds a further panel to it.
  	      thisComp.add(numPanel);
      	  thisComp.updateUI();
    	  return numPanel;
      }

      /**
       * Pairs labels[i] with textFields[i]; textFields needs at least as many entries as labels.
       * Each label takes the next-to-last cell with no stretch, and its field ends the row and
       * takes all extra width through weight 1.
       */
      private void addLabelTextRows(JLabel[] labels, JTextField[] textFields, GridBagLayout gridbag, Container container) {
  		
  		GridBagConstraints c = new GridBagConstraints();
  		c.anchor = GridBagConstraints.EAST;
  		int numLabels = labels.length;
  		
          for (int i = 0; i < numLabels; i++) {
              // Reset on each pass because c is reused and still holds the previous field's fill
              // and weight.
              c.gridwidth = GridBagConstraints.RELATIVE; //next-to-last
              c.fill = GridBagConstraints.NONE;      //reset to default
              c.weightx = 0.0;                       //reset to default
              gridbag.setConstraints(labels[i], c);
              container.add(labels[i]);

              c.gridwidth = GridBagConstraints.REMAINDER; //end row
              c.fill = GridBagConstraints.HORIZONTAL;
              c.weightx = 1.0;
              
              gridbag.setConstraints(textFields[i], c);
              container.add(textFields[i]);
          }
  	}
      private int MAXDAYS = 1825;
      private int MAXHOURS = 10;
      private int intflag = 0;
      /**
       * Created only when createComponent runs with showRadio true; otherwise it stays null.
       */
      private JRadioButton numRadio = null;
      private TPDNumberField numField = null;
      private TPDNumberField maxvcField = null;
      private TPDNumberField maxivcField = null;
      private JCheckBox rmOldVC = null;
      private JLabel numLabel = null;
      /**
       * Listener for the policy radio, taken from borderComp in createComponent.
       */
      private ActionListener parentComp = null;
      private int MAXLENGTH = 10;
}
