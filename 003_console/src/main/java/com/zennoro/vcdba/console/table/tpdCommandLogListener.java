/*
 * Reacts to mouse and menu events on a command log table whose model must be a tpdCommandLogModel.
 * A double-click, or the properties entry of the right-click menu, opens a resultShow wizard on
 * the tree node behind the selected row. The copy entry puts the text of the row's first shown
 * column on the clipboard. The menu is built anew on each popup trigger, with this same object as
 * the action listener of both entries.
 */
package com.zennoro.vcdba.console.table;

import com.zennoro.vcdba.console.util.clipboardUtils;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.wizard.resultShow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.tree.DefaultMutableTreeNode;

public class tpdCommandLogListener extends MouseAdapter implements ActionListener {

	private tpdBasicTable table;

	public tpdCommandLogListener(tpdBasicTable table) {
		this.table = table;
	}

	/**
	 * The selected row is a view index, so it is converted to a model index before the node is
	 * fetched; with no selection (-1) nothing happens.
	 */
	private void showResult(JTable table) {
		int row = table.getSelectedRow();
		if (row >= 0) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) ((tpdCommandLogModel) table.getModel())
					.getRowHeader(table.convertRowIndexToModel(row));

			resultShow resultshow = new resultShow(node);
			resultshow.showWizard();

		}
	}

	private void copyCommand(JTable table) {
		int row = table.getSelectedRow();
		if (row >= 0) {
			// JTable.getValueAt takes view indices, so column 0 here is whichever column is
			// currently shown first.
			String value = (String) table.getValueAt(row, 0);
			clipboardUtils clipboardtools = new clipboardUtils();
			clipboardtools.setClipboardContents(value);
		}
	}

	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2) {
			showResult((JTable) e.getSource());
		}
	}

	/**
	 * Popup triggers come on press on some platforms and on release on others, so both events are
	 * checked.
	 */
	public void mousePressed(MouseEvent e) {
		showPropertyPopup(e);
	}

	public void mouseReleased(MouseEvent e) {
		showPropertyPopup(e);
	}

	public void showPropertyPopup(MouseEvent e) {
		if (e.isPopupTrigger()) {
			if (table.getSelectedRow() >= 0) {
				JMenuItem propertyItem = new JMenuItem(vcdbaRes.getLS("LB.PROPERTIES"), new ImageIcon(getClass().getResource("/images/sm_detail.gif")));
				JMenuItem copyItem = new JMenuItem(vcdbaRes.getLS("LB.COPYCOMMAND"), new ImageIcon(getClass().getResource("/images/sm_comlog.gif")));
				propertyItem.addActionListener(this);
				copyItem.addActionListener(this);

				JPopupMenu propertyPopup = new JPopupMenu();
				propertyPopup.add(propertyItem);
				propertyPopup.add(copyItem);
				propertyPopup.show(e.getComponent(), e.getX(), e.getY());
			}
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String actionCmd = e.getActionCommand();

		// A JMenuItem's action command defaults to its text, so the entries are told apart by the
		// same localized labels they were built with.
		if (actionCmd.equals(vcdbaRes.getLS("LB.PROPERTIES"))) {
			showResult(table);
		} else if (actionCmd.equals(vcdbaRes.getLS("LB.COPYCOMMAND"))) {
			copyCommand(table);
		}

	}

}
