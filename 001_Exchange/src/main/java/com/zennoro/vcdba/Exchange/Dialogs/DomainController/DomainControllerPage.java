/*
 * Collects a domain name, user name and password for the mode given at construction. The mode
 * picks the description, the border title and, for mode 2, whether the user and password rows are
 * hidden. All three field documents report to this page, and every edit reruns validateFields,
 * which sets toggle flag 6 to 4 when the required fields hold non-blank text and to 5 otherwise.
 * The owning wizard reads the entered values afterwards through the getters and can prefill them
 * through the setters.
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
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Contains the components for registering, modifying and removing a Windows log on domain
 */
public class DomainControllerPage extends wzPageAdapter implements DocumentListener{

	public static final String PAGE_ID = "domainControllerPage";
	private JTextField domainNameField, userNameField;
	private JPasswordField passwdField;

   /**
    * Fixed at construction. A value other than 0, 1 or 2 sets no description, leaves the border
    * title empty, keeps all rows visible and validates all three fields.
    */
   private int mode ;
    
	/**
	 * Constructor; mode 0 registers, 1 modifies and 2 removes a domain.
	 */
	public DomainControllerPage(DefaultMutableTreeNode node, int mode) {

		super(null, null);
		
		// Stored before buildComponents, which reads mode to choose the border text and to hide
		// rows.
		this.mode = mode;
		// Any exception from building is only printed. The page is still given its id and
		// description, and the domain and user getters return "" if their fields were never
		// created.
		try {		
			buildComponents(node);
		} catch (Exception e) {
			System.out.println("exception is:"+ e);
		}
		setCurrentPageID(PAGE_ID);
		if(this.mode ==0){
		setDescriptionTitle(vcdbaRes.getLS("LB.WZ_DOMAIN_REGISTER_DESC_TITLE", vcdbaExModulers.rb));
		setDescription(vcdbaRes.getLS("LB.WZ_DOMAIN_REGISTER_DESC_DESC", vcdbaExModulers.rb));
		} else if(this.mode ==1){
			setDescriptionTitle(vcdbaRes.getLS("LB.WZ_DOMAIN_MODIFY_DESC_TITLE", vcdbaExModulers.rb));
			setDescription(vcdbaRes.getLS("LB.WZ_DOMAIN_MODIFY_DESC_DESC", vcdbaExModulers.rb));		
		}else if(this.mode ==2){
			setDescriptionTitle(vcdbaRes.getLS("LB.WZ_DOMAIN_REMOVE_DESC_TITLE", vcdbaExModulers.rb));
			setDescription(vcdbaRes.getLS("LB.WZ_DOMAIN_REMOVE_DESC_DESC", vcdbaExModulers.rb));		
		}
	}

	/**
	 * Build GUI components for Domain Control task.
	 */
	private void buildComponents(DefaultMutableTreeNode node) {

		setLayout(new BorderLayout());

		// Create panel
		JLabel domainNameLabel = new JLabel(vcdbaRes.getLS("LB.WZ_DOMAIN_REGISTER_DOMAIN_NAME", vcdbaExModulers.rb)
				+ "   ");
		JLabel userNameLabel = new JLabel(vcdbaRes.getLS("LB.WZ_DOMAIN_REGISTER_USER_NAME", vcdbaExModulers.rb)
				+ "   ");
		JLabel passwordLabel = new JLabel(vcdbaRes.getLS("LB.WZ_DOMAIN_REGISTER_PASSWORD", vcdbaExModulers.rb)
				+ "   ");

		domainNameField = new JTextField();
		// Each document is listened to by this page, so typing, deleting and setText calls from
		// the setters all rerun validateFields.
		domainNameField.getDocument().addDocumentListener(this);
		userNameField = new JTextField();
		userNameField.getDocument().addDocumentListener(this);
		userNameField.setEditable(true);
		passwdField = new JPasswordField();
		passwdField.getDocument().addDocumentListener(this);
		passwdField.setEditable(true);
		
		userNameField.addKeyListener(new KeyAdapter()
		{
			public void keyTyped(KeyEvent e) {
				int len = userNameField.getText().length();
				char tmpchar = e.getKeyChar(); 
				 if(tmpchar==(char)8)
				 {		 
					if(tmpchar > 0)
						len--;
				 }
				 else if(Character.isLetterOrDigit(tmpchar))
					 len++;				
			}
			
		});

		domainNameLabel.setLabelFor(domainNameField);
		userNameLabel.setLabelFor(userNameField);
		passwordLabel.setLabelFor(passwdField);

		// Add the label and text field to the panel
		final JLabel[] labels = { domainNameLabel, userNameLabel,
				passwordLabel };
		// JPasswordField is a JTextField, so it goes in the same array and gets the same row
		// layout.
		final JTextField[] textFields = { domainNameField, userNameField, 
				passwdField };

        //support accessibility
        vcdbaCommon.setVcdbaAccessibility(domainNameField,vcdbaRes.getLS("LB.WZ_DOMAIN_REGISTER_DOMAIN_NAME_TIP", vcdbaExModulers.rb), 
        		KeyEvent.VK_H, null, "domainName", vcdbaRes.getLS("LB.WZ_DOMAIN_REGISTER_DOMAIN_NAME_TIP", vcdbaExModulers.rb));
        vcdbaCommon.setVcdbaAccessibility(userNameField,vcdbaRes.getLS("LB.WZ_DOMAIN_REGISTER_USER_NAME_TIP", vcdbaExModulers.rb), 
        		0, "userName", "userName", vcdbaRes.getLS("LB.WZ_DOMAIN_REGISTER_USER_NAME_TIP", vcdbaExModulers.rb));
        vcdbaCommon.setVcdbaAccessibility(passwdField,vcdbaRes.getLS("LB.WZ_DOMAIN_REGISTER_PASSWORD_TIP", vcdbaExModulers.rb), 
        		KeyEvent.VK_M, null, "password", vcdbaRes.getLS("LB.WZ_DOMAIN_REGISTER_PASSWORD_TIP", vcdbaExModulers.rb));
		
		// Create panel
		JPanel panel = new JPanel();
		// Stays empty for an unknown mode, giving a titled border with no title.
		String info = "";
		if(mode ==0){
			info = vcdbaRes.getLS("TB.WZ_DOMAIN_REGISTER_INFORMATION", vcdbaExModulers.rb);
		}else if(mode ==1){
			info = vcdbaRes.getLS("TB.WZ_DOMAIN_MODIFY_INFORMATION", vcdbaExModulers.rb);
		}else if(mode ==2){
			info = vcdbaRes.getLS("TB.WZ_DOMAIN_REMOVE_INFORMATION", vcdbaExModulers.rb);
			// The hidden label and field are still added to the grid, but GridBagLayout leaves out
			// components that are not visible, so only the domain row shows.
			userNameLabel.setVisible(false);
			userNameField.setVisible(false);
			passwordLabel.setVisible(false);
			passwdField.setVisible(false);
		}
				
		panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createTitledBorder(info),
				BorderFactory.createEmptyBorder(20, 20, 20, 20)));

		final GridBagLayout gridLayout = new GridBagLayout();
		final GridBagConstraints gridCons = new GridBagConstraints();
		gridCons.anchor = GridBagConstraints.EAST;
		panel.setLayout(gridLayout);

		addLabelTextRows(labels, textFields, gridLayout, panel);

		// Placing the titled panel in the NORTH of a wrapper keeps it at its preferred height
		// instead of stretching it to fill the page centre.
		JPanel headerPanel = new JPanel();
		headerPanel.setLayout(new BorderLayout());
		headerPanel.add(panel, BorderLayout.NORTH);

		headerPanel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		// Add panel to this window
		setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		setLayout(new BorderLayout());
		
		add(headerPanel, BorderLayout.CENTER);
	}

	/*
	 * a simplified method of adding text field and label to to the panel
	 */
	private void addLabelTextRows(JLabel[] labels, JTextField[] textFields,
			GridBagLayout gridbag, Container container) {
		// Each pass puts labels[i] at RELATIVE width with no fill and zero weight, then
		// textFields[i] with REMAINDER, horizontal fill and weight 1.0, so the field ends the row
		// and takes the spare width. With three labels this gives three rows, and reusing c works
		// because setConstraints stores a copy.
		final GridBagConstraints c = new GridBagConstraints();

		c.anchor = GridBagConstraints.EAST;
		final int numLabels = labels.length;

		for (int i = 0; i < numLabels; i++) {
			c.gridwidth = GridBagConstraints.RELATIVE; // next to last in row
			c.fill = GridBagConstraints.NONE; // reset to default
			c.weightx = 0.0; // reset to default
			gridbag.setConstraints(labels[i], c);
			container.add(labels[i]);

			c.gridwidth = GridBagConstraints.REMAINDER; // end row
			c.fill = GridBagConstraints.HORIZONTAL;
			c.weightx = 1.0;
			gridbag.setConstraints(textFields[i], c);
			container.add(textFields[i]);
		}
	}

	public String wzPrevious() {
		return null;
	}

	public String wzNext() {
		return null;
	}

	public void wzShow() {
	
		setSkipButtonFlag((short) 2);

		// disable if any useful fields are empty
		if (domainNameField.getText().trim().length() <= 0
				|| userNameField.getText().trim().length() <= 0
				|| passwdField.getText().trim().length() <= 0) {
			// Reached whenever any of the three trimmed fields is blank, in mode 2 as well, since
			// this check does not look at mode.
			setOkButtonFlag((short) 0);
		} else {
			setOkButtonFlag((short) 1);
		}
		// Puts the caret in the domain field when the page is shown.
		domainNameField.requestFocusInWindow();
		setOkButtonFlag((short) 5);
		setNextButtonFlag((short) 2);
		setPrevButtonFlag((short) 2);
		setFinishButtonFlag((short) 2);
		setCancelButtonFlag((short) 1);
	}

	/**
	 * Get the values in the domain name field
	 * @return String - values in the domain name field
	 */
	public String getDomainNameText() {
		// Returns "" when the field was never built, as when buildComponents threw before creating
		// it.
		return domainNameField != null ? domainNameField.getText() : "";
	}

	/**
	 * Get the Values for the user name
	 * @return String - values in the user name field
	 */
	public String getUserNameText() {
		return userNameField != null ? userNameField.getText() : "";
	}

	/**
	 * Get the values in the password text field
	 * @return String - values in the password
	 */
	public String getPasswordText() {
		// getPassword returns a char array, which is turned into a String here for the caller.
		char[] pwd = passwdField.getPassword();
		return new String(pwd);
	}

	/**
	 * Set Domain Name Text
	 */
	public void setDomainNameText( String domainNameString)
	{domainNameField.setText(domainNameString) ; }

	/**
	 * Set Domain User name text
	 */
	public void setUserNameText( String userNameString )
	{userNameField.setText( userNameString );}
	
	/**
	 * Set the text of password text field
	 */
	public void setPasswordText (String passwordString)
	{passwdField.setText( passwordString );}
	/**
	 * Used by insert listener to enable 'OK' button
	 */
	public void insertUpdate(DocumentEvent e) {
		// insertUpdate, changedUpdate and removeUpdate all delegate to validateFields, so the
		// button state follows every document change.
		validateFields();
	}

	/**
	 * Used by change listener to enable 'OK' button
	 */
	public void changedUpdate(DocumentEvent e) {
		validateFields();
	}

	/**
	 * Used by remove listener to enable 'OK' button
	 */
	public void removeUpdate(DocumentEvent e) {
		validateFields();
	}

	/**
	 * In mode 2 only the domain name counts: a trimmed "ABC" sets flag 6 to 4, while "   " trims
	 * to empty and sets 5. In any other mode all three fields must be non-blank after trimming, so
	 * a filled domain and user with an empty password still gives 5.
	 */
	private void validateFields() {
		if(mode ==2){
			if (null != domainNameField
					&& domainNameField.getText().trim().length() > 0) {
				changeToggleButtonFlag((short) 6, (short) 4);
			} else {
				changeToggleButtonFlag((short) 6, (short) 5);
			}
		}else{
		if (null != domainNameField
				&& domainNameField.getText().trim().length() > 0
				&& null != userNameField
				&& userNameField.getText().trim().length() > 0
				&& null != passwdField
				&& passwdField.getText().trim().length() > 0) {

			changeToggleButtonFlag((short) 6, (short) 4);
		} else {
			changeToggleButtonFlag((short) 6, (short) 5);
		}
		}
	}
}
