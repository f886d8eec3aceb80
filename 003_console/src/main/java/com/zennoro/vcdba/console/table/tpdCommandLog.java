/*
 * Tabbed pane with one tab holding a sortable, read-only table of issued CLI commands and their
 * status, reached through a shared instance created on first use. The doLog methods store the node
 * and command, then build a CLIdispatch: doLog runs it through taskLauncher.doRun, doLogEngine
 * calls processEngine after postTask.preAction agrees, and doLogAsync hands back the launcher
 * without running it. putLog adds a row and returns its index, which the message and status
 * methods later use to update that row.
 */
package com.zennoro.vcdba.console.table;

import com.zennoro.vcdba.console.common.ITPDProcAction;
import com.zennoro.vcdba.console.common.statusBar;
import com.zennoro.vcdba.console.thread.CLIdispatch;
import com.zennoro.vcdba.console.thread.taskLauncher;
import com.zennoro.vcdba.console.util.vcdbaLog;
import com.zennoro.vcdba.console.util.vcdbaRes;

import java.awt.Component;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableRowSorter;
import javax.swing.tree.DefaultMutableTreeNode;

public class tpdCommandLog extends JTabbedPane
{

    /**
     * Created by the first getInstance call.
     */
    public static tpdCommandLog commandlog = null;

    private tpdBasicTable table;
    private tpdCommandLogModel model;
    
    /**
     * Set by each doLog call; the one-argument putLog fills its row from these.
     */
    private String command = null;
    private DefaultMutableTreeNode node = null;

    public tpdCommandLog()
    {
	super(JTabbedPane.BOTTOM);
	buildLogTable();
    }

    private void buildLogTable()
    {
	model = new tpdCommandLogModel();
	table = new tpdBasicTable(model);
	table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	table.addMouseListener(new tpdCommandLogListener(table));

	TableRowSorter rs = null;
	// The sorter works on the model; only the start-time column gets a custom comparator below.
	rs = new TableRowSorter(table.getModel());
	table.setRowSorter(rs);

	// sorts date strings chronologically, other values as text
	Comparator dateComparator = new Comparator()
	{

	    public int compare(Object o1, Object o2)
	    {
		// The pattern matches the text Date.toString produces, with day and month names parsed in
		// English.
		SimpleDateFormat sfDate = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.US);
		Date d1 = null, d2 = null;
		try
		{
		    // If either value fails to parse, the catch puts nulls first and otherwise compares
		    // the plain text, so mixed cells still sort.
		    d1 = sfDate.parse(o1.toString());
		    d2 = sfDate.parse(o2.toString());
		}
		catch (ParseException ex)
		{
		    if(o1 == null && o2 == null) return 0;
		    else if (o1== null) return -1;
		    else if (o2 == null) return 1;
		    else return o1.toString().compareTo(o2.toString());
		}
		// Reached only when both values parse, giving chronological order.
		return d1.compareTo(d2);
	    }
	};
	
	int colcount = table.getColumnModel().getColumnCount();
	for (int column = 0; column < colcount; column++)
	{
	    // The start-time column is found by its localized header text, so it depends on the column
	    // names already being set in the model.
	    if (model.getColumnName(column).equals(
		    vcdbaRes.getLS("COL.STARTED_TIME")))
	    {
		rs.setComparator(column , dateComparator);
	    }
	    // Each column shows the cell's full text as a tooltip, which helps when the cell is too
	    // narrow.
	    table.getColumnModel().getColumn(column).setCellRenderer(
		    new DefaultTableCellRenderer()
	    {	 	
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
		    Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		    if( value != null)
			setToolTipText(value.toString());
		    return c;
		}	  
	    });
	}
	
	addTab(vcdbaRes.getLS("TAB.COMMANDLOG")
		, new ImageIcon(getClass().getResource(
		"/images/sm_comlog.gif"))
		, tpdViewBackground.getScrollPane(table, 1)
		, "Log CLI command which issue by Virtual Copy DBA console.");
	// Index 0 is the only tab added.
	setMnemonicAt(0, vcdbaRes.getCh("TAB.COMMANDLOG.MNC"));
    }

    public static tpdCommandLog getInstance()
    {
	// Not synchronized, so creation assumes calls from one thread.
	if (commandlog == null)
	{
	    commandlog = new tpdCommandLog();
	}
	return commandlog;
    }

    public tpdBasicTable getTable()
    {
	return table;
    }
    
    public tpdCommandLogModel getTableModel()
    {
	return model;
    }

    public void doLog(DefaultMutableTreeNode node, String command
	    , ITPDProcAction postTask)
    {
	// A null node returns without running anything and leaves the stored node and command as they
	// were.
	if (node == null) return;
	this.node = node;
	this.command = command;

	CLIdispatch dispatcher = new CLIdispatch(command, postTask);
	taskLauncher newTask = new taskLauncher(dispatcher);
	
	try
	{
	    // Any exception is logged at level 5 with the dispatcher's exit code and not rethrown.
	    newTask.doRun(postTask);
	}
	catch (Exception e)
	{
	    int errcode = dispatcher.getExitCode();
	    vcdbaLog.getInstance().logEx(5,this.getClass(),"doLog",
		    "Fail to execute command: " + command + "\n"
		    + "Exit code: " + errcode, e);
	}
    }
    
    public void doLogEngine(DefaultMutableTreeNode node, String command
	    , ITPDProcAction postTask)
    {
	if (node == null) return;
	this.node = node;
	this.command = command;

	// The command is dispatched only when preAction returns true; postTask must not be null here.
	if (postTask.preAction())
	{
	    CLIdispatch dispatcher = new CLIdispatch(command, postTask);

	    try
	    {
		dispatcher.processEngine();
	    }
	    catch (Exception e)
	    {
		int errcode = dispatcher.getExitCode();
		vcdbaLog.getInstance().logEx(5,this.getClass(),
			"doLogEngine", "Fail to execute command: " + command
			+ "\n" + "Exit code: " + errcode,e);
	    }
	}
    }
    
    public taskLauncher doLogAsync(DefaultMutableTreeNode node, String command
	    , ITPDProcAction postTask)
    {
	// Returns null instead of a launcher when there is no node, so callers must check before
	// running it.
	if (node == null) return null;
	this.node = node;
	this.command = command;
	
	CLIdispatch dispatcher = new CLIdispatch(command, postTask);
	return (new taskLauncher(dispatcher)); 
    }
    
    public String getResultMessage(int index)
    {
	return (String)model.getMessages(index);
    }

    /**
     * Uses the node and command stored by the last doLog call and shows the message on the status
     * bar.
     */
    public int putLog(String msg)
    {
	statusBar.getInstance().setInfo(msg);
	return model.insertRows(node, command, msg, null);
    }

    public int putLog(DefaultMutableTreeNode node, String command, String msg)
    {
	statusBar.getInstance().setInfo(msg);
	return model.insertRows(node, command, msg, null);
    }

    public int putLog(DefaultMutableTreeNode node, String command, String msg
	    , String starttime)
    {
	// This overload leaves the status bar alone and passes an explicit start time; the others pass
	// null.
	return model.insertRows(node, command, msg, starttime);
    }

    public void putResultMessages(int index, String message)
    {    	
	model.setMessage(index, message);
    }

    public void putResultPanel(int index, JPanel panel)
    {
	model.setResultPanel(index, panel);
    }

    /**
     *--<br>
     * <b>Description:</b><br>
     * 
     * Appends the given text to the message already stored for the row.
     * 
     * @param index
     * @param value
     */
    public void updatedMessages(int index, String value)
    {
	// An old message "abc" and value "def" give "abcdef"; with no old message the value is stored
	// alone.
	String oldValue = (String)model.getMessages(index);
	if(oldValue != null)
	{
	    value = oldValue + value;
	}
	model.setMessage(index, value);
    }

    /**
     *--<br>
     * <b>Description:</b><br>
     * 
     * Updates the row with the given value and, when the flag is set,
     * clears the status bar information.
     * 
     * @param index
     * @param value
     * @param updateFlag
     */
    public void updateValue(int index,Object value, boolean updateFlag)
    {
	// A true flag clears the status bar text that putLog set.
	if(updateFlag)
	    statusBar.getInstance().setInfo(null);
	model.updateRow(index,value);
    }

    public void setColumnHeader(String[] colHeader)
    {
	model.setColumnHeader(colHeader);
    }

    /**
     *--<br>
     * <b>Description:</b><br>
     * 
     * 
     * @param index
     * @param Status
     * @param updateFlag
     */
    public void customStatus(int index, String Status, boolean updateFlag)
    {
	updateValue(index, Status, updateFlag);
    }

    /**
     * In-progress keeps the status bar text, while success, failure, unknown, partial, abort and
     * started all clear it.
     */
    public void inprogress(int index)
    {
	updateValue(index, vcdbaRes.getLS("LB.IN_PROGRESS"), false);
    }

    public void success(int index)
    {
	updateValue(index, vcdbaRes.getLS("LB.SUCCESS"), true);
    }

    public void failure(int index)
    {
	updateValue(index, vcdbaRes.getLS("LB.FAILURE"), true);
    }

    public void unknown(int index)
    {
	updateValue(index, vcdbaRes.getLS("LB.UNKNOWN"), true);
    }

    public void partial(int index)
    {
	updateValue(index, vcdbaRes.getLS("LB.PARTIAL"), true);
    }

    public void abort(int index)
    {
	updateValue(index, vcdbaRes.getLS("LB.ABORT"), true);
    }

    public void started(int index)
    {
	updateValue(index, vcdbaRes.getLS("LB.STARTED"), true);
    }
}
