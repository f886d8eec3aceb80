/*
 * Wizard page that lets the user pick which Exchange servers to register. buildData merges the
 * server array and then the mailbox array into one table of eight-column rows, marking a row
 * selected when the server is found in the saved server list from exSetting and carrying that
 * entry's saved list along. The table model built from these rows drives the table, where buttons
 * can check or uncheck every row or add a server by name after a native lookup confirms it.
 * updateTable copies the model back into the row array with a different column order, and the
 * getRegData methods read rows by index or by name.
 */
package com.zennoro.vcdba.Exchange.Dialogs.ServerRegister;

import com.zennoro.vcdba.Exchange.objects.vcdbaExchangeServer;
import com.zennoro.vcdba.Exchange.objects.vcdbaMailboxDB2010;
import com.zennoro.vcdba.Exchange.tablemodels.exchangeServerTableModel;
import com.zennoro.vcdba.Exchange.tablerenderers.serverRegTableRenderer;
import com.zennoro.vcdba.Exchange.tablerenderers.tableButtonEditor;
import com.zennoro.vcdba.Exchange.tablerenderers.tableButtonRenderer;
import com.zennoro.vcdba.Exchange.util.exSetting;
import com.zennoro.vcdba.Exchange.util.exTreeUtility;
import com.zennoro.vcdba.Exchange.vcdbaExModulers;
import com.zennoro.vcdba.Exchange.vcdba_Native;
import com.zennoro.vcdba.console.common.vcdbaCommon;
import com.zennoro.vcdba.console.util.vcdbaLog;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.vcdbaView;
import com.zennoro.vcdba.console.wizard.wzPageAdapter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Comparator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableRowSorter;
import javax.swing.tree.DefaultMutableTreeNode;

public class vcdbaServerRegisterDialog extends wzPageAdapter implements
		ActionListener {
	public final static String PAGE_ID = "ExServerRegisterPage";

	DefaultMutableTreeNode pnode = null;
	private JTable table;
	private exchangeServerTableModel tmodel;
	private vcdbaExchangeServer[] serverData = null;
	private vcdbaMailboxDB2010[] mailbox = null;
	/**
	 * Only index 0 is used. Row columns: 0 selected Boolean, 1 name, 2 "Yes"/"No" cluster text, 3
	 * machine or active server, 4 saved ArrayList or null, 5 Boolean false, 6 display version, 7
	 * domain.
	 */
	private Object[][][] serverRegData = null;

	private JLabel newServerLabel = null;
	private JTextField newServerField = null;
	private JButton newServerAddBtn = null;
	private vcdba_Native _native = null;

	private JButton btnCheckAll = null;
	private JButton btnUncheckAll = null;

	public vcdbaServerRegisterDialog(DefaultMutableTreeNode node,
			vcdbaExchangeServer[] dat, vcdbaMailboxDB2010[] dat2) {
		super(null, null);

		pnode = node;
		mailbox = dat2;
		serverData = dat;

		_native = new vcdba_Native();

		// Must run before buildComponents, which builds the table model from serverRegData.
		buildData();

		buildComponents(pnode);
		setCurrentPageID(PAGE_ID);

		setDescriptionTitle(vcdbaRes.getLS(
				"LB.WZ_SERVER_REGISTER_DESC_TITLE", vcdbaExModulers.rb));
		setDescription(vcdbaRes.getLS("LB.WZ_SERVER_REGISTER_DESC_DESC",
				vcdbaExModulers.rb));

		wzShow();
	}

	private void buildComponents(DefaultMutableTreeNode node) {

		setLayout(new BorderLayout());

		JPanel panel1 = new JPanel();
		TitledBorder title1 = BorderFactory.createTitledBorder(vcdbaRes.getLS(
				"TIT.SERVERSELECTION", vcdbaExModulers.rb));
		Border pb = BorderFactory.createCompoundBorder(title1, BorderFactory
				.createEmptyBorder(10, 20, 10, 20));

		panel1.setBorder(pb);
		panel1.setLayout(new GridLayout(1, 1));

		// Add Server Table
		tmodel = new exchangeServerTableModel(serverRegData);
		table = new JTable(tmodel);

		TableRowSorter sorter = new TableRowSorter(table.getModel());
		table.setRowSorter(sorter);
		// column 2 is compared as integers
		Comparator<Object> compaCol2 = new Comparator<Object>() {
			@Override
			public int compare(Object o1, Object o2) {
				// Values are parsed from their toString text, so sorting column 2 throws
				// NumberFormatException if any value is not an integer.
				return (Integer.valueOf(o1.toString())
						.compareTo(Integer.valueOf(o2.toString())));
			}

		};
		for (int ii = 0; ii < table.getColumnCount(); ii++) {
			if (ii == 2) {
				// Use Integer Comparator
				sorter.setComparator(ii, compaCol2);
			} else if (ii == 4) {
				// column 4 is not sortable
				sorter.setSortable(ii, false);
			}

		}
		
		serverRegTableRenderer tmrend = new serverRegTableRenderer();
		// Applies to every column whose class the model reports as String.
		table.setDefaultRenderer(String.class, tmrend);
		

		// Deal with details button
		table.getColumn(
				vcdbaRes.getLS("LB.WZ_SERVER_REGISTER_DETAILS",
						vcdbaExModulers.rb)).setCellRenderer(
				new tableButtonRenderer());
		// The details column is found by its localized header; its editor is given the native
		// handle and the model.
		table.getColumn(
				vcdbaRes.getLS("LB.WZ_SERVER_REGISTER_DETAILS",
						vcdbaExModulers.rb)).setCellEditor(
				new tableButtonEditor(new JCheckBox(), _native, tmodel));

		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.setPreferredSize(new Dimension(120, 300));
		panel1.add(scrollPane);

		// Add server Panel
		JPanel panel3 = new JPanel(new BorderLayout());
		TitledBorder title3 = BorderFactory.createTitledBorder(vcdbaRes.getLS(
				"LB.WZ_SERVER_REGISTER_Addition_Server", vcdbaExModulers.rb));
		pb = BorderFactory.createCompoundBorder(title3, BorderFactory
				.createEmptyBorder(5, 20, 5, 20));
		panel3.setBorder(pb);

		newServerLabel = new JLabel(vcdbaRes.getLS(
				"LB.WZ_SERVER_REGISTER_SERVERNAME", vcdbaExModulers.rb)
				+ "  ");
		newServerField = new JTextField(40);
		newServerAddBtn = new JButton(vcdbaRes.getLS(
				"LB.WZ_SERVER_REGISTER_BTN_ADD", vcdbaExModulers.rb));
		// With no action command set, the button reports its label text, which actionPerformed
		// matches against LB.WZ_SERVER_REGISTER_BTN_ADD.
		newServerAddBtn.addActionListener(this);
		newServerLabel.setLabelFor(newServerField);

		panel3.add(newServerLabel, BorderLayout.WEST);
		panel3.add(newServerField, BorderLayout.CENTER);
		panel3.add(newServerAddBtn, BorderLayout.EAST);

		// Button Panel
		JPanel panel4 = new JPanel(new FlowLayout());

		// Check All buttons
		btnCheckAll = new JButton(vcdbaRes.getLS("BTN.CHECKALL",
				vcdbaExModulers.rb));
		// The action command equals the localized label, so actionPerformed can match it against
		// the same resource key.
		btnCheckAll.setActionCommand(vcdbaRes.getLS("BTN.CHECKALL",
				vcdbaExModulers.rb));
		btnCheckAll.addActionListener(this);
		btnUncheckAll = new JButton(vcdbaRes.getLS("BTN.UNCHECKALL",
				vcdbaExModulers.rb));
		btnUncheckAll.setActionCommand(vcdbaRes.getLS("BTN.UNCHECKALL",
				vcdbaExModulers.rb));
		btnUncheckAll.addActionListener(this);
		panel4.add(btnCheckAll);
		panel4.add(btnUncheckAll);

		add(panel1, BorderLayout.NORTH);
		add(panel4, BorderLayout.SOUTH);
	}

	public void wzShow() {
		setSkipButtonFlag((short) 2);
		setPrevButtonFlag((short) 2);
		setNextButtonFlag((short) 2);
		setCancelButtonFlag((short) 1);
		setFinishButtonFlag((short) 2);

		changeToggleButtonFlag((short) 6, (short) 3);
		changeToggleButtonFlag((short) 6, (short) 1);
		setOkButtonFlag((short) 1);
	}

	public void wzFinish() {
		vcdbaView vv = null;
		vcdbaCommon.hideWaitCursor(vv.getFrame());
	}

	public void buildData() {

		exSetting es = exSetting.getInstance();
		// Saved server list; getServerIdx returns -1 when a name is not in it.
		Object slist[][] = es.getServerList();

		int idx = -1;
		int totalServer = 0;
		Object row[] = null;

		// 1st set is all servers from MS, 2nd is mailbox servers
		if (this.serverData != null)
			totalServer += this.serverData.length;
		if (this.mailbox != null)
			totalServer += this.mailbox.length;
		System.out.println("BuildData totalCount" + totalServer);

		// One row per server and per mailbox; e.g. 3 servers and 2 mailboxes give 5 rows, with the
		// mailbox rows at indexes 3 and 4.
		serverRegData = new Object[1][][];
		serverRegData[0] = new Object[totalServer][8];

		int i = 0;
		// 1st set is all servers from MS
		for (i = 0; this.serverData != null && i < this.serverData.length; i++) {
			serverRegData[0][i] = new Object[8];
			if (es == null) {
				System.out.println("es is null");
			}
			if (slist == null) {
				System.out.println("slist is null");
			}

			if (this.serverData[i] == null) {
				System.out.println("serverData[" + i + "] is null");
			} else {
				System.out.println("serverData[" + i + "] is "
						+ this.serverData[i].GetName());
			}

			if (this.serverData[i].GetName() == null) {
				System.out.println(" GetName is null");
			}
			if (this.serverData[i].GetVersion() != 8) {
				System.out.println("serverData[" + i + "] Getversion is not 8 "
						+ this.serverData[i].GetVersion());
			}

			// Found servers are preselected and take their saved list from slist[idx][2]; unknown
			// ones start unselected with no list.
			idx = es.getServerIdx(slist, this.serverData[i].GetName());
			if (idx == -1) { // == -1 not in list?
				serverRegData[0][i][0] = new Boolean(false);
				serverRegData[0][i][4] = null;
			} else {
				serverRegData[0][i][0] = new Boolean(true);
				if (slist[idx][2] != null)
					serverRegData[0][i][4] = (ArrayList) slist[idx][2];
				else
					serverRegData[0][i][4] = null;
			}
			serverRegData[0][i][1] = this.serverData[i].GetName();
			serverRegData[0][i][2] = new String(this.serverData[i]
					.GetIsClusterFlag() == true ? "Yes" : "No");
			serverRegData[0][i][3] = this.serverData[i].GetMachineName();
			serverRegData[0][i][5] = new Boolean(false);
			// Every row from the first array shows "2007".
			String version = new String("2007"); // display version, assume 2007
			serverRegData[0][i][6] = version;

			String dm = this.serverData[i].GetDomain();
			// A null or empty domain is replaced by LOCAL_DOMAIN.
			if ((null == dm) || (dm.equals(""))) {
				dm = exTreeUtility.LOCAL_DOMAIN;
			}
			// set the domain
			serverRegData[0][i][7] = dm;
			vcdbaLog.getInstance().logMsg(
					5,
					this.getClass().toString(),
					"serverData[" + i + "] GetDomain is " + dm);
		}

		// 2nd is mailbox servers with diff versions
		for (int j = 0; mailbox != null && j < mailbox.length; j++) {
			// Offset by i, the number of rows written by the first loop.
			serverRegData[0][i + j] = new Object[8];
			idx = es.getServerIdx(slist, mailbox[j].GetName());
			if (idx == -1) { // == -1 not in list?
				serverRegData[0][i + j][0] = new Boolean(false);
				serverRegData[0][i + j][4] = null;
			} else {
				serverRegData[0][i + j][0] = new Boolean(true);
				if (slist[idx][1] != null)
					serverRegData[0][i + j][4] = (ArrayList) slist[idx][2];
				else
					serverRegData[0][i + j][4] = null;
			}
			serverRegData[0][i + j][1] = mailbox[j].GetName();
			serverRegData[0][i + j][2] = new String("Yes");
			serverRegData[0][i + j][3] = mailbox[j].GetActiveServer();
			serverRegData[0][i + j][5] = new Boolean(false);
			// Version 14 or higher shows "2010"; e.g. 14 shows "2010" and 8 shows "2007".
			String version = new String(mailbox[j].GetExchangeVersion() >= 14 ? "2010"
					: "2007"); // display version
			serverRegData[0][i + j][6] = version;
			vcdbaLog.getInstance()
					.logMsg(
							5,
							this.getClass().toString(),
							"Server:" + mailbox[j].GetName() + " version:"
									+ mailbox[j].GetExchangeVersion());
			if (mailbox[j].IsPublicFolder()) {
				version += " "
						+ vcdbaRes.getLS("LB.PUBLIC_FOLDER_INDICATOR",
								vcdbaExModulers.rb);
			}
			String dm = mailbox[j].GetDomain();
			if ((null == dm) || (dm.equals(""))) {
				dm = exTreeUtility.LOCAL_DOMAIN;
			}
			serverRegData[0][i + j][7] = dm;
			vcdbaLog.getInstance().logMsg(5,
					this.getClass().toString(),
					"Server[" + j + "] GetDomain:" + dm);
		}
	}

	// Check All buttons
	public void actionPerformed(ActionEvent e) {
		// The action command is compared, ignoring case, with each localized button label in turn;
		// an unmatched command does nothing.
		String btn = e.getActionCommand();
		if (btn.equalsIgnoreCase(vcdbaRes.getLS("BTN.CHECKALL",
				vcdbaExModulers.rb))) {
			doCheckAll(true);
		} else if (btn.equalsIgnoreCase(vcdbaRes.getLS("BTN.UNCHECKALL",
				vcdbaExModulers.rb))) {
			doCheckAll(false);
		} else if (btn.equalsIgnoreCase(vcdbaRes.getLS(
				"LB.WZ_SERVER_REGISTER_BTN_ADD", vcdbaExModulers.rb))) {
			addNewServer();
		}
	}

	public void addNewServer() {
		int gotServer = 0;

		String newServer = newServerField.getText();

		// Empty or blank input is ignored.
		if (newServer == null || newServer.trim().length() <= 0)
			return;

		// If the trimmed name is already in the model, that row is just selected instead of looked
		// up.
		int tableIdx = tmodel.isExist(newServer.trim());
		if (tableIdx == -1) {
			// need to make a trial to get the server
			System.out.println("get Exchange Server2");

			// The name is queried through the native layer and the results are filtered to version
			// 8; any remaining result counts as the server existing.
			vcdbaExchangeServer es[] = exTreeUtility
					.filterExchByVersion(_native.getExchangeServers2(newServer,
							"corp.example"), 8);
			if (es != null){
				gotServer = es.length;
			}
			if (gotServer > 0) {
				// The model is refreshed and the field cleared only after a successful add.
				tmodel.addNewServer(newServer.trim());
				tmodel.fireTableDataChanged();
				newServerField.setText("");
			} else {
				// The error text is built from two localized fragments with the typed name between
				// them.
				JOptionPane.showMessageDialog(null , vcdbaRes.getLS("MSG.CANT_GET_SERVERINFO1", vcdbaExModulers.rb)
						+ newServer + vcdbaRes.getLS("MSG.CANT_GET_SERVERINFO2", vcdbaExModulers.rb), vcdbaRes.getLS("TITLE.ERROR", vcdbaExModulers.rb), JOptionPane.ERROR_MESSAGE);
			}
		} else {
			tmodel.setServerSelect(tableIdx, true);
			tmodel.fireTableDataChanged();
			newServerField.setText("");
		}
	}

	// doCheckAll
	// performs check or uncheck on every exchange server displayed.
	public void doCheckAll(boolean tf) {
		int column = 0; // Selection is column 0
		Boolean tfVal = new Boolean(tf);
		Object valAtCell = null;
		// Walks view rows; only cells that differ from the target value are written, so rows
		// already in that state are left untouched.
		for (int ii = 0; ii < table.getRowCount(); ii++) {
			valAtCell = table.getValueAt(ii, column);
			if (!((Boolean) valAtCell).equals(tfVal)) {
				table.setValueAt(new Boolean(tf), ii, column);
			}
		}

		// resync the UI with table
		wzShow();
	}

	// copies the table model data back into serverRegData
	public void updateTable() {
		// The model uses a different column order, mapped below. Each model row i goes into
		// serverRegData[0][i], so the model must not hold more rows than buildData created.
		Object slist[][] = tmodel.getData();

		for (int i = 0; i < slist.length; i++) {
			serverRegData[0][i][0] = slist[i][0]; // select
			serverRegData[0][i][1] = slist[i][1]; // name
			serverRegData[0][i][2] = slist[i][4]; // clustered
			serverRegData[0][i][3] = slist[i][5]; // Active node
			serverRegData[0][i][6] = slist[i][2]; // Exch Version
			// Model column 6 fills column 5, model 7 fills the saved list in column 4, and model 3
			// fills the domain in column 7.
			serverRegData[0][i][5] = slist[i][6];
			serverRegData[0][i][4] = slist[i][7];
			serverRegData[0][i][7] = slist[i][3];
		}
	}

	// Stores a copy of dat at the given row and column. Returns false without
	// any change if the row or column is out of range or dat is not a
	// String, Boolean or ArrayList.
	public boolean setRegData(int tableIdx, int column, Object dat) {
		boolean ok = false;

		if (tableIdx >= serverRegData[0].length)
			return ok;
		if (column >= serverRegData[0][tableIdx].length)
			return ok;

		// Each accepted value is copied; for an ArrayList only the list is copied, and its
		// elements are shared.
		if (dat instanceof String) {
			serverRegData[0][tableIdx][column] = new String((String) dat);
			ok = true;
		} else if (dat instanceof Boolean) {
			serverRegData[0][tableIdx][column] = new Boolean(
					((Boolean) dat).booleanValue());
			ok = true;
		} else if (dat instanceof ArrayList) {
			serverRegData[0][tableIdx][column] = new ArrayList((ArrayList) dat);
			ok = true;
		}

		return ok;
	}

	/**
	 * Returns the first row whose column 1 equals name ignoring case, or -1. A null in column 1
	 * throws NullPointerException.
	 */
	public int getIdx(String name) {
		int idx = -1;
		Object[][] rr = null;

		rr = serverRegData[0];
		// Stops at the first match, so with duplicate names the earlier row wins.
		for (int i = 0; i < rr.length; i++) {
			String n = (String) rr[i][1];
			if (n.equalsIgnoreCase(name)) {
				idx = i;
				break;
			}
		}
		return idx;
	}

	public Object getRegData(String name, int column) {
		Object data = null;
		int idx = -1;

		// Returns null both when the name is not found and when the stored value is null.
		idx = getIdx(name);
		if (idx != -1)
			data = getRegData(idx, column);
		return data;
	}

	public Object getRegData(int idx, int column) {
		// No bounds check; an index outside the rows or columns throws
		// ArrayIndexOutOfBoundsException.
		return serverRegData[0][idx][column];
	}

	public Object[][][] getRegData() {
		// Returns the live array, so a caller's changes alter this page's data.
		return serverRegData;
	}

	public void dump(String s, Object rr[][]) {
		if (tmodel != null) {
			// Delegates to the model's dump with a label that names this class and the caller's
			// text.
			tmodel.dump("vcdbaServerRegisterDialog::dump()" + "--> " + s, rr);
		} else {
			System.out.println("tmodel is not yet initialize");
		}
	}
	
    // If user cancels the wizard go back to the single cursor
    public void wzCancel()
    {
       	super.wzCancel();
        vcdbaView vv = null;
        vcdbaCommon.hideWaitCursor(vv.getFrame());
    }
}
