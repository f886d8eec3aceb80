/*
 * Builds the detail table shown for a tree node and places it in the caller's panel. The
 * constructor fills a tpdBasicTableModel from the node's column and row headers and wraps it in a
 * tpdBasicTable. It adds mouse and key listeners that send the selected row's node back to the
 * tree controller's menus. It then checks the first row of each column to pick a numeric or date
 * comparator and right alignment, and sizes each column to its widest cell or header. Each header
 * gets a tooltip, and subclasses can override the selection mode and the tab title, tooltip,
 * mnemonic and icon getters.
 */
package com.zennoro.vcdba.console.table;

import com.zennoro.vcdba.console.treeView.tpdTreeController;
import com.zennoro.vcdba.console.util.vcdbaLog;
import com.zennoro.vcdba.console.util.vcdbaRes;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The <code>tpdTableController</code> class is responsible for building the table view
 * when a TreeNode is selected in the TreeView.  
 * 
 */
public class tpdTableController implements TableColumnModelListener {
	/**
	 * The key listener reads this model to map a selected view row back to the node stored as that
	 * row's header.
	 */
	private tpdBasicTableModel model;
	private tpdBasicTable table;
	
    /**
     * The model's column and row headers are set from the node before the table is built on it.
     * The scroll pane is added to pn before the sorter and column widths are set up, so the panel
     * shows this table even if that later setup stops early.
     */
    public tpdTableController(final DefaultMutableTreeNode node, final JPanel pn, final tpdTreeController treeController) {
        pn.updateUI();
        model = new tpdBasicTableModel();
        model.setColumnHeader(node);
        model.setRowHeader(node);
        
        table = new tpdBasicTable(model);
        table.addMouseListener(new tpdTableSelectionListener(treeController));
        // The listener above sees only the mouse: when a key moves the selected row, the menus
        // and toolbar are set for the row's node as a click on it sets them.
        table.addKeyListener(new KeyAdapter() {
            // Holds the selected row at key press, so keyReleased acts only when a key has moved
            // the selection. For example, with row 3 selected, pressing Down records 3, the
            // release then sees 4, and the menus are updated for row 4's node. A key that leaves
            // row 3 selected does nothing.
            private int row = -1;
            public void keyPressed(KeyEvent e) {
                row = table.getSelectedRow();
            }
            public void keyReleased(KeyEvent e) {
                if (table.getSelectedRow() < 0 || table.getSelectedRow() == row) return;
                // After a row sorter is attached, view rows can be in a different order from model
                // rows, and getRowHeader is indexed by model row.
                DefaultMutableTreeNode rowNode = (DefaultMutableTreeNode) model.getRowHeader(table.convertRowIndexToModel(table.getSelectedRow()));
                treeController.updateMenu(rowNode, treeController.getCurrentModule(rowNode));
            }
        });
        // The default is a single selection; a subclass that allows several rows is served by the
        // Vector branch in tpdTableSelectionListener.
        table.setSelectionMode(getTpdTableSelectionMode());        
        table.getColumnModel().addColumnModelListener(this);     
        buildTableView(pn);   
        
        // The OS name is tested below so that, off Windows, a first row showing the remote-copy
        // label is passed to model.remove.
        String os = System.getProperty("os.name");

        try {       	
        	JTableHeader header = table.getTableHeader();
            ColumnHeaderToolTips tips = new ColumnHeaderToolTips();          
            
        	// The comparators registered on this sorter per column take effect once setRowSorter
        	// attaches it to the table in the branches below.
        	TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(table.getModel());
	     	// The pattern is chosen from o1 alone and both values are parsed with it. Text with a
	     	// slash uses month/day/year, in 12-hour form if it contains the resource text for AM
	     	// or PM and 24-hour form otherwise. Text with a dash uses year-month-day. Anything
	     	// else is read as packed digits in MMddyyHHmmss order.
	     	Comparator<Object> dateComparator = new Comparator<Object>() {
	            @Override
	    		public int compare(Object o1, Object o2) {
	                SimpleDateFormat formatter = null;
	                if (o1.toString().indexOf('/') != -1) {
	                		if (o1.toString().indexOf(vcdbaRes.getLS("AM"))!= -1 || o1.toString().indexOf(vcdbaRes.getLS("PM"))!= -1)
	                		    formatter = new SimpleDateFormat( "MM/dd/yy hh:mm:ss a" );
	                		else
	                			formatter = new SimpleDateFormat( "MM/dd/yy HH:mm:ss" );
	    	            } else if (o1.toString().indexOf('-') != -1) {            		
	    	            	formatter = new SimpleDateFormat( "yy-MM-dd HH:mm:ss" );
	    	            } else {
	    	            	formatter = new SimpleDateFormat( "MMddyyHHmmss" );
	    	            }
	                Date d1 = null;
	                Date d2 = null;
	                try {
	                    d1 = formatter.parse( o1.toString() );
	                    d2 = formatter.parse( o2.toString() );
	                } catch ( Exception e ) {
	                    // If either value fails to parse, nulls sort first and the rest is
	                    // compared as plain text.
	                    if ((o1 == null) && (o2 == null)) return 0;
	                    if (o1 == null) return -1;
	                    if (o2 == null) return 1;
	                    return o1.toString().compareTo( o2.toString() );
	                }
	                return d1.compareTo( d2 );
	            }
	        };
	        
	     	// Nulls sort first. Strings are parsed as doubles, so "10" against "9" compares 10.0
	     	// with 9.0 and returns 1, where text order would put "10" first. Numbers compare by
	     	// doubleValue, and any other type leaves both at 0 and compares equal. Non-numeric
	     	// text makes Double.parseDouble throw NumberFormatException, which is not caught here.
	     	Comparator<Object> defaultComparator = new Comparator<Object>() {
	            @Override
	    		public int compare(Object o1, Object o2) {
	            	if (o1 == null) return -1;
	            	if (o2 == null) return 1;
	            	double d1 = 0;
	            	double d2 = 0;
	                if (o1 instanceof String) {
	            		d1 = Double.parseDouble(o1.toString());
	            		d2 = Double.parseDouble(o2.toString());
	            	} else if (o1 instanceof Number) {
	            		Number n1 = (Number) o1;
	            		Number n2 = (Number) o2;
	            		d1 = n1.doubleValue();
	            		d2 = n2.doubleValue();
	            	}
	            	if(d1<d2) return -1;
	            	else if(d1>d2) return 1;
	            	else return 0;
	            }
	        };
			
	        
            // Row 0 decides each column's comparator and alignment. With no rows the whole loop is
            // skipped, so no widths, comparators or tooltips are set.
            int cch = 0;
            int colCount = table.getColumnModel().getColumnCount();
		    if (cch < table.getRowCount()) {
		    	for (int colIdx =0; colIdx<colCount; colIdx++) {
			    	TableColumn column = table.getColumnModel().getColumn(colIdx);
			    	if (os.indexOf("Windows") < 0 && table.getValueAt(cch, colIdx)!=null && table.getValueAt(cch, colIdx).toString().equals(vcdbaRes.getLS("TREE_NODE_REMOTE_COPY"))) {
			    		model.remove(cch);
			    	} 
			    	
			    	// A numeric first cell gets the double-based comparator and a right-aligned
			    	// renderer.
			    	if (table.getValueAt(cch, colIdx)!=null && (table.getValueAt(cch, colIdx) instanceof Number )) {
			    		sorter.setComparator(colIdx, defaultComparator);
			    		rightAlignColumn(column);
			    	} else if (table.getValueAt(cch, colIdx)!=null && table.getValueAt(cch, colIdx) instanceof String ){
			    		// Among text columns, the database-size column sorts numerically. A column
			    		// whose upper-cased header contains the TIMESTAMP resource text, or that
			    		// equals EXP_TIME or RET_TIME, sorts as dates. Any other text column keeps
			    		// the sorter's default ordering.
			    		if (column.getIdentifier().toString().equals(vcdbaRes.getLS("SQL_XML.INFO.DATABASE.SIZE"))) {
			    			sorter.setComparator(colIdx, defaultComparator);
			    			rightAlignColumn(column);
			    		} else if (column.getIdentifier().toString().toUpperCase().indexOf(vcdbaRes.getLS("TIMESTAMP"))!=-1 ||
			    				column.getIdentifier().toString().equals(vcdbaRes.getLS("EXP_TIME")) ||
			    				column.getIdentifier().toString().equals(vcdbaRes.getLS("RET_TIME"))) {
		    				sorter.setComparator(colIdx, dateComparator);
		    				rightAlignColumn(column);
		    			} else {
    						table.setRowSorter(sorter);
			    		}
			    	} else { 
			    		table.setRowSorter(sorter);
			    	}
			    	// The width is the widest cell or header plus 20 pixels of padding; for
			    	// example, cells of 40 and 55 with a header of 70 give 90.
			    	column.setPreferredWidth(getColumnWidthMaxSize (colIdx) + 20 );
			    	// Each header's full text becomes its tooltip, so a header cut off by a narrow
			    	// column can still be read on hover.
			    	tips.setToolTip(column, column.getHeaderValue().toString());
		    	}
		    }
		    header.addMouseMotionListener(tips);
        } catch (ArrayIndexOutOfBoundsException ex ) {
        	// An index error during this setup is logged and the table keeps whatever was
        	// configured before it.
        	vcdbaLog.getInstance().logEx(6, getClass(), "tpdTableController", "Table Column is empty.", ex);
        }
    }
    
    /**
     * Installs a renderer that right-aligns every column except the timestamp, EXP_TIME and
     * RET_TIME ones. In those columns only values that parse with the packed MMddyyHHmmss pattern
     * are right-aligned, and values that fail to parse are drawn left-aligned.
     */
    private void rightAlignColumn(TableColumn column) {
        final DefaultTableCellRenderer renderer = new DefaultTableCellRenderer() {
  	    	@Override
    		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    	        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    	        //get the column name here using table and column parameters
    	        if (table.getColumnName(column).toString().toUpperCase().indexOf(vcdbaRes.getLS("TIMESTAMP"))!=-1 ||
    	        		table.getColumnName(column).toString().equals(vcdbaRes.getLS("EXP_TIME")) ||
    	        		table.getColumnName(column).toString().equals(vcdbaRes.getLS("RET_TIME"))) {
    	        	SimpleDateFormat formatter = new SimpleDateFormat( "MMddyyHHmmss" );
	                try {
	                	formatter.parse(value.toString());
	    	            setHorizontalAlignment(JLabel.RIGHT);
	                } catch(Exception ex) {
	    	            setHorizontalAlignment(JLabel.LEFT);
	                }
    	        } else {
    	            setHorizontalAlignment(JLabel.RIGHT);
    	        }
    	        return this;
    	    }
        };
        column.setCellRenderer(renderer);
    }
    
    /**
     * Tables with six or more columns get the BORDERLAYOUT style of tpdViewBackground and narrower
     * ones get FLOWLAYOUT. The pane is added at BorderLayout.CENTER of pn.
     */
    protected void buildTableView(JPanel pn) {
        Object o = null;
        JScrollPane pane = null;
        if(table.getColumnCount()>=6)
            pane = tpdViewBackground.getScrollPane(table,tpdViewBackground.BORDERLAYOUT);
        else
            pane = tpdViewBackground.getScrollPane(table,tpdViewBackground.FLOWLAYOUT);
        
        pane.setAutoscrolls(true);
        pn.add (pane, BorderLayout.CENTER);
    }

    public JTable getTable() {
        return table;
    }
    
    protected tpdBasicTableModel getTableModel() {
        return model;
    }
    
    /**
     * A hook for subclasses; the value is applied to the table in the constructor.
     */
    protected int getTpdTableSelectionMode() {
        return ListSelectionModel.SINGLE_SELECTION;
    }
    
    /**
     * The tab text, tooltip and mnemonic come from resource keys, and the icon is loaded from the
     * classpath.
     */
    protected String getTabbedToolTip() {return vcdbaRes.getLS("LB.DETAIL.TIP");}
    protected String getTabbedTitle() {return vcdbaRes.getLS("LB.DETAIL");}
    protected char getTabMnemonic() {return vcdbaRes.getCh("LB.DETAIL.MNC");}
    protected ImageIcon getTabbedImage() {return new ImageIcon(getClass().getResource("/images/sm_detail.gif"));}

    /**
     * Returns the largest preferred width any row's renderer gives in the column, header excluded,
     * and 0 for a table with no rows. vcdbaFixedTable uses it to size its parameter column.
     */
    public static int getMaximumColumnWidth(JTable table, int columnIndex){
		TableCellRenderer renderer;
		int maxWidth = 0;
		int width = 0;
		for(int r=0;r<table.getRowCount();r++)
		{
			renderer = table.getCellRenderer(r,columnIndex);
			Component comp = renderer.getTableCellRendererComponent(table,table.getValueAt(r,columnIndex),false,false,r,columnIndex);
			width = (int)comp.getPreferredSize().getWidth();
			if(width > maxWidth)
				maxWidth = width;
		}
		return maxWidth;
	}
    
	@Override
	public void columnAdded(TableColumnModelEvent arg0) {
	}
	
	@Override
	public void columnMarginChanged(ChangeEvent arg0) {
	}
	
	@Override
	public void columnMoved(TableColumnModelEvent arg0) {
		// Revalidating after a column is dragged lets the table lay itself out again for the new
		// order.
		getTable().revalidate();
	}
	
	@Override
	public void columnRemoved(TableColumnModelEvent arg0) {
	}
	
	@Override
	public void columnSelectionChanged(ListSelectionEvent arg0) {
	}
	
	/**
	 * Works like getMaximumColumnWidth, then also measures the header text and keeps the larger
	 * width.
	 */
	protected int getColumnWidthMaxSize (int columnIndex) {
		TableCellRenderer renderer;
		int maxWidth = 0;
		int width = 0;
		for(int r=0;r<table.getRowCount();r++) {
			renderer = table.getCellRenderer(r,columnIndex);
			Component comp = renderer.getTableCellRendererComponent(table,table.getValueAt(r,columnIndex),false,false,r,columnIndex);
			width = (int)comp.getPreferredSize().getWidth();
			if(width > maxWidth)
				maxWidth = width;
		}
		//If column heading width is larger
		TableCellRenderer headerRenderer = table.getCellRenderer(-1,columnIndex);
		// The header text is measured through the table's cell renderer lookup with row -1, not
		// through the JTableHeader's own renderer.
		Component comp = headerRenderer.getTableCellRendererComponent(table,table.getColumnName(columnIndex),false,false,-1,columnIndex);
		width = (int)comp.getPreferredSize().getWidth();
		if (width > maxWidth)
			maxWidth = width;
		return maxWidth;
	}
	
	/**
	 * Keeps a tooltip per TableColumn and switches the header's tooltip as the mouse crosses
	 * column boundaries.
	 */
	class ColumnHeaderToolTips extends MouseMotionAdapter {
	  	// Current column whose tooltip is being displayed.
	  	// This variable is used to minimize the calls to setToolTipText().
	  	TableColumn curCol;
	
	  	// Maps TableColumn objects to tooltips
	  	HashMap tips = new HashMap();
	
	  	// If tooltip is null, removes any tooltip text.
	  	public void setToolTip(TableColumn col, String tooltip) {
	    	// A null tooltip removes the column's entry instead of storing null.
	    	if (tooltip == null) {
	      		tips.remove(col);
	    	} else {
	      		tips.put(col, tooltip);
	    	}
	  	}
	
	  	public void mouseMoved(MouseEvent evt) {
		    JTableHeader header = (JTableHeader)evt.getSource();
		    JTable table = header.getTable();
		    TableColumnModel colModel = table.getColumnModel();
		    // getColumnIndexAtX returns -1 past the last column, so col stays null there.
		    int vColIndex = colModel.getColumnIndexAtX(evt.getX());
		    TableColumn col = null;
		    if (vColIndex >= 0) {
		      	col = colModel.getColumn(vColIndex);
		    }
		
		    // The tooltip is reset only when the column under the mouse changes. Off any column,
		    // tips.get(null) finds no entry and clears the tooltip.
		    if (col != curCol) {
		      	header.setToolTipText((String)tips.get(col));
		      	curCol = col;
		    }
		}
	}	
}
