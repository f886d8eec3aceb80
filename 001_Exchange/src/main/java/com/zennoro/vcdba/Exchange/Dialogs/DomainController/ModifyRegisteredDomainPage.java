/*
 * Builds a wizard page with three labeled inputs for domain name, user name and password, laid out
 * in a titled grid panel. Each field's document reports to this page, and every edit re-runs
 * validateFields. validateFields sets toggle flag 6 to 4 when all three fields are non-empty and
 * to 5 otherwise. When shown, wzShow copies the domain controller selected in the owning
 * ShowRegisteredDomainMain into the domain field and relabels the wizard buttons. Getters and
 * setters expose the field values to other code.
 */
package com.zennoro.vcdba.Exchange.Dialogs.DomainController;

import com.zennoro.vcdba.Exchange.vcdbaExModulers;
import com.zennoro.vcdba.console.common.vcdbaCommon;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.wizard.wzPageAdapter;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class ModifyRegisteredDomainPage extends wzPageAdapter implements DocumentListener{

	private static final long serialVersionUID = 1L;

	/**
	 * These are created in buildComponents, which the constructor calls, so they are set before
	 * any public method of this page can run.
	 */
	private JTextField domainNameField;
	private JTextField userNameField;
	private JPasswordField passwdField;
	
	/**
	 * Components are built before the page ID and localized description are set.
	 */
	public ModifyRegisteredDomainPage(String currentPageID) {
		super (null, null);
		buildComponents();
		this.setCurrentPageID(currentPageID);
		this.setDescriptionTitle (vcdbaRes.getLS ("LB.WZ_DOMAIN_MODIFY_DESC_TITLE",
                vcdbaExModulers.rb));
		this.setDescription (vcdbaRes.getLS ("LB.WZ_DOMAIN_MODIFY_DESC_DESC",
                vcdbaExModulers.rb));
	}
	
	private void buildComponents()
	  {
	    this.setLayout (new BorderLayout ());
	    // Each label gets three trailing spaces, which pads the gap between label and field in the
	    // grid.
	    JLabel domainName = new JLabel (vcdbaRes.getLS ("LB.WZ_DOMAIN_REGISTER_DOMAIN_NAME",
	    		vcdbaExModulers.rb)+"   ");
	    JLabel userName = new JLabel (vcdbaRes.getLS ("LB.WZ_DOMAIN_REGISTER_USER_NAME",
	    		vcdbaExModulers.rb)+"   ");
	    JLabel pwd = new JLabel (vcdbaRes.getLS ("LB.WZ_DOMAIN_REGISTER_PASSWORD",
	    		vcdbaExModulers.rb)+"   ");

	    domainNameField = new JTextField ();
	    // Because the page listens on each document, both typing and programmatic setText calls
	    // trigger validateFields.
	    domainNameField.getDocument().addDocumentListener(this);
	    userNameField = new JTextField ();
	    userNameField.getDocument().addDocumentListener(this);
	    userNameField.setEditable (true);
	    passwdField = new JPasswordField ();
	    passwdField.getDocument().addDocumentListener(this);
	    passwdField.setEditable (true);
	    
	    userNameField.addKeyListener (new KeyAdapter ()
	    {
	      public void keyTyped (KeyEvent event)
	      {
	        int numEntered = userNameField.getText ().length ();
	        char keyChar = event.getKeyChar ();
	        if (keyChar == KeyEvent.VK_BACK_SPACE)
	        {
	          if (keyChar > 0)
	          {
	            numEntered--;
	          }
	        }
	        else if (Character.isLetterOrDigit (keyChar))
	        {
	          numEntered += 1;
	        }
	      }
	    });
	    
	    
	    // setLabelFor ties each label to its field for mnemonic focus and accessibility.
	    domainName.setLabelFor (domainNameField);
	    userName.setLabelFor (userNameField);
	    pwd.setLabelFor (passwdField);
	    
	    // Labels and fields are paired by array index: addLabelTextRows puts element i of each
	    // array on row i, so both arrays must keep the same order and length.
	    JLabel[] labels =
	    {
	      domainName,userName,pwd,
	    };
	    JTextField[] fields =
	    {
	        domainNameField,
	        userNameField,
	        passwdField,
	    };
	    
	    vcdbaCommon.setVcdbaAccessibility (domainNameField, vcdbaRes.getLS ("LB.WZ_DOMAIN_REGISTER_DOMAIN_NAME_TIP",
	            vcdbaExModulers.rb), KeyEvent.VK_H, null, "domainName",
	            vcdbaRes.getLS ("LB.WZ_DOMAIN_REGISTER_DOMAIN_NAME_TIP",
	            vcdbaExModulers.rb));	    
	    
	    vcdbaCommon.setVcdbaAccessibility (userNameField, vcdbaRes.getLS ("LB.WZ_DOMAIN_REGISTER_USER_NAME_TIP",
		            vcdbaExModulers.rb), 0, "userName", "userName",
		            vcdbaRes.getLS ("LB.WZ_DOMAIN_REGISTER_USER_NAME_TIP",
		            vcdbaExModulers.rb));
	    
	    vcdbaCommon.setVcdbaAccessibility (passwdField, vcdbaRes.getLS ("LB.WZ_DOMAIN_REGISTER_PASSWORD_TIP",
	            vcdbaExModulers.rb), KeyEvent.VK_M, null, "password",
	            vcdbaRes.getLS ("LB.WZ_DOMAIN_REGISTER_PASSWORD_TIP",
	            vcdbaExModulers.rb));	    
	    
	    JPanel domainOptionsPanel = new JPanel ();
	    String title = "";
	    // The compound border puts the localized titled border outside and a 20-pixel empty border
	    // inside, which pads the grid away from the title frame.
	    domainOptionsPanel.setBorder (BorderFactory.createCompoundBorder (BorderFactory.createTitledBorder (vcdbaRes.getLS ("TB.WZ_DOMAIN_MODIFY_INFORMATION", vcdbaExModulers.rb)),
	                                                                   BorderFactory.createEmptyBorder (20, 20, 20, 20)));
	    GridBagLayout gbl = new GridBagLayout ();
	    GridBagConstraints columnConstraints = new GridBagConstraints ();
	    columnConstraints.anchor = GridBagConstraints.EAST;
	    domainOptionsPanel.setLayout (gbl);

	    addLabelTextRows (labels, fields, gbl, domainOptionsPanel);
	    JPanel vbox = new JPanel ();
	    vbox.setLayout (new BorderLayout ());
	    vbox.add (domainOptionsPanel, BorderLayout.NORTH);
	    vbox.setBorder (BorderFactory.createEmptyBorder (20, 20, 20, 20));

	    // The page itself is the outer container and vbox fills its center, while vbox holds the
	    // field panel at NORTH so extra height stays below the fields.
	    JPanel topPanel = this;
	    topPanel.setBorder (BorderFactory.createEmptyBorder (20, 20, 20, 20));

	    topPanel.setLayout (new BorderLayout ());
	    topPanel.add (vbox, BorderLayout.CENTER);
	  }
	
	private void addLabelTextRows (JLabel[] labels, JTextField[] textFields,
			GridBagLayout gridbag, Container container)
	  {
	    // One constraints object is reused for every component; GridBagLayout.setConstraints
	    // stores a copy, so later changes to c do not alter components already added.
	    GridBagConstraints c = new GridBagConstraints ();
	    c.anchor = GridBagConstraints.EAST;
	    int numLabels = labels.length;

	    for (int i = 0; i < numLabels; i++)
	    {
	      c.gridwidth = GridBagConstraints.RELATIVE; // next-to-last
	      c.fill = GridBagConstraints.NONE; // reset to default
	      c.weightx = 0.0; // reset to default
	      gridbag.setConstraints (labels[i], c);
	      container.add (labels[i]);

	      c.gridwidth = GridBagConstraints.REMAINDER; // end row
	      // Fields fill horizontally with weight 1 and take all extra width, while labels (weight
	      // 0, no fill) keep their preferred width, right-aligned by the EAST anchor.
	      c.fill = GridBagConstraints.HORIZONTAL;
	      c.weightx = 1.0;
	      gridbag.setConstraints (textFields[i], c);
	      container.add (textFields[i]);
	    }
	  }	
	
	/**
	 * Returns null; the owner wizard also gives this page a null next page ID.
	 */
	public String wzNext ()
	{
	    return null;
	  }
	
	public void wzShow ()
	  {
	    setSkipButtonFlag ((short) 2);
	    // The OK flag is chosen from the fields before the domain field is filled below: 1 if all
	    // three are non-empty, 0 otherwise. Only the user and domain fields are trimmed.
	    if (domainNameField.getText ().trim ().length () > 0
	        && userNameField.getText ().trim ().length () > 0
	        && passwdField.getPassword ().length > 0)
	    {
	      setOkButtonFlag ((short) 1);
	    }
	    else
	    {
	      setOkButtonFlag ((short) 0);
	    }
	    domainNameField.requestFocusInWindow ();
	    // The cast requires the owner to be a ShowRegisteredDomainMain. The domain field takes the
	    // controller host chosen in the display page's table, and this setText re-runs
	    // validateFields through the document listener.
	    ShowRegisteredDomainMain ownerWizard = (ShowRegisteredDomainMain) getOwnerWizard ();
	    domainNameField.setText(ownerWizard.getSelectedDomainController());
	    setOkButtonFlag ((short) 5);
	    // Button 6, which the display page labels Unregister, is relabeled OK here.
	    changeButtonNameTo ((short) 6, vcdbaRes.getLS ("BTN.OK"), vcdbaRes.getCh ("BTN.OK.MNC"));
	    setButtonToolTip ((short) 6, vcdbaRes.getLS ("BTN.OK.ALT.TIP"));
	    setPrevButtonFlag ((short) 4);
	    changeButtonNameTo ((short) 1, vcdbaRes.getLS ("BTN.CANCEL"),vcdbaRes.getCh ("BTN.CANCEL.MNC"));
	    setFinishButtonFlag ((short) 2);
	    setCancelButtonFlag ((short) 2);
	    setNextButtonFlag ((short) 2);
	    getOwnerWizard ().setTitle (vcdbaRes.getLS ("LB.WZ_DOMAIN_MODIFY_MAIN_TITLE", vcdbaExModulers.rb));
	  }
	
	public String getDomainNameText ()
	  {
	    return domainNameField  != null? domainNameField.getText ():"";
	  }

	  public String getUserNameText ()
	  {
	    return userNameField != null ? userNameField.getText ():"";
	  }

	  public String getPasswordText ()
	  {
	    // Copies the password characters into a String; an empty field gives an empty string.
	    return String.valueOf (passwdField.getPassword ());
	  }

	  public void setDomainNameText(String value)
	  {
		  domainNameField.setText (value);
	  }
	  
	  public void setUserNameText(String value)
	  {
	    userNameField.setText (value);
	  }

	  public void setPasswordText(String value)
	  {
		  passwdField.setText (value);
	  }
	  
	  public void insertUpdate (DocumentEvent event)
	  {
	    validateFields ();
	  }

	  public void changedUpdate (DocumentEvent event)
	  {
	    validateFields ();
	  }

	  public void removeUpdate (DocumentEvent event)
	  {
	    validateFields ();
	  }
	  
	  private void validateFields()
	  {
	    // Example: domain "corp", user "  " and any password. The user name trims to length 0, so
	    // flag 6 toggles to 5. Typing a letter into the user field makes all three non-empty and
	    // toggles it to 4. The password is not trimmed, so a single space counts as an entry.
	    if (null != domainNameField && domainNameField.getText ().trim ().
	          length () > 0 && null != userNameField && userNameField.getText ().trim ().
	          length () > 0 && null != passwdField && passwdField.getPassword ().length > 0)
	      {
	        changeToggleButtonFlag ((short) 6, (short) 4);
	      }
	      else
	      {
	         changeToggleButtonFlag ((short) 6, (short) 5);
	      }
	  }	
}
