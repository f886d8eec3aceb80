/*
 * Task manager page used when app is 3. It loads tasks through RMScheduleOraUtil into the
 * inherited data and attrs arrays. Each handler reads the selected table rows and acts through the
 * same util, then reloads data and installs a new table model. Column 0 holds the task name, 1 the
 * description, 2 the MAILTO line and 3 the command. The sixth space-separated token of the command
 * is used as the script path.
 */
package com.zennoro.vcdba.console.Dialogs.taskManager;

import com.zennoro.vcdba.console.common.RMScheduleOraUtil;
import com.zennoro.vcdba.console.util.Settings;
import com.zennoro.vcdba.console.util.vcdbaRes;

import java.awt.Desktop;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

public class taskManagerOraPage extends taskManagerPage  
	implements ItemListener, DocumentListener, ActionListener {
	
	public taskManagerOraPage(DefaultMutableTreeNode node, int app, String taskPrefix, String scriptPath)
	{
		super(node, app, taskPrefix, scriptPath);
		// The start and stop scheduling buttons are hidden on this page, and runPressed and
		// stopPressed are left empty.
		startSchButton.setVisible(false);
		stopSchButton.setVisible(false);

	}
	
	/**
	 * Creates util again on each call and joins the attribute labels into one comma list. Each
	 * returned String[] becomes one row of data, and the method always returns true.
	 */
	public boolean retrieveData(){
		
		// get the data of this type of task list
		
		util = new RMScheduleOraUtil(app, null);
		String prefix = null;
		
		attrs[1] = vcdbaRes.getLS("LB.TASK_MANAGER_DESCRIPTION",vcdbaRes.rb);
		attrs[2] = vcdbaRes.getLS("LB.TASK_MANAGER_MAILTO",vcdbaRes.rb);
		attrs[3] = vcdbaRes.getLS("LB.TASK_MANAGER_COMMAND",vcdbaRes.rb);
		String allAttr = "";
		// A comma goes before every label except the first, so the labels a, b, c, d give
		// "a,b,c,d".
		for(int k=0; k<attrs.length; k++){
			allAttr += (k==0?"":",") + attrs[k];
		}
		
		Vector attrVal = util.getAttrValue(allAttr, util.getTaskPrefix(app), false);
		data = new Object[attrVal.size()][];
		for(int i=0; i<attrVal.size(); i++){
			// Each row is attrs.length wide. A shorter value array leaves the trailing cells null,
			// so each array must hold no more entries than attrs.
			data[i] = new Object[attrs.length];
			String[] oneAttr = (String[])(String[])attrVal.get(i);
			for(int m=0; m<oneAttr.length; m++){
				data[i][m] = oneAttr[m]; 
			}
		}
		
		return true;
	}
	
	private void initParameters(){
		
	}
		
	/**
	 * Acts on every selected row, not only on tName. Names and commands are copied out before the
	 * confirmation dialog.
	 */
	public void deletePressed(String tName){
		String[] tNames = new String[taskTable.getSelectedRows().length];
		String[] tCommand = new String[taskTable.getSelectedRows().length];
		StringBuffer deleteTask = new StringBuffer();
		
		for(int i=0;i<taskTable.getSelectedRows().length;i++){
			tNames[i] = (String)taskTable.getValueAt(taskTable.getSelectedRows()[i], 0);
			tCommand[i] = (String)taskTable.getValueAt(taskTable.getSelectedRows()[i], 3);
		}
		
		// With rows "a" and "b" selected, the prompt ends in "[a,b]". With nothing selected the
		// list stays empty and the removal loop runs zero times.
		if(taskTable.getSelectedRows().length>0){

			deleteTask.append("[");		
			for(int i=0;i<taskTable.getSelectedRows().length;i++){
				deleteTask.append((String)taskTable.getValueAt(taskTable.getSelectedRows()[i], 0));
				if(taskTable.getSelectedRows().length-1 != i){
					deleteTask.append(",");
				}
			}
			deleteTask.append("]");
		}
		
		
		int ret = JOptionPane.showConfirmDialog(null,
						vcdbaRes.getLS("MSG.TASK_MANGER_DELETE_TASK",vcdbaRes.rb)+deleteTask+" ?",
						vcdbaRes.getLS("TIT.TASK_MANGER_DELETE_TASK",vcdbaRes.rb),
						JOptionPane.OK_CANCEL_OPTION);
		// Only OK returns 0; Cancel or closing the dialog aborts before any removal.
		if(ret!=0) return;
		
		for(int x=0;x<tNames.length;x++){
			String script ="";
			// For the command "0 1 * * * /x/run.sh" the sixth token is "/x/run.sh". A command with
			// fewer than six tokens leaves the script empty.
			Object[] tc = tCommand[x].split(" ");
			if(tc.length>5){
				script = (String)tc[5];
			}
			// Only a zero result counts as success. Any other result writes no message, keeps the
			// script file and skips the refresh.
			int rt = util.removeTask(tNames[x], script);
			if(rt==0) {
				String message = vcdbaRes.getLS("MSG.TASK_DELETE_SUCCESS1",vcdbaRes.rb) 
									+ tName + vcdbaRes.getLS("MSG.TASK_DELETE_SUCCESS2",vcdbaRes.rb);
				messageField.append(message);
				
				File f = new File(script);
				f.delete();
				message = vcdbaRes.getLS("MSG.TASK_DELETE_SUCCESS3",vcdbaRes.rb) 
						+ script + vcdbaRes.getLS("MSG.TASK_DELETE_SUCCESS4",vcdbaRes.rb);
				messageField.append(message);
				
				// The table is reloaded after each removal. This is harmless because the names and
				// commands were already copied into arrays.
				retrieveData();
				DefaultTableModel dtm = new DefaultTableModel(data, attrs);
				taskTable.setModel(dtm);
				taskTable.updateUI();
				
			}
		}
		
	}

	/**
	 * Opens the selected row's script with the desktop's default application. If no script path
	 * was found or Desktop is unsupported, dt stays null and nothing opens.
	 */
	public void viewScriptPressed(String tName){
		String sel = (String)taskTable.getValueAt(taskTable.getSelectedRow(),3);
		String script ="";
		Object[] tc = sel.split(" ");
		if(tc.length>5){
			script = (String)tc[5];
		}
		Desktop dt = null;
		try {
			if(script != null && !script.isEmpty()) {
				if(Desktop.isDesktopSupported()){
					 dt = Desktop.getDesktop();
				}
			}
			File f = new File(script.toString());
			// no desktop when the command has no script or desktop is unsupported
			if(dt != null){
				dt.open(f);
			}
						
		} catch (IOException ioe) {
			System.out.println("IOexecption:" + ioe.getMessage());
		}		
	}
	
	public void runPressed(String tName){
		
	}
	
	public void stopPressed(String tName){
		
	}
	
	public void editPressed(String tName){
		Object[] theCheckBox = new Object[6];
		
		theCheckBox[0] = new JLabel(vcdbaRes.getLS("LB.TASK_MANAGER_COMMAND",vcdbaRes.rb));
		JTextField script = new JTextField((String)taskTable.getValueAt(taskTable.getSelectedRow(),3));
		theCheckBox[1] = script;
		
		theCheckBox[2] = new JLabel(vcdbaRes.getLS("LB.TASK_MANAGER_DESCRIPTION",vcdbaRes.rb));
		JTextField des = new JTextField((String)taskTable.getValueAt(taskTable.getSelectedRow(),1));
		theCheckBox[3] = des;
		
		theCheckBox[4] = new JLabel(vcdbaRes.getLS("LB.TASK_MANAGER_MAILTO",vcdbaRes.rb));
		String mailto = (String)taskTable.getValueAt(taskTable.getSelectedRow(),2);
		// The stored value begins with "MAILTO=", which is cut off for editing, so "MAILTO=ops"
		// shows as "ops". The prefix is added back when the entry is rebuilt.
		mailto = mailto.substring("MAILTO=".length());
		JTextField mt = new JTextField(mailto);
		theCheckBox[5] = mt;
		
		// Custom option
		String[] options = {
								vcdbaRes.getLS("LB.TASK_MANAGER_YES", vcdbaRes.rb),
								vcdbaRes.getLS("LB.TASK_MANAGER_NO", vcdbaRes.rb)
							};
		
		// then make dialog
		int ret = JOptionPane.showOptionDialog(null,
				theCheckBox,
				vcdbaRes.getLS("LB.TASK_MANAGER_TASKTORUN_EDIT", vcdbaRes.rb),
                JOptionPane.DEFAULT_OPTION,
                JOptionPane.INFORMATION_MESSAGE,
                null,
                options,
                options[0]);
		
		// Index 0 is the first option (yes). Choosing no, or closing the dialog (-1), leaves the
		// task unchanged.
		if(ret == 0) {
			// The rebuilt entry has three newline-ended lines: "#name-description", "MAILTO=value"
			// and the command.
			String taskCmd = "#" + ((String)taskTable.getValueAt(taskTable.getSelectedRow(),0)) 
								+ "-" + des.getText() +"\n"
								+ "MAILTO=" + mt.getText() + "\n"
								+ script.getText() + "\n";
			
			// The table is reloaded whether executeCmd returns zero or not. On failure, util's
			// error text is appended to the message.
			if(util.executeCmd(tName, taskCmd, Settings.getRMOTaskPath()) == 0){
				
				String message = vcdbaRes.getLS("MSG.TASK_EDIT_SUCCESS1",vcdbaRes.rb) 
						+ tName + vcdbaRes.getLS("MSG.TASK_EDIT_SUCCESS2",vcdbaRes.rb);
				messageField.append(message);
				retrieveData();
				DefaultTableModel dtm = new DefaultTableModel(data, attrs);
				taskTable.setModel(dtm);
				taskTable.updateUI();
				
			}
			else{
				String message = vcdbaRes.getLS("MSG.TASK_EDIT_FAIL1",vcdbaRes.rb) 
						+ tName + vcdbaRes.getLS("MSG.TASK_EDIT_FAIL2",vcdbaRes.rb) + util.getExecuteCmdError();
				messageField.append(message);
				retrieveData();
				DefaultTableModel dtm = new DefaultTableModel(data, attrs);
				taskTable.setModel(dtm);
				taskTable.updateUI();
			}
		}
		
		
	}
	
	/**
	 * Shows util's detail text for tName in a read-only text area, in a dialog with one OK button.
	 */
	public void detailPressed(String tName){
		Object[] theCheckBox = new Object[2];
		theCheckBox[0] = new JLabel(vcdbaRes.getLS("LB.TASK_MANAGER_TASK_DETAIL", vcdbaRes.rb));
		String taskName = tName;
		JTextArea script = new JTextArea(util.getTaskDetail(taskName));
		script.setEditable(false);
		theCheckBox[1] = script;
		
		// Custom option
		String[] options = { vcdbaRes.getLS("LB.TASK_MANAGER_OK", vcdbaRes.rb)};
		
		// then make dialog
		JOptionPane.showOptionDialog(null,
				theCheckBox,
				vcdbaRes.getLS("LB.TASK_MANAGER_TASK_DETAIL", vcdbaRes.rb),
                JOptionPane.DEFAULT_OPTION,
                JOptionPane.INFORMATION_MESSAGE,
                null,
                options,
                options[0]);
	}
}
