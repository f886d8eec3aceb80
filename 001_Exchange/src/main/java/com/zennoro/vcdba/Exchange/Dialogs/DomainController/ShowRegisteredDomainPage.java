/*
 * Shows the registered external domains and their controller hosts from exSetting in a read-only,
 * sortable, single-selection table. Picking a row stores the domain and host in the owning
 * ShowRegisteredDomainMain and toggles buttons 2 and 6 to 4; clearing the selection toggles them
 * back to 5. wzShow labels the buttons Refresh, Modify and Unregister. wzFinish reloads the table.
 * wzOk refuses to unregister a domain that still has servers, and otherwise asks for confirmation
 * before closing the wizard dialog.
 */
package com.zennoro.vcdba.Exchange.Dialogs.DomainController;

import com.zennoro.vcdba.Exchange.util.exSetting;
import com.zennoro.vcdba.Exchange.vcdbaExModulers;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.vcdbaView;
import com.zennoro.vcdba.console.wizard.wzPageAdapter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.text.MessageFormat;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

public class ShowRegisteredDomainPage extends wzPageAdapter {

	private static final long serialVersionUID = 1L;

	private exSetting setting = exSetting.getInstance();
	
	JTable table = null;
	
	public ShowRegisteredDomainPage(String currentPageID) {
		super (null, null);
		buildComponents();
		this.setCurrentPageID(currentPageID);
		this.setDescriptionTitle (vcdbaRes.getLS ("TB.WZ_DOMAIN_DISPLAY_INFORMATION",
                vcdbaExModulers.rb));
		this.setDescription (vcdbaRes.getLS ("LB.WZ_DOMAIN_DISPLAY_DESC_DESC",
                vcdbaExModulers.rb));		
	}
	
	private void buildComponents ()
	  {
	    JPanel topPanel = new JPanel ();
	    topPanel.setLayout (new BorderLayout ());
	    
	    topPanel.setBorder (BorderFactory.createEmptyBorder (5, 10, 5, 10));
	    
	    
	    this.setLayout (new BorderLayout ());
	    
	    // Overriding isCellEditable to return false keeps every cell read-only.
	    table = new JTable(new DomainTableModel()){
	    	private static final long serialVersionUID = 1L;

			public boolean isCellEditable(int row, int column)
	        {
	          return false;
	        }
	    };
	    // With the auto row sorter, view row indexes can differ from model indexes.
	    // JTable.getValueAt converts view coordinates, so the listener reads the row the user
	    // sees.
	    table.setAutoCreateRowSorter(true);
	    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	    table.getSelectionModel().addListSelectionListener(new ListSelectionListener(){

			@Override
			public void valueChanged(ListSelectionEvent e) {
				// The guard skips events with no selected row, such as the one fired by
				// clearSelection, so the stored selection stays as it was. Column 0 is the domain
				// and column 1 the controller host, matching the model's row layout.
				if (table.getSelectedRow()!=-1){
				((ShowRegisteredDomainMain)getOwnerWizard()).setSelectedDomainController((String)table.getValueAt(table.getSelectedRow(), 1));
				((ShowRegisteredDomainMain)getOwnerWizard()).setSelectedDomain((String)table.getValueAt(table.getSelectedRow(), 0));
				changeToggleButtonFlag ((short) 2, (short) 4);
				changeToggleButtonFlag ((short) 6, (short) 4);
				}
			}});
	    
	    JScrollPane scrollPane= new JScrollPane(table);
	    table.setFillsViewportHeight(true);
	    scrollPane.setPreferredSize(new Dimension(300,200));
	    topPanel.add (scrollPane);
	    this.add(topPanel,BorderLayout.CENTER);
	    
	  }
	  
	  public void wzShow ()
	  {
		// Clearing any stale selection first resets buttons 2 and 6 to 5 before they are
		// relabeled.
		clearRowSelection ();
		setFinishButtonFlag ((short) 4);
		 changeButtonNameTo ((short) 4, vcdbaRes.getLS ("BTN.REFRESH"),
		 vcdbaRes.getCh ("BTN.REFRESH.MNC"));
		 setButtonToolTip ((short) 4, vcdbaRes.getLS ("BTN.REFRESH.TIP"));
		 setNextButtonFlag ((short) 5);
		 changeButtonNameTo ((short) 2, vcdbaRes.getLS ("BTN.MODIFY"),vcdbaRes.getCh ("BTN.MODIFY.MNC"));
		 setButtonToolTip ((short) 2, vcdbaRes.getLS ("BTN.MODIFY.TIP"));
		 setOkButtonFlag ((short) 5);
		 changeButtonNameTo ((short) 6, vcdbaRes.getLS ("BTN.UNREGISTER"),
		   vcdbaRes.getCh ("BTN.UNREGISTER.MNC"));
		 setButtonToolTip ((short) 6, vcdbaRes.getLS ("BTN.UNREGISTER.TIP"));
		 setCancelButtonFlag ((short) 4);
		 setSkipButtonFlag ((short) 2);
		 setPrevButtonFlag ((short) 2);
		 getOwnerWizard ().setWzTitle (vcdbaRes.getLS ("LB.WZ_DOMAIN_DISPLAY_DESC_TITLE",vcdbaExModulers.rb));
	  }
	  
	  public boolean isDestroyWizardFirst()
	  {
	    return false;
	  }

	  public boolean okFinishButtonLink()
	  {
	    return false;
	  }
	  
	  /**
	   * Reloads the model from exSetting, clears any selection so buttons 2 and 6 return to 5,
	   * repaints, then calls wzDestroy(false).
	   */
	  public void wzFinish()
	  {
	    ((DomainTableModel)table.getModel()).refreshTable();
	    clearRowSelection();
	    repaint();
	    wzDestroy(false);
	  }
	  
	  public void wzOk()
	  {
		  
		  // Reads the domain stored by the selection listener; it is an empty string if no row was
		  // ever selected.
		  String domain = ((ShowRegisteredDomainMain)getOwnerWizard()).getSelectedDomain();
		  
		  String currentDomain= "";
		  boolean foundServer=false;
		  Object[][] currentServers = null;
		  
		  currentServers = exSetting.getInstance().getServerList(domain);
		  
		  // Scans for the first non-null, non-empty server row. A null or empty list, or one whose
		  // rows are all null or empty, counts as having no servers. Example: {null, {}} finds
		  // nothing, while {{"s1"}} stops at index 0 and shows the error.
		  if (null !=currentServers && currentServers.length>0)
		  {
		     for (int i=0; i< currentServers.length;i++){
			  	if (null !=currentServers[i] && currentServers[i].length>0)
			  	{	  
			      foundServer=true;
			      break;
			  	}
		     }	
			      
			  if (foundServer==true){
				  JOptionPane.showMessageDialog(null, vcdbaRes.getLS ("MSG.DOMAIN_SERVER_REGISTERED_WARN",vcdbaExModulers.rb),
					       vcdbaRes.getLS ("TITLE.ERROR", vcdbaExModulers.rb),
					       JOptionPane.ERROR_MESSAGE);
				  return;
			  }
		  }
		  // MessageFormat substitutes the selected domain as the first argument of the localized
		  // confirmation text.
		  int option =
		           JOptionPane.showOptionDialog (vcdbaView.getFrame (),
		                                         MessageFormat.format(vcdbaRes.getLS ("MSG.DOMAIN_SERVER_UNREGISTERED_CONFIRMATION",vcdbaExModulers.rb),
		                                        		 ((ShowRegisteredDomainMain)getOwnerWizard()).getSelectedDomain()),
		                                         vcdbaRes.getLS (
		                                         "LB.WZ_DOMAIN_REMOVE_MAIN_TITLE",
		                                             vcdbaExModulers.rb),
		                                         JOptionPane.OK_CANCEL_OPTION,
		                                         JOptionPane.QUESTION_MESSAGE,
		                                         null, null, null);
		  // Closing the dialog or choosing Cancel calls wzDestroy(false). Only OK reaches
		  // closeDialog(true) on the owner wizard.
		  if (option == JOptionPane.CLOSED_OPTION
		        || option == JOptionPane.CANCEL_OPTION)
		  {
			  wzDestroy(false);
		  }
		  else
		  {
		      getOwnerWizard ().closeDialog (true);
		  }
	  }
	  
	  /**
	   * Acts only when a row is selected, so with no selection the button flags are left
	   * untouched.
	   */
	  private void clearRowSelection()
	  {
	    if (table.getSelectedRow() != -1)
	    {
	     table.clearSelection();
	     changeToggleButtonFlag ((short) 2, (short) 5);
	     changeToggleButtonFlag ((short) 6, (short) 5);
	    }
	  }
	  
	  /**
	   * Holds a snapshot of exSetting's domain map as String rows, and each refresh rebuilds the
	   * whole array.
	   */
	  private class DomainTableModel extends AbstractTableModel
	  {
	    private static final long serialVersionUID = 1L;

		/* data[row][col] from 0: domain 1: domain controller host */
	    String[][] data = (String[][])null;

	    public DomainTableModel()
	    {
	      super();
	      populateTableData();
	    }

	    @Override
	    public int getColumnCount()
	    {
	      return getColumns().length;
	    }

	    @Override
	    public int getRowCount()
	    {
	      return data.length;
	    }

	    @Override
	    public Object getValueAt(int row, int col)
	    {
	      return data[row][col];
	    }

	    /**
	     * Column names are read from resources on every call, so the column count is always 2 and
	     * the headers follow the current localized strings.
	     */
	    private String[] getColumns()
	    {
	      String[] columns =
	        new String[]{vcdbaRes.getLS ("TB.WZ_DOMAIN_DISPLAY_COLUMN_DOMAIN",
	                                     vcdbaExModulers.rb),
	              vcdbaRes.getLS ("TB.WZ_DOMAIN_DISPLAY_COLUMN_HOST",
	                                     vcdbaExModulers.rb)};
	      return columns;
	    }
	    
	    @Override
	    public String getColumnName(int col)
	    {
	      return getColumns()[col];
	    }
	    
	    /**
	     * Sizes the array to the map and fills it in entry-set iteration order, so row order
	     * follows the map implementation. An empty map gives zero rows. Example: two entries give
	     * data of length 2, with {domain, host} in each row.
	     */
	    private void populateTableData()
	    {
	    	Map<String,String> domains = setting.getRegisterExternalDomainsAndServers();
	      data = new String[ domains.size ()][];
	      int index = 0;

	      Set<Map.Entry<String, String>> entrySet = domains.entrySet ();
	      
	      for (Map.Entry<String,String> domain: entrySet)
	      {
	    	  data[index] = new String [] {domain.getKey (),domain.getValue ()};
	        index += 1;
	      }
	    }
	    
	    public void refreshTable()
	    {
	      populateTableData();
	      // fireTableDataChanged tells the JTable and its row sorter that every row may have
	      // changed, so they re-read counts and values.
	      fireTableDataChanged();
	    }
	  
	  }

}
