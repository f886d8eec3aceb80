/*
 * Builds the first page of the analyze-repository wizard, asking whether to analyze the given
 * group and whether to sync up the repository. When appType is 3, the constructor lays out an
 * embedded panel with the sync checkbox and a combo of InServ names. For any other appType it
 * calls initComponents, which shows a blocking Yes/No option dialog and stores the pressed button
 * in retVal. Callers then read the choices through getSelectedInServ, isSyncUpRepo and
 * whichButtonIsPressed. In both modes a checkbox listener keeps syncUpRepo in step with the box.
 */
package com.zennoro.vcdba.console.Dialogs.analyzeRepo;

import com.zennoro.vcdba.console.common.vcdbaCommon;
import com.zennoro.vcdba.console.util.vcdbaLog;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.wizard.wzActionPanel;
import com.zennoro.vcdba.console.wizard.wzPageAdapter;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class is used handle analyze dialog
 * 
 */

public class analyzeDialog extends wzPageAdapter {

	private String InServList = null;
	String selectedInServ = null;
	boolean syncUpRepo = false;
	boolean cancel = false;

	/**
	 * Starts at 20, which differs from YES_OPTION, so whichButtonIsPressed reports CANCEL_BUTTON
	 * until the option dialog overwrites it; panel mode never overwrites it.
	 */
	int retVal = 20;
	String sg = null;
	public static final String PAGE_ID = analyzeMain.analyzePage;

	private int appType = 0;

	JCheckBox checkbox = null;

	JComboBox InServCombo = null;

	public analyzeDialog(Frame vcdbaFrame, DefaultMutableTreeNode selectedNode,
			String selectSG, int appType) {
		super(null, null);
		sg = selectSG;
		this.appType = appType;

		// app type 3 shows an embedded wizard panel, all others a modal option dialog
		if (this.appType == 3) {
			try {
				buildAnalyzePanel();

			} catch (Exception ie) {
				vcdbaLog.getInstance().logEx(0, "",
						"Exception occured in analyzeDialog:", ie);
			}
		} else {
			this.initComponents();
		}

		this.setCurrentPageID(analyzeDialog.PAGE_ID);
		this.setDescriptionTitle(vcdbaRes.getLS("MNU.ANALYZE_REPO_TITLE",
				vcdbaRes.rb));

	}

	public void initComponents() {

		Object options[] = new Object[2];

		selectedInServ = vcdbaCommon.getDefaultInserv();

		// JOptionPane stacks each element of the message array, so the string shows as a label
		// above the checkbox component.
		options[0] = (vcdbaRes.getLS("MSG.ANALYZE_REPO", vcdbaRes.rb) + "\""
				+ sg + "\" ");

		checkbox = new JCheckBox(vcdbaRes.getLS("MSG.SYNC_UP_REPO",
				vcdbaRes.rb));

		checkbox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				syncUpRepo = ((JCheckBox) e.getSource()).isSelected();
			}
		});

		options[1] = checkbox;

		// Order matters: showOptionDialog returns the index of the pressed entry, so Yes at index
		// 0 yields 0, which equals YES_OPTION.
		String optionsA[] = {
				vcdbaRes.getLS("LB.YES", vcdbaRes.rb),
				(vcdbaRes.getLS("LB.NO", vcdbaRes.rb)) };

		// Returns 0 for Yes, 1 for No, or CLOSED_OPTION (-1) if the window is closed; only 0 later
		// maps to OK_BUTTON.
		retVal = JOptionPane.showOptionDialog(null, // the parent that the dialog
				// blocks
				options, // the dialog message array
				vcdbaRes.getLS("MNU.ANALYZE_REPO_TITLE", vcdbaRes.rb), // the title of the dialog window
				JOptionPane.DEFAULT_OPTION,
				JOptionPane.INFORMATION_MESSAGE, null, // the icon to display in the dialog
				optionsA, // options
				optionsA[0]);
		// The box is read again after the dialog closes, so syncUpRepo holds its final state even
		// without relying on the listener.
		syncUpRepo = checkbox.isSelected();
		selectedInServ = null;
	}

	private void buildAnalyzePanel() {
		this.setLayout(new BorderLayout());
		JPanel AnalyzePanel = new JPanel();

		GridBagLayout gbl = new GridBagLayout();

		GridBagConstraints gbc = new GridBagConstraints();

		AnalyzePanel.setLayout(gbl);
		// The map is keyed by InServ ID with display names as values; only the names go into the
		// combo, in HashMap iteration order rather than sorted.
		HashMap InservMap = (HashMap) vcdbaCommon.getInservList();
		Set inservIDs = InservMap.keySet();

		JLabel analyzeSyncUpLabel = new JLabel(vcdbaRes.getLS("MSG.ANALYZE_REPO",
				vcdbaRes.rb)
				+ "\"" + sg + "\" ");
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.WEST;
		AnalyzePanel.add(analyzeSyncUpLabel, gbc);

		checkbox = new JCheckBox(vcdbaRes.getLS("MSG.SYNC_UP_REPO",
				vcdbaRes.rb));

		checkbox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				syncUpRepo = ((JCheckBox) e.getSource()).isSelected();
			}
		});
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.WEST;
		checkbox.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		AnalyzePanel.add(checkbox, gbc);

		JLabel AnalyzeInserv = new JLabel("Select Inserv     ");
		gbc.gridx = 0;
		// Row 2 is left unused; GridBagLayout gives an empty row no height, so the combo sits
		// directly under the checkbox.
		gbc.gridy = 3;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.WEST;
		AnalyzePanel.add(AnalyzeInserv, gbc);

		InServCombo = new JComboBox();

		Iterator<Object> itr = inservIDs.iterator();

		while (itr.hasNext()) {
			// Each value is cast to String, so a non-String value in the map throws
			// ClassCastException here.
			InServCombo.addItem((String) InservMap.get(itr.next()));
		}

		gbc.gridx = 1;
		gbc.gridy = 3;
		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		AnalyzePanel.add(InServCombo, gbc);

		AnalyzePanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createTitledBorder("Analyze"), BorderFactory
				.createEmptyBorder(10, 10, 20, 10)));
		// The default InServ ID is used as a key to find its display name, because the combo holds
		// names, not IDs.
		InServCombo.setSelectedItem((String) InservMap.get(vcdbaCommon.getDefaultInserv()));
		syncUpRepo = checkbox.isSelected();
		add(AnalyzePanel);

	}

	/**
	 * @return the inServList
	 */
	public String getInServList() {
		return InServList;
	}

	/**
	 * @param inServList -
	 *            the InServList to set
	 */
	public void setInServList(String inServList) {
		InServList = inServList;
	}

	/**
	 * return selected Inserv name jcombox box
	 * 
	 * @return the selectedInServ
	 */
	public String getSelectedInServ() {

		// In dialog mode InServCombo is null, so this returns the field, which initComponents
		// leaves null. In panel mode the selected name is trimmed, so a value such as "s1 " comes
		// back as "s1".
		if (InServCombo != null && InServCombo.getSelectedItem() != null) {
			selectedInServ = ((String) (InServCombo.getSelectedItem())).trim();
		}
		return selectedInServ;
	}

	/**
	 * @param selectedInServ
	 *            the selectedInServ to set
	 */
	public void setSelectedInServ(String selectedInServ) {
		this.selectedInServ = selectedInServ;
	}

	/**
	 * return the chekbox status
	 * 
	 * @return the syncUpRepo
	 */
	public boolean isSyncUpRepo() {
		return syncUpRepo;
	}

	/**
	 * Set check box status
	 * 
	 * @param syncUpRepo
	 *            the syncUpRepo to set
	 */
	public void setSyncUpRepo(boolean syncUpRepo) {
		this.syncUpRepo = syncUpRepo;
	}

	/**
	 * @return the cancel
	 */
	public boolean isCancel() {
		return cancel;
	}

	/**
	 * Yes maps to OK_BUTTON. No, closing the dialog and panel mode all map to CANCEL_BUTTON.
	 */
	public short whichButtonIsPressed() {
		if (retVal == JOptionPane.YES_OPTION)
			return wzActionPanel.OK_BUTTON;
		else
			return wzActionPanel.CANCEL_BUTTON;
	}

	@Override
	public void wzShow() {
		setSkipButtonFlag((short) 2);
		setPrevButtonFlag((short) 2);
		setNextButtonFlag((short) 4);
		setFinishButtonFlag((short) 4);
		setCancelButtonFlag((short) 1);
	}

	@Override
	public String wzNext() {
		// Enlarges the owner wizard from the 400x260 that analyzeMain sets. The returned ID must
		// match the key that analyzeMain registers for the schedule page.
		getOwnerWizard().setSize(750, 500);
		return "Schedule Page";
	}

}
