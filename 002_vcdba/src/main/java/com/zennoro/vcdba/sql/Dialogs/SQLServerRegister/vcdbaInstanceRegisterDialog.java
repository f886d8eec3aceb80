/*
 * Builds a wizard page that lists instances in a sortable table whose column 0 is a checkbox, with
 * a text field for adding instance names and buttons that check or uncheck every row. The caller's
 * list goes into an SQLInstanceTableModel, which is wrapped in a TableSorter and shown by the
 * JTable. Adding a name, Check All and Uncheck All each end in wzShow, which counts the checked
 * rows and enables OK only when at least one is checked. updateTable and dump pass through to the
 * model.
 */
package com.zennoro.vcdba.sql.Dialogs.SQLServerRegister;

import com.zennoro.vcdba.console.table.TableSorter;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.wizard.wzPageAdapter;
import com.zennoro.vcdba.sql.SQLModulers;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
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

public class vcdbaInstanceRegisterDialog extends wzPageAdapter implements
		ActionListener {
	
	public static final String PAGE_ID = "InstanceRegisterSGPage";
	
	DefaultMutableTreeNode node = null;

	private JTable table;
	private SQLInstanceTableModel tmodel;
	private List<Object[]> instanceData = null;
	private JButton btnCheckAll = null;
	private JButton btnUncheckAll = null;

	private JLabel newInstanceLabel = null;
    private JTextField newInstanceField = null;
    private JButton newInstanceButton = null;

	public vcdbaInstanceRegisterDialog(List<Object[]> instances) {

		super(null, null);
		instanceData = instances;
		// This must run before wzShow, because wzShow counts rows through the table, which stays
		// null until buildComponents creates it.
		buildComponents();
		this.setCurrentPageID(PAGE_ID);
		this.setDescriptionTitle(vcdbaRes.getLS(
				"LB.WZ_SERVER_REGISTER_INSTANCE_DESC_TITLE",SQLModulers.rb));
		this.setDescription(vcdbaRes.getLS(
    			"LB.WZ_SERVER_REGISTER_INSTANCE_DESC_DESC",SQLModulers.rb));
		
		wzShow();
	
	}

	private void buildComponents() {

		setLayout(new BorderLayout());
		
		JPanel serverPanel = new JPanel();
		serverPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createTitledBorder(vcdbaRes.getLS("TIT.INSTANCE_SELECTION",SQLModulers.rb)), BorderFactory
				.createEmptyBorder(10, 20, 10, 20)));	
		serverPanel.setLayout(new GridLayout(1, 1));
		// The model is built over the caller's list itself, and that same list is what updateTable
		// later passes to dump.
		tmodel = new SQLInstanceTableModel(instanceData,this);
        TableSorter ts = new TableSorter(tmodel);
        // Sorting starts on column 1, the column after the checkbox column.
        ts.setSortingStatus(1, 1);
        table = new JTable(ts);
        ts.setTableHeader(table.getTableHeader());		
		JScrollPane jsp = new JScrollPane(table);
		jsp.setPreferredSize(new Dimension(120, 150));
		serverPanel.add(jsp);
		
		JPanel aip = new JPanel(new BorderLayout());
		aip.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(vcdbaRes.getLS("LB.WZ_SERVER_REGISTER_Addition_Instance",SQLModulers.rb))
										                , BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		newInstanceLabel = new JLabel(vcdbaRes.getLS("LB.WZ_SERVER_REGISTER_INSTANCENAME",SQLModulers.rb)+"  ");		
		newInstanceField = new JTextField(40);
		newInstanceButton = new JButton(vcdbaRes.getLS("LB.WZ_SERVER_REGISTER_BTN_ADD",SQLModulers.rb));
		// No action command is set here, so the button's command is its label text, the same
		// localized string that actionPerformed checks for.
		newInstanceButton.addActionListener(this);
		newInstanceLabel.setLabelFor(newInstanceField);
		aip.add(newInstanceLabel, BorderLayout.WEST);
		aip.add(newInstanceField, BorderLayout.CENTER);
		aip.add(newInstanceButton, BorderLayout.EAST);

		//Bottom Panel
		JPanel nsp = new JPanel(new FlowLayout());
		btnCheckAll = new JButton(vcdbaRes.getLS("BTN.CHECKALL",SQLModulers.rb));
		// The command is the localized label, which is what actionPerformed compares it against.
		btnCheckAll.setActionCommand(vcdbaRes.getLS("BTN.CHECKALL",SQLModulers.rb));
		btnCheckAll.addActionListener(this);
		btnUncheckAll = new JButton(vcdbaRes.getLS("BTN.UNCHECKALL",SQLModulers.rb));
		btnUncheckAll.setActionCommand(vcdbaRes.getLS("BTN.UNCHECKALL",SQLModulers.rb));
		btnUncheckAll.addActionListener(this);
		nsp.add(btnCheckAll);
		nsp.add(btnUncheckAll);

		add(serverPanel, BorderLayout.NORTH);
		add(aip,BorderLayout.CENTER);
		add(nsp,BorderLayout.SOUTH);		
		wzShow();

  }
  

	public void wzShow() {

		setSkipButtonFlag((short) 2);
		setPrevButtonFlag((short) 2);
		setNextButtonFlag((short) 2);
		setCancelButtonFlag((short) 1);
		setFinishButtonFlag((short) 2);
		// Toggle button 6 is given this value first, and the branch below then overwrites it based
		// on the selection count.
		changeToggleButtonFlag((short) 6, (short) 3);
		
		// OK is enabled only while at least one instance is checked
		if (NoOfSelected() > 0) {
			setOkButtonFlag((short) 1);
			changeToggleButtonFlag((short) 6, (short) 1);
		} else {
			setOkButtonFlag((short) 0);
			changeToggleButtonFlag((short) 6, (short) 0);
		}
	}
	
   

	public void wzFinish() 
	{
		
	}
	/**
	 * Counts the rows whose column 0 holds true; for example, rows holding true, false, true give
	 * 2. It goes through the table view, so the current sort order does not change the result.
	 */
	public int NoOfSelected() {
		int retval = 0;
		for (int i = 0; i < table.getRowCount(); i++) {
			if ( (Boolean) table.getValueAt(i, 0) ) {
				retval++;
			}
		}

		return retval;
	}
	
	/**
	 * Each comma-separated name is looked up with isExist. A result of -1 adds it as a new row,
	 * and any other index checks the existing row. For example, "a, ,b" with b already at index 2
	 * adds a, checks row 2 and skips the blank entry.
	 */
	public void addNewInstance() {

        String sName = newInstanceField.getText();
        int idx = -1 ;
        boolean isUpdate = false ;
        
        if (sName != null && !sName.trim().isEmpty()) {
            // Input like "a, b" gives "a" and "b": names are trimmed, and blank entries are
            // skipped.
            String[] nameList = sName.split(",");
            for (int i=0;i<nameList.length ;i++) {
             if (!nameList[i].trim().isEmpty()) {
                idx = tmodel.isExist(nameList[i].trim());
                if (idx == -1 ) 
                { tmodel.addNewInstance(nameList[i].trim()); }
                else
                { tmodel.setInstanceSelect(idx,true); }
                isUpdate = true ;
             }
            }
        
            // The table is refreshed and the field cleared only if at least one non-blank name was
            // processed, so input like ", ," leaves the text in place.
            if (isUpdate) {
                tmodel.fireTableDataChanged();
                newInstanceField.setText("");
            }
            wzShow();
        }
	}

	/**
	 * Commands are matched case-insensitively against the localized labels; Check All passes true
	 * to doCheckAll and Uncheck All passes false.
	 */
	public void actionPerformed(ActionEvent e) {
		boolean actioner = true;
		String actionCommand = e.getActionCommand();
		if (actionCommand.equalsIgnoreCase(vcdbaRes.getLS("BTN.CHECKALL",SQLModulers.rb)))
		       doCheckAll(actioner);
		else if ( actionCommand.equalsIgnoreCase(vcdbaRes.getLS("BTN.UNCHECKALL",SQLModulers.rb))) {
			   actioner = false;
		       doCheckAll(actioner);
		} else if ( actionCommand.equalsIgnoreCase(vcdbaRes.getLS("LB.WZ_SERVER_REGISTER_BTN_ADD",SQLModulers.rb))) {
				addNewInstance();
		}
	    
	}
	
    /**
     * Writes the new value only into rows that differ from it, going through the table so the view
     * row index is used. It then calls wzShow so the OK state follows the new count.
     */
    public void doCheckAll(boolean checked) {
    	
    	Boolean bool =new Boolean(checked);
    	Boolean boolTable = null;
		for (int i = 0; i < table.getRowCount(); i++) {
			boolTable = (Boolean) table.getValueAt(i, 0) ;
			if (!boolTable.equals(bool) ) {
				table.setValueAt(new Boolean(checked), i, 0);
			}
		}
		
		wzShow();
	}
    
	public JTable getTable() {
		return table;
	}

	/**
	 * Returns 0 in every case, and does nothing while the model has not been created.
	 */
	public int updateTable()
	{
		int retval = 0 ;
		if (tmodel != null)
		{
			tmodel.updateTable();
			this.dump("SQLInstanceRegisterDialog::updateTable()-->instanceData",instanceData);
		}
		return retval ;
	}
	/**
	 * Before buildComponents has created the model, this does nothing.
	 */
	public void dump(String aname,List<Object[]> idata)
	{
		if (tmodel != null)
			tmodel.dump(aname,idata);
	}

}
