/*
 * Shows parameter and value columns side by side. setData keeps a rows-by-columns array and builds
 * two JTables over it: a one-column table on column 0, shown as the scroll pane's row header, and
 * a value table on the remaining columns. A selection in either table is copied to the other
 * through valueChanged and joinSelection. setRowEditor marks a row editable and registers its
 * editor under that row in a shared vcdbaTableCellEditor. setData with non-null data must come
 * before setRowEditor, because it creates edRows and the tables.
 */
package com.zennoro.vcdba.console.table;

import com.zennoro.vcdba.console.util.vcdbaRes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * <code>vcdbaFixedTable</code> is a panel that shows a fixed parameter column
 * beside a scrollable value column whose rows can be made editable.
 */
public class vcdbaFixedTable extends JPanel implements ListSelectionListener {
	/**
	 * Both table models hold this same array, so an edit in the value table is written into the
	 * caller's array.
	 */
	private Object[][] data = null;
	private String[] colname = null;
	private JTable fixedtable = null;
	private JTable normtable = null;
	/**
	 * The hash of the fixed table's selection model, which valueChanged uses to tell which table
	 * sent the event.
	 */
	private int hashcode = 0;
	private vcdbaTableCellEditor rowedit = null;
	/**
	 * Holds the editable row indices as Integers, read by the value model's isCellEditable and by
	 * the highlight renderer. It is emptied by each setData, and repeated indices are allowed.
	 */
	protected ArrayList edRows; // Index of editable rows in JTable

    public vcdbaFixedTable() {
		super(new BorderLayout());
    }

	public void setData(Object[][] data) {
		this.data = data;
		// Null data returns here, leaving the tables and edRows from the previous call in place.
		if(this.data == null) return;
		
		edRows = new ArrayList();
		// The editor and the scroll pane of an earlier setData belong to the replaced tables.
		rowedit = null;
		removeAll();

    	colname =
    		new String[] {
                vcdbaRes.getLS("LB.PARAMS"), vcdbaRes.getLS("LB.VALUES")
    		};
    	buildComponents();
    }
    
    /**
     * Copies the selection from the table that fired into the other table. That table's listener
     * then copies the same row back; because the row is already selected there, the selection
     * model sends no further event.
     */
    public void valueChanged(ListSelectionEvent e) {
		if(e.getSource().hashCode() == hashcode)
			joinSelection(true);
		else
			joinSelection(false);
	}
	
	private void buildComponents() {
		fixedtable = new JTable(fixedColumnModel(data,colname,1));
		fixedtable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Taken after the fixed selection model is created and before listeners are added, so
		// later events from it can be recognised.
		hashcode = fixedtable.getSelectionModel().hashCode(); 
		fixedtable.getSelectionModel().addListSelectionListener(this);
		fixedtable.setRowHeight(fixedtable.getRowHeight()+4);	
		
		TableColumn col = fixedtable.getColumnModel().getColumn(0);
		JLabel lb = new JLabel (vcdbaRes.getLS("LB.PARAMS"));
		// The column is as wide as its widest cell or its header label, whichever is larger, plus
		// 10 pixels.
		int maxWidth = tpdTableController.getMaximumColumnWidth(fixedtable,0);
		int labelWidth= (int) lb.getPreferredSize().getWidth();
		if (maxWidth < labelWidth) maxWidth = labelWidth;
		col.setPreferredWidth(maxWidth + 10);
		
		normtable = new JTable(normalColumnModel(data,colname,1));
		normtable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		normtable.getSelectionModel().addListSelectionListener(this);
		normtable.setRowHeight(normtable.getRowHeight()+4);
		//highlight cell renderer is used to highlight the row of table when
		//its cell is editable, that is, when its property is modifiable.
		tpdHighlightCellRenderer hcr = new tpdHighlightCellRenderer();
		normtable.getColumn(vcdbaRes.getLS("LB.VALUES")).setCellRenderer(hcr);

		//The scroll pane holds normtable and shows fixedtable as its row header,
		//so both columns scroll together.
		JScrollPane jsp = new JScrollPane(normtable);
		JViewport jvp = new JViewport();
		jvp.setView(fixedtable);
		// Sizing the viewport to the fixed table keeps the row header from being narrower than its
		// column.
		jvp.setPreferredSize(fixedtable.getPreferredSize());
		jsp.setRowHeaderView(jvp);
		// The fixed table's header goes in the top-left corner so that it sits above the
		// row-header column.
		jsp.setCorner(JScrollPane.UPPER_LEFT_CORNER,
			fixedtable.getTableHeader());
		add(jsp,BorderLayout.CENTER);
    }
    
    /**
     * Exposes the first numfixed columns read-only, since AbstractTableModel reports no cell as
     * editable.
     */
    protected javax.swing.table.AbstractTableModel fixedColumnModel(final Object[][] dt,
		final String[] cl, final int numfixed) {
		return new javax.swing.table.AbstractTableModel() {
	    	public int getColumnCount() { return numfixed; }
	    	public int getRowCount() { return dt.length;}
	    	public String getColumnName(int col) {return cl[col];}
	    	public Object getValueAt(int row, int col)
				{return dt[row][col];}
		};
    }
    
    /**
     * Shifts every column index by numfixed, so value column 0 reads and writes data column 1 when
     * numfixed is 1. A row is editable only if its index is in edRows, found by a linear scan.
     */
    protected javax.swing.table.AbstractTableModel normalColumnModel(final Object[][] dt,
		final String[] cl, final int numfixed) {
		return new javax.swing.table.AbstractTableModel()
		{
	    	public int getColumnCount() {return cl.length-numfixed;}
	    	public int getRowCount() { return dt.length;}
	    	public String getColumnName(int col)
	    		{return cl[col+numfixed];}
	    	public Object getValueAt(int row, int col)
	    		{return dt[row][col+numfixed];}
	    	public void setValueAt(Object o, int row, int col)
	    		{dt[row][col+numfixed] = o;}
    		public boolean isCellEditable(int row, int col) {
	    		int rSize = edRows.size();
				for(int i=0; i<rSize; i++)
					if(row==((Integer)edRows.get(i)).intValue())
						return true;
				return false;
    		}
		};
	}
    
    private void joinSelection(boolean cTable) {
	   	if(fixedtable == null || normtable == null) return;
	   	int lead;
	   	// A cleared selection (row -1) clears the other table's as well.
	   	if(cTable) {
	    	lead = fixedtable.getSelectedRow();
	    	// A cleared selection, row -1, clears the other table's selection as well.
	    	if (lead < 0) normtable.clearSelection(); else
	    	normtable.setRowSelectionInterval(lead,lead);
		} else {
	    	lead = normtable.getSelectedRow();
	    	if (lead < 0) fixedtable.clearSelection(); else
	    	fixedtable.setRowSelectionInterval(lead,lead);
		}
    }
    
    /**
     * Created on the first setRowEditor, then the one editor for the whole value column, handing
     * each row to its own client.
     */
    private void initRowEditor() {
    	rowedit = new vcdbaTableCellEditor(normtable);
    	normtable.getColumn(vcdbaRes.getLS("LB.VALUES")).setCellEditor(rowedit);
    }
    
    /**
     * Each overload wraps the component in a DefaultCellEditor keyed by row. Registering the same
     * row twice replaces its editor but adds the index to edRows a second time.
     */
    public void setRowEditor(int rnum, JCheckBox editor) {
    	if(rowedit == null) initRowEditor();
    	edRows.add(new Integer(rnum));
    	rowedit.pushClient(rnum,new DefaultCellEditor(editor));
    }
    
    public void setRowEditor(int rnum, JComboBox editor) {
    	if(rowedit == null) initRowEditor();
    	edRows.add(new Integer(rnum));
    	rowedit.pushClient(rnum,new DefaultCellEditor(editor));
    }
    
    public void setRowEditor(int rnum, JTextField editor) {
    	if(rowedit == null) initRowEditor();
    	edRows.add(new Integer(rnum));
    	rowedit.pushClient(rnum,new DefaultCellEditor(editor));
    }
    
    /**
     * Returns null if no editor has been registered yet; otherwise rnum must be a row passed to
     * setRowEditor, because the result of getClient is cast and used directly.
     */
    public Component getRowEditorComponent(int rnum) {
		return (rowedit!=null)?((DefaultCellEditor)rowedit.getClient(rnum)).getComponent():null;
	}    

    public JTable getFixedTable(){
		return fixedtable;
	}
	
	public JTable getNormTable(){
		return normtable;
	}
	
	private void test(Object[][] in) {
		for(int i=0;i<in.length;i++)
			for(int j=0;j<in[i].length;j++)
				System.out.println("value: "  + in[i][j]);
	} 		
    
   /**
    * A row listed in edRows gets a light gray background with the table's normal text color and
    * returns at once.
    */
   class tpdHighlightCellRenderer extends DefaultTableCellRenderer {
    	public tpdHighlightCellRenderer() {
    		super();
    	}
    	
		public Component getTableCellRendererComponent(
			JTable table,Object value,boolean selected,
			boolean focused,int row,int col) {
			super.getTableCellRendererComponent(table,value,
				selected,focused,row,col);

			int flag = vcdbaFixedTable.this.edRows.size();
			for(int i=0; i<flag; i++) {
				if(row == ((Integer) vcdbaFixedTable.this.edRows.get(i)).intValue()) {
					setBackground(Color.lightGray);
					setForeground(table.getForeground());
					return this;
				}
				if(selected) {
					setBackground(table.getSelectionBackground());
					setForeground(table.getSelectionForeground());
				} else {
					setBackground(table.getBackground());
					setForeground(table.getForeground());
				}
			}
			return this;
		}
    }
}
