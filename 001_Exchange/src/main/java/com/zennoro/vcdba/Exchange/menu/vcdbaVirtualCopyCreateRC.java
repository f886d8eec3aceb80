/*
 * Runs the create-virtual-copy action for a tree node: it rejects dismounted databases, collects
 * options from the createVBRCMain wizard, validates expiration and retention, and builds a command
 * string through exTreeUtility. The command is either registered as a scheduled task or run at
 * once in a vcdbaResultMain window. Its outcome is recorded against one row of the shared
 * tpdCommandLog. After an immediate successful run, postActionR rebuilds the virtual copy
 * management subtree under the node's parent so the new copy appears.
 */
package com.zennoro.vcdba.Exchange.menu;

import com.zennoro.vcdba.Exchange.Dialogs.createVBRCWizardPage.createVBRCMain;
import com.zennoro.vcdba.Exchange.data.RefreshVCM;
import com.zennoro.vcdba.Exchange.data.RefreshVCSG;
import com.zennoro.vcdba.Exchange.objects.vcdbaVirtualSG;
import com.zennoro.vcdba.Exchange.util.exImageGenerator;
import com.zennoro.vcdba.Exchange.util.exTreeUtility;
import com.zennoro.vcdba.Exchange.util.treeBuilder;
import com.zennoro.vcdba.Exchange.vcdbaExModulers;
import com.zennoro.vcdba.Exchange.vcdba_Native;
import com.zennoro.vcdba.console.Dialogs.schedulerWizardPage.scheduleTaskPage;
import com.zennoro.vcdba.console.TaskScheduler.ScheduleTask;
import com.zennoro.vcdba.console.TaskScheduler.VCDBAScheduleTaskParser;
import com.zennoro.vcdba.console.TaskScheduler.VCDBATaskSchedulerUtility;
import com.zennoro.vcdba.console.common.ITPDProcAction;
import com.zennoro.vcdba.console.common.ITPDaction;
import com.zennoro.vcdba.console.common.statusBar;
import com.zennoro.vcdba.console.common.vcdbaCommon;
import com.zennoro.vcdba.console.table.tpdCommandLog;
import com.zennoro.vcdba.console.treeView.TPDtreeNode;
import com.zennoro.vcdba.console.util.Settings;
import com.zennoro.vcdba.console.util.vcdbaLog;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.vcdbaView;
import com.zennoro.vcdba.console.wizard.anishow;
import com.zennoro.vcdba.console.wizard.vcdbaResultMain;

import java.awt.event.ActionEvent;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

public class vcdbaVirtualCopyCreateRC implements ITPDaction, ITPDProcAction
{
	/**
	 * Wizard of the latest action; validateInput reads its selections, so it must be set before
	 * validation runs.
	 */
	private createVBRCMain wzpage = null;
	/**
	 * Native bridge that refreshTreeView uses to fetch a virtual storage group.
	 */
	private vcdba_Native _native = null;
	/**
	 * Scheduler page of the wizard; when it is null the command always runs immediately.
	 */
	private scheduleTaskPage schPage = null;
	private DefaultMutableTreeNode node = null;	
	private anishow ani = null;
	private tpdCommandLog clog = null;
	/**
	 * Command log row returned by putLog; every later abort, success, failure or custom status
	 * call targets it, and it stays -1 until a command is logged.
	 */
	private int row = -1;
	/**
	 * Output text of the last successful run, set on immediate success and by successAction.
	 */
	private String m_stdoutMessages = null;
	private boolean flag = false;

	public vcdbaVirtualCopyCreateRC(DefaultMutableTreeNode node)
	{
		this.node = node;
		_native = new vcdba_Native();
	}
 
	public void tpdActionPerformed(ActionEvent evt)
	{
		int performAction=-1;
		// The node's user object must be a TPDtreeNode; its hidden attributes "db status" and
		// "exch version" steer the action.
		TPDtreeNode	treenode	=	(TPDtreeNode)node.getUserObject();
		String ss_dbStatus = null; 
		String ss_rccLocation = null;
		int ss_rcType = 0;
		int ss_replicaType = 0;
		int tempInt = 0;
		ss_dbStatus = (String)treenode.getHidObjAttValue("db status");
		String isMounted = "";
		
		if (ss_dbStatus != null)
			isMounted = ss_dbStatus;		
			
		// Only a status of "Dismounted", in any case, blocks the action; a null status becomes an
		// empty string, so a missing attribute lets the wizard open.
		if (isMounted.equalsIgnoreCase("Dismounted"))
		{
			JOptionPane.showMessageDialog(
					null,
					vcdbaRes.getLS("MSG.VCDBA_SG_DISMOUNTED", vcdbaExModulers.rb),
					vcdbaRes.getLS("MSG.MESSAGE_HEADER", vcdbaExModulers.rb),
					JOptionPane.INFORMATION_MESSAGE);			
		}
		else
			performAction = 0;
			
		if ( performAction == 0)
		{
			// Construction failures are logged and not rethrown; the null check below ends the
			// action when no wizard exists.
			try {
				wzpage = new createVBRCMain(vcdbaView.getFrame(), node);
			} 
			catch (Exception e) 
			{
				vcdbaLog.getInstance().logEx(
						0, "",
						"Exception occured in createVBRCMain:", e);
			}
			if (wzpage == null)
				return;

			schPage = wzpage.getSchedulerPage();
			
			int button = wzpage.whichButtonIsPressed();
			//5 is the cancel button
			if (button == 5)
				return;
			
	 		String targetServer = wzpage.getTargetServer();
	 		
	 		String version = (String)treenode.getHidObjAttValue("exch version");
	 		clog = tpdCommandLog.getInstance();
	 		Vector v = null;
			// Range checks run only when the wizard returns an expiration or retention string;
			// with neither, no validation happens.
			if(wzpage.getExpirationString() != null || wzpage.getRetentionString() != null)
			{
	 			boolean run = validateInput();
	 			if (run == false)
	 			{
	 				return;
	 			}		
	 			
	 		}
			
 			String cmd;
	 		boolean skipValidate = wzpage.isSkipValidate();

	 		// Versions 14 and up take the wider command form with RCC location, virtual server,
	 		// truncate and defer options, while a null version takes the shorter form; a
	 		// non-numeric version makes parseInt throw.
	 		if ((version != null && Integer.parseInt(version) >= 14))
	 		{
	 			String rccLocation = wzpage.getServer();
	 			String vserver = wzpage.getVServer();	
	 			boolean truncate = wzpage.isTruncate();
	 			boolean defer = wzpage.isDefer();
	 			cmd = exTreeUtility.createVCRCCommandPath(
					node, targetServer, rccLocation, vserver, skipValidate, truncate, defer, wzpage.getExpirationString(),wzpage.getRetentionString());	  		
	 		}	 		
	 		else
	 		{
	 			cmd = exTreeUtility.createVCRCCommandPath(
					node, targetServer, skipValidate, wzpage.getExpirationString(),wzpage.getRetentionString());	 			
	 		}
	 		// The domain part is appended last, after every option built above.
	 		String cmdD = exTreeUtility.getDomainCommand(node);
	 		cmd = cmd + cmdD;
	 		// The log entry is written before scheduling or running, so the returned row can
	 		// receive the status in whichever branch follows.
	 		row = clog.putLog(node, cmd, vcdbaRes.getLS("MNU.CREATE_RCVC_TITLE", vcdbaExModulers.rb));
			//ini progress
			statusBar s_bar = statusBar.getInstance();
			s_bar.setWaitLogo();
			int dialogExitCode = 1;		
			int returnCode; 
			vcdbaResultMain resultMain = null;
	 		//if task scheduler is enabled, go to this branch
	 		boolean taskScheduler = false;
			VCDBAScheduleTaskParser schParser = null;
			ScheduleTask task = null;
			VCDBATaskSchedulerUtility schUtil = null;
			String master = null;
			String master_02 = null;
			
	 		// A selected schedule checkbox registers a task instead of running the command now, so
	 		// the result window and the tree refresh are skipped.
	 		if (schPage != null && schPage.getEnableSchedule().isSelected())
			{
				taskScheduler = true;
				
				// A null or empty password stops the action before any task is parsed; the dialog
				// passes JOptionPane.OK_OPTION as its message type, whose value 0 equals
				// ERROR_MESSAGE.
				if (schPage.getPasswd() == null ||
					schPage.getPasswd().length() == 0)
				{
					//Invalid password, warn user and return
					JOptionPane.showMessageDialog (
							vcdbaView.getFrame(),
        					vcdbaRes.getLS("MSG.WZ_PASSWORD", vcdbaExModulers.rb),
        					vcdbaRes.getLS("TITLE.ERROR", vcdbaExModulers.rb),
        					JOptionPane.OK_OPTION);
					return;
				}				
				// parsePage yields null when the page cannot be turned into a task, which the else
				// branch handles with return code -1.
				schParser = new VCDBAScheduleTaskParser (schPage, 1);
				
				task = schParser.parsePage ();
				
				if (task != null)
				{
					schUtil = Settings.getTaskSchedulerUtil();
					// The scheduler's return code goes through the same -99/0/other classification
					// as an immediate run; its error text and output are kept for the log row.
					returnCode = schUtil.createScheduleTask (task);
					master = schUtil.getExecuteCmdError();
					master_02 = schUtil.getExecuteCmdOutput();
				}
				else
				{
					// -1 falls into the failure branch below, where this localized parse error in
					// master becomes the row's status text.
					returnCode = -1;
					master = vcdbaRes.getLS("TITLE.ERROR", vcdbaRes.rb)+ ": "+
						vcdbaRes.getLS("MSG.EXCEPTION_PARSE_TASK", vcdbaRes.rb);
					vcdbaLog.getInstance().logMsg(5, this.getClass
								().toString(),
								"Exception occurred while parsing schedule " +
								"task page");
				}
	            s_bar.resetLogo();
			}
	 		else
	 		{
	 			// The command shown and run here has exTreeUtility.NONOTIFY appended. The text
	 			// logged at putLog above does not have that suffix.
	 			resultMain = new vcdbaResultMain(
						vcdbaView.getFrame(),
						vcdbaRes.getLS("MNU.CREATE_RCVC_TITLE", vcdbaExModulers.rb),
						true,
						vcdbaRes.getLS("MNU.CREATE_RCVC_TITLE", vcdbaExModulers.rb),
						"",
						cmd+exTreeUtility.NONOTIFY,
						vcdbaRes.getLS("DES.CREATE_RCVC1", vcdbaExModulers.rb)+" "+vcdbaRes.getLS("DES.CREATE_RCVC2", vcdbaExModulers.rb),
						false,
						4,
						-1);
				//the result message window was cancelled
				if (resultMain.whichButtonIsPressed() == 5) 
				{
					// Cancelling the result window marks the row aborted and skips status handling
					// and the tree refresh.
					clog.abort(row);
					return;
				}								
				clog.putResultMessages(row, resultMain.getResultText());
				returnCode = resultMain.getExitCode();			           	
	 		}
	
			System.out.println("Create RC exit code " + returnCode);
            // -99 marks the row unknown, 0 success and anything else failure; for a scheduled task
            // the row instead gets custom status text, the error text when it is non-blank after
            // trimming, otherwise the command output, so an error of "  " with output "done" logs
            // "done".
            if (returnCode == -99)
            { //unknown	
            	clog.unknown(row);
            } 
			else if (returnCode == 0)
            {	//success
            	if (resultMain == null)
            	{
            		if (taskScheduler)
            		{
            			if (master != null && master.trim().length() != 0)
            			{
            				clog.putResultMessages(row, master);
            				clog.customStatus(row, master, true);
            			}
            			else
            			{ //no error info, use the command output
            				clog.putResultMessages(row, master_02);
            				clog.customStatus(row, master_02, true);
            			}
            		}
            		else
            			clog.success(row);
            	}
            	else
            	{
            		// Only an immediate successful run keeps the output and rebuilds the tree
            		// through postActionR.
            		m_stdoutMessages = resultMain.getResultText();
            		clog.success(row);
            		postActionR();
            	}
            }
			else
			{ //failure
				if (taskScheduler)
				{					
        			if (master != null && master.trim().length() != 0)
        			{
        				clog.putResultMessages(row, master);
        				clog.customStatus(row, master, true);
        			}
        			else
        			{ //no error info, use the command output
        				clog.putResultMessages(row, master_02);
        				clog.customStatus(row, master_02, true);
        			}
				}
				else
					clog.failure(row);
			}
		}//end of perform action
    }

	public void cancelAction()
	{
	    
	}

	/**
	 * Shows the error output in the progress display after a failed run.
	 */
	public void failAction(int exitCode, String stderrMessages)
	{	
		ani.setInfoText("\n"+stderrMessages);
	}

	public void onAction()
	{
		ani.showWizard();
	}

	/**
	 * Rebuilds the virtual copy management subtree after a successful run, scanning the children
	 * of node's parent for every one whose signature is "virtual copy management". Each child must
	 * hold a TPDtreeNode, and the wait cursor stays up for the whole scan.
	 */
	public void postActionR()
	{
		 
		DefaultMutableTreeNode propertyNode = null; 
		int mcount = 0;
		DefaultMutableTreeNode objectNode = null;
		DefaultMutableTreeNode instanceNode = null;
		DefaultMutableTreeNode vsgNode = null;
		DefaultMutableTreeNode mdbNode = null;
		DefaultMutableTreeNode storNode = null;
		DefaultMutableTreeNode databaseNode = null;		
		
		vcdbaCommon.displayWaitCursor (vcdbaView.getFrame());	
		
		//node is vcsg node
		if(node != null)
		{
 			objectNode = (DefaultMutableTreeNode)node.getParent();
			//get child count of the objectNode(exchange server)
			int mainCount = objectNode.getChildCount();
			
			int i = 0;
			
			//refresh every virtual copy management node
			for (i=0; i<mainCount; i++)
			{
				instanceNode = (DefaultMutableTreeNode)objectNode.getChildAt(i);
				TPDtreeNode vcmnode = (TPDtreeNode)instanceNode.getUserObject();		
				String signature = vcmnode.getSignature();
				
				if (signature.equals("virtual copy management"))
				{
					propertyNode = instanceNode;
					mcount = propertyNode.getChildCount();
					exImageGenerator exImgGen = exImageGenerator.getInstance();
					treeBuilder b = new treeBuilder();
						
					// An empty management node is built from scratch with a null name list;
					// otherwise only the storage group matching this target is replaced.
					if (mcount > 0)
					{
						//get the target server node, the vc should be generated for this node					
						TPDtreeNode treenode = (TPDtreeNode)node.getUserObject();
						String host = (String)treenode.getHidObjAttValue("host");
						
						// The displayed name attribute identifies the target, and getVCSGNode
						// looks up the storage group node with that name under the management
						// node.
						String targetName = (String)treenode.getObjectAttributeValue(vcdbaRes.getLS("TREE.ATTR_NAME", vcdbaExModulers.rb));
						//get the virtual storage group node
						
						DefaultMutableTreeNode vcsgNode = b.getVCSGNode(propertyNode, targetName);
											
						String version = (String)vcmnode.getHidObjAttValue("exch version");	
						Vector v = null;
						
						String[] vt = null;
			
						// Below version 14 only the target name is passed, so "12" gives one
						// entry; 14 and up, or a null version, gives the object name of each of
						// the mcount children of vcmnode.
						if (version != null && Integer.parseInt(version) < 14)
						{
							vt = new String[1];
							vt[0] = targetName;
						}
						else
						{
							vt = new String[mcount];						
							for (int k=0;k<mcount;k++)
							{
								vt[k] = ((TPDtreeNode)vcmnode.getChildAt(k)).getObjectName();
							}
						}				
							
		 				//refresh the vcsg node for the vcm node
						if (vcsgNode != null)
						{
							// Old children are collected and removed through the TPDtreeNode in
							// one call, skipped when there are none, before the management node is
							// rebuilt for the names in vt.
							int vcsgCount = vcsgNode.getChildCount();
							v = new Vector(vcsgCount);
							DefaultMutableTreeNode vsg = null;
								
							for (int k=0; k<vcsgCount; k++)
							{
								vsg = (DefaultMutableTreeNode)vcsgNode.getChildAt(k);
								v.add(vsg);				
							}
			 				TPDtreeNode vcsgtpd = (TPDtreeNode)vcsgNode.getUserObject();
			 		
							if (vcsgCount > 0)
								vcsgtpd.removes(v);	 
												
							b.buildNewChildNodes(new RefreshVCM(), propertyNode, vt);
						}
						else
						{
							b.buildNewChildNodes(new RefreshVCM(), propertyNode, null);
						}
					}
					else
					{
						b.buildNewChildNodes(new RefreshVCM(), propertyNode, null);					
					}
				}
			}
		}
		
		vcdbaCommon.hideWaitCursor (vcdbaView.getFrame());
	}
	
	/**
	 * Adds the new copy to an existing management subtree without a full rebuild, then shows a
	 * completion message. For each management child of node's parent it builds the whole subtree
	 * when empty, adds a storage group node when none matches the target name, or adds an entry
	 * under the matching group, passing the target's hidden host.
	 */
	public void postAction()
	{
		
		 
		DefaultMutableTreeNode propertyNode = null; 
		int mcount = 0;
		DefaultMutableTreeNode objectNode = null;
		DefaultMutableTreeNode instanceNode = null;
		DefaultMutableTreeNode vsgNode = null;
		DefaultMutableTreeNode mdbNode = null;
		DefaultMutableTreeNode storNode = null;
		DefaultMutableTreeNode databaseNode = null;
					
		
		vcdbaCommon.displayWaitCursor (vcdbaView.getFrame());	
		
		if(node != null)
		{
 			objectNode = (DefaultMutableTreeNode)node.getParent();
			//get child count of the objectNode(exchange server)
			int mainCount = objectNode.getChildCount();
			
			int i = 0;	
			
			//locate the vc mgr node
			for (i = 0; i < mainCount; i++)
			{
				instanceNode = (DefaultMutableTreeNode)objectNode.getChildAt(i);
				TPDtreeNode vcmnode = (TPDtreeNode)instanceNode.getUserObject();		
				String signature = vcmnode.getSignature();
				
				if (signature.equals("virtual copy management"))
				{
					propertyNode = instanceNode;
					mcount = propertyNode.getChildCount();
					exImageGenerator img = exImageGenerator.getInstance();
					treeBuilder b = new treeBuilder();
					//check if the children already created
					if (mcount > 0)
					{
						//get the target server node, the vc should be generated for this node					
						TPDtreeNode treenode = (TPDtreeNode)node.getUserObject();
						String host = (String)treenode.getHidObjAttValue("host");
						
						String targetName = (String)treenode.getObjectAttributeValue(vcdbaRes.getLS("TREE.ATTR_NAME", vcdbaExModulers.rb));
						
						DefaultMutableTreeNode vcsgNode = b.getVCSGNode(propertyNode, targetName);
											
						
						if (vcsgNode == null)
						{
							b.addNewVSGNode(new RefreshVCM(), propertyNode, targetName, host);
						}
						else
						{
							b.addNewVTSNode(new RefreshVCSG(), vcsgNode, targetName, host);
						}				
					}
					else if(signature.equals("virtual copy management"))
					{
						b.buildNewChildNodes(new RefreshVCM(), propertyNode, null);
					}
				}
			}
		}
		
		vcdbaCommon.hideWaitCursor (vcdbaView.getFrame());			
		
		// The completion message appears after the wait cursor is hidden and every sibling has
		// been handled.
		JOptionPane.showMessageDialog
			(null,vcdbaRes.getLS("MSG.VCDBA_CREATE_COMPLETE", vcdbaExModulers.rb));		

	}
	
	/**
	 * Finds, under each "virtual copy management" sibling of node, every child whose hidden name
	 * matches node's name attribute case-insensitively, clears its children and rebuilds them from
	 * data fetched through the native layer; the search does not stop at the first match.
	 */
	public void refreshTreeView()
	{		

 		vcdbaCommon.displayWaitCursor (vcdbaView.getFrame());
		Vector v = null;
		
		TPDtreeNode createdVCmdbnode = (TPDtreeNode)node.getUserObject();	
		String mdbHiddenName = (String)createdVCmdbnode.getObjectAttributeValue(vcdbaRes.getLS("TREE.ATTR_NAME", vcdbaExModulers.rb));
		
		DefaultMutableTreeNode parent = null;
		TPDtreeNode vcsg = null;
		
		if (node != null)
		{
			//newly added virtual storage group
			parent = (DefaultMutableTreeNode)node.getParent();
			// Domain from the node's ancestry, passed to the native lookup.
			String domain = exTreeUtility.getParentDomainName(node);
			
			//get child count of the node
			int mailbox = parent.getChildCount();
			DefaultMutableTreeNode objectNode = null;
			TPDtreeNode vcsgNode = null;
			for (int i = 0; i < mailbox; i++)
			{
				objectNode = (DefaultMutableTreeNode)parent.getChildAt(i);	
				TPDtreeNode tpd = (TPDtreeNode)objectNode.getUserObject();					
				
				//get virtual storage group
				String signature = tpd.getSignature();
				if (signature.equals("virtual copy management"))
				{
					int vcmdb = objectNode.getChildCount();	
					for(int j = 0; j < vcmdb; j++)
					{				
						DefaultMutableTreeNode node1 = (DefaultMutableTreeNode)objectNode.getChildAt(j);
						TPDtreeNode node1tpd = (TPDtreeNode)node1.getUserObject();
				
						// Each child needs a non-null "hidden name" attribute, since
						// equalsIgnoreCase is called on it.
						String store = (String)node1tpd.getHidObjAttValue("hidden name");
						if(store.equalsIgnoreCase(mdbHiddenName))
						{
							//refresh this node
							// first, remove old children
							int count = node1.getChildCount();			
							v = new Vector(count);
							for (int k = 0; k < count; k++)
							{
								v.add((DefaultMutableTreeNode)node1.getChildAt(k));
							}
											
							if (count > 0)
								node1tpd.removes(v);						
									
							exImageGenerator.getInstance();
							treeBuilder b = new treeBuilder();
										
							//refresh the vcStorage node
							String path = (String)node1tpd.getHidObjAttValue("path");							
							// The path needs at least two dot-separated tokens: "srv.db" gives
							// server "srv" and database "db", extra tokens are ignored, and fewer
							// make nextToken throw NoSuchElementException.
							StringTokenizer st = new StringTokenizer(path, ".");
							String server = st.nextToken();
							String database = st.nextToken();
							// The native call takes database first, then server, then domain.
							vcdbaVirtualSG sg = _native.GetVirtualStorageGroup(database, server, domain);
							// With no storage group returned the entry is left without children,
							// because the old ones were already removed.
							if (sg != null)
							{
								// buildVCSGNode returns the new TPDtreeNode children; each
								// non-null one is attached and an add event fired so the view
								// shows it.
								v = b.buildVCSGNode(new RefreshVCSG(), node1tpd, node1, sg);
											
								int m = v.size();			
								TPDtreeNode newnode = null;
								for (int l = 0; l < m; l++)
								{
									newnode = (TPDtreeNode)v.get(l);
									if (newnode != null)
									{
										node1tpd.addChild(newnode);
										node1tpd.fireAddedTPDObjects(node1, newnode);
									}
								}											
							}					
						}
					}
				}
			}
		}
	
		vcdbaCommon.hideWaitCursor (vcdbaView.getFrame());
	}

	public boolean preAction()
	{
		return true;	    
	}

	/**
	 * Records the output and sets flag, then shows the output in the progress display and switches
	 * its buttons.
	 */
	public void successAction(int stdoutLineCount, String stdoutMessages)
	{
		flag = true;
		m_stdoutMessages = stdoutMessages;						
		ani.setInfoText("\n"+stdoutMessages);
		ani.toggleButtons();
	}

	public void warningAction(int warningCount, String stdoutMessages)
	{
	    
	}
	
	/**
	 * Checks wizard hour values against limits of 1825 days, 1825 × 24 = 43800 hours, for both
	 * expiration and retention, showing an error dialog and returning false at the first failing
	 * check. In non-numeric mode a selected expiration and retention must each lie in 0..43800,
	 * and retention may not exceed a selected expiration. In numeric mode only a selected
	 * retention is checked.
	 */
	private boolean validateInput()
	{
		boolean runCreateVC=true;	
			
			int RETENT_MAX_DAYS = 1825;
			int RETENT_LIMIT_IN_HOURS_VC = RETENT_MAX_DAYS * 24;
			
			int MAX_DAYS = 1825;
			//change the max in hours to be the daysx24 (5days = 120 hours)
			int EXPIRE_LIMIT_IN_HOURS_VC = MAX_DAYS* 24;
			

			
			//when not numeric, both expiration and retention are checked
			if (wzpage.isNumeric() == false)
			{
				//check to make sure expiration is between 0 and 
				//EXPIRE_LIMIT_IN_HOURS_VC
				if (wzpage.isExpirationSelected() == true)
				{
					// Bounds are inclusive: 0 and 43800 pass, 43801 fails.
					if ( 	((wzpage.getExpirationValueInHours() < 0) ||
							 (wzpage.getExpirationValueInHours() > EXPIRE_LIMIT_IN_HOURS_VC)) 
							 )
					{
						JOptionPane.showMessageDialog(
								null,
								vcdbaRes.getLS("MSG.MAX_EXPIRATION_HOURS_VC", vcdbaExModulers.rb) + " " +
								(EXPIRE_LIMIT_IN_HOURS_VC) + " " +
								vcdbaRes.getLS("LB.WZ_EXPIRE_HOURS", vcdbaExModulers.rb) + "\n " +
								vcdbaRes.getLS("LB.WZ_DATA_RANGE_VC", vcdbaExModulers.rb) + " " +
								MAX_DAYS + " " + vcdbaRes.getLS("LB.WZ_EXPIRE_DAYS", vcdbaExModulers.rb),
								
								vcdbaRes.getLS("TITLE.ERROR", vcdbaExModulers.rb), 
								JOptionPane.OK_OPTION);

						
						runCreateVC=false;
						return runCreateVC;
					}					
				}
				
				//check to make sure retention is between 0 and RETENT_LIMIT_IN_HOURS_VC
				if (wzpage.isRetentionSelected() == true)
				{
					if ( 	((wzpage.getRetentionValueInHours() < 0) ||
							 (wzpage.getRetentionValueInHours() > RETENT_LIMIT_IN_HOURS_VC)) 
							 )
					{
						JOptionPane.showMessageDialog(
								null,
								vcdbaRes.getLS("MSG.RETENTION_POLICY_RANGE", vcdbaExModulers.rb) + " " +
								(RETENT_LIMIT_IN_HOURS_VC) + " " +
								vcdbaRes.getLS("LB.WZ_RETENT_HOURS", vcdbaExModulers.rb) + "\n " + 
								vcdbaRes.getLS("LB.WZ_DATA_RANGE", vcdbaExModulers.rb) + " " +
								RETENT_MAX_DAYS + " " + vcdbaRes.getLS("LB.WZ_RETENT_DAYS", vcdbaExModulers.rb),
								
								vcdbaRes.getLS("TITLE.ERROR", vcdbaExModulers.rb), 
								JOptionPane.OK_OPTION);								
						runCreateVC=false;
						return runCreateVC;
					}
					
					//check to make sure the retention is not greater than the expiration
					if ((wzpage.isExpirationSelected () == true) &&
						(wzpage.getRetentionValueInHours() > wzpage.getExpirationValueInHours()))
					{
						JOptionPane.showMessageDialog(
								null,
								vcdbaRes.getLS("MSG.RETENTION_CANNOT_BE_LESS_THAN_EXPIRATION", vcdbaExModulers.rb),
								vcdbaRes.getLS("TITLE.ERROR", vcdbaExModulers.rb), 
								JOptionPane.OK_OPTION);
						runCreateVC = false;
						return runCreateVC;	
					}											
				}								
			}
			else 
			{
				// Expiration is not range checked in this mode.
				if (wzpage.isRetentionSelected() == true)
				{
					if ( 	((wzpage.getRetentionValueInHours() < 0) ||
							 (wzpage.getRetentionValueInHours() > RETENT_LIMIT_IN_HOURS_VC)) 
							 )
					{
						JOptionPane.showMessageDialog(
								null,
								vcdbaRes.getLS("MSG.MAX_RETENTION_HOURS_VC", vcdbaExModulers.rb) + " " +
								(RETENT_LIMIT_IN_HOURS_VC) + " " +
								vcdbaRes.getLS("LB.WZ_RETENT_HOURS", vcdbaExModulers.rb) + "\n " + 
								vcdbaRes.getLS("LB.WZ_DATA_RANGE_VC", vcdbaExModulers.rb) + " " +
								MAX_DAYS + " " + vcdbaRes.getLS("LB.WZ_RETENT_DAYS", vcdbaExModulers.rb),
								
								vcdbaRes.getLS("TITLE.ERROR", vcdbaExModulers.rb), 
								JOptionPane.OK_OPTION);							
						runCreateVC=false;
						return runCreateVC;
					}	
				}//end of if retent					
			}
			
			return runCreateVC;
	}
}
