/*
 * Presents a wizard page where SQL Server entries from a caller-supplied list are shown in a
 * sortable check-box table, and where more entries can be typed in. The list becomes the data of
 * an SQLServerTableModel, and a TableSorter wrapping that model is what the JTable reads.
 * Additions and check changes go through the model or the table, and getRegData hands back the
 * same list reference that was passed in. The constructor builds the components first, so table
 * and tmodel exist before wzShow, the action handlers, updateTable or dump use them.
 */
package com.zennoro.vcdba.sql.Dialogs.SQLServerRegister;

import com.zennoro.vcdba.console.table.TableSorter;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.wizard.wzPageAdapter;
import com.zennoro.vcdba.sql.SQLModulers;
import com.zennoro.vcdba.sql.tablemodels.SQLServerTableModel;
import com.zennoro.vcdba.sql.tablerenderers.SQLRegTableRenderer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;


public class SQLServerRegisterDialog extends wzPageAdapter implements ActionListener
{
	public static final String			PAGE_ID				= "SQLServerRegisterPage";

	DefaultMutableTreeNode				pnode				= null;

	private JTable						table;
	private SQLServerTableModel			tmodel;

	/**
	 * Kept as the reference passed to the constructor and returned as-is by getRegData.
	 */
	private List<Object[]>				serverData			= null;

	private String						newServer			= null;
	private JLabel						newServerLabel		= null;
	private JLabel						newServerInfoLabel	= null;
	private JTextField					newServerField		= null;
	private JButton						newServerAddBtn		= null;
	private JButton						btnCheckAll			= null;
	private JButton						btnUncheckAll		= null;

	/**
	 * l becomes the data behind the table model; node is stored in pnode and passed to
	 * buildComponents.
	 */
	public SQLServerRegisterDialog(DefaultMutableTreeNode node, List<Object[]> l)
	{
		super(null, null);
	
		pnode = node;
		serverData = l;

		buildComponents(pnode);

		setCurrentPageID(PAGE_ID);
		setDescriptionTitle(vcdbaRes.getLS("LB.WZ_SERVER_REGISTER_DESC_TITLE", SQLModulers.rb));
		setDescription(vcdbaRes.getLS("LB.WZ_SERVER_REGISTER_DESC_DESC", SQLModulers.rb));

		wzShow();
	}

	private void buildComponents(DefaultMutableTreeNode node)
	{
		setLayout(new BorderLayout());

		JPanel serverPanel = new JPanel();
		serverPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(vcdbaRes.getLS("TIT.SERVERSELECTION", SQLModulers.rb)),
				BorderFactory.createEmptyBorder(10, 20, 10, 20)));
		serverPanel.setLayout(new GridLayout(1, 1));



		// The JTable is given the sorter, not the model, so row indexes used through table in
		// doCheckAll are the sorter's rows.
		tmodel = new SQLServerTableModel(serverData);

		TableSorter ts = new TableSorter(tmodel);
		ts.setSortingStatus(1, 1);

		table = new JTable(ts);
		ts.setTableHeader(table.getTableHeader());

		SQLRegTableRenderer sr = new SQLRegTableRenderer();
		table.setDefaultRenderer(String.class, sr);


		// These widths assume the model has at least three columns; column 0 holds the Boolean
		// check value read in doCheckAll.
		table.getColumnModel().getColumn(0).setPreferredWidth(60);
		table.getColumnModel().getColumn(1).setPreferredWidth(170);
		table.getColumnModel().getColumn(2).setPreferredWidth(100);

		JScrollPane jsp = new JScrollPane(table);
		jsp.setPreferredSize(new Dimension(300, 200));
		serverPanel.add(jsp);

		JPanel nsp = new JPanel(new BorderLayout());
		nsp.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(vcdbaRes.getLS(
				"LB.WZ_SERVER_REGISTER_Addition_Server", SQLModulers.rb)), BorderFactory.createEmptyBorder(5, 20, 5, 20)));

		// The add button gets no explicit action command, so Swing reports its label text, which
		// actionPerformed compares with the same resource string.
		newServerLabel = new JLabel(vcdbaRes.getLS("LB.WZ_SERVER_REGISTER_SERVERNAME", SQLModulers.rb) + "  ");
		newServerField = new JTextField(40);
		newServerAddBtn = new JButton(vcdbaRes.getLS("LB.WZ_SERVER_REGISTER_BTN_ADD", SQLModulers.rb));
		newServerAddBtn.addActionListener(this);

		newServerLabel.setLabelFor(newServerField);
		Font defaultFont = newServerLabel.getFont();
		// Hint lines reuse the label's font name and style at size 10.
		Font newFont = new Font(defaultFont.getName(), defaultFont.getStyle(), 10);

		JPanel lpanel = new JPanel(new GridLayout(2, 1));
		newServerInfoLabel = new JLabel(vcdbaRes.getLS("LB.WZ_SERVER_REGISTER_SERVER_INFO1", SQLModulers.rb));
		newServerInfoLabel.setFont(newFont);
		lpanel.add(newServerInfoLabel);
		// The field is reassigned, so after construction it refers only to the second hint label.
		newServerInfoLabel = new JLabel(vcdbaRes.getLS("LB.WZ_SERVER_REGISTER_SERVER_INFO2", SQLModulers.rb));
		newServerInfoLabel.setFont(newFont);
		lpanel.add(newServerInfoLabel);

		nsp.add(newServerLabel, BorderLayout.WEST);
		nsp.add(newServerField, BorderLayout.CENTER);
		nsp.add(newServerAddBtn, BorderLayout.EAST);
		nsp.add(lpanel, BorderLayout.SOUTH);


		JPanel bsp = new JPanel(new FlowLayout());
		btnCheckAll = new JButton(vcdbaRes.getLS("BTN.CHECKALL", SQLModulers.rb));
		// Action commands are set to the localized labels, and actionPerformed matches them
		// against those same strings.
		btnCheckAll.setActionCommand(vcdbaRes.getLS("BTN.CHECKALL", SQLModulers.rb));
		btnCheckAll.addActionListener(this);

		btnUncheckAll = new JButton(vcdbaRes.getLS("BTN.UNCHECKALL", SQLModulers.rb));
		btnUncheckAll.setActionCommand(vcdbaRes.getLS("BTN.UNCHECKALL", SQLModulers.rb));
		btnUncheckAll.addActionListener(this);

		bsp.add(btnCheckAll);
		bsp.add(btnUncheckAll);


		add(serverPanel, BorderLayout.NORTH);
		add(nsp, BorderLayout.CENTER);
		add(bsp, BorderLayout.SOUTH);
	}

	/**
	 * Sets the wizard's button states through the base class flag setters; it runs at construction
	 * and again after each check-all or uncheck-all.
	 */
	public void wzShow()
	{
		setSkipButtonFlag((short) 2);
		setPrevButtonFlag((short) 2);
		setNextButtonFlag((short) 2);
		setCancelButtonFlag((short) 1);

		setFinishButtonFlag((short) 2);

		changeToggleButtonFlag((short) 6, (short) 3);
		changeToggleButtonFlag((short) 6, (short) 1);

		setOkButtonFlag((short) 1);
	}

	public void wzFinish()
	{
	}

	public void updateTable()
	{
		tmodel.updateTable();
	}

	public List<Object[]> getRegData()
	{
		return serverData;
	}

	@Override
	public void actionPerformed(ActionEvent event)
	{
		String actionCommand = event.getActionCommand();
		// Commands are compared case-insensitively with the localized texts, so if two texts
		// matched, the first branch would win; any other command is ignored.
		if (actionCommand.equalsIgnoreCase(vcdbaRes.getLS("BTN.CHECKALL", SQLModulers.rb)))
		{
			doCheckAll(true);
		}
		else if (actionCommand.equalsIgnoreCase(vcdbaRes.getLS("BTN.UNCHECKALL", SQLModulers.rb)))
		{
			doCheckAll(false);
		}
		else if (actionCommand.equalsIgnoreCase(vcdbaRes.getLS("LB.WZ_SERVER_REGISTER_BTN_ADD", SQLModulers.rb)))
		{
			addNewServer();
		}
	}

	public void addNewServer()
	{

		String sName = newServerField.getText();

		int idx = -1;
		boolean isUpdate = false;

		// Input "srv1, srv2\SQLEXP" yields (srv1, Default) and (srv2, SQLEXP). Only the first
		// backslash splits, so "a\b\c" gives server a and instance "b\c". A pair already in the
		// model is re-checked rather than added twice.
		if (sName != null && !sName.trim().isEmpty())
		{
			// Comma-separated list of entries in the form "server" or "server\instance"
			String[] nameList = sName.split(",");
			for (int i = 0; i < nameList.length; i++)
			{
				if (nameList[i].trim().isEmpty()) continue;

				int index = nameList[i].indexOf('\\');
				String instance = "Default";
				String server = "";
				if (index < 0)
				{
					server = nameList[i].trim();
				}
				else
				{
					instance = nameList[i].substring(index + 1).trim();
					server = nameList[i].substring(0, index).trim();
				}

				idx = tmodel.isExist(server, instance);
				if (idx == -1)
					tmodel.addNewServer(server, instance);
				else
					tmodel.setServerSelect(idx, true);

				isUpdate = true;
			}

			// If every entry is blank, as in ",,", isUpdate stays false, so the field keeps its
			// text and no change event is fired.
			if (isUpdate)
			{
				tmodel.fireTableDataChanged();
				newServerField.setText("");
			}
		}
	}

	public void doCheckAll(boolean b)
	{
		Boolean bool = new Boolean(b);
		Boolean boolTable = null;
		// Walks the table's rows and writes only cells whose value differs from the target.
		for (int i = 0; i < table.getRowCount(); i++)
		{
			boolTable = (Boolean) table.getValueAt(i, 0);

			if (!boolTable.equals(bool))
				table.setValueAt(new Boolean(b), i, 0);
		}

		wzShow();
	}

	/**
	 * Passes through to the model; the else branch only prints a message, since tmodel is assigned
	 * during construction.
	 */
	public void dump(String aname, List<Object[]> idata, boolean trueHostOnly)
	{
		if (tmodel != null)
			tmodel.dump(aname, idata, trueHostOnly);
		else
			System.out.println("SQLServerRegisterDialog::dump()--> tmodel==NULL");
	}
}
