/*
 * Handles the console action that creates a virtual copy of the Exchange storage group or database
 * selected in the tree. tpdActionPerformed reads the policy file through the native bridge and
 * counts existing copies under the sibling "virtual copy management" node. When the policy maximum
 * is reached it asks for confirmation or stops. It then shows the creation wizard, validates its
 * retention and expiration values and builds a command line, which is either scheduled or run in a
 * result dialog. The outcome goes to the shared command log, and a successful immediate run
 * rebuilds the copy nodes through postActionR.
 */
package com.zennoro.vcdba.Exchange.menu;

import com.zennoro.vcdba.Exchange.Dialogs.createVCWizardPage.createVCMain;
import com.zennoro.vcdba.Exchange.data.RefreshVCM;
import com.zennoro.vcdba.Exchange.data.RefreshVCSG;
import com.zennoro.vcdba.Exchange.objects.vcdbaPolicy;
import com.zennoro.vcdba.Exchange.objects.vcdbaVirtualSG;
import com.zennoro.vcdba.Exchange.util.exImageGenerator;
import com.zennoro.vcdba.Exchange.util.exNBUSettings;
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
import com.zennoro.vcdba.console.util.vcdbaSecure;
import com.zennoro.vcdba.console.vcdbaView;
import com.zennoro.vcdba.console.wizard.anishow;
import com.zennoro.vcdba.console.wizard.vcdbaResultMain;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Serves both as the tree-menu action (tpdActionPerformed) and as the receiver of process
 * callbacks (preAction, onAction, successAction, failAction, warningAction, cancelAction).
 */
public class vcdbaVirtualCopyCreate implements ITPDaction, ITPDProcAction
{

	/**
	 * Wizard built in tpdActionPerformed. It stays null when the mode is 4 and the Exchange
	 * version is not 14, so later reads of wizard values happen only on branches that created it.
	 */
	private createVCMain wzpage = null;
	private vcdba_Native _native;
	/**
	 * 1 selects the LCR command, 2 and 3 the CCR active and passive node, and 4 both nodes. Any
	 * other value falls through to the version-based command.
	 */
	private int _mode = 0;
	/**
	 * Scheduler page taken from the wizard; when its enable box is ticked the command is handed to
	 * the task scheduler instead of being run now.
	 */
	private scheduleTaskPage schPage = null;
	/**
	 * Copy count found by tpdActionPerformed, kept so askForRetainConfirmation can show it to the
	 * user.
	 */
	private int totalVVCount = 0;
	/**
	 * Refreshed from the native bridge at the start of each tpdActionPerformed; validateInput
	 * checks retention values only when it is set.
	 */
	private boolean virtualLockLicenseFound = false; 
	
	/**
	 * Looks among the model children of this action's node's parent for the one named by the
	 * localized management label, then returns the child count of its child whose object name
	 * equals that of the passed node. For example, if the management node holds SG1 with 3 copies
	 * and SG2, a node named SG1 gives 3. When no name matches, the result is 0.
	 */
	public int getCCRVCCount(TPDtreeNode parent, String nodeName,int maxvc)
	{
		// Works on the TPDtreeNode model tree, not on the Swing tree, starting from the user
		// object of the field node's parent.
		TPDtreeNode pNode = (TPDtreeNode) ((DefaultMutableTreeNode)node.getParent()).getUserObject();
		TPDtreeNode temp=null;
		DefaultMutableTreeNode vcToDel=null;
		int vccount = 0;
		int i = 0;
		String vc = vcdbaRes.getLS("TREE.ATTR_NAME_VC_MANAGEMENT", vcdbaExModulers.rb);
				
		// Stops at the first sibling whose object name equals the localized management label,
		// leaving temp pointing at it.
		for(i = 0; i < pNode.getChildrenCount(); i++)
		{
			temp = (TPDtreeNode)pNode.getChildAt(i);
			if(temp.getObjectName().equals(vc))
				break;
		}
		// The copy count is the number of children under the matching storage-group entry; the
		// null check skips empty slots.
		for(i = 0; i < temp.getChildrenCount(); i++)
		{
			TPDtreeNode tt=(TPDtreeNode)temp.getChildAt(i);
			if(tt!=null && tt.getObjectName().equals(parent.getObjectName()))
			{
				vccount = tt.getChildrenCount();
				break;
			}
		}
		return vccount;
	}
	
	/**
	 * Walks the Swing tree instead: it finds siblings whose signature is the literal management
	 * string, then a child whose toString equals nodeName, and returns that child's child count.
	 * The inner scan is bounded by the sibling count minus 2, so with 5 siblings only child
	 * indexes 0 to 2 are compared. The break leaves only the inner loop.
	 */
	public int getMBVCCount(TPDtreeNode parent, String nodeName)
	{
		DefaultMutableTreeNode temp = null;
		int vccount = 0;
		int i = 0;
		int j = 0;

		// Matched against getSignature, not against the localized object name that getCCRVCCount
		// uses.
		String vc  = "virtual copy management";
		
		for(i = 0; i < node.getParent().getChildCount(); i++)
		{
			temp = (DefaultMutableTreeNode)node.getParent().getChildAt(i);
			
			if((((TPDtreeNode)temp.getUserObject()).getSignature().equals(vc)))
				{
					for(j=0;j<((DefaultMutableTreeNode)node.getParent()).getChildCount()-2;j++)
					{
					if(temp.getChildCount()>j)
						{
						if(temp.getChildAt(j)!=null)
						{
						if (temp.getChildAt(j).toString().equals(nodeName))
						{
						vccount=temp.getChildAt(j).getChildCount();
				        break;
						}
						}
						}
					}
				}
		}
		return vccount;
	}

	/**
	 * Tree node the action was opened on; its parent's children include the management node that
	 * every count and refresh goes through.
	 */
	private DefaultMutableTreeNode node;

	/**
	 * Constructor
	 */
	public vcdbaVirtualCopyCreate(DefaultMutableTreeNode node)
	{
		this.node = node;
		// One native bridge per action, used for the license check, policy reading and virtual
		// storage group lookup.
		_native = new vcdba_Native();
	}

	public vcdbaVirtualCopyCreate(DefaultMutableTreeNode node, int nMode)
	{
		// Delegates first so that node and _native are set before the mode is stored.
		this(node);
		_mode = nMode;
	}
	private tpdCommandLog clog;
	/**
	 * Index returned by clog.putLog for this run; every later status update (abort, success,
	 * failure, custom) refers to it.
	 */
	private int row = -1;
	private String m_stdoutMessages = null;
	/**
	 * Runs the whole create flow: a dismount check, a policy limit check, the wizard, input
	 * validation, building the command, scheduling or running it, logging and a tree refresh.
	 * status starts at -1 and must reach 0 for the flow to go on. Each early return leaves the
	 * tree unchanged.
	 */
	public void tpdActionPerformed(ActionEvent arg)
	{
		int status = -1;
		TPDtreeNode userObject = (TPDtreeNode) node.getUserObject();
		String domainName = exTreeUtility.getParentDomainName(node);
		String serverName = null, repositoryPath = null;
		
		boolean isSkipValidate = true;
		boolean isTruncateLog = true;
   		
		// Re-read on every invocation so validateInput sees the current license state.
		virtualLockLicenseFound	= _native.IsVirtualLockLicenseFound();
	    String version = (String)userObject.getHidObjAttValue("exch version");
		int mbFlag = 0; // set when the Exchange version is 2010 (14)
		if((version != null) && (version.equals("14")))
				mbFlag = 1;
		String sgDbState = (String)userObject.getHidObjAttValue("db status"); 
		// A dismounted database only gets an information dialog; status stays -1 and nothing else
		// runs.
		if((null != sgDbState) && (sgDbState.equalsIgnoreCase("Dismounted")))
			JOptionPane.showMessageDialog(null, vcdbaRes.getLS("MSG.VCDBA_SG_DISMOUNTED", vcdbaExModulers.rb), vcdbaRes.getLS("MSG.MESSAGE_HEADER", vcdbaExModulers.rb), JOptionPane.INFORMATION_MESSAGE);
		else 
			status = 0;
		if (status == 0)
		{
			
		    boolean VCDELETE = true;
		    int maxVC = 0;
			int retention = 0;
			
			String srvName = (String)userObject.getObjectAttributeValue(vcdbaRes.getLS("TREE.ATTR_NAME", vcdbaExModulers.rb));
			String host = (String) userObject.getHidObjAttValue("host");
			
			String filename = null;
			// Version 14 or above gives srvName + domain part + "\policy.xml". Lower or missing
			// versions give host + domain part + "\" + srvName + "\policy.xml", for example host
			// H, domain D, name SG1 give "HD\SG1\policy.xml". A non-numeric version makes parseInt
			// throw here.
			if((version!=null) && (Integer.parseInt(version) >= 14))
			{
				filename= srvName + exTreeUtility.getDomainNameForRepository(node) +
				"\\policy.xml";
			}
			else
			{
				filename= host + exTreeUtility.getDomainNameForRepository(node) +
						"\\"+ srvName + "\\policy.xml";
			}
			
			vcdbaPolicy policyObj = null;
			
			vcdbaLog.getInstance().logMsg(5, getClass()
					.toString(), "vcdbaVirtulaCopyCreate:" + "tpdActionPerformed:"+ "file:" + filename);
			// Replaced only after the path is built, so ReadPolicy never receives null while the
			// path logic above still sees the missing version.
			if(null == version)
				version = "";
			policyObj = _native.ReadPolicy(filename, version);
			VCDELETE = policyObj.GetDeleteVC();
			int vccount=0;
			maxVC = policyObj.GetMaxVC();
			retention = policyObj.GetExpirationTime();			
			String lcrccr = (String)userObject.getAttributes().getValue(vcdbaRes.getLS("TREE.ATTR_LCR_CCR",vcdbaExModulers.rb));
			// The copy limit is checked only when the policy expiration time is 0. Otherwise
			// status stays 0 and the wizard opens without counting.
			if(retention ==0)
			{
				// Nodes with an LCR/CCR attribute and a non-zero maximum are counted with
				// getCCRVCCount. Everything else goes to the getMBVCCount branch further down.
				if (((lcrccr != null) && (maxVC != 0) ))
				{
					
					if((lcrccr!=null) && (lcrccr.equalsIgnoreCase("CCR")))
					{
						String activenode="";
						String passivenode="";
						// Mode 4 takes the larger count of the two cluster nodes, for example
						// active 3 and passive 5 give 5, so the limit check covers the fuller
						// side.
						if(_mode == 2)
						{
							activenode = (String)userObject.getObjectAttributeValue(vcdbaRes.getLS("TREE.ATTR_ACTIVE_NODE", vcdbaExModulers.rb));
							vccount=getCCRVCCount(userObject, activenode, maxVC);
						}
						else if(_mode == 3)
						{
							passivenode = (String)userObject.getObjectAttributeValue(vcdbaRes.getLS("TREE.ATTR_PASSIVE_NODE", vcdbaExModulers.rb));
							vccount=getCCRVCCount(userObject, passivenode, maxVC);
						}
						else if(_mode == 4)
						{
							activenode = (String)userObject.getObjectAttributeValue(vcdbaRes.getLS("TREE.ATTR_ACTIVE_NODE", vcdbaExModulers.rb));							
							vccount=getCCRVCCount(userObject,activenode, maxVC);
							passivenode = (String)userObject.getObjectAttributeValue(vcdbaRes.getLS("TREE.ATTR_PASSIVE_NODE", vcdbaExModulers.rb));
							int passive=getCCRVCCount(userObject, passivenode, maxVC);
							if (passive > vccount)
								vccount = passive;
						}
					
					}
					else
					{
						if (null == domainName || domainName.equals("") || domainName.equals(exTreeUtility.LOCAL_DOMAIN))
							serverName = null;
						// Non-CCR nodes, such as LCR, are counted under the node's own name
						// attribute.
						vccount = getCCRVCCount(userObject, (String)userObject.getObjectAttributeValue(vcdbaRes.getLS("TREE.ATTR_NAME", vcdbaExModulers.rb)),maxVC);
					}
					totalVVCount = vccount;
					vcdbaLog.getInstance().logMsg(6, getClass()
							.toString(), "VCount " + vccount + " Max " + maxVC);
					
					// With maxVC 5 and 5 existing copies this fires. If the policy deletes old
					// copies, the user is asked to continue; otherwise an error is shown and the
					// flow stops.
					if (vccount >= maxVC)
					{
						if (VCDELETE == true)
						{
							int option = JOptionPane.YES_OPTION;
							option = JOptionPane.showConfirmDialog(vcdbaView
									.getFrame(), vcdbaRes
									.getLS("MSG.VC.EXCESS_LIMIT1", vcdbaExModulers.rb)
									+ ": "
									+ maxVC
									+ "\n"
									+ vcdbaRes.getLS(
											"MSG.VC.REMOVE_OLDEST_VC", vcdbaExModulers.rb)
									+ "\n"
									+ vcdbaRes.getLS("MSG.VC.CONTINUE", vcdbaExModulers.rb),
									vcdbaRes.getLS("TITLE.WARNING", vcdbaExModulers.rb),
									JOptionPane.YES_NO_OPTION,
									JOptionPane.WARNING_MESSAGE);
							if (option != JOptionPane.YES_OPTION)
								status = -1;
						}
						else
						{

							JOptionPane.showMessageDialog(vcdbaView.getFrame(),
									MessageFormat.format(vcdbaRes.getLS(
											"MSG.VC.EXCESS_LIMIT", vcdbaExModulers.rb),
											maxVC), vcdbaRes.getLS(
											"TITLE.ERROR", vcdbaExModulers.rb),
									JOptionPane.ERROR_MESSAGE);
							status = -1;
						}
					}
					else
					{
						status = 0;
					}
					
				}
				else // Check added for MBVC
				{
					// Here a maximum of 0 means no limit, so the count is only compared when maxVC
					// is non-zero.
					vccount = getMBVCCount(userObject, srvName);
					totalVVCount = vccount;
					if (maxVC != 0 && vccount >= maxVC)
					{
						if (VCDELETE == true)
						{
							int option = JOptionPane.YES_OPTION;
							option = JOptionPane.showConfirmDialog(vcdbaView
									.getFrame(), vcdbaRes
									.getLS("MSG.VC.EXCESS_LIMIT1", vcdbaExModulers.rb)
									+ ": "
									+ maxVC
									+ "\n"
									+ vcdbaRes.getLS(
											"MSG.VC.REMOVE_OLDEST_VC", vcdbaExModulers.rb)
									+ "\n"
									+ vcdbaRes.getLS("MSG.VC.CONTINUE", vcdbaExModulers.rb),
									vcdbaRes.getLS("TITLE.WARNING", vcdbaExModulers.rb),
									JOptionPane.YES_NO_OPTION,
									JOptionPane.WARNING_MESSAGE);
							if (option != JOptionPane.YES_OPTION)
								status = -1;
						}
						else
						{

							JOptionPane.showMessageDialog(vcdbaView.getFrame(),
									MessageFormat.format(vcdbaRes.getLS(
											"MSG.VC.EXCESS_LIMIT", vcdbaExModulers.rb),
											maxVC), vcdbaRes.getLS(
											"TITLE.ERROR", vcdbaExModulers.rb),
									JOptionPane.ERROR_MESSAGE);
							status = -1;
						}
					}
					else
					{
						status = 0;
					}
					vcdbaLog.getInstance().logMsg(6, getClass()
							.toString(), "VCount " + vccount + " Max " + maxVC);
				}
			}
			
		}
		
		if (status == 0)
		{
			TPDtreeNode publicUserObject;
			publicUserObject = (TPDtreeNode) node.getUserObject();
			
			String wizardtitle = vcdbaRes.getLS("LB.WZ_CRVB_MAIN_TITLE", vcdbaExModulers.rb);
			String wizarddesc  = vcdbaRes.getLS("LB.WZ_VALDVC_DESC_PAGE1", vcdbaExModulers.rb);
			String[] mbServers = null;
		
			// Exchange 2010 gets a wizard built with the mailbox server list and the backup host
			// name. Other versions get one without them, and in mode 4 no wizard at all, since
			// that command takes no user input.
			if (mbFlag == 1)
			{
				mbServers  = exTreeUtility.getMBServerList(publicUserObject);
				vcdbaSecure tmpvcdbaSecure = new vcdbaSecure();
				String historyServer = tmpvcdbaSecure.getbkuphostname();
				wzpage = new createVCMain(vcdbaView.getFrame(),
						node, 
						wizardtitle, 
						wizarddesc, 
						mbServers,
						2,
						false,
						historyServer,
						_mode	); 
				schPage = wzpage.getSchedulerPage();
				
			}            
			else
			{
				if(_mode != 4)
				{
					wzpage = new createVCMain(vcdbaView.getFrame(),
							node, 
							wizardtitle, 
							wizarddesc, 
							null, 
							1, 
							false,
							null,	
							_mode); 
					schPage = wzpage.getSchedulerPage();
				}			
			}
			
			int whichButton = -1;

			if(null != wzpage)
			{
				// Blocks until the user closes the wizard.
				whichButton = wzpage.whichButtonIsPressed();
				
				// 5 is the cancel button
				if ( whichButton == 5 )
				   return ;  
			}
			
			clog = tpdCommandLog.getInstance();
			String action = null;
			String title = null;
			// The command is chosen by mode first, then by the Exchange 2010 flag, and otherwise
			// the default builder is used. Every branch except modes 1 and 4 validates the wizard
			// values before building.
			if (_mode == 1)
			{
			 //	skipvalidate and trinclate log cmd line parameter used for LCR VC
				isSkipValidate = wzpage.isSkipValidate();
				isTruncateLog = wzpage.isTruncateLog();
				action = exTreeUtility.createLCRVCCommandPath(node, isSkipValidate, isTruncateLog);
				title = vcdbaRes.getLS("MNU.CREATE_VC_TITLE_LCR", vcdbaExModulers.rb);
			}
			else if (_mode == 2)
			{
				if(validateInput() == false)
					return;
				
				isSkipValidate = wzpage.isSkipValidate();
				isTruncateLog = wzpage.isTruncateLog();
				action = exTreeUtility.createCCRVCCommandPath(node, 2,
							isSkipValidate, isTruncateLog , wzpage.getExpirationString(), wzpage.getRetentionString());
				Object activenode =null;
				activenode = userObject.getObjectAttributeValue(vcdbaRes.getLS("TREE.ATTR_ACTIVE_NODE", vcdbaExModulers.rb));
				title = vcdbaRes.getLS("MNU.CREATE_VC_TITLE_CCR_ACTIVE", vcdbaExModulers.rb) + " ("+activenode+")";
			}
			else if (_mode == 3)
			{
				if(validateInput() == false)
					return;
				
				isSkipValidate = wzpage.isSkipValidate();
				isTruncateLog = wzpage.isTruncateLog();
				action = exTreeUtility.createCCRVCCommandPath(node, 3,
							isSkipValidate, isTruncateLog , wzpage.getExpirationString(), wzpage.getRetentionString());
				Object passivenode =null;
				passivenode = userObject.getObjectAttributeValue(vcdbaRes.getLS("TREE.ATTR_PASSIVE_NODE", vcdbaExModulers.rb));
				title = vcdbaRes.getLS("MNU.CREATE_VC_TITLE_CCR_PASSIVE", vcdbaExModulers.rb) + " ("+passivenode+")";
			}
			else if (_mode == 4 )
			{
				// Mode 4 has no wizard values, so the validation flags are false and expiration
				// and retention are null.
				action = exTreeUtility.createCCRVCCommandPath(node, 4
									, false, false, null, null);
				title = vcdbaRes.getLS("MNU.CREATE_VC_TITLE_CCR_PASSIVE_ACTIVE", vcdbaExModulers.rb);
			}
			else if (mbFlag == 1 )
			{
				if(validateInput() == false)
					return;
				isSkipValidate = wzpage.isSkipValidate();
				isTruncateLog = wzpage.isTruncateLog();
				action = exTreeUtility.createVCCommand2010Path(node, wzpage.getDataSource(), wzpage.getValidationServer(), isSkipValidate, isTruncateLog, wzpage.getExpirationString(), wzpage.getRetentionString());
				title = vcdbaRes.getLS("MNU.CREATE_VC_TITLE", vcdbaExModulers.rb);
			}
			else
			{
				if(validateInput() == false)
					return;
				isSkipValidate = wzpage.isSkipValidate();
				isTruncateLog = wzpage.isTruncateLog();
				action = exTreeUtility.createVCCommandPath(node, isSkipValidate, isTruncateLog , wzpage.getExpirationString(), wzpage.getRetentionString());
				title = vcdbaRes.getLS("MNU.CREATE_VC_TITLE", vcdbaExModulers.rb);
			}
			
            // The same domain-qualified command is logged and then either scheduled or run.
            String cmd  = action + exTreeUtility.getDomainCommand(node);

			row = clog.putLog(node, cmd, title);
			statusBar sbar = statusBar.getInstance();
			sbar.setWaitLogo();

			// Starts at 1 so that neither the success (0) nor the unknown (-99) outcome is assumed
			// before a result arrives.
			int stat = 1;
			vcdbaResultMain resultMain=null;			
			boolean scheduled = false;
			String schedErrMsg = null;
			String schedOutput = null;
			
			//a password is required for a scheduled task
			
			if (schPage != null && schPage.getEnableSchedule().isSelected())
			{				
				// A scheduled task needs the account password, so a null or empty one shows an
				// error and ends the action.
				if(schPage.getPasswd() == null || schPage.getPasswd().length()==0)
				{
					JOptionPane.showMessageDialog(vcdbaView.getFrame(), vcdbaRes.getLS("MSG.WZ_PASSWORD",
							vcdbaExModulers.rb), vcdbaRes.getLS("TITLE.ERROR", vcdbaExModulers.rb),	JOptionPane.ERROR_MESSAGE);
					return;
				}			
				
				VCDBAScheduleTaskParser parser= new VCDBAScheduleTaskParser(
						schPage,
						1);
				ScheduleTask schTask = parser.parsePage();
				
				if(null != schTask)
				{
					VCDBATaskSchedulerUtility instance = Settings.getTaskSchedulerUtil();
					// The scheduler's return value decides success or failure below; its error and
					// output texts are kept for the log row.
					stat = instance.createScheduleTask(schTask);
					schedErrMsg =   instance.getExecuteCmdError();
					schedOutput =  instance.getExecuteCmdOutput();
				}
				else
				{
					// A page that cannot be parsed counts as a failure, with a localized message
					// in place of scheduler output.
					stat = -1;
					schedErrMsg = vcdbaRes.getLS("TITLE.ERROR", vcdbaRes.rb)+": "+
					vcdbaRes.getLS("MSG.EXCEPTION_PARSE_TASK", vcdbaRes.rb);
					vcdbaLog.getInstance().logMsg(5, getClass().toString(), 
													"Exception occurred while parsing schedule task page");
				}
				sbar.resetLogo();
				scheduled = true;
			}
			else
			{
				// NONOTIFY is appended only to the immediate run, not to the command written to
				// the log.
				resultMain = new vcdbaResultMain(vcdbaView.getFrame(),
						title, true, title, "", cmd
								+ exTreeUtility.NONOTIFY, vcdbaRes.getLS(
								"DES.CREATE_VC1", vcdbaExModulers.rb)
								+ " "
								+ vcdbaRes.getLS("DES.CREATE_VC2", vcdbaExModulers.rb), false,
						4, -1);

				// Cancelling the result dialog marks the log row as aborted and skips the tree
				// refresh.
				if ((resultMain.whichButtonIsPressed()) == 5)
				{
					clog.abort(row);
					return;
				}
				else
                {
            		clog.putResultMessages(row, resultMain.getResultText());
				    stat = resultMain.getExitCode();
                }
			}
			
			// -99 marks an unknown outcome, 0 success, and any other value failure.
			if (stat == -99)
				clog.unknown(row);
			else if (stat == 0)
			{				
				if (null != resultMain)  //resultMain is null in case of scheduling 
				{
					// Mode 4 is skipped because wzpage may be null there, and the validation
					// server comes from the wizard.
					if (_mode != 4)
					{
						m_stdoutMessages = resultMain.getResultText();
		            
						// Storing the validate server name provided by the user in
						// the wizard
						String validateServer = wzpage.getValidationServer();
						exNBUSettings nbu = exNBUSettings.getInstance();
		                    
						// Stores the chosen validation server so it persists in the NetBackup
						// settings.
						if((null != validateServer) && (null != nbu))
						{
							nbu.setValidateServer(validateServer);
							nbu.storeSettings();
						}
					}
					
					// Only an immediate successful run refreshes the tree; a scheduled task has
					// not created a copy yet.
					this.postActionR();
				}
				
			    if (scheduled)
			    //to print Schedule sucessful msg in log file if taskid is 0
				{
					// A non-blank error text from the scheduler is logged in preference to its
					// normal output. The failure branch below applies the same rule.
					if (schedErrMsg != null && schedErrMsg.trim().length() != 0)
					{
						clog.putResultMessages(row, schedErrMsg);
						clog.customStatus(row, schedErrMsg, true);
					}
					else
					{
						clog.putResultMessages(row, schedOutput);
					    clog.customStatus(row, schedOutput, true);
					}
				}
				else
					clog.success(row);
			}
			else
			{
				if (scheduled)
				//to print Schedule Failure msg in log file if taskid is -ve for schedule failure
				{
					if (schedErrMsg != null && schedErrMsg.trim().length() != 0)
					{
						clog.putResultMessages(row, schedErrMsg);
						clog.customStatus(row, schedErrMsg, true);
					}
					else
					{
					    clog.putResultMessages(row, schedOutput);
					    clog.customStatus(row, schedOutput, true);
					}
				}
				else
					clog.failure(row);
            }

		}
		
	}
	
	public void cancelAction()
	{
		//Nothing to do if there is a cancel .
	}
	
	
	/**
	 * Progress wizard that the process callbacks report into: failAction and successAction append
	 * text and onAction shows it.
	 */
	private anishow ani = null; 
    
    public void failAction(int ecode, String message)
    {
        // The leading newline puts each message on its own line in the info text.
        ani.setInfoText("\n" + message);
    }

    public void onAction()
    {
       ani.showWizard();
    }

    /**
     * Rebuilds the virtual copy management nodes after a virtual copy was created.
     */        
    public void postActionR()
    {    	
    	// If we are here then it means create VU has been successful.
    	// so now refresh only the virtual copy levels 
    	vcdbaCommon.displayWaitCursor(vcdbaView.getFrame());
        // The wait cursor is hidden before the early return so it is not left showing.
        if(node == null)
        {
            vcdbaCommon.hideWaitCursor(vcdbaView.getFrame());
            return;
        }
        DefaultMutableTreeNode parent = (DefaultMutableTreeNode)node.getParent();
		int count = parent.getChildCount();
		DefaultMutableTreeNode dmNode = null;
		TPDtreeNode uobject = null;
		treeBuilder _treeBuilder = null;
				
		// Only siblings whose signature is the management string are rebuilt; other siblings are
		// left as they are.
		for(int i = 0; i < count; ++i)
		{
			dmNode = (DefaultMutableTreeNode)parent.getChildAt(i);
			uobject = (TPDtreeNode)dmNode.getUserObject();
			if ( uobject.getSignature().equals("virtual copy management"))
			{
				int vccount = dmNode.getChildCount();
				exImageGenerator.getInstance();
				_treeBuilder = new treeBuilder();				
				String tempHostVCSGName = (String)((TPDtreeNode)node.getUserObject())
						.getObjectAttributeValue(vcdbaRes.getLS("TREE.ATTR_NAME", vcdbaExModulers.rb));
				// tempHostVCSGName, the selected node's name, is the storage group the new copy
				// belongs to.
				if ( vccount > 0 )
				{
					//get the vcsg from virtual copy management
					DefaultMutableTreeNode tempNode = _treeBuilder.getVCSGNode(dmNode, tempHostVCSGName);
					String exchVersion = (String)uobject.getHidObjAttValue("exch version");
					String[] childNodeNames = null;
					
					// Exchange versions below 14 rebuild only the selected group's entry. A null
					// or higher version collects the names of all existing management children.
					if ( exchVersion != null && Integer.parseInt(exchVersion) < 14 )
					{
						childNodeNames = new String[1];
						childNodeNames[0]= tempHostVCSGName;
					}
					else
					{
						childNodeNames = new String[vccount];
						for ( int ii = 0; ii < vccount; ++ii)
						{
							childNodeNames[ii] = ((TPDtreeNode)uobject.getChildAt(ii)).getObjectName();
						}
					}
					
					// When the group's entry already exists, its children are removed first and
					// the management level is then rebuilt from childNodeNames.
					if (tempNode != null)
					{
						//removing the node if present
						int isize = tempNode.getChildCount();
						Vector itempNodeToRemove = new Vector(isize);
						for ( int ii = 0; ii < isize; ++ii)
						{
							itempNodeToRemove.add((DefaultMutableTreeNode)tempNode.getChildAt(ii));
						}
						TPDtreeNode tempObject = (TPDtreeNode)tempNode.getUserObject();
						if ( isize > 0 )
							tempObject.removes(itempNodeToRemove);
						_treeBuilder.buildNewChildNodes(new RefreshVCM(),dmNode, childNodeNames);
					}
					else
					{
						// existing names followed by the new virtual storage group
						int oldCount = (childNodeNames.length < vccount) ? 0 : vccount;
						String[] oldChildNodeNames = new String[oldCount + 1];
						for ( int iindex = 0; iindex < oldCount + 1; ++iindex)
						{
							if ( iindex < oldCount )
								oldChildNodeNames[iindex]= childNodeNames[iindex];
							else if ( iindex == oldCount )
								oldChildNodeNames[iindex]= tempHostVCSGName;
						}
						_treeBuilder.buildNewChildNodes(new RefreshVCM(),dmNode, oldChildNodeNames);
					}
				}
				else
				{
					// An empty management node gets a single child for the selected group.
					String[] childNodeNames = new String[1];
					childNodeNames[0]= tempHostVCSGName;
					_treeBuilder.buildNewChildNodes(new RefreshVCM(),dmNode, childNodeNames);
				}
			}
	    }
    	vcdbaCommon.hideWaitCursor(vcdbaView.getFrame());
      return;
    }
    
    /**
     * Adds nodes instead of rebuilding them. A missing group entry gets a new group node under the
     * management node; an existing one gets a new copy node under the group. Both use the selected
     * node's host attribute as the server.
     */
    public void postAction()
    {
    	// refresh only the virtual copy levels 
    	vcdbaCommon.displayWaitCursor(vcdbaView.getFrame());
        if(node == null)
        {
            vcdbaCommon.hideWaitCursor(vcdbaView.getFrame());
            return;
        }
        DefaultMutableTreeNode parent = (DefaultMutableTreeNode)node.getParent();
		int count = parent.getChildCount();
		DefaultMutableTreeNode dmNode = null;
		TPDtreeNode uobject = null;
		treeBuilder _treeBuilder = null;
		
		for(int i = 0; i < count; ++i)
		{
			dmNode = (DefaultMutableTreeNode)parent.getChildAt(i);
			uobject = (TPDtreeNode)dmNode.getUserObject();
			
			if ( uobject.getSignature().equals("virtual copy management"))
			{
				int vcount = dmNode.getChildCount();
				{
					exImageGenerator.getInstance();
					_treeBuilder = new treeBuilder();
					// signature is the value already matched above, so the else-if below runs
					// whenever the management node has no children, building it with no names.
					String signature = uobject.getSignature();
					if ( vcount > 0 )
					{
						TPDtreeNode pTreeNode = (TPDtreeNode)node.getUserObject();
				        String server = (String)pTreeNode.getHidObjAttValue("host");
						String info = (String)pTreeNode.getObjectAttributeValue(vcdbaRes.getLS("TREE.ATTR_NAME", vcdbaExModulers.rb));

						DefaultMutableTreeNode vcsgNode = _treeBuilder.getVCSGNode(dmNode,info);
				
						if ( vcsgNode == null )
						{
							_treeBuilder.addNewVSGNode(new RefreshVCM(),dmNode, info, server);
						}
						else
						{
							_treeBuilder.addNewVTSNode(new RefreshVCSG(),vcsgNode, info, server);
						}					
					}
					else if ( signature.equals("virtual copy management") )
						_treeBuilder.buildNewChildNodes(new RefreshVCM(),dmNode, null);
				}
			}
		}
    	vcdbaCommon.hideWaitCursor(vcdbaView.getFrame());
      return;
    }
    
    /**
     * This method performs the refresh of Virtual Storage Group Node.
     */
    public void refreshTreeView()
    {
    	vcdbaCommon.displayWaitCursor(vcdbaView.getFrame());
    	DefaultMutableTreeNode vcsgNode;
        TPDtreeNode dbTreeNode = (TPDtreeNode)node.getUserObject();								
        // This local String shadows the field node; the tree node is reached through this.node
        // from here on.
        String node = (String)dbTreeNode.getObjectAttributeValue(vcdbaRes.getLS("TREE.ATTR_NAME", vcdbaExModulers.rb));
        String nodename = null;
        String rpath = null;
        if(this.node != null)
           {
            DefaultMutableTreeNode parent = (DefaultMutableTreeNode)this.node.getParent();

		String mbDomainName = exTreeUtility.getParentDomainName(this.node);
			
	        int count = parent.getChildCount();
	        DefaultMutableTreeNode temp = null;
		
	        for(int i = 0; i < count; ++i)
	        {
	            temp = (DefaultMutableTreeNode)parent.getChildAt(i);
	            String signature = ((TPDtreeNode)temp.getUserObject()).getSignature();
	            if ( signature.equals("virtual copy management") )
	            {
	               	int size = temp.getChildCount();
	                	for ( int j = 0; j < size; ++j )
	                	{
	                  		vcsgNode = (DefaultMutableTreeNode)temp.getChildAt(j);
	                  	
	                  		TPDtreeNode dbNode = (TPDtreeNode)vcsgNode.getUserObject();
	 					// Group entries are matched on their hidden name, compared
	 					// case-insensitively with the selected node's name.
	 					String hidVCSGName = (String)dbNode.getHidObjAttValue("hidden name");                   	
	                  		if(hidVCSGName.equalsIgnoreCase(node))
	                  		{
	                  			int childcount = vcsgNode.getChildCount();
	                  			
	                  			Vector removetreenode = new Vector(childcount);
	              
						TPDtreeNode vcmTPDNode = null;
						for(int k=0;k<childcount;k++)
						{
							DefaultMutableTreeNode vcmNode1 = (DefaultMutableTreeNode)vcsgNode.getChildAt(k);
							removetreenode.add(vcmNode1);  	   		
						}
						// All existing copy children are removed before the group is rebuilt from
						// the native data.
						if(childcount>0) dbNode.removes(removetreenode);
						//build the new tree
						exImageGenerator.getInstance();
						treeBuilder _treeBuilder = new treeBuilder();
	                  			String vsgPath = (String)dbNode.getHidObjAttValue("path");						
	                  			// The path attribute holds "group.database", for example "SG1.DB1"
	                  			// gives sgName SG1 and dbName DB1. A path with fewer than two
	                  			// dot-separated parts makes nextToken throw.
	                  			StringTokenizer st=new StringTokenizer(vsgPath,".");
						String sgName = st.nextToken();  
						String dbName = st.nextToken();
						// When the native lookup returns null, the group entry is left with no
						// children.
						vcdbaVirtualSG vcsg = _native.GetVirtualStorageGroup(dbName , sgName ,mbDomainName);
						TPDtreeNode vsgNodeTPD = null;
						if(vcsg != null )
						{
							Vector vectTreeNode = _treeBuilder.buildVCSGNode(new RefreshVCSG(), dbNode, vcsgNode, vcsg);
			            
							// Each built node is both added to the model and announced through
							// fireAddedTPDObjects, so the views show it.
							for ( int n = 0, mCount = vectTreeNode.size(); n < mCount; ++n )
							{ 
								vsgNodeTPD = (TPDtreeNode)vectTreeNode.get(n);
 
								if(vsgNodeTPD != null)
								{  
									dbNode.addChild(vsgNodeTPD);
									dbNode.fireAddedTPDObjects(vcsgNode, vsgNodeTPD);
								} 

							}
						}
	                  		}                    
                  	}
	           }
	        }
        }
        vcdbaCommon.hideWaitCursor(vcdbaView.getFrame());
        return;
    }
    
    public boolean preAction()
    {
    	// Always returns true, so the process is never stopped before it starts.
    	return true;
   }
    
	public void successAction(int rcode, String _stdOutMsg)
	{
	    flag = true;
		// The process output is kept in the same field that tpdActionPerformed fills from the
		// result dialog.
		m_stdoutMessages = _stdOutMsg;
		ani.setInfoText("\n" + _stdOutMsg );
		ani.toggleButtons();
	}
		
	public void warningAction(int ecode, String  message)
	{
		//Nothing to do if there is a warning.
	}
	
	private boolean flag = false;

	/***
	 * Asks the user whether to edit the retention period or to create the virtual copy.
	 */
	private int askForRetainConfirmation() {
		
		// Returns the index of the chosen option (0 for Yes, 1 for No), or
		// JOptionPane.CLOSED_OPTION when the dialog is closed.
		int reply =  -1;
		int messageType = JOptionPane.INFORMATION_MESSAGE;		
		Object[] message = new Object[2];
		
		StringBuffer customMessage = new StringBuffer();
		Object[] options = {vcdbaRes.getLS("LB.YES", vcdbaExModulers.rb), vcdbaRes.getLS("LB.NO", vcdbaExModulers.rb)};
		
		// The limit and count sentence is added only in count-limit mode with retention selected;
		// the edit-or-create question is always shown.
		if(wzpage.isNumeric() && wzpage.isRetentionSelected())
		{
		
		  customMessage.append(vcdbaRes.getLS("MSG.CREATE_VC_RETENTION_CONFIRM_1", vcdbaExModulers.rb) +" " +wzpage.getMaxVC() +" " +
				vcdbaRes.getLS("MSG.CREATE_VC_RETENTION_CONFIRM_2", vcdbaExModulers.rb) +
				vcdbaRes.getLS("MSG.CREATE_VC_RETENTION_CONFIRM_3", vcdbaExModulers.rb) +" " + 
				totalVVCount + ". " + "\n");
		}
		
		customMessage.append(vcdbaRes.getLS("MSG.EDIT_OR_CREATE_VC_RETENTION_CONFIRM_1", vcdbaExModulers.rb) + "\n ");
		customMessage.append(vcdbaRes.getLS("MSG.EDIT_OR_CREATE_VC_RETENTION_CONFIRM_2", vcdbaExModulers.rb) + "\n ");
		customMessage.append(vcdbaRes.getLS("MSG.EDIT_OR_CREATE_VC_RETENTION_CONFIRM_3", vcdbaExModulers.rb));
		
		message[0] = customMessage.toString(); 
        
		reply = JOptionPane.showOptionDialog(null, message, vcdbaRes.getLS("TIT.EDIT_RETENTION_CONFIRM",
				vcdbaExModulers.rb), -1 ,messageType, null, options, options[0]);
		
		return reply;					
	}
	
	/**
	 * Returns true when the wizard values are within range. On the first failed check it shows an
	 * error dialog and returns false. In count-limit mode only retention is checked; otherwise
	 * expiration is checked first, then retention, then the order of the two.
	 */
	private boolean validateInput()
	{
		// Five years is 1825 days, and 1825 * 24 gives a limit of 43800 hours, so a retention of
		// 50000 hours is rejected.
		final int RANGE_IN_DAYS_NORMAL_LICENSE = 5 * 365;
		// Both ranges are the same 1825 days; only the messages differ.
		final int RANGE_IN_DAYS_VIRTUAL_LOCK_LICENSE = RANGE_IN_DAYS_NORMAL_LICENSE ;		
		final int HOURS_IN_A_DAY = 24;
		final boolean PASSED = true, FAILED = false;
		boolean retVal = PASSED;
	
		if(wzpage.isNumeric()) // check VC limit
		{
			if(virtualLockLicenseFound && wzpage.isRetentionSelected())
			{
				if((wzpage.getRetentionValueInHours() < 0) || 
						(wzpage.getRetentionValueInHours() > (RANGE_IN_DAYS_VIRTUAL_LOCK_LICENSE * HOURS_IN_A_DAY)))
				{
						JOptionPane.showMessageDialog(null, vcdbaRes.getLS("MSG.MAX_RETENTION_HOURS_VC", vcdbaExModulers.rb) + " " +
								(RANGE_IN_DAYS_VIRTUAL_LOCK_LICENSE * HOURS_IN_A_DAY) + " " +
								vcdbaRes.getLS("LB.WZ_RETENT_HOURS", vcdbaExModulers.rb) + "\n " +  
								vcdbaRes.getLS("LB.WZ_DATA_RANGE_VC", vcdbaExModulers.rb) + " " +  
								RANGE_IN_DAYS_VIRTUAL_LOCK_LICENSE + " " +
								vcdbaRes.getLS("LB.WZ_RETENT_DAYS", vcdbaExModulers.rb), 
								vcdbaRes.getLS("TITLE.ERROR", vcdbaExModulers.rb), JOptionPane.ERROR_MESSAGE);
					// This branch records the failure rather than returning, which gives the same
					// result because nothing else is checked in count-limit mode.
					retVal = FAILED;
				}
			}
		}
		else // check retention and Expiration Value
		{			
			// Expiration is range-checked whatever the license, but only when the user selected
			// it.
			if(wzpage.isExpirationSelected())
			{
				if((wzpage.getExpirationValueInHours() < 0) || 
						(wzpage.getExpirationValueInHours() > (RANGE_IN_DAYS_NORMAL_LICENSE * HOURS_IN_A_DAY)))
				{
						
						JOptionPane.showMessageDialog(null, vcdbaRes.getLS("MSG.MAX_EXPIRATION_HOURS_VC", vcdbaExModulers.rb) + " " + 
								(RANGE_IN_DAYS_NORMAL_LICENSE * HOURS_IN_A_DAY) + " " +
								vcdbaRes.getLS("LB.WZ_EXPIRE_HOURS", vcdbaExModulers.rb) + "\n " +  
								vcdbaRes.getLS("LB.WZ_DATA_RANGE_VC", vcdbaExModulers.rb) + " " + 
								RANGE_IN_DAYS_NORMAL_LICENSE + " " + 
								vcdbaRes.getLS("LB.WZ_EXPIRE_DAYS", vcdbaExModulers.rb), 
								vcdbaRes.getLS("TITLE.ERROR", vcdbaExModulers.rb), JOptionPane.ERROR_MESSAGE);								
					return FAILED;
				}				
			}
			
			if(virtualLockLicenseFound && wzpage.isRetentionSelected())
			{
				if((wzpage.getRetentionValueInHours() < 0) || 
						(wzpage.getRetentionValueInHours() > (RANGE_IN_DAYS_VIRTUAL_LOCK_LICENSE * HOURS_IN_A_DAY)))
				{
					JOptionPane.showMessageDialog(null, vcdbaRes.getLS("MSG.RETENTION_POLICY_RANGE", vcdbaExModulers.rb)+
							" " + (RANGE_IN_DAYS_VIRTUAL_LOCK_LICENSE * HOURS_IN_A_DAY) + " " + 
							vcdbaRes.getLS("LB.WZ_RETENT_HOURS", vcdbaExModulers.rb) + "\n " + 
							vcdbaRes.getLS("LB.WZ_DATA_RANGE", vcdbaExModulers.rb) +" " + 
							RANGE_IN_DAYS_VIRTUAL_LOCK_LICENSE + " " + 
							vcdbaRes.getLS("LB.WZ_RETENT_DAYS", vcdbaExModulers.rb), 
							vcdbaRes.getLS("TITLE.ERROR", vcdbaExModulers.rb), JOptionPane.ERROR_MESSAGE);
					return FAILED;
				}
				
				// check that retention period should greater than expiration period only if expiration is selected
				if(wzpage.isExpirationSelected() && (wzpage.getRetentionValueInHours() > wzpage.getExpirationValueInHours()))
				{
					JOptionPane.showMessageDialog(null, vcdbaRes.getLS("MSG.RETENTION_CANNOT_BE_LESS_THAN_EXPIRATION", vcdbaExModulers.rb), 
							vcdbaRes.getLS("TITLE.ERROR", vcdbaExModulers.rb), JOptionPane.ERROR_MESSAGE);
					return FAILED;
				}
			}			
		}		
		return retVal;
	}
}
