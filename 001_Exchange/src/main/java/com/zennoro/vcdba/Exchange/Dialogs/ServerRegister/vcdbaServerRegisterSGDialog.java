/*
 * Shows a wizard page with a checkable two-column table, built from a flat list of entries, plus
 * buttons that check or clear every row. buildData folds the list into rows, the table model wraps
 * those rows, and wzShow sets the wizard button flags from how many rows are checked. The
 * check-all and uncheck-all buttons rewrite column 0 through the table and then call wzShow again,
 * so the OK button follows the new selection.
 */
package com.zennoro.vcdba.Exchange.Dialogs.ServerRegister;

import com.zennoro.vcdba.Exchange.tablemodels.exchangeSGTableModel;
import com.zennoro.vcdba.Exchange.vcdbaExModulers;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.wizard.wzPageAdapter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;
import javax.swing.tree.DefaultMutableTreeNode;

public class vcdbaServerRegisterSGDialog extends wzPageAdapter implements ActionListener
{
	public static final String PAGE_ID = "ExServerRegisterSGPage";
	
	DefaultMutableTreeNode node = null;
	private JTable table;
	private exchangeSGTableModel tmodel;
	
	/**
	 * Flat input list read two entries at a time: the first goes to column 0 of a row, the second
	 * to column 1.
	 */
	private ArrayList sgData = null;
	private Object[][] sgRegData = null;
	
	private JButton btnCheckAll = null;
	private JButton btnUncheckAll = null;
	
	public vcdbaServerRegisterSGDialog( ArrayList sgData )
	{
		super (null, null);
		this.sgData = sgData;
		buildData();
		buildComponents();
		setCurrentPageID(PAGE_ID);
		setDescriptionTitle(vcdbaRes.getLS("LB.WZ_SERVER_REGISTER_SG_DESC_TITLE", vcdbaExModulers.rb));
		setDescription(vcdbaRes.getLS("LB.WZ_SERVER_REGISTER_SG_DESC_DESC", vcdbaExModulers.rb));
		
		wzShow();
	}
	
	public void buildData()
	{
		// A null or empty list leaves sgRegData null, and that null is what the table model
		// receives.
		if ( sgData != null)
		{
			if ( sgData.size() > 0)
			{
				// sgData holds pairs of entries, one pair per table row
				sgRegData = new Object[sgData.size()/2][2];
				// cnt moves twice per pass, once by the post-increment in the body and once by the
				// loop step; with 4 entries the passes start at cnt=0 and cnt=2, filling rows 0
				// and 1.
				for ( int cnt=0; cnt<sgData.size(); cnt+=1)
				{
					sgRegData[cnt/2][0] = sgData.get(cnt++);
					sgRegData[cnt/2][1] = sgData.get(cnt);
				}
			}
		}
	}
	
	private void buildComponents()
	{
		setLayout(new BorderLayout());
		
		JPanel p = new JPanel();
		p.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(vcdbaRes.getLS("TIT.SGSELECTION", vcdbaExModulers.rb)), BorderFactory.createEmptyBorder(10, 20, 10, 20)));
		p.setLayout( new GridLayout( 1 , 1) );
		
		tmodel = new exchangeSGTableModel(sgRegData, this);
		table = new JTable( tmodel );
		// With a sorter installed, getRowCount and getValueAt below address view rows; every row
		// is still visited, so counts and check-all are unaffected by sorting.
		TableRowSorter sorter = new TableRowSorter<TableModel>( table.getModel());
		table.setRowSorter(sorter);
		JScrollPane sp2 = new JScrollPane( table );
		sp2.setPreferredSize(new Dimension(120, 150));
		p.add( sp2 );
		
		JPanel pbtn = new JPanel( new FlowLayout() );
		btnCheckAll = new JButton ( vcdbaRes.getLS("BTN.CHECKALL", vcdbaExModulers.rb) );
		// The action command is the same localized label that actionPerformed matches, ignoring
		// case.
		btnCheckAll.setActionCommand(vcdbaRes.getLS("BTN.CHECKALL", vcdbaExModulers.rb) );
		btnCheckAll.addActionListener(this);
		
		btnUncheckAll = new JButton ( vcdbaRes.getLS("BTN.UNCHECKALL", vcdbaExModulers.rb) );
		btnUncheckAll.setActionCommand(vcdbaRes.getLS("BTN.UNCHECKALL", vcdbaExModulers.rb) );
		btnUncheckAll.addActionListener(this);
		
		pbtn.add( btnCheckAll );
		pbtn.add(btnUncheckAll);
		
		add( p , BorderLayout.NORTH );
		add( pbtn , BorderLayout.SOUTH );
		
		wzShow();
	}
	
	public void wzShow()
	{
		setSkipButtonFlag( (short) 2 );
		setPrevButtonFlag( (short) 2 );
		setNextButtonFlag( (short) 2 );
		setCancelButtonFlag( (short) 1 );
		setFinishButtonFlag( (short) 2 );
		
		// The toggle flag is reset here and then set again below from the current selection.
		changeToggleButtonFlag((short) 6, (short) 3);
		
		// The OK button depends on whether any row is checked
		if ( NoOfSelected() > 0)
		{
			setOkButtonFlag( (short) 1 );
			changeToggleButtonFlag((short) 6, (short) 1);
		}
		else
		{
			setOkButtonFlag( (short) 0 );
			changeToggleButtonFlag((short) 6, (short) 0);
		}
		
	}
	
	public void wzFinish(){}

	public int NoOfSelected()
	{
		int total = 0;
		for ( int r=0; r<table.getRowCount(); r++)
		{
			// Column 0 must hold a Boolean in every row, or the cast fails.
			if ( ((Boolean)table.getValueAt(r, 0)).booleanValue() == true)
			{
				total++;
			}
		}
		return total;
	}
	
	public void actionPerformed(ActionEvent e) 
	{
		String ac = e.getActionCommand();
		
		if ( ac.equalsIgnoreCase(vcdbaRes.getLS("BTN.CHECKALL", vcdbaExModulers.rb))) doCheckAll(true);
		else if ( ac.equalsIgnoreCase(vcdbaRes.getLS("BTN.UNCHECKALL", vcdbaExModulers.rb))) doCheckAll(false);
		
	}

	public void doCheckAll( boolean flag )
	{
		Boolean flagObj = new Boolean(flag); 
		Object obj = null;
		
		for ( int r=0; r<table.getRowCount(); r++)
		{
			// Only rows whose value differs from the target are written, so already matching rows
			// get no setValueAt call.
			if ( !(((Boolean)table.getValueAt(r, 0)).equals( flagObj ) ) ) 
			{
				table.setValueAt(new Boolean(flag), r, 0);
			}
		}
				
		// Refreshes the OK and toggle flags, since the number of checked rows has just changed.
		wzShow();
	}
	
	public JTable getTable() { return table; }
	
}
