/*
 * Builds a read-only wizard page with a table of per-server connection status. The constructor
 * stores the tree node and server data, builds the panel and table, sets the page ID and then sets
 * the button flags. buildTable first counts the rows the data yields, then fills an array of that
 * exact size. A server with no group list gives one row shown as "Auto"; otherwise each enabled
 * group gives one row. The status column of every row holds an animated progress cell that starts
 * with the localized waiting message.
 */
package com.zennoro.vcdba.Exchange.Dialogs.ServerRegister;

import com.zennoro.vcdba.Exchange.vcdbaExModulers;
import com.zennoro.vcdba.console.table.tpdAniProgressCell;
import com.zennoro.vcdba.console.table.tpdAniProgressCellRenderer;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.wizard.wzPageAdapter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

public class vcdbaServerConnectStatusDialog extends wzPageAdapter implements
		PropertyChangeListener {
	public final static String PAGE_ID = "vcdbaServerConnectStatusPage";

	DefaultMutableTreeNode pnode = null;
	private JTable table;
	/**
	 * Each row holds the server name String at index 0 and, at index 1, either null or an
	 * ArrayList of alternating group-name String and Boolean enabled pairs.
	 */
	private Object[][] serverData = null;

	private int currjob = -1;

	public vcdbaServerConnectStatusDialog(DefaultMutableTreeNode node,
			Object[][] dat) {
		super(null, null);

		pnode = node;
		serverData = dat;

		// Builds the table before the page ID and button flags are set; the progress cells created
		// here keep a reference to the table.
		buildComponents(pnode);
		setCurrentPageID(PAGE_ID);

		wzShow();
	}

	private void buildComponents(DefaultMutableTreeNode node) {

		setLayout(new BorderLayout());

		JPanel panel1 = new JPanel();
		TitledBorder title1 = BorderFactory.createTitledBorder(vcdbaRes.getLS(
				"TIT.SERVERSINFOUPDATE", vcdbaExModulers.rb));
		Border pb = BorderFactory.createCompoundBorder(title1, BorderFactory
				.createEmptyBorder(10, 20, 10, 20));
		panel1.setBorder(pb);
		panel1.setLayout(new GridLayout(1, 1));

		// The table must exist before buildTable runs, because each progress cell and the status
		// renderer are given this table.
		table = new JTable();
		buildTable();
		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.setPreferredSize(new Dimension(300, 200));
		panel1.add(scrollPane);

		add(panel1, BorderLayout.NORTH);
	}

	public void buildTable() {
		Object data[][] = null;
		Object r[] = null;
		Object rr[] = null;

		String columnNames[] = {
				vcdbaRes.getLS("CONN.TABLE.HEADER.SERVERS",
						vcdbaExModulers.rb),
				vcdbaRes.getLS("CONN.TABLE.HEADER.SG", vcdbaExModulers.rb),
				vcdbaRes.getLS("CONN.TABLE.HEADER.STATUS",
						vcdbaExModulers.rb) };

		// First pass only counts rows so data can be sized exactly; e.g. server A with null gives
		// 1, server B with [g1, TRUE, g2, FALSE] gives 1, so total is 2.
		int total = 0;
		for (int r2 = 0; r2 < serverData.length; r2++) {
			r = serverData[r2];
			System.out.println("serverName[" + r2 + "] = [" + (String) r[0]
					+ "]");
			if (r[1] == null) {
				System.out.println("..... SGName = [" + "ALL" + "]");
				total++;
			} else {
				ArrayList sgList = (ArrayList) r[1];
				// Steps two entries at a time over name/flag pairs; an odd-length list makes get(j
				// + 1) throw IndexOutOfBoundsException.
				for (int j = 0; j < sgList.size(); j += 2) {
					if (((Boolean) sgList.get(j + 1)).booleanValue() == true) {
						System.out.println("..... SGName = ["
								+ (String) sgList.get(j) + "]");
						total++;
					}
				}
			}
		}
		data = new Object[total][];
		rr = null;

		int i = 0;
		// This pass must apply the same conditions as the counting pass, or i will run past data's
		// length or leave null rows.
		for (int r2 = 0; r2 < serverData.length; r2++) {
			r = serverData[r2];
			if (r[1] == null) {
				rr = new Object[3];
				rr[0] = new String((String) r[0]);
				rr[1] = new String("Auto");
				rr[2] = new tpdAniProgressCell(table, vcdbaRes.getLS(
						"MSG.STATUS.WAITING", vcdbaExModulers.rb));
				data[i] = rr;
				i++;
			} else {
				ArrayList sgList = (ArrayList) r[1];
				for (int j = 0; j < sgList.size(); j += 2) {
					if (((Boolean) sgList.get(j + 1)).booleanValue() == true) {
						rr = new Object[3];
						rr[0] = new String((String) r[0]);
						rr[1] = new String((String) sgList.get(j));
						rr[2] = new tpdAniProgressCell(table, vcdbaRes.getLS(
								"MSG.STATUS.WAITING", vcdbaExModulers.rb));
						data[i] = rr;
						i++;
					}
				}
			}
		}

		// The model returns false from isCellEditable, so no cell can be edited in place.
		thisTableModel tm = new thisTableModel();
		tm.setDataVector(data, columnNames);
		table.setModel(tm);
		// The column is looked up by its localized header text, so this key must match the third
		// entry of columnNames.
		table.getColumn(
				vcdbaRes.getLS("CONN.TABLE.HEADER.STATUS", vcdbaExModulers.rb))
				.setCellRenderer(new tpdAniProgressCellRenderer(table));
	}

	public void wzShow() {
		setSkipButtonFlag((short) 2);
		setPrevButtonFlag((short) 2);
		setNextButtonFlag((short) 2);
		setCancelButtonFlag((short) 2);
		setFinishButtonFlag((short) 2);

		changeToggleButtonFlag((short) 6, (short) 3);
		changeToggleButtonFlag((short) 6, (short) 1);
		setOkButtonFlag((short) 1);
	}

	public void wzFinish() {
	}

	public void propertyChange(PropertyChangeEvent evt) {

	}

	class thisTableModel extends DefaultTableModel {
		public boolean isCellEditable(int x, int y) {
			return false;
		}
	}
}
