/*
 * Wizard page that refreshes instance information for every selected server or instance, one row
 * at a time. It shows an animated progress cell per row. The constructor builds the table and
 * calls nextjob, which starts a SwingWorker Task for the current row. Each Task's done method
 * records the result and calls nextjob again, so only one Task runs at a time, and OK is enabled
 * after the last row. Failures are collected in updateFailLog and written to the command log by
 * wzFinish.
 */
package com.zennoro.vcdba.sql.Dialogs.SQLServerRegister;

import com.zennoro.vcdba.console.table.tpdAniProgressCell;
import com.zennoro.vcdba.console.table.tpdAniProgressCellRenderer;
import com.zennoro.vcdba.console.table.tpdCommandLog;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.wizard.wzPageAdapter;
import com.zennoro.vcdba.sql.SQLModulers;
import com.zennoro.vcdba.sql.util.SQLSetting;
import com.zennoro.vcdba.sql.util.SQLUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

public class SQLServerConnectStatusDialog extends wzPageAdapter implements PropertyChangeListener {

	public static final String PAGE_ID = "SQLServerConnectStatusPage";

	DefaultMutableTreeNode pnode = null;
	private JTable table;

	/**
	 * Each row holds: [0] a Boolean for selected, [1] the server name, and [2] either null, an
	 * instance name String, or an ArrayList of Object[] entries with a Boolean at [0] and a name
	 * at [1].
	 */
	private List<Object[]> serverData = null;
	/**
	 * Starts at -1 so the first nextjob call moves to row 0.
	 */
	private int currjob = -1;
	private Task task = null;
	/**
	 * Written by Task on its worker thread and read in done on the event thread.
	 */
	private int retcode = 0;
	private String retError = null;
	private SQLSetting oSetting = null;
	private List<String> serverOnTree = null;
	/**
	 * The key is the command text and the value is the error text. A repeated key replaces the
	 * earlier error.
	 */
	protected Hashtable updateFailLog = new Hashtable();


	/**
	 * Background worker that updates the instance information of the table row
	 * of the current job and records the return code and error text.
	 */
	class Task extends SwingWorker<Void, Void> {
		SQLServerConnectStatusDialog ptable = null;
		SQLSetting pSetting = null;
		public Task(SQLServerConnectStatusDialog p, SQLSetting s) {
			ptable = p;
			pSetting = s;
		}

		
		/**
		 * Case-insensitive linear search of serverOnTree. Returns false when that list is null.
		 */
		public boolean checkInTree(String serverName)
		{
			boolean retval = false;
			if (serverOnTree != null)
			{
				for (int i = 0; i < serverOnTree.size(); i++)
				{
					if (serverName.equalsIgnoreCase((String)serverOnTree.get(i)))
					{
						retval = true;
						break;
					}
				}
				
			}
			return retval;
		}
		// The result is either "<code>" or "<code>|<error text>"
		private void updateReturnCode(String sName, String iName)
		{
			
			// The result is split at the first '|'. "3|login failed" gives retcode 3 and retError
			// "login failed", while "0" gives 0 and null. A non-numeric code throws
			// NumberFormatException.
			String ret = SQLUtils.generateInstanceInfo(sName, iName, true);
			int ind = ret.indexOf('|');
			if (ind > -1)
			{
				System.out.println("register "+ ret + "test");
				String temp = ret.substring(0,ind).trim();
				retcode = new Integer(temp).intValue();
				
				System.out.println("register return code" + retcode);
				retError = ret.substring(ind +1);
				System.out.println("register return error" + retError);		
			}
			else
			{
				retcode = new Integer(ret.trim()).intValue();
				retError = null;
			}
		
		}
		@Override
		public Void doInBackground() {
			Object[] sslist = null;
			// Columns 0 and 1 of the current job's row hold the server and instance names.
			String serverName = (String)ptable.getTable().getValueAt(ptable.getCurrJob(), 0);
			String instanceName  = (String)ptable.getTable().getValueAt(ptable.getCurrJob(), 1);
			
			if (pSetting != null)
			{
				sslist = pSetting.getServerList();
				// AutoScan rows are looked up in the setting's server list as "server\_", and
				// other rows as "server\instance".
				if (instanceName.equalsIgnoreCase("AutoScan"))
				{
					if (!SQLUtils.isInList(serverName + "\\_", sslist)) 
					{
						updateReturnCode(serverName,instanceName);
						
					}else
					{
						if (!checkInTree(serverName) )
						{
							updateReturnCode(serverName,instanceName);
						}else
						{
							updateReturnCode(serverName,instanceName);
						}
					}
				}else 
				{
					if (!SQLUtils.isInList(serverName + "\\" + instanceName, sslist)) 
					{
						updateReturnCode(serverName,instanceName);
					}else
					{
						if (!checkInTree(serverName) )
						{
							updateReturnCode(serverName,instanceName);
						}else
						{
							updateReturnCode(serverName,instanceName);
						}
					}
				}
			}else
			{
				updateReturnCode(serverName,instanceName);
			}
			
			return null;
		}

		/* 
		 * Executed in event dispatching thread
		 */
		@Override
		public void done() {
			tpdAniProgressCell progressBar;
			String serverName = "";
			String instanceName = "";
			
			// Runs on the event dispatch thread. Column 2 holds this row's progress cell.
			progressBar = (tpdAniProgressCell)ptable.getTable().getValueAt(ptable.getCurrJob(), 2);
			serverName  = (String)ptable.getTable().getValueAt(ptable.getCurrJob(), 0);
			instanceName  = (String)ptable.getTable().getValueAt(ptable.getCurrJob(), 1);
			
			progressBar.setIndeterminate(false);
			progressBar.setStringPainted(true);
			// A code of 0 counts as success. Any other code marks the row failed and logs the
			// error.
			if (retcode == 0)
			{
				 
				progressBar.setValue(100);
				progressBar.setString(vcdbaRes.getLS("MSG.STATUS.UPDATEDSUCCESS", SQLModulers.rb));
			} else {
				progressBar.setValue(0);
				progressBar.setString(vcdbaRes.getLS("MSG.STATUS.UPDATEDFAIL", SQLModulers.rb));
				SQLServerConnectStatusDialog.this.addErrorToCommandLog(serverName, instanceName, retError);
			}
			ptable.getTable().repaint();
			// Chaining here makes the rows run one after another.
			ptable.nextjob();
		}
	}
  private synchronized void addErrorToCommandLog(String sName, String iName, String retError)
  {
	  // The "Default" instance gets no -i option. For example, server S1 with instance I2 gives
	  // "rmsql xml -s S1 -i I2".
	  if (iName.equalsIgnoreCase("Default"))
	  {
		  updateFailLog.put("rmsql xml -s " + sName, retError);  
	  } else {
		  updateFailLog.put("rmsql xml -s " + sName + " -i " + iName, retError);  
	  }
  }
  
  
	/**
	 * Keeps every status table cell read-only.
	 */
	class thisTableModel extends DefaultTableModel {
			public boolean isCellEditable(int row, int column) {
				return false;
		}
	}
	
	public SQLServerConnectStatusDialog(DefaultMutableTreeNode node, SQLSetting s, List<Object[]> data, List<String> serverList) {
		super(null, null);
		pnode = node;
		serverData = data;
		oSetting = s;
		serverOnTree = serverList;
		// The table must exist before nextjob, which reads its rows and progress cells.
		buildComponents(pnode);
		setCurrentPageID(PAGE_ID);
		wzShow();
		nextjob();
	}

	private void buildComponents(DefaultMutableTreeNode node) {
		JPanel serverPanel;

		setLayout(new BorderLayout());

		serverPanel = new JPanel();
		serverPanel .setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder( vcdbaRes.getLS("TIT.SERVERSINFOUPDATE", SQLModulers.rb)), BorderFactory.createEmptyBorder(10, 20, 10, 20) ));
		serverPanel.setLayout(new GridLayout(1, 1));

		table = new JTable();
		buildTable();

		JScrollPane jsp = new JScrollPane(table);
		jsp.setPreferredSize(new Dimension(300, 200));

		serverPanel.add(jsp);

		add(serverPanel, BorderLayout.NORTH);
	}
	
	public void buildTable()
	{
		Object[] srec = null;
		List<Object[]> ilist = null;
		Object[] irec = null;
		Object[] rec = null;
		String[] title = {vcdbaRes.getLS("CONN.TABLE.HEADER.SERVERS", SQLModulers.rb), 
				vcdbaRes.getLS("CONN.TABLE.HEADER.INSTANCES", SQLModulers.rb),
				vcdbaRes.getLS("CONN.TABLE.HEADER.STATUS", SQLModulers.rb)};

		int rowCount = 0;
		
		// The first pass only counts rows to size the array. It gives one row for a selected
		// server whose [2] is null or a String, and one row per selected instance in an ArrayList.
		for (int i=0; i < serverData.size(); i++) {
			srec = (Object[])serverData.get(i);
			if ((Boolean)srec[0] ) {
				if ( srec[2] == null ) {
					rowCount ++;
				} else if (srec[2] instanceof String) {
					rowCount ++;
				}
				else {
					ilist = (ArrayList<Object[]>)srec[2];
					for (int j=0; j < ilist.size(); j++) {
						irec = ilist.get(j);
						if ((Boolean)irec[0] ) {
							rowCount ++;								
						}
					}
				}
			}
		}
		Object[][] tableData = new Object[rowCount][];
		Object[] rowData = null;
		
		// The second pass must follow the same selection rules as the count pass. Otherwise the
		// array would have empty slots or run out of room.
		rowCount = 0;
		for (int i=0; i < serverData.size(); i++) {
			srec = (Object[])serverData.get(i);
			if ((Boolean)srec[0] ) {
				if ( srec[2] == null ) {
					rowData = new Object[3];
					rowData[0] = new String((String)srec[1]);
					// A server with no instance data becomes an "AutoScan" row, which
					// doInBackground looks up differently.
					rowData[1] = new String("AutoScan");
					rowData [2] = new tpdAniProgressCell(table, vcdbaRes.getLS("MSG.STATUS.WAITING", SQLModulers.rb));

					tableData[rowCount] = rowData;
					rowCount ++;
				} else if (srec[2] instanceof String) {
					if ((Boolean)srec[0] ) {
						rowData = new Object[3];
						rowData[0] = new String((String)srec[1]);
						rowData[1] = srec[2];
						rowData [2] = new tpdAniProgressCell(table, vcdbaRes.getLS("MSG.STATUS.WAITING", SQLModulers.rb));

						tableData[rowCount] = rowData;
						rowCount ++;					
					}			
				}
				else {
					ilist = (ArrayList<Object[]>)srec[2];
					for (int j=0; j < ilist.size(); j++) {
						irec = ilist.get(j);
						if ((Boolean)irec[0] ) {
							rowData = new Object[3];
							rowData[0] = new String((String)srec[1]);
							// The entry is read at the same index j as irec, so the name comes
							// from the instance that was just checked.
							if (srec[2] instanceof ArrayList)
							{
								ArrayList objList = (ArrayList)srec[2];
								Object obj[] = (Object[]) objList.get(j);
								rowData[1] = (String) obj[1];
							}
							else{
								rowData[1] = (String) srec[2];
							}
							
							rowData [2] = new tpdAniProgressCell(table, vcdbaRes.getLS("MSG.STATUS.WAITING", SQLModulers.rb));

							tableData[rowCount] = rowData;
							rowCount ++;																
						}
					}
				}
			}
		}
		thisTableModel dm = new thisTableModel();
		dm.setDataVector(tableData, title);
		table.setModel(dm);
    // The status column is found by its header text, so this string must equal the third title.
    table.getColumn(vcdbaRes.getLS("CONN.TABLE.HEADER.STATUS", SQLModulers.rb)).setCellRenderer(new tpdAniProgressCellRenderer(table));
	}
	
	public void wzShow() {
		// These button states hold while jobs run. nextjob changes the toggle and OK flags once
		// every row is done.
		setSkipButtonFlag((short) 2);
		setPrevButtonFlag((short) 2);
		setNextButtonFlag((short) 2);
		setCancelButtonFlag((short) 2);
		setFinishButtonFlag((short) 2);
		changeToggleButtonFlag((short) 6, (short) 3);
		changeToggleButtonFlag((short) 6, (short) 0);
		setOkButtonFlag((short) 0);
	}

	
	
  public void wzFinish() {
	  // Each failed command becomes one command log entry under pnode. The error text is used when
	  // present, or "" otherwise.
	  for (Enumeration kEnum = updateFailLog.keys(); kEnum.hasMoreElements();  ) 
	    {
	    	tpdCommandLog clog = tpdCommandLog.getInstance();
	    	String key = (String)kEnum.nextElement();
	    	if (key != null && key.length() > 0)
	    	{
	    		String errorDescription = "";
	    		if ( ((String)updateFailLog.get(key))  != null && ((String)updateFailLog.get(key)).length() > 0)
	    			errorDescription = (String)updateFailLog.get(key);  
	    		
	    		int row = clog.putLog(pnode, key, vcdbaRes.getLS("MSG.SERVER_REGISTRATION", SQLModulers.rb),vcdbaRes.getLS("MSG.STATUS.UPDATEDFAIL", SQLModulers.rb));
	    		clog.putResultMessages(row,errorDescription); 
	    
	    	}
	    		
	    }
      
  }
	/*
	 * Invoked when task's progress property changes.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
	}
	
	public void nextjob() {
		tpdAniProgressCell progressBar = null;
		
		currjob++;
		// When currjob passes the last row, including a table with no rows at all, the page
		// enables OK instead of starting a Task.
		if (currjob < table.getRowCount()) {
			progressBar = (tpdAniProgressCell)table.getValueAt(currjob, 2);
			progressBar.setIndeterminate(true);
			progressBar.setDisplayable(true);
			progressBar.setStringPainted(true);
			progressBar.setString(vcdbaRes.getLS("MSG.STATUS.UPDATING", SQLModulers.rb));
			table.repaint();
			// A new Task is created for each row because a SwingWorker instance can run only once.
			task = new Task(this, oSetting);
			task.addPropertyChangeListener(this);
			task.execute();
		} else {
			changeToggleButtonFlag((short) 6, (short) 1);
			setOkButtonFlag((short) 1);
		}
	}
	
	public JTable getTable() {
		return table;
	}
	public int getCurrJob() {
		return currjob;
	}
	
	
	
}
