/*
 * Shows scheduled tasks in a three-column table (task name, description, command) and handles the
 * page's delete, view-script, edit and detail buttons. retrieveData creates the shared util helper
 * and fills the inherited data, attrs and taskTable, so it must run before any handler that uses
 * util. Every handler finds a task's script file as the sixth space-separated token of its command
 * column. After a successful delete or a finished edit, the handler reloads the rows and shows
 * them in a plain DefaultTableModel. Results are appended to the inherited messageField.
 */
package com.zennoro.vcdba.console.Dialogs.taskManager;

import com.zennoro.vcdba.console.common.RMScheduleOraUtil;
import com.zennoro.vcdba.console.util.Settings;
import com.zennoro.vcdba.console.util.tpdUtility;
import com.zennoro.vcdba.console.util.vcdbaRes;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Arrays;
import java.util.Scanner;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.tree.DefaultMutableTreeNode;

public class taskManagerOraPage 
	extends    taskManagerPage
    implements ItemListener, 
               DocumentListener, 
               ActionListener 
{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Builds the page through the parent constructor; on this page the start-schedule button is
	 * hidden, and runPressed and stopPressed do nothing.
	 */
	public taskManagerOraPage ( DefaultMutableTreeNode top,
                                int                     page,
                                String                  leftName, 
                                String                  title ) {
		super ( top, page, leftName, title ) ;
		
		startSchButton.setVisible(false);
	}
	
	/*
     * retrieve data from repository and show on taskTable
     */
    public boolean retrieveData() {
        // util is created here and used by every other handler, so this method has to run before
        // them.
        util = new RMScheduleOraUtil(this.app, null);
        
        // The three localized labels serve both as the table headers and as the attribute names
        // asked for from util.
        attrs = new String[3];
        
        attrs[0] = vcdbaRes.getLS("LB.TASK_MANAGER_TASKNAME_DISPLAY", vcdbaRes.rb);
        attrs[1] = vcdbaRes.getLS("LB.TASK_MANAGER_DESCRIPTION", vcdbaRes.rb);
        attrs[2] = vcdbaRes.getLS("LB.TASK_MANAGER_COMMAND", vcdbaRes.rb);
        
        // Joins the labels with commas, for example labels A, B and C give "A,B,C".
        String attrName = "";
        for ( int i=0; i<attrs.length; i++ ) {
        	attrName = attrName+(i==0?"":",")+attrs[i];
        }
        
        Vector vdata = util.getAttrValue(attrName, util.getTaskPrefix(this.app),false);

        // Each returned row is copied into a fresh array of attrs.length entries, so a shorter row
        // leaves trailing nulls and a row longer than three values throws
        // ArrayIndexOutOfBoundsException.
        data = new String[vdata.size()][];
        
        for ( int i=0; i<vdata.size(); i++ ) {
        	data[i] = new String[attrs.length];
        	String[] val = (String[]) vdata.get(i);
        	
        	for ( int j=0; j<val.length; j++ ) {
        		data[i][j] = val[j];
        	}
        }
        
        // Rows are sorted on column 0 before the model is built, so the initial table order comes
        // from TaskComparator.
        Arrays.sort(data, new TaskComparator(true, 0, taskNamePrefixLen, dtFormat));
        
        taskTable.setModel(new TaskTableModel(data, attrs, taskNamePrefixLen, dtFormat));
        
        JTableHeader tableHeader = taskTable.getTableHeader();
        
        tableHeader.setUpdateTableInRealTime(true);
        // ColumnListener is an inner class of the new model instance, so header clicks act on that
        // model and the table.
        tableHeader.addMouseListener(((TaskTableModel)taskTable.getModel()).new ColumnListener ( taskTable ) ) ;
        tableHeader.setReorderingAllowed(true);
        
        taskTable.updateUI();
        
        return true ;
    }
    
    /**
     * remove the selected tasks
     */
	public void deletePressed( String targetId ) {	
        // Names and commands are copied out before anything changes, because retrieveData below
        // replaces the table model and its selection while the loop is still running.
        String[] taskName = new String[taskTable.getSelectedRows().length];
        String[] taskCmd = new String[taskTable.getSelectedRows().length];
        
        StringBuffer taskList = new StringBuffer();
        
        for ( int i=0; i<taskTable.getSelectedRows().length; i++ ) {
        	taskName[i] = (String)taskTable.getValueAt(taskTable.getSelectedRows()[i], 0);
        	taskCmd[i] = (String)taskTable.getValueAt(taskTable.getSelectedRows()[i], 2);
        }
        
        
        // With rows named a and b selected this gives "[a,b]"; with nothing selected the list
        // stays empty and the arrays have length zero, so confirming does nothing.
        if ( taskTable.getSelectedRows().length>0 ) {
        	taskList.append("[");
        	
	        for ( int i=0; i<taskTable.getSelectedRows().length; i++ ) {
	            taskList.append((String)taskTable.getValueAt(taskTable.getSelectedRows()[i], 0));
	            if ( taskTable.getSelectedRows().length-1 == i ) {
	            } else {
	                taskList.append(",");
	            }
	        }
	        
	        taskList.append("]");
        }
        
        // A return value of 0 is the OK button; Cancel or closing the dialog skips deletion.
        if ( JOptionPane.showConfirmDialog(null, vcdbaRes.getLS("MSG.TASK_MANGER_DELETE_TASK", vcdbaRes.rb)+taskList+" ?", 
        		vcdbaRes.getLS("TIT.TASK_MANGER_DELETE_TASK", vcdbaRes.rb), 
        		JOptionPane.OK_CANCEL_OPTION ) == 0 ) {
        	
	        for ( int i=0; i<taskName.length; i++ ) {
	            
	            String cmd = "";
	
	            // the script path is the sixth token of the task command
	            String[] taskCmdSp = taskCmd[i].split(" ");
	            if (taskCmdSp.length > 5) {
	                cmd = taskCmdSp[5];
	            }
	            
	            // removeTask returning 0 counts as success; any other value is reported as a
	            // failure with that code.
	            int ret = util.removeTask(taskName[i], cmd);
	            
	            if ( ret == 0 ) {
	            	String msg = vcdbaRes.getLS("MSG.TASK_DELETE_SUCCESS1", vcdbaRes.rb)+targetId+
            					 vcdbaRes.getLS("MSG.TASK_DELETE_SUCCESS2", vcdbaRes.rb);
	                
	            	messageField.append(msg+"\n");
	                
	                // The script file is deleted only after the task itself was removed.
	                File taskFile = new File(cmd);
	                taskFile.delete();
	                
	                msg = vcdbaRes.getLS("MSG.TASK_DELETE_SUCCESS3", vcdbaRes.rb)+cmd+" "+
	                      vcdbaRes.getLS("MSG.TASK_DELETE_SUCCESS4", vcdbaRes.rb);
	                
	                messageField.append(msg+"\n");
	                
	                // The table is reloaded after each successful removal; later iterations still
	                // use the names and commands captured above.
	                retrieveData();
	                
	                DefaultTableModel dtmTt = new DefaultTableModel (data,attrs);
	                
	                taskTable.setModel ( dtmTt ) ;
	                taskTable.updateUI();
	                
	            } else {
	            	// On failure the script file is kept and the loop continues with the next
	            	// task.
	            	String msg = vcdbaRes.getLS("MSG.TASK_DELETE_FAIL1", vcdbaRes.rb)+taskName[i]+
	            				 vcdbaRes.getLS("MSG.TASK_DELETE_FAIL2", vcdbaRes.rb)+ret;
	            	
	                messageField.append(msg+"\n");
	            }
	        }
        }
    }
    
	/**
     * Command button for viewing the selected task script pressed action handler. Method opens the
     * task's script with the desktop application. If that fails, the script is shown in an editable
     * dialog and written back to the file when APPLY is pressed.
     */
	public void viewScriptPressed( String targetId ) {

        boolean useTextPane = false;
        // The script path comes from the command column of the single selected row, using the same
        // sixth-token rule as deletePressed.
        String cmd = (String)taskTable.getValueAt(taskTable.getSelectedRow(), 2);
        
        String script = "";
        
        String[] taskCmdSp = cmd.split(" ");
        
        if ( taskCmdSp.length > 5 ) {
            script = taskCmdSp[5];
        }
        
        Desktop desktop = null;
        
        try {
            // Desktop is used only when a script path was found and the platform supports it;
            // otherwise the text dialog is used.
            if ( script != null && 
            	 !script.isEmpty() &&
            	 Desktop.isDesktopSupported() ) {
            	desktop = Desktop.getDesktop();
            }
            
            if ( desktop != null ) {
                desktop.open(new File(script));
            } else {
                useTextPane = true;
            }
            
        } catch (IOException ex) {
            // An IOException from opening the file is logged and also falls back to the text
            // dialog.
            tlog.logMsg(0, script, "Fail to open script file."+ex.getMessage());
            useTextPane = true;
        }
        
        if ( useTextPane ) {
            try {
                tpdUtility tll = new tpdUtility() ;
                // The fallback reads the whole script into the editable text area shown below.
                String sharedList = tll.readFileAsString(script);
                
                Object[] complx = new Object[6] ;
                
                JLabel cmdLbl = new JLabel(vcdbaRes.getLS("LB.TASK_MANAGER_COMMAND", vcdbaRes.rb)) ; 
                complx[0] = cmdLbl ;
                
                JTextArea edCmd = new JTextArea(sharedList,10,60) ;
                edCmd.setLineWrap(true);
                edCmd.setBorder(BorderFactory.createLineBorder(Color.black));
                edCmd.setBackground(Color.white);
                complx[1] = edCmd ;
                
                String[] buttons = {vcdbaRes.getLS("LB.TASK_MANAGER_APPLY", vcdbaRes.rb),
                		            vcdbaRes.getLS("LB.TASK_MANAGER_CANCEL", vcdbaRes.rb)};
                
                // The dialog shows only the text area; res is the index of the pressed button, so
                // 0 is APPLY, and closing the window gives -1 and writes nothing.
                int res = JOptionPane.showOptionDialog(null, edCmd, 
                		                               vcdbaRes.getLS("LB.TASK_MANAGER_TASKTORUN_EDIT", vcdbaRes.rb),
                                                       JOptionPane.DEFAULT_OPTION, 
                                                       JOptionPane.INFORMATION_MESSAGE, 
                                                       null, buttons, buttons[0]);
                
                if ( res == 0 ) {
                    StringBuffer sb = new StringBuffer(edCmd.getText());
                    // The edited text replaces the script file contents.
                    tll.writeToFile(script, sb);
                }
                
            } catch (IOException ex) {
                // An IOException from reading or writing the script is logged against the script
                // path.
                tlog.logMsg(0,script,"Fail to read script file."+ex.getMessage());
            }
        }
    }

	/**
	 * No action on this page.
	 */
	public void runPressed( String targetId ) {
	}

	/**
	 * No action on this page.
	 */
	public void stopPressed( String targetId ) {
	}
    
	/**
     * Command button for editing the selected task pressed action handler. Method pops up a
     * dialog with the task's command and description. When APPLY is pressed the task is updated
     * and, if the description changed, the description in the task's script is replaced as well.
     */
	public void editPressed( String targetId ) {
        // The dialog shows a label and field for the command, then a label and field for the
        // description, each field prefilled from the selected row.
        Object[] complx = new Object[6] ;
        
        JLabel cmdLbl = new JLabel(vcdbaRes.getLS("LB.TASK_MANAGER_COMMAND", vcdbaRes.rb)) ;
        complx[0] = cmdLbl ;
        
        JTextField cmdField = new JTextField((String)taskTable.getValueAt(taskTable.getSelectedRow(), 2));
        complx[1] = cmdField ;
        
        JLabel descLbl = new JLabel(vcdbaRes.getLS("LB.TASK_MANAGER_DESCRIPTION", vcdbaRes.rb));
        complx[2] = descLbl ;
        
        JTextField descField = new JTextField((String)taskTable.getValueAt(taskTable.getSelectedRow(), 1));
        complx[3] = descField ;
        
        String[] buttons = {vcdbaRes.getLS("LB.TASK_MANAGER_APPLY", vcdbaRes.rb),
                			vcdbaRes.getLS("LB.TASK_MANAGER_CANCEL", vcdbaRes.rb)};
        
        int res = JOptionPane.showOptionDialog(null, complx, 
        		                vcdbaRes.getLS("LB.TASK_MANAGER_TASKTORUN_EDIT", vcdbaRes.rb), 
        		                JOptionPane.DEFAULT_OPTION,
                                JOptionPane.INFORMATION_MESSAGE, 
                                null, buttons, buttons[0]);
	
        if ( res == 0 ) {
            String desc = descField.getText().trim();
            
            // The original command is read before retrieveData replaces the model, because the
            // selection is gone afterwards.
            String origCmd = (String)taskTable.getValueAt(taskTable.getSelectedRow(), 2);
            String cmd = "";
            
            // Builds a header line plus the command, for example task t1, description nightly and
            // command "run x" give "#t1-nightly\nrun x\n".
            cmd = "#" +
            		(String)taskTable.getValueAt(taskTable.getSelectedRow(), 0) + "-" + desc + "\n" +
            		cmdField.getText() + "\n";
            
            // The built text is handed to util together with the task path from Settings; 0 means
            // success.
            int ret = util.executeCmd(targetId, cmd, Settings.getRMOTaskPath());
            
            if ( ret==0 ) {
                // The old description is also read before the reload below clears the selection.
                String oriDesc = (String)taskTable.getValueAt(taskTable.getSelectedRow(), 1);
                
                String msg = vcdbaRes.getLS("MSG.TASK_EDIT_SUCCESS1", vcdbaRes.rb)+targetId+
                		     vcdbaRes.getLS("MSG.TASK_EDIT_SUCCESS2", vcdbaRes.rb);
                messageField.append(msg+"\n");
                
                retrieveData();
                
                DefaultTableModel dtmTt = new DefaultTableModel (data,attrs);
                
                taskTable.setModel ( dtmTt ) ;
                taskTable.updateUI();
                
                // The script file is rewritten only when the description was changed.
                if ( !oriDesc.equals(desc) ) {
                    
                    String script = null;
                    
                    // The script path comes from the original command, not the edited one.
                    String[] tmp = origCmd.split(" ");
                    
                    if ( tmp.length>5 ) {
                        script = tmp[5];
                    }
                    
                    if ( script!=null ) {
                        
                        StringBuilder sbuilder = new StringBuilder();
                        String sep = System.getProperty("line.separator");
                        
                        Scanner in = null ;
                        Writer writer = null;
                        
                        try {
                            
                            in = new Scanner(new FileInputStream(script));
                            
                            while ( in.hasNextLine() ) {
                            	String line = in.nextLine() ;
                            	// Replaces each quoted occurrence of the old description, so a
                            	// line containing "old" becomes one containing "new"; lines are
                            	// rejoined with the platform line separator.
                            	sbuilder.append(line.replace("\""+oriDesc+"\"", "\""+desc+"\"")+sep);
                            }
                            
                            // The file is read completely before it is opened for writing, since
                            // FileOutputStream truncates it on opening.
                            writer = new OutputStreamWriter(new FileOutputStream(script));
                            writer.write(sbuilder.toString());
                            
                        } catch (Exception e) {
                            
                        } finally {
                            // Both streams are closed here whatever happened in the try block.
                            if ( in!=null ) in.close();
                            
                            if ( writer!=null ) {
                                try {
                                    writer.close();
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                }
                
            } else {
                // On failure the message includes util's last command error, and the table is
                // still reloaded.
                String msg = vcdbaRes.getLS("MSG.TASK_EDIT_FAIL1", vcdbaRes.rb)+targetId+
	                         vcdbaRes.getLS("MSG.TASK_EDIT_FAIL2", vcdbaRes.rb)+util.getExecuteCmdError();
                
                messageField.append(msg+"\n");
                
                retrieveData();
                
                DefaultTableModel dtmTt = new DefaultTableModel (data,attrs);
                
                taskTable.setModel ( dtmTt ) ;
                taskTable.updateUI();
            }
        }
    }
	
	/**
     * Command button for viewing the task's details pressed action handler. Method pops up a
     * dialog with a read-only text area showing the details of the given task.
     */
	public void detailPressed( String targetTask ) {
        // Shows a label and a read-only text area with util's details for the given task, with a
        // single OK button.
        Object[] complx = new Object[2] ;
        
        JLabel att = new JLabel(vcdbaRes.getLS("LB.TASK_MANAGER_TASK_DETAIL", vcdbaRes.rb)) ;
        complx[0] = att ;
        
        JTextArea taskDetail = new JTextArea(util.getTaskDetail(targetTask));
        taskDetail.setEditable(false);
        
        complx[1] = taskDetail ;
        
        String[] buttons = {vcdbaRes.getLS("LB.TASK_MANAGER_OK", vcdbaRes.rb)};
        
        JOptionPane.showOptionDialog(null, complx, 
        		                     vcdbaRes.getLS("LB.TASK_MANAGER_TASK_DETAIL", vcdbaRes.rb),
                                     JOptionPane.DEFAULT_OPTION, 
                                     JOptionPane.INFORMATION_MESSAGE, 
                                     null, buttons, buttons[0]);
    }
}
