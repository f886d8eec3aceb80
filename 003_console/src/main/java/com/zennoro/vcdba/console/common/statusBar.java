/*
 * Builds a bottom status strip from four lowered panels, laid side by side by SpringBox: an info
 * message, the operating-system user name, the local host name, and an activity indicator. The
 * indicator switches between a still icon and a moving icon. getInstance lazily creates one shared
 * bar kept in the public static sbar, but the public constructor can still make separate bars.
 * isWaiting records which icon is showing, so setWaitLogo swaps the icon only when it is not
 * already waiting.
 */
package com.zennoro.vcdba.console.common;

import com.zennoro.vcdba.console.util.smagentController;
import com.zennoro.vcdba.console.util.vcdbaLog;
import com.zennoro.vcdba.console.util.vcdbaRes;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

public class statusBar extends JPanel {

	/**
	 * Ten spaces, which wipeIndicator shows so the indicator keeps its width after the icon is
	 * removed.
	 */
	protected static String EMPTY_INDICATOR = "          ";
	private boolean isWaiting = false;
	private JPanel Indicator;
	private JLabel InfoLabel;
	private JLabel owner;
	private JLabel host;
	private JLabel logo = null;
	/**
	 * mIcon is shown while waiting and sIcon otherwise.
	 */
	private ImageIcon mIcon = null;
	private ImageIcon sIcon = null;
	private String userhome = null;
	private smagentController smcon = null;
	public static statusBar sbar;

	public statusBar() {
		super(new BorderLayout());
		super.setBorder(BorderFactory.createEmptyBorder(0, 2, 2, 3));

		mIcon = new ImageIcon(getClass().getResource("/images/3parmove_key.gif"));
		sIcon = new ImageIcon(getClass().getResource("/images/3parstill_key.gif"));

		buildBar();
	}

	private void buildBar() {
		Properties props = System.getProperties();
		InfoLabel = new JLabel();
		JPanel usedInfoPanel = new JPanel(new BorderLayout());
		usedInfoPanel.setBorder(new BevelBorder(BevelBorder.LOWERED));
		usedInfoPanel.add(InfoLabel, BorderLayout.CENTER);
		usedInfoPanel.setToolTipText(vcdbaRes.getLS("LB.INFO"));

		// the "owner" is the user currently logged in.
		owner = new JLabel((String)props.get("user.name"));
		userhome= (String)props.get("user.home");
		JPanel usedOwnerPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		usedOwnerPanel.setBorder(new BevelBorder(BevelBorder.LOWERED));
		usedOwnerPanel.add(owner);
		usedOwnerPanel.setToolTipText(vcdbaRes.getLS("LB.USRNAME.TIP"));
		// If the host name cannot be resolved, the error is logged and the label shows only its
		// icon, with null text.
		String localhost = null;
		try {
			localhost = InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			vcdbaLog.getInstance().logEx(5, this.getClass(), "buildBar", "Can not get host name.", e);
		}
		host = new JLabel(localhost, new ImageIcon(getClass().getResource("/images/sm_host.gif")),JLabel.RIGHT);
		JPanel usedHostPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		usedHostPanel.setBorder(new BevelBorder(BevelBorder.LOWERED));
		usedHostPanel.add(host);
		usedHostPanel.setToolTipText(vcdbaRes.getLS("LB.BKUP_HOST.TIP"));

		logo = new JLabel();
		// resetLogo uses both logo and sIcon, so this call must stay after both are created.
		resetLogo();
		Indicator = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		Indicator.setBorder(new BevelBorder(BevelBorder.LOWERED));
		Indicator.add(logo);
		Indicator.setToolTipText(vcdbaRes.getLS("LB.PROC_INDICATOR.TIP"));

		SpringBox boxContainer = SpringBox.createHorizontalSpringBox();
		boxContainer.add(usedInfoPanel);
		boxContainer.add(usedOwnerPanel);
		boxContainer.add(usedHostPanel);
		boxContainer.add(Indicator);
		Indicator.setSize(100, Indicator.getHeight());

		add(boxContainer, BorderLayout.NORTH);

	}

	// user can place his/her own indicator into the status bar
	public void setIndicatorComponent(JComponent jc) {
		// Indicator uses FlowLayout, so the BorderLayout.CENTER constraint below has no effect on
		// where the component goes. After removeAll, later resetLogo and setWaitLogo calls change
		// a label that is no longer shown.
		if (Indicator.getComponentCount() > 0)
			Indicator.removeAll();

		Indicator.add(jc, BorderLayout.CENTER);

	}

	public boolean isWaitLogo() {
		return isWaiting;
	}

	/**
	 * Always sets the still icon and clears the waiting flag, unlike setWaitLogo, which checks the
	 * flag first.
	 */
	public void resetLogo() {
		logo.setText(null);
		logo.setIcon(sIcon);

		isWaiting = false;
	}

	public void setWaitLogo() {
		if (!isWaiting) {
			logo.setText(null);
			logo.setIcon(mIcon);

			isWaiting = true;
		}
	}

	/**
	 * Leaves isWaiting unchanged, so if it was true, a following setWaitLogo call will not bring
	 * the icon back.
	 */
	public void wipeIndicator() {
		if (logo != null) {
			logo.setIcon(null);
			logo.setText(EMPTY_INDICATOR);
		} else

			logo = new JLabel(EMPTY_INDICATOR);

	}

	public JLabel getInfoLabel() {
		return InfoLabel;
	}

	public String getInfoText() {
		return InfoLabel.getText();
	}

	public String getOwner() {
		return owner == null ? null : owner.getText();
	}

	public String getHost() {
		return host.getText();
	}

	public String getUserHome() {
		return userhome;
	}

	/**
	 * The result depends only on the user.name system property being exactly "root".
	 */
	public boolean isRoot() {
		return getOwner().equals("root");
	}

	/**
	 * Moves keyboard focus to the info label before its text is replaced.
	 */
	public void setInfo(String s) {
		InfoLabel.grabFocus();
		InfoLabel.setText(s);
	}

	public smagentController getSpaceManagerController() {
		return smcon;
	}
	
	/**
	 * Returns the bar held in sbar and creates it on first use. sbar is public, so assigning it
	 * elsewhere changes what later calls return.
	 */
	public static statusBar getInstance() {
		if (sbar == null)
			sbar = new statusBar();
		return sbar;
	}
	
}
