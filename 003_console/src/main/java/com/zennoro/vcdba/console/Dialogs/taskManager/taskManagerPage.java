/*
 * Swing wizard page that lists the current application's scheduled tasks in a read-only table and
 * lets the user edit, inspect, delete, run or refresh them. The constructor prepares the scheduler
 * utility, task-name prefix length and date format, then initComponents builds the layout and
 * calls retrieveData. retrieveData fetches every task for the app, sorts it and installs a fresh
 * table model. Button clicks reach actionPerformed, which reads the task name from column 0 of the
 * first selected row and hands it to a handler. Each handler calls the scheduler utility, reports
 * the result in the message area or a dialog, and calls retrieveData again, so the cached tasks
 * list is only as current as the last reload.
 */
package com.zennoro.vcdba.console.Dialogs.taskManager;

import com.zennoro.vcdba.console.Dialogs.schedulerWizardPage.scheduleTaskMain;
import com.zennoro.vcdba.console.Dialogs.schedulerWizardPage.scheduleTaskPage;
import com.zennoro.vcdba.console.TaskScheduler.ScheduleTask;
import com.zennoro.vcdba.console.TaskScheduler.SchedulerConstants;
import com.zennoro.vcdba.console.TaskScheduler.Trigger;
import com.zennoro.vcdba.console.TaskScheduler.VCDBAScheduleTaskParser;
import com.zennoro.vcdba.console.TaskScheduler.VCDBATaskSchedulerUtility;
import com.zennoro.vcdba.console.common.RMScheduleUtil;
import com.zennoro.vcdba.console.registry.Registry;
import com.zennoro.vcdba.console.util.Settings;
import com.zennoro.vcdba.console.util.vcdbaLog;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.vcdbaView;
import com.zennoro.vcdba.console.wizard.wzActionPanel;
import com.zennoro.vcdba.console.wizard.wzPageAdapter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.tree.DefaultMutableTreeNode;

public class taskManagerPage extends wzPageAdapter implements ItemListener,
DocumentListener,ActionListener 
{
	private static final long serialVersionUID = 1L;
	public static String PAGE_ID = "Page 1";
	protected DefaultMutableTreeNode pnode=null;
	protected String taskName = null;
	protected String scriptName = null;
	protected String description=null;
	protected String passwd=null;
	protected JTable taskTable = new JTable(); 
	protected JLabel pathLabel = null;
	protected JTextArea  messageField = null;
	protected String[][] data =null;
	/**
	 * Cached result of the last retrieveData call; getScheduleTask searches it by name, so delete
	 * and run act on tasks as they were at the last reload.
	 */
	protected ArrayList<ScheduleTask> tasks;
	protected String scriptPath = null;
	protected vcdbaLog tlog=vcdbaLog.getInstance();
	protected JButton editSchButton = null;
	protected JButton delSchButton =null;
	protected JButton startSchButton=null;
	protected JButton detailSchButton=null;
	protected JButton refreshSchButton=null;
	
	protected String[] display_attrs =
	{
		vcdbaRes.getLS("LB.TASK_MANAGER_TASKNAME_DISPLAY", vcdbaRes.rb),
		vcdbaRes.getLS("LB.TASK_MANAGER_TASKTORUN", vcdbaRes.rb),
		vcdbaRes.getLS("LB.TASK_MANAGER_NEXTRUNTIME", vcdbaRes.rb),
		vcdbaRes.getLS("LB.TASK_MANAGER_STATUS", vcdbaRes.rb )	
	};
	/**
	 * Column headers handed to the table model; column 0 must stay the task name, because
	 * actionPerformed and deletePressed read the selected task's name from column 0.
	 */
	protected String[] attrs =
	{
		vcdbaRes.getLS("LB.TASK_MANAGER_TASKNAME", vcdbaRes.rb),
		vcdbaRes.getLS("LB.TASK_MANAGER_TASKTORUN", vcdbaRes.rb),
		vcdbaRes.getLS("LB.TASK_MANAGER_NEXTRUNTIME", vcdbaRes.rb),
		vcdbaRes.getLS("LB.TASK_MANAGER_STATUS", vcdbaRes.rb )	
	};
	protected JPanel mPane = new JPanel();
	protected int app = 0;
	protected RMScheduleUtil util = null;
	/**
	 * Length of the app's task-name prefix, reduced by one on Win2k8 and above, and passed to the
	 * row comparator when sorting.
	 */
	protected int taskNamePrefixLen = 0;
	/**
	 * System date format plus a space plus system time format, used both for sorting and by the
	 * table model.
	 */
	protected String dtFormat = null;
	private VCDBATaskSchedulerUtility taskSchUtil = null;
	/**
	 * The confirmation message is wrapped in these tags so JOptionPane renders it as HTML and the
	 * BREAK tags inserted in deletePressed wrap long task lists.
	 */
	private static final String HTML_START="<html>";
	private static final String HTML_END = "</html>";
	private static final String BREAK = "<br>";

	public taskManagerPage(DefaultMutableTreeNode panel_node, int app, String command, String script_path)
	{
		super(null, null);
		pnode = panel_node;
		this.app = app;
		// The order matters: util, taskSchUtil, the prefix length and dtFormat must all be set
		// before initComponents, because initComponents calls retrieveData, which uses all of
		// them.
		this.util = new RMScheduleUtil(app,null);
		scriptPath = script_path;
		taskNamePrefixLen = util.getTaskPrefix(app).length();

		if(Settings.isWin2k8Above())
		{
			taskNamePrefixLen--;
		}
		this.taskSchUtil = Settings.getTaskSchedulerUtil();
		dtFormat = RMScheduleUtil.getSysDateFormat()+" "+RMScheduleUtil.getSysTimeFormat();

		initComponents();
		setCurrentPageID(PAGE_ID);
		setDescriptionTitle(vcdbaRes.getLS("LB.WZ_TASK_MANAGER_DESC_TITLE_PAGE1", vcdbaRes.rb));

		setDescription(vcdbaRes.getLS("LB.WZ_TASK_MANAGER_DESC_DESC_PAGE1",vcdbaRes.rb));
	}


	public boolean retrieveData()
	{
		// Failures are only logged and the table keeps its previous model; the method returns true
		// in every case, so callers cannot detect a failed reload.
		try
		{
			tasks = this.taskSchUtil.retrieveAllScheduleTask(app);
			// Sorted before the model is built, so the row order on screen follows the comparator,
			// which is given column 0, the prefix length and the date format.
			Collections.sort(tasks, new ScheduleTaskComparator(true,0,taskNamePrefixLen,dtFormat));
			// A new model is built on every reload rather than updating the old one, which also
			// resets the table's selection.
			ScheduleTaskTableModel tblMdl = new ScheduleTaskTableModel(tasks, attrs,dtFormat);
			taskTable.setModel(tblMdl);
			JTableHeader th = taskTable.getTableHeader();
			th.setUpdateTableInRealTime(true);
			// The column listener is an inner class of the model, so it is created from the model
			// instance just installed.
			th.addMouseListener(tblMdl.new ColumnListener(taskTable));
			th.setReorderingAllowed(true);
			taskTable.updateUI();
			
		}
		catch(Exception e)
		{
			vcdbaLog.getInstance().logEx(0, "", "Exception occured in "+"taskManagerPage:", e);
		}
		return true;
	}




	protected void initComponents()
	{
		JPanel mPanel = new JPanel();
		mPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(vcdbaRes.getLS("TB.WZ_SCH_PATTERN",vcdbaRes.rb)),
				BorderFactory.createEmptyBorder(3,3,3,3)));
		mPanel.setLayout(new BorderLayout());

		JPanel centerPanel = new JPanel();
		centerPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		GridBagLayout gridBag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		centerPanel.setLayout(gridBag);

		JPanel tablePanel = new JPanel();
		tablePanel.setLayout(new BorderLayout());
		tablePanel.setBorder(BorderFactory.createEmptyBorder(5,10,5,10));

		// Replaces the table created in the field initializer with one whose cells can never be
		// edited; retrieveData must run after this assignment, or its model would go to the
		// discarded table.
		taskTable = new JTable()
		{
			private static final long serialVersionUID = 1L;

			public boolean isCellEditable(int row, int cols)
			{
				return false;
			}
		};
		retrieveData();
		
		JScrollPane scrollPanel = new JScrollPane(taskTable);
		taskTable.setFillsViewportHeight(true);
		scrollPanel.setPreferredSize(new Dimension(300,200));
		pathLabel = new JLabel(vcdbaRes.getLS("LB.PATH_DESC",vcdbaRes.rb)); 
		tablePanel.add(taskTable.getTableHeader(),BorderLayout.PAGE_START);
		tablePanel.add(scrollPanel, BorderLayout.CENTER);
		taskTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		
		JPanel dataPanel = new JPanel();
		dataPanel.setBorder(BorderFactory.createEmptyBorder(10,10,5,10));
		dataPanel.setLayout(new BorderLayout(0,10));

		dataPanel.add(pathLabel,BorderLayout.PAGE_START);
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout());

		editSchButton = new JButton(vcdbaRes.getLS("BTN.TASK_MANAGER_EDIT", vcdbaRes.rb));
		detailSchButton = new JButton(vcdbaRes.getLS("BTN.TASK_MANAGER_DETAIL", vcdbaRes.rb));
		delSchButton = new JButton(vcdbaRes.getLS("BTN.TASK_MANAGER_DELETE", vcdbaRes.rb));
		startSchButton = new JButton(vcdbaRes.getLS("BTN.TASK_MANAGER_RUNNOW", vcdbaRes.rb));
		refreshSchButton = new JButton(vcdbaRes.getLS("BTN.TASK_MANAGER_REFRESH", vcdbaRes.rb));

		buttonPanel.add(editSchButton);
		buttonPanel.add(detailSchButton);
		buttonPanel.add(delSchButton);
		buttonPanel.add(startSchButton);
		buttonPanel.add(refreshSchButton);

		editSchButton.addActionListener(this);
		delSchButton.addActionListener(this);
		startSchButton.addActionListener(this);
		detailSchButton.addActionListener(this);
		refreshSchButton.addActionListener(this);

		editSchButton.setEnabled(false);
		delSchButton.setEnabled(false);
		startSchButton.setEnabled(false);
		detailSchButton.setEnabled(false);
		// Only refresh starts enabled; the other buttons wait for the selection listener below.
		refreshSchButton.setEnabled(true);
		
		dataPanel.add(buttonPanel, BorderLayout.CENTER);
		
		mPanel.setLayout(new BorderLayout());
		mPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		mPanel.add(tablePanel, BorderLayout.NORTH);
		mPanel.add(dataPanel, BorderLayout.CENTER);
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(10,10,10,10));

		messageField = new JTextArea();
		messageField.setEditable(false);
		JScrollPane messageScroll = new JScrollPane(messageField);
		messageScroll.setPreferredSize(new Dimension(300,70));
		mPanel.add(messageScroll, BorderLayout.SOUTH);
		add(mPanel, BorderLayout.CENTER);
		
		ListSelectionModel listSelectionModel = taskTable.getSelectionModel();
		listSelectionModel.addListSelectionListener
		(new ListSelectionListener(){
			// Keeps the buttons in line with the selection size: one row enables all actions,
			// several rows allow only delete (the only multi-row handler), and no rows disable
			// everything except refresh.
			public void valueChanged(ListSelectionEvent e){
				int selRow = taskTable.getSelectedRow();
				if (taskTable.getSelectedRows().length > 1) 
				{
					editSchButton.setEnabled(false);
					delSchButton.setEnabled(true);
					startSchButton.setEnabled(false);
					detailSchButton.setEnabled(false);
				}
				else if (taskTable.getSelectedRows().length ==1) 
				{
					editSchButton.setEnabled(true);
					delSchButton.setEnabled(true);
					startSchButton.setEnabled(true);
					detailSchButton.setEnabled(true);
				}
				else if (taskTable.getSelectedRows().length ==0) 
				{
					editSchButton.setEnabled(false);
					delSchButton.setEnabled(false);
					startSchButton.setEnabled(false);
					detailSchButton.setEnabled(false);
				}
			}
		});
		// Selecting the first row fires the listener above, so when tasks exist the page opens
		// with the single-row buttons already enabled.
		if(taskTable.getRowCount() > 0)
		{
			listSelectionModel.setSelectionInterval(0,0);
		}
	}

	public void wzFinish()
	{
		// If wzDestroy(true) throws NumberFormatException, the page is destroyed again with false.
		try
		{
			wzDestroy(true);
		}
		catch (NumberFormatException numberformatexception)
		{
			wzDestroy(false);
		}
	}

	public void wzCancel()
	{

	}

	public void wzShow()
	{
		// Sets the wizard's button flags each time the page is shown, giving OK one value and
		// every other button another.
		setOkButtonFlag((short)4);
		setSkipButtonFlag((short)2);
		setPrevButtonFlag((short)2);
		setNextButtonFlag((short)2);
		setFinishButtonFlag((short)2);
		setCancelButtonFlag((short)2);
	}

	public void changedUpdate(DocumentEvent documentevent)
	{

	}

	public void insertUpdate(DocumentEvent documentevent)
	{
		// Any text insertion or removal in a listened document updates the same toggle flag;
		// changedUpdate does nothing.
		changeToggleButtonFlag((short)6, (short)1);
	}

	public void removeUpdate(DocumentEvent documentevent)
	{
		changeToggleButtonFlag((short)6, (short)1);
	}

	public void itemStateChanged(ItemEvent itemevent)
	{

	}
	public String getUserDomainName() 
	{
		String uname = Registry.getRegistryValue("\"HKEY_CURRENT_USER\\", "Volatile Environment\" /v USERDNSDOMAIN", "REG_SZ");
		if(uname == null)
		{
			uname = Registry.getRegistryValue("\"HKEY_CURRENT_USER\\", "Volatile Environment\" /v USERDOMAIN", "REG_SZ");
		}
		return uname +"\\" + System.getProperties().getProperty("user.name");
	}


	public void actionPerformed(ActionEvent ae)
	{
		String taskName = "";
		// getSelectedRow gives the first selected row, so with several rows selected only that
		// row's name reaches the single-task handlers; with none selected the name stays empty.
		int rowIndex = taskTable.getSelectedRow();
		if (rowIndex >= 0)
		{
			taskName = (String) taskTable.getValueAt(rowIndex, 0);
		}
		// A JButton's action command defaults to its label, so dispatch compares it with the same
		// localized strings used to create the buttons; two buttons with equal labels would both
		// go to the first matching branch.
		if (ae.getActionCommand().equals(vcdbaRes.getLS("BTN.TASK_MANAGER_DELETE",vcdbaRes.rb)))
			deletePressed(taskName);
		else if (ae.getActionCommand().equals(vcdbaRes.getLS("BTN.TASK_MANAGER_RUNNOW",vcdbaRes.rb)))
		{
			runPressed(taskName);
		}
		else if (ae.getActionCommand().equals(vcdbaRes.getLS("BTN.TASK_MANAGER_EDIT",vcdbaRes.rb)))
		{
			editPressed(taskName);
		}
		else if (ae.getActionCommand().equals(vcdbaRes.getLS("BTN.TASK_MANAGER_DETAIL",vcdbaRes.rb)))
		{
			detailPressed(taskName);
		}
		else if(ae.getActionCommand().equals(vcdbaRes.getLS("BTN.TASK_MANAGER_REFRESH",vcdbaRes.rb)))
		{
			refreshPressed();
		}
	}

	public void deletePressed(String taskName)
	{
		// Names are captured from the selection before the confirmation dialog, so the set deleted
		// is the set that was shown.
		String[] selcTask = new String[taskTable.getSelectedRows().length];
		StringBuffer taskList = new StringBuffer();


		for(int i=0; i< taskTable.getSelectedRows().length; i++)
		{
			selcTask[i] = (String) taskTable.getValueAt(taskTable.getSelectedRows()[i], 0);

		}

		//display on the dialog box... this is just for display...
		if (taskTable.getSelectedRows().length > 0) {
			taskList.append("[ ");
			int lenIdx = 0;
			for(int i=0; i< taskTable.getSelectedRows().length; i++)
			{
				taskList.append((String) taskTable.getValueAt(taskTable.getSelectedRows()[i], 0));
				if (taskTable.getSelectedRows().length -1 != i)
				{
					taskList.append(", ");
				}
				// Inserts a line break whenever the text grows past another 100 characters; for
				// example, once the list reaches 105 characters a break is added and lenIdx
				// becomes 100, so the next break waits until it passes 200. The break tag itself
				// counts toward the length.
				if (taskList.length() > lenIdx + 100)
				{
					taskList.append(BREAK);
					lenIdx += 100;
				}
			}
			taskList.append("]");
		}
		int answer = JOptionPane.showConfirmDialog(null,
				HTML_START + vcdbaRes.getLS("MSG.TASK_MANGER_DELETE_TASK",vcdbaRes.rb)+taskList+" ?"+HTML_END,
				vcdbaRes.getLS("TIT.TASK_MANGER_DELETE_TASK",vcdbaRes.rb),
				JOptionPane.OK_CANCEL_OPTION);
		// Anything but OK, including closing the dialog, cancels the whole deletion.
		if(answer != JOptionPane.OK_OPTION)
		{
			return;
		}

		ScheduleTask task = null;
		for(String taskname : selcTask) {
			//delete the task here...
			task = getScheduleTask(taskname);
			if (task == null) {
				JOptionPane.showConfirmDialog(null,
						taskname+"not found",
						"Error",
						JOptionPane.YES_NO_OPTION,JOptionPane.ERROR_MESSAGE);
				continue;
			}
			String retStr = this.taskSchUtil.deleteScheduleTask(task);
			// Success is judged only by the returned text containing "success" in any letter case;
			// the result line goes to the message area whether or not it failed.
			if(!retStr.toLowerCase().contains("success"))
			{
				JOptionPane.showMessageDialog(vcdbaView.getFrame(),
						vcdbaRes.getLS("MSG.DELETE_TASK_FAILED",vcdbaRes.rb)+":"+retStr,
						vcdbaRes.getLS("TITLE.ERROR", vcdbaRes.rb),
						JOptionPane.ERROR_MESSAGE);
			}
			messageField.append("\n"+vcdbaRes.getLS("BTN.TASK_MANAGER_DELETE",vcdbaRes.rb) +" "+ vcdbaRes.getLS("MSG.OPERATION_ON", vcdbaRes.rb)+" "+task.getTaskName()+": "+retStr);
		}
		// Reloads once after all deletions rather than after each one.
		retrieveData();

	}

	public void viewScriptPressed(String taskName)
	{	
		// Converts the displayed name to the form the scheduler lists on newer Windows before
		// looking up the task-to-run value.
		String listedTaskName = getTaskNameForWin2k8(taskName);
		String argString0 = util.getTaskValue(listedTaskName,vcdbaRes.getLS("LB.TASK_MANAGER_ARGS_TASKTORUN",vcdbaRes.rb));
		try 
		{
			// The looked-up value is appended to the notepad command as is; an IOException is only
			// printed to standard output.
			Runtime.getRuntime().exec("notepad " +argString0);
		} 
		catch (IOException e) 
		{
			System.out.println("IOexecption:"+e.getMessage());
		}
	}

	public void runPressed(String taskName)
	{
		ScheduleTask task = getScheduleTask(taskName);
		
		String retStr = this.taskSchUtil.runScheduleTask(task);
	
		if(!retStr.toLowerCase().contains("success"))
		{
			JOptionPane.showMessageDialog(vcdbaView.getFrame(),
					vcdbaRes.getLS("MSG.RUN_TASK_FAILED", vcdbaRes.rb)+":"+retStr,
					vcdbaRes.getLS("TITLE.ERROR", vcdbaRes.rb),
					JOptionPane.ERROR_MESSAGE);
		}
		messageField.append("\n"+vcdbaRes.getLS("BTN.TASK_MANAGER_RUNNOW", vcdbaRes.rb)+" "+ vcdbaRes.getLS("MSG.OPERATION_ON", vcdbaRes.rb)+" "+task.getTaskName()+": "+retStr);
		retrieveData();
	}

	public void stopPressed(String taskName)
	{
		String listedTaskName = getTaskNameForWin2k8(taskName);

		// Uses the Windows schtasks command to end a running instance of the named task.
		String stopTaskCommand = "schtasks /end /tn "+listedTaskName;
		util.executeCmd(stopTaskCommand);
		// Error text comes first, then a newline, then the command's normal output, both appended
		// to the message area as they are.
		String result = util.getExecuteCmdError()+"\n"+util.getExecuteCmdOutput();
		messageField.append(result);
		retrieveData();
	}
	
	public void editPressed(String taskName) 
	{
		// Fetches the task from the scheduler by name instead of the cached list, so the editor
		// starts from its current state; a null result shows an error and stops.
		ScheduleTask task = this.taskSchUtil.retrieveScheduleTask(taskName, this.app);
		if (task == null)
		{
			JOptionPane.showMessageDialog(vcdbaView.getFrame(),
					vcdbaRes.getLS("MSG.ERROR_RETRIEVE_TASK",vcdbaRes.rb),
					vcdbaRes.getLS("TITLE.ERROR", vcdbaRes.rb),
					JOptionPane.ERROR_MESSAGE);
			return;
		}
    
		ScheduleTask uiTask = null;
		VCDBAScheduleTaskParser taskParser = null;
		String execError="",execOutput="",appendStr="";
		
		// Opens the scheduling wizard preloaded with the task; the code after it runs once the
		// wizard returns a button state.
		scheduleTaskMain executeMainPage = new scheduleTaskMain(null,
				pnode,this.app,scriptName,true,task);

		if(executeMainPage == null)
		{
			return ;
		}

		scheduleTaskPage scheduleTaskpage = executeMainPage.getScheduleTaskPage();

	
		//......Check which button is pressed Finish for storing data cancel for canceling the operation...
		if (executeMainPage.whichButtonIsPressed() == wzActionPanel.CANCEL_BUTTON)
		{
			return;
		}
		// Changes are submitted only when scheduling is enabled on the page; otherwise the method
		// just reloads.
		if(scheduleTaskpage!=null && scheduleTaskpage.getEnableSchedule().isSelected())
		{
			if(scheduleTaskpage.getPasswd() == null || scheduleTaskpage.getPasswd().length() == 0)
			{
				JOptionPane.showMessageDialog(vcdbaView.getFrame(),
						vcdbaRes.getLS("MSG.WZ_PASSWORD",vcdbaRes.rb),
						vcdbaRes.getLS("TITLE.ERROR", vcdbaRes.rb),
						JOptionPane.ERROR_MESSAGE);
				return;
			}	
			// The old script path is read before parsing the edited page so the edit call still
			// knows the script the task used before the change.
			String oldScriptPath = task.getScriptPath();
			util.getBatFilePath(scheduleTaskpage.getScriptFileName(), this.app);
			taskParser = new VCDBAScheduleTaskParser(scheduleTaskpage,this.app);
      
			uiTask = taskParser.parsePage();
			// A null parse result puts localized parse-failure text in place of the command's
			// error and output, so the error branch below still reports it.
			if(uiTask != null)
			{
				appendStr = this.taskSchUtil.editScheduleTask(uiTask,oldScriptPath);
				execError = this.taskSchUtil.getExecuteCmdError();
				execOutput = this.taskSchUtil.getExecuteCmdOutput();
			}
			else
			{
				execError = vcdbaRes.getLS("MSG.EXCEPTION_PARSE_TASK",vcdbaRes.rb);
				execOutput = "";
				appendStr = vcdbaRes.getLS("MSG.EDIT_TASK_FAILED",vcdbaRes.rb)+": "+vcdbaRes.getLS("MSG.EXCEPTION_PARSE_TASK",vcdbaRes.rb);
			}
			if (execError != null && execError.trim().length() != 0)
			{
				// Rewords messages from the shared create path to read as edits, for example
				// "Created" becomes "Edited" and "created" becomes "edited".
				execError = execError.replace("create", "edite");
				execError = execError.replace("Create", "Edite");
				// The dialog shows the text returned by the edit call, while the message area gets
				// the reworded command error.
				JOptionPane.showMessageDialog(vcdbaView.getFrame(),
						appendStr,
						vcdbaRes.getLS("TITLE.ERROR", vcdbaRes.rb),
						JOptionPane.ERROR_MESSAGE);
    	  
				messageField.append("\n"+vcdbaRes.getLS("BTN.TASK_MANAGER_EDIT",vcdbaRes.rb) +" "+ vcdbaRes.getLS("MSG.OPERATION_ON",vcdbaRes.rb)+" "+task.getTaskName()+":"+execError.trim());
			}
			if (execOutput != null && execOutput.trim().length() != 0)
			{
				execOutput = execOutput.replace("create", "edite");
				execOutput = execOutput.replace("Create", "Edite");
				messageField.append("\n"+vcdbaRes.getLS("BTN.TASK_MANAGER_EDIT",vcdbaRes.rb) +" "+ vcdbaRes.getLS("MSG.OPERATION_ON",vcdbaRes.rb)+" "+task.getTaskName()+":"+execOutput.trim());
			}
		}
		retrieveData();
	}
	
	public void detailPressed(String taskName)
	{		
		JPanel tablePanel = new JPanel();
		// Shows the component built by the scheduler utility for this task inside an information
		// dialog owned by this page.
		tablePanel.add(this.taskSchUtil.getDetail(taskName, this.app));
		JOptionPane.showMessageDialog(this,
				tablePanel,
				vcdbaRes.getLS("LB.TASK_MANAGER_TASK_DETAIL",vcdbaRes.rb),
				JOptionPane.INFORMATION_MESSAGE);
	}

	public void refreshPressed()
	{
		//retrieve data and display
		retrieveData();
	}
	
	public String wzPrevious()
	{
		// Returns the same id as PAGE_ID, so the wizard stays on this single page.
		return "Page 1";
	}
	
	public String getScript(String taskName)
	{
		String argString1="";
		int add_len= 0;
		// Keeps the name up to and including ".bat" when it appears after position 0, e.g.
		// "job.bat x" gives ind 3 and "job.bat"; with no ".bat" the whole name is used, and a name
		// starting with ".bat" leaves the result empty.
		int ind = taskName.lastIndexOf(".bat");
		add_len = 4;
		if(ind >0)
		{
			argString1 = taskName.substring(0,ind+add_len);
		}
		else if(ind < 0)
		{
			argString1 = taskName;
		}

		// Wraps the name in escaped quotes inside outer quotes, so "job.bat" becomes "\"job.bat\""
		// as text.
		return "\"" + "\\\""+argString1+"\\\"" + "\"" ; 
	}
	
	private String getTaskNameForWin2k8(String taskName) 
	{
		String listedTaskName = taskName;
 
		// On Win2k8 and above the scheduler lists tasks under the root folder, so "Backup" becomes
		// "\Backup"; older systems keep the plain name.
		if(Settings.isWin2k8Above())
		{
			StringBuffer buf = new StringBuffer();
			buf.append("\\").append(taskName);
			listedTaskName=buf.toString();
		}
		return listedTaskName;
	}
	
	private ScheduleTask getScheduleTask(String taskname)
	{
		ScheduleTask task = null;
		// Linear search returning the first task whose name matches exactly, or null when none
		// does, including when the list was not loaded.
		for (ScheduleTask t : tasks) {
			if (t.getTaskName().contentEquals(taskname)) {
				task = t;
				break;
			}
		}
		return task;
	}
	
	/**
	 * Appends nine two-element rows of label and value, in a fixed order, to the given row vector.
	 */
	private void addTaskDetails(ScheduleTask task, Vector rows) 
	{
		Vector v = new Vector();
		v.add("Task Name");
		v.add(task.getTaskName());
    	rows.add(v);
    	
    	v = new Vector();
		v.add("Next Run Time");
		v.add(task.getNextRunTime());
    	rows.add(v);
    	
    	v = new Vector();
		v.add("Status");
		v.add(task.getStatus());
    	rows.add(v);
    	
    	v = new Vector();
		v.add("Last Run Time");
		v.add(task.getLastRunTime());
    	rows.add(v);
    	
    	v = new Vector();
		v.add("Last Result");
		v.add(task.getLastResult());
    	rows.add(v);
    	
    	v = new Vector();
		v.add("Task to run");
		v.add(task.getScriptPath());
    	rows.add(v);
    	
    	v = new Vector();
		v.add("Comment");
		v.add(task.getDescription());
    	rows.add(v);
    	
    	v = new Vector();
		v.add("Run as user");
		v.add(task.getUsername());
    	rows.add(v);
    	
    	v = new Vector();
		v.add("Host name");
		v.add(task.getHostName());
    	rows.add(v);

	}
	

	private void addTriggerDetails(ScheduleTask task, Vector rows) {
		Trigger trigger = task.getTrigger();
		GregorianCalendar dt = trigger.getStartDate();
		Vector v = new Vector();
		v.add("Start time");
		// Minutes and hours are not zero-padded and seconds are always "00", so a 9:05 start shows
		// as "9:5:00".
		v.add(dt.get(GregorianCalendar.HOUR) + ":" + dt.get(GregorianCalendar.MINUTE) + ":00");
		rows.add(v);

		v = new Vector();
		v.add("Start date");
		// Fields are joined with slashes in year/month/day order, taken directly from the calendar
		// values.
		v.add(dt.get(GregorianCalendar.YEAR) + "/" + dt.get(GregorianCalendar.MONTH) + "/" + dt.get(GregorianCalendar.DAY_OF_MONTH));
		rows.add(v);

		v = new Vector();
		v.add("Schedule Type");
		// These rows are filled only by the schedule types that need them; ONCE adds just the type
		// row, and a type matching no case adds no type row at all.
		Vector days = new Vector();
		days.add("Days");
		Vector repeat = new Vector();
		repeat.add("Repeat: Every");
		Vector months = new Vector();
		months.add("Months");

		String temp = "";
		switch(trigger.getSchType()) {
		case SchedulerConstants.ONCE:
			v.add("ONCE");
			rows.add(v);
			break;
		case SchedulerConstants.HOURLY:
			v.add("HOURLY");
			rows.add(v);
			// The interval is stored in minutes and divided as integers, so 90 minutes shows as 1
			// hour.
			repeat.add("Every " + trigger.getMinsInterval()/60 + " hours(s)");
			rows.add(repeat);
			break;
		case SchedulerConstants.DAILY:
			v.add("DAILY");
			rows.add(v);
			repeat.add("Every " + trigger.getDaysInterval() + " day(s)");
			rows.add(repeat);
			break;
		case SchedulerConstants.WEEKLY:
			v.add("WEEKLY");
			rows.add(v);
			repeat.add("Every " + trigger.getWeekInterval() + " week(s)");
			rows.add(repeat);
			int[] daysofweek = trigger.getDaysOfWeek();
			temp = "";
			for (int i=0;i<daysofweek.length;i++) {
				// Each weekday name is followed by a space, so "Mon Wed " keeps a trailing space.
				temp += SchedulerConstants.DaysMap.get(daysofweek[i]) + " ";
			}
			days.add(temp);
			rows.add(days);
			break;
		case SchedulerConstants.MONTHLY_DATE:
			v.add("MONTHLY");
			rows.add(v);
			// The day number is stored as an Integer object, unlike the string values in the other
			// rows.
			days.add(Integer.valueOf(trigger.getDayOfMonth()));
			rows.add(days);
			int[] m = trigger.getMonths();
			temp = "";
			for (int i=0;i<m.length;i++) {
				temp += SchedulerConstants.MonthsMap.get(m[i]) + " ";
			}
			months.add(temp);
			rows.add(months);
			break;
		case SchedulerConstants.MONTHLY_DOW:
			v.add("MONTHLY");
			rows.add(v);
			// Only the first weekday is used, and its name is joined to the week-of-month label
			// with no separator.
			days.add(SchedulerConstants.DaysMap.get(trigger.getDaysOfWeek()[0]) + SchedulerConstants.WeeksMap.get(trigger.getWeekOfMonth()));
			rows.add(days);
			m = trigger.getMonths();
			temp = "";
			for (int i=0;i<m.length;i++) {
				temp += SchedulerConstants.MonthsMap.get(m[i]) + " ";
			}
			months.add(temp);
			rows.add(months);
			break;
		}


	}
}
