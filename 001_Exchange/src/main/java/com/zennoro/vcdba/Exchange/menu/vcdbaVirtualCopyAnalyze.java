/*
 * Runs the analyze-repository action for a virtual copy storage group tree node and, after a
 * successful immediate run, rebuilds that node's children from freshly fetched virtual copy data.
 * tpdActionPerformed shows a wizard, opens a command log row, then either creates a scheduled task
 * or runs the command in a result dialog, and the exit code decides how the row is closed.
 * postAction clears the node's children and asks the native layer for a mailbox database or a
 * storage group, depending on the Exchange version stored on the node, then adds the rebuilt nodes
 * and fires tree events. The private builders turn virtual storage groups into group, timestamp
 * and copy nodes that carry hidden path, timestamp, promotable and snap type values, while the
 * callback methods work through the ani wizard field.
 */
package com.zennoro.vcdba.Exchange.menu;

import com.zennoro.vcdba.Exchange.Dialogs.VCDBAExchangeResultMain;
import com.zennoro.vcdba.Exchange.data.RefreshVCSG;
import com.zennoro.vcdba.Exchange.data.RefreshVCTS;
import com.zennoro.vcdba.Exchange.data.iGetInfo;
import com.zennoro.vcdba.Exchange.objects.vcdbaMailboxDB2010;
import com.zennoro.vcdba.Exchange.objects.vcdbaVirtualCopy;
import com.zennoro.vcdba.Exchange.objects.vcdbaVirtualSG;
import com.zennoro.vcdba.Exchange.objects.vcdbaVirtualTimestamp;
import com.zennoro.vcdba.Exchange.util.exImageGenerator;
import com.zennoro.vcdba.Exchange.util.exTreeUtility;
import com.zennoro.vcdba.Exchange.util.treeBuilder;
import com.zennoro.vcdba.Exchange.vcdbaExModulers;
import com.zennoro.vcdba.Exchange.vcdba_Native;
import com.zennoro.vcdba.console.Dialogs.analyzeRepo.analyzeMain;
import com.zennoro.vcdba.console.Dialogs.schedulerWizardPage.scheduleTaskPage;
import com.zennoro.vcdba.console.TaskScheduler.ScheduleTask;
import com.zennoro.vcdba.console.TaskScheduler.VCDBAScheduleTaskParser;
import com.zennoro.vcdba.console.TaskScheduler.VCDBATaskSchedulerUtility;
import com.zennoro.vcdba.console.common.ITPDProcAction;
import com.zennoro.vcdba.console.common.ITPDaction;
import com.zennoro.vcdba.console.common.statusBar;
import com.zennoro.vcdba.console.common.vcdbaCommon;
import com.zennoro.vcdba.console.objects.Attributes;
import com.zennoro.vcdba.console.table.tpdCommandLog;
import com.zennoro.vcdba.console.treeView.TPDtreeLeafNode;
import com.zennoro.vcdba.console.treeView.TPDtreeNode;
import com.zennoro.vcdba.console.util.Settings;
import com.zennoro.vcdba.console.util.vcdbaLog;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.vcdbaView;
import com.zennoro.vcdba.console.wizard.anishow;
import com.zennoro.vcdba.console.wizard.vcdbaResultMain;

import java.awt.event.ActionEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

public class vcdbaVirtualCopyAnalyze implements ITPDaction,ITPDProcAction
{	private analyzeMain wzpage=null;
	private scheduleTaskPage schPage=null;

	/**
	 * Taken from the wizard's sync checkbox; postAction reads it to decide whether to show the
	 * refresh-complete message.
	 */
	private boolean sync=false;
	/**
	 * Set in tpdActionPerformed: for Exchange version 14 or later it is the bare group name,
	 * otherwise host and group joined by a backslash, e.g. host "EX1" and group "SG1" give
	 * "EX1\SG1".
	 */
	private String storageName="";
	private DefaultMutableTreeNode node;
	private anishow ani=null;
	private tpdCommandLog clog;
	/**
	 * Command log row index returned by putLog; stays -1 until a log row is opened, and every
	 * later status call on clog uses it.
	 */
	private int row= -1;
	/**
	 * Holds the command output from a successful immediate run or from successAction; flag is set
	 * to true at the same points.
	 */
	private String m_stdoutMessages=null;
	private boolean flag=false;
	private vcdba_Native _native;
	/**
	 * The node is kept for both tpdActionPerformed and postAction; its user object is cast to
	 * TPDtreeLeafNode and TPDtreeNode, so it must be of that kind.
	 */
	public vcdbaVirtualCopyAnalyze(DefaultMutableTreeNode node)
	{
		this.node=node;
		_native = new vcdba_Native();
	}

	public void tpdActionPerformed(ActionEvent e)
	{
		int exit_code=-1;

		// Only virtual copy storage group nodes go on; any other signature makes the action do
		// nothing.
		if (((TPDtreeLeafNode) node.getUserObject()).getSignature().equals("virtual copy storage group node"))
		{	
			TPDtreeNode g_node=((TPDtreeNode) node.getUserObject());
			String host=(String)g_node.getHidObjAttValue("host");
			String sgame=g_node.getObjectName();
			String exchVersion=(String)g_node.getHidObjAttValue("exch version");
			// The version attribute is a numeric string, so parseInt throws NumberFormatException
			// on other text; a null version selects the older host\group alias.
			if(exchVersion!=null && Integer.parseInt(exchVersion)>=14)
				storageName=sgame;
			else 
				storageName=host+"\\"+sgame;

			// This first path is built with no InServ and no sync, only so the wizard can show a
			// command line before the user picks options.
			String cmd_line = exTreeUtility.analyzeVCCommandPath(node,null, false);

			wzpage=new analyzeMain(vcdbaView.getFrame(),// parent
					node, // selected tree node
					storageName,// alias
					3, // wizard type
					cmd_line);// command line path

			//============================================
			//  Schedule support
			//============================================
			schPage=wzpage.getSchedulerPage();

			if (wzpage == null)
				return;
			// Button code 5 is treated as cancel; no log row exists yet, so returning here leaves
			// nothing to clean up.
			int btnPressed = wzpage.whichButtonIsPressed();
			if(btnPressed==5) return;

			String inservname = wzpage.getSelectedInServ();

			sync = wzpage.isSyncUpRepo();

			int vcRefresh=1;

			clog = tpdCommandLog.getInstance();

			// Rebuilt with the chosen InServ and sync flag; this is the command that is logged and
			// then scheduled or run.
			String cmdline = exTreeUtility.analyzeVCCommandPath(node,inservname, sync );

			// The row is opened as in progress before either branch, so later code can only change
			// its status through this row index.
			row = clog.putLog(node, cmdline,
					vcdbaRes.getLS(
							"MNU.ANALYZE_REPO_TITLE",
							vcdbaExModulers.rb),
							vcdbaRes.getLS(
									"LB.IN_PROGRESS",
									vcdbaExModulers.rb));
			statusBar bar = statusBar.getInstance();
			bar.setWaitLogo();
			vcdbaResultMain rMain = null;
			boolean schedulerOK = false;
			String errorMessage = null;
			String resultMessage = null;
			// Scheduling is chosen only when the scheduler page exists and its enable checkbox is
			// ticked; otherwise the command runs at once.
			if (schPage != null && schPage.getEnableSchedule().isSelected())
			{
				// A null or empty password is rejected with an error dialog before any task is
				// parsed.
				if (schPage.getPasswd() == null 
						|| schPage.getPasswd().length() == 0)
				{
					JOptionPane.showMessageDialog(vcdbaView.getFrame(),
							vcdbaRes.getLS("MSG.WZ_PASSWORD",
									vcdbaExModulers.rb),
									vcdbaRes.getLS("TITLE.ERROR", 
											vcdbaExModulers.rb), 
											JOptionPane.ERROR_MESSAGE);
					return;
				}
				// ok have password
				ScheduleTask scheduler=new VCDBAScheduleTaskParser(schPage,1).parsePage();
				if(scheduler!=null)
				{
					VCDBATaskSchedulerUtility vcdbaTaskScheduler=Settings.getTaskSchedulerUtil();
					// The exit code, error text and output of the task creation are kept so the
					// status code below can write them into the log row.
					exit_code=vcdbaTaskScheduler.createScheduleTask(scheduler);
					errorMessage = vcdbaTaskScheduler.getExecuteCmdError();
					resultMessage  =vcdbaTaskScheduler.getExecuteCmdOutput();
				}
				else
				{
					// A page that fails to parse gets exit code -1 and a localized error text, so
					// the failure branch below writes that text into the row.
					exit_code=-1;
					errorMessage=vcdbaRes.getLS("TITLE.ERROR",vcdbaRes.rb)+": "+vcdbaRes.getLS("MSG.EXCEPTION_PARSE_TASK",vcdbaRes.rb);
					vcdbaLog.getInstance().logMsg(5,this.getClass().toString(),"Exception occurred while parsing schedule task page");
				}
				bar.resetLogo();
				// Marks that the scheduling path was taken, even after a parse failure, so the
				// status code writes messages instead of plain success or failure.
				schedulerOK = true;
			}
			else
			{
				// The dialog runs the command itself, with the NONOTIFY suffix added. Cancel
				// inside it aborts the log row.
				rMain=new VCDBAExchangeResultMain(vcdbaView.getFrame(),
						vcdbaRes.getLS("MNU.ANALYZE_REPO_TITLE",vcdbaExModulers.rb),true,
						vcdbaRes.getLS("MNU.ANALYZE_REPO_TITLE",vcdbaExModulers.rb), 
						"", 
						cmdline+exTreeUtility.NONOTIFY, 
						vcdbaRes.getLS(
								"DES.ANALYZE_REPO",
								vcdbaExModulers.rb), false,4,-1);
				btnPressed=rMain.whichButtonIsPressed();
				if(btnPressed==5)
				{
					clog.abort(row);
					return; // Cancel button was pressed.
				}	
				// A result panel from the dialog is preferred; when it has none, the plain result
				// text is stored instead.
				JPanel p = null;
				if((p=((VCDBAExchangeResultMain)rMain).getResultPane())!=null)
					this.clog.putResultPanel(row,p);
				else
					this.clog.putResultMessages(row,rMain.getResultText());
				exit_code = rMain.getExitCode(); 
			}

			// Exit code -99 marks the row unknown, 0 marks success, and any other value goes to
			// the failure handling.
			if(exit_code==-99)
				clog.unknown(row);
			else if(exit_code==0)
			{
				// rMain is null only on the scheduling path, because the result dialog is created
				// only in the immediate-run branch.
				if (rMain == null)
				{
					if (schedulerOK)
					{
						// Schedule A task
						if (errorMessage != null && errorMessage.trim().length() != 0)
						{
							// Non-blank error text wins over the command output; whichever is
							// chosen is written both as the result and as the row's custom status.
							clog.putResultMessages(row, errorMessage);
							clog.customStatus(row, errorMessage, true);	
						}
						else
						{
							clog.putResultMessages(row, resultMessage);
							clog.customStatus(row, resultMessage, true);	

						}
					}
					else
						clog.success(row);
				}
				else
				{
					// The output is kept and the tree rebuilt before the row is marked successful,
					// so the row turns green only after the refresh.
					m_stdoutMessages = rMain.getResultText();
					flag = true;
					postAction();
					clog.success(row);
				}				

			}
			else
			{
				if (schedulerOK)
				{
					// Schedule A task
					if (errorMessage != null && errorMessage.trim().length() != 0)
					{
						clog.putResultMessages(row, errorMessage);
						clog.customStatus(row, errorMessage, true);	
					}
					else
					{
						clog.putResultMessages(row, resultMessage);
						clog.customStatus(row, resultMessage, true);	

					}
				}
				else
					clog.failure(row);
			}
		}
	}
	/**
	 * Rebuilds the children of node from native data and fires add and update events so the view
	 * redraws; the wait cursor is shown during the rebuild.
	 */
	public void postAction()
	{
		/*rebuild tree growth
		*/     	
		treeBuilder tpdTree;
		DefaultMutableTreeNode chdnode=null;
		DefaultMutableTreeNode childnode=null;
		TPDtreeNode g_nodes=null;

		vcdbaCommon.displayWaitCursor(vcdbaView.getFrame());
		Vector v=null;
		int sgCount;	

		if(node != null)
		{
			// Walks the siblings of node; for each sibling with the storage group signature the
			// rebuild below acts on node itself, not on that sibling.
			chdnode = (DefaultMutableTreeNode)node.getParent();
			sgCount = chdnode.getChildCount();	       			

			for(int i=0;i<sgCount;i++)
			{
				childnode=(DefaultMutableTreeNode)chdnode.getChildAt(i);

				if( ((TPDtreeNode)childnode.getUserObject()).getSignature().equals("virtual copy storage group node") )
				{
					// The children are copied into a vector first and then removed in one call, so
					// the removal does not shift indexes while the loop is reading them.
					v= new Vector(node.getChildCount());

					//remove the children
					for(int j=0;j<node.getChildCount();j++)
					{
						v.add((DefaultMutableTreeNode)node.getChildAt(j));
					}

					g_nodes = ((TPDtreeNode)node.getUserObject());
					if(v.size()>0)
					{	
						g_nodes.removes(v);
					}
					exImageGenerator iGen=exImageGenerator.getInstance();	        		

					tpdTree=new treeBuilder();
					String path = (String)g_nodes.getHidObjAttValue("path");
					String domain_name=exTreeUtility.getParentDomainName(node);
					// Null, empty or local domain names become null, so the native calls get no
					// domain.
					if(null==domain_name||domain_name.equals("")||domain_name.equals(exTreeUtility.LOCAL_DOMAIN))
						domain_name=null;
					vcdbaLog.getInstance().logMsg(5,this.getClass().toString(),"vcdbaVirtulaCopyAnalyze:postAction:domain name:"+domain_name);
					String hostName = null,sgName = null;
	    	        		// The path has the form host.group, as built by buildVCMNode, e.g.
	    	        		// "EX1.SG1" gives host "EX1" and group "SG1"; fewer than two tokens
	    	        		// makes nextToken throw NoSuchElementException.
	    	        		StringTokenizer st = new StringTokenizer(path, ".");
	    	        		hostName = st.nextToken();
	    	        		sgName = st.nextToken();
					vcdbaLog.getInstance().logMsg(5,this.getClass().toString(),"vcdbaVirtulaCopyAnalyze:postAction:host:"+hostName+",virtualsg:"+sgName);
					Vector vc_v = null;
					String verStr1=(String)g_nodes.getHidObjAttValue("exch version");
					// From version 14 on, the group name is looked up as a mailbox database, and
					// only the first database's timestamps are used; a null or empty result leaves
					// vc_v null, so no children are added.
					if(verStr1!=null && Integer.parseInt(verStr1)>=14)
					{
						/*for 2010 , this vcsg name is actually the
						 *mailbox database name
						 * */
						vcdbaMailboxDB2010[] mbdb_arr= _native.getExchangeMB2010(sgName,domain_name);
						if(null!=mbdb_arr&&mbdb_arr.length>0)
						{
							vc_v = tpdTree.buildVCSGNode(  new RefreshVCSG(),g_nodes,node, mbdb_arr[0].GetVirtualTimestamps());
						}
					}
					else
					{
						// Older versions fetch the virtual storage group by name, host and domain;
						// a null result also leaves no children.
						vcdbaVirtualSG tmp_vsg= _native.GetVirtualStorageGroup(sgName,hostName,domain_name);
						if(tmp_vsg!=null)
							vc_v = tpdTree.buildVCSGNode(  new RefreshVCSG(),g_nodes,node, tmp_vsg);
					}


					if (null != vc_v) 
					{
						// Null entries are skipped; each new node is attached and an add event is
						// fired for it under node.
						for(int p=0;p<vc_v.size();p++)
						{
							TPDtreeNode newNode=(TPDtreeNode)vc_v.get(p);
							if(newNode!=null)
							{
								g_nodes.addChild(newNode);
								g_nodes.fireAddedTPDObjects(node,newNode);
							}	
						}
					}							
				}	

				// The update event for node fires once per sibling checked by the loop.
				g_nodes.preFireUpdateTPDObject(node);
			} 
		}         	

		vcdbaCommon.hideWaitCursor(vcdbaView.getFrame());
		// The completion message appears only when sync was chosen, and only after the wait cursor
		// is removed.
		if (sync){
			JOptionPane.showMessageDialog(null,vcdbaRes.getLS("MSG.VCDBA_REFRESH_COMPLETE",vcdbaExModulers.rb), vcdbaRes.getLS("MSG.MESSAGE_HEADER",vcdbaExModulers.rb), JOptionPane.INFORMATION_MESSAGE);
		}  

	}

	/**
	 * Returns the JOptionPane answer: YES_OPTION, NO_OPTION, or CLOSED_OPTION when the dialog is
	 * closed.
	 */
	private int showRefreshCCRWarnMessage()
	{
		return JOptionPane.showConfirmDialog(vcdbaView.getFrame(),
				vcdbaRes.getLS("MSG.WARNING_REFRESHCCR",vcdbaExModulers.rb),
				vcdbaRes.getLS("TITLE.WARNING",vcdbaExModulers.rb),
				JOptionPane.YES_NO_OPTION,
				JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Builds one storage group node per virtual storage group on the host, each with path
	 * host.group and timestamp children from buildVCSGNode; an empty array gives an empty vector,
	 * and the return value of getColumnHeader is discarded.
	 */
	private Vector buildVCMNode(iGetInfo info, TPDtreeNode g_node, String hostName, String domainName)
	{
		exImageGenerator iGen=exImageGenerator.getInstance();
		info.getColumnHeader();
		String host=hostName;
		vcdbaVirtualSG[] vsg_arr=_native.GetVirtualCopies(hostName,domainName);
		int sgCount=vsg_arr.length;
		Vector v=new Vector();
		if(sgCount>0)
		{
			for(int i=0;i<sgCount;i++)
			{
				String sgName=vsg_arr[i].GetName();
				Attributes attr=new Attributes();
				attr.addAttribute(vcdbaRes.getLS("TBL.COL_STORAGE_GROUPS",vcdbaExModulers.rb),sgName);
				TPDtreeNode sgNode=new TPDtreeNode(sgName,vcdbaRes.getLS("TREE.SG.TIP",vcdbaExModulers.rb),
						iGen.getIcon("DB"),attr);
				sgNode.setHiddenObject("host",host);
				sgNode.setHiddenObject("path",host+"."+sgName);
				sgNode.setObjectSignature("virtual copy storage group node");
				sgNode.addChildren(buildVCSGNode(new RefreshVCSG(),sgNode,vsg_arr[i]));
				v.add(sgNode);
			}
		}
		return v;
	}

	private Vector buildVCSGNode(iGetInfo info, TPDtreeNode g_node, vcdbaVirtualSG vsg)
	{
		exImageGenerator iGen=exImageGenerator.getInstance();
		info.getColumnHeader();
		String path=(String)g_node.getHidObjAttValue("path");
		vcdbaVirtualTimestamp[] ts_arr=vsg.GetVirtualTimestamps();
		// sort by date, falling back to text order when a timestamp can't be parsed
		Arrays.sort(ts_arr,new Comparator<vcdbaVirtualTimestamp>()
		{
			@Override
			public int compare(vcdbaVirtualTimestamp ts1, vcdbaVirtualTimestamp ts2)
			{
				// Null timestamps sort first; non-null ones are parsed as month/day/two-digit year
				// with a 24-hour time.
				SimpleDateFormat fmt=new SimpleDateFormat("MM/dd/yy HH:mm:ss");
				Date d1;
				Date d2;
				try
				{
					if(ts1==null && ts2==null)
						return 0;
					if(ts1==null)
						return -1;
					if(ts2==null)
						return 1;
					d1=fmt.parse(ts1.GetFormattedTimestamp());
					d2=fmt.parse(ts2.GetFormattedTimestamp());
				}
				catch(ParseException ex)
				{
					// If either text fails to parse, the pair is compared as plain strings; parsed
					// dates instead compare in time order, so "12/31/09 23:00:00" sorts before
					// "01/01/10 00:00:00", the reverse of text order.
					return ts1.GetFormattedTimestamp().compareTo(ts2.GetFormattedTimestamp());
				}
				return d1.compareTo(d2);
			}
		});
		int tsCount=ts_arr.length;
		StringTokenizer st=new StringTokenizer(path,".");
		String hostName=st.nextToken();
		String sgName=st.nextToken();
		// Declared outside the loop, so a timestamp whose copies have no snap type keeps the value
		// found for the one before it, or null for the first.
		String snapType=null;
		// The active node for this host and group is compared below with each timestamp's origin
		// host when the snap type is CCR.
		String activeNode=exTreeUtility.getActiveNodeFromTable(hostName,sgName);
		System.out.println("vcdbaVirtualCopyRefresh.buildVCSGNode getActiveNode"+activeNode);
		Vector v=new Vector();
		if(tsCount>0)
		{
			for(int i=0;i<tsCount;i++)
			{
				String tsName=ts_arr[i].GetFormattedTimestamp();
				Attributes attr=new Attributes();
				attr.addAttribute(vcdbaRes.getLS("TBL.COL_VC_TIMESTAMPS",vcdbaExModulers.rb),tsName);
				vcdbaLog.getInstance().logMsg(5,this.getClass().toString(),"Timestamp "+tsName+"  Snaptype "+snapType);
				// take the snap type of the first copy that has one
				for(int j=0;j<ts_arr[i].GetVirtualCopies().length;j++)
				{
					vcdbaVirtualCopy vc=ts_arr[i].GetVirtualCopies()[j];
					if(vc.GetSnapType()!=null && vc.GetSnapType().length()>0)
					{
						snapType=vc.GetSnapType();
						break;
					}
				}
				vcdbaLog.getInstance().logMsg(5,this.getClass().toString(),"Timestamp SG"+tsName+"  Snaptype "+snapType);
				attr.addAttribute(vcdbaRes.getLS("TBL.COL_SNAP_TYPE",vcdbaExModulers.rb),snapType);
				ImageIcon icon=iGen.getIcon("VC_PROMOTE");
				Boolean promotable=new Boolean(true);
				// Under Exchange 2007 only, the promote icon is replaced; since && binds before
				// ||, a timestamp is not promotable when it is CCR with a known active node that
				// differs from the first copy's origin host, when it is not CCR and not
				// promotable, or when isPromotableMBVC rejects g_node.
				if(exTreeUtility.isExchange2007())
				{
					// Reads the first copy only, so this check needs each timestamp to hold at
					// least one copy.
					boolean isCCR="CCR".equalsIgnoreCase(ts_arr[i].GetVirtualCopies()[0].GetSnapType());
					if(isCCR && activeNode!=null
							&& !activeNode.equalsIgnoreCase(ts_arr[i].GetVirtualCopies()[0].GetOriginHost())
							|| !isCCR && !ts_arr[i].IsPromotable()
							|| !exTreeUtility.isPromotableMBVC(g_node))
					{
						icon=iGen.getIcon("VC");
						promotable=new Boolean(false);
					}
				}
				TPDtreeNode tsNode=new TPDtreeNode(tsName,vcdbaRes.getLS("TREE.VC.TIP",vcdbaExModulers.rb),icon,attr);
				// The path gains the timestamp's raw name rather than its formatted text, giving
				// host.group.name for the copy nodes to extend.
				tsNode.setHiddenObject("path",path+"."+ts_arr[i].GetName());
				tsNode.setObjectSignature("virtual copy timestamp node");
				tsNode.setHiddenObject("timestamp",ts_arr[i].GetName());
				tsNode.setHiddenObject("promotableVC",promotable);
				tsNode.setHiddenObject("snaptype",snapType);
				// Copy nodes are built from the same timestamp and inherit the promotable flag and
				// snap type just stored on tsNode.
				tsNode.addChildren(buildVCTSNode(new RefreshVCTS(),tsNode,ts_arr[i],activeNode));
				v.add(tsNode);
			}
		}
		return v;
	}

	/**
	 * Builds one leaf per virtual copy with its volume, mount and retention details as attributes;
	 * the icon follows the promotableVC value stored on the parent timestamp node.
	 */
	private Vector buildVCTSNode(iGetInfo info, TPDtreeNode g_node, vcdbaVirtualTimestamp ts, String activeNode)
	{
		exImageGenerator iGen=exImageGenerator.getInstance();
		info.getColumnHeader();
		String path=(String)g_node.getHidObjAttValue("path");
		String tsName=g_node.getObjectName();
		StringTokenizer st=new StringTokenizer(path,".");
		// The host and group tokens are consumed but not kept.
		st.nextToken();
		st.nextToken();
		String snapType=(String)g_node.getHidObjAttValue("snaptype");
		vcdbaVirtualCopy[] vc_arr=ts.GetVirtualCopies();
		int vcCount=vc_arr.length;
		Vector v=new Vector();
		if(vcCount>0)
		{
			for(int i=0;i<vcCount;i++)
			{
				String vcName=vc_arr[i].GetName();
				Attributes attr=new Attributes();
				attr.addAttribute(vcdbaRes.getLS("TBL.COL_NAME",vcdbaExModulers.rb),vcName);
				attr.addAttribute(vcdbaRes.getLS("TBL.COL_TYPE",vcdbaExModulers.rb),vc_arr[i].GetFileType());
				attr.addAttribute(vcdbaRes.getLS("TBL.COL_MOUNTED_HOST",vcdbaExModulers.rb),vc_arr[i].GetVCMountHost());
				attr.addAttribute(vcdbaRes.getLS("TBL.COL_INSERV_ID",vcdbaExModulers.rb),vc_arr[i].GetInServSerial());
				attr.addAttribute(vcdbaRes.getLS("TBL.COL_VC_EXPIRATION",vcdbaExModulers.rb),vc_arr[i].GetExpirationTime());
				attr.addAttribute(vcdbaRes.getLS("TBL.COL_VC_RETENTION",vcdbaExModulers.rb),vc_arr[i].GetRetentionTime());
				attr.addAttribute(vcdbaRes.getLS("TBL.COL_HOSTNAME",vcdbaExModulers.rb),vc_arr[i].GetOriginHost());
				attr.addAttribute(vcdbaRes.getLS("TBL.COL_EDB_LOG",vcdbaExModulers.rb),vc_arr[i].GetVV1Type());
				attr.addAttribute(vcdbaRes.getLS("TBL.COL_EDB_LOG_PATH",vcdbaExModulers.rb),vc_arr[i].GetVV1Path());
				attr.addAttribute(vcdbaRes.getLS("TBL.COL_EDB_LOG_VV_NAME",vcdbaExModulers.rb),vc_arr[i].GetVV1Name());
				attr.addAttribute(vcdbaRes.getLS("TBL.COL_EDB_LOG_VC_NAME",vcdbaExModulers.rb),vc_arr[i].GetSV1name());
				attr.addAttribute(vcdbaRes.getLS("TBL.COL_EDB_LOG_MOUNT_POINT",vcdbaExModulers.rb),vc_arr[i].GetVV1MountPoint());
				attr.addAttribute(vcdbaRes.getLS("TBL.COL_STM_SYSTEM",vcdbaExModulers.rb),vc_arr[i].GetVV2Type());
				attr.addAttribute(vcdbaRes.getLS("TBL.COL_STM_SYSTEM_FILE_PATH",vcdbaExModulers.rb),vc_arr[i].GetVV2Path());
				attr.addAttribute(vcdbaRes.getLS("TBL.COL_STM_SYSTEM_VV_NAME",vcdbaExModulers.rb),vc_arr[i].GetVV2Name());
				attr.addAttribute(vcdbaRes.getLS("TBL.COL_STM_SYSTEM_MOUNT_POINT",vcdbaExModulers.rb),vc_arr[i].GetVV2MountPoint());
				attr.addAttribute(vcdbaRes.getLS("TBL.COL_STM_SYSTEM_VC_NAME",vcdbaExModulers.rb),vc_arr[i].GetSV2name());
				attr.addAttribute(vcdbaRes.getLS("TBL.COL_BACKUP_TIME_STATUS",vcdbaExModulers.rb),vc_arr[i].GetBkupMountStatus());
				// Unboxed in the if below, so a parent without a promotableVC value would throw
				// NullPointerException; buildVCSGNode sets it on every timestamp node.
				Boolean promotable=(Boolean)g_node.getHidObjAttValue("promotableVC");
				ImageIcon icon=null;
				if(promotable)
				{
					icon=iGen.getIcon("VC_PROMOTE");
				}
				else
				{
					icon=iGen.getIcon("VC");
				}
				TPDtreeNode vcNode=new TPDtreeNode(vcName,vcdbaRes.getLS("TREE.SG.TIP",vcdbaExModulers.rb),icon,attr);
				// The copy path extends the timestamp path, giving host.group.timestamp.copy.
				vcNode.setHiddenObject("path",path+"."+vcName);
				vcNode.setHiddenObject("timestamp",tsName);
				vcNode.setHiddenObject("promotableVC",promotable);
				vcNode.setHiddenObject("snaptype",snapType);
				vcNode.setHiddenObject("Expiration",vc_arr[i].GetExpirationTime());
				vcNode.setHiddenObject("Retention",vc_arr[i].GetRetentionTime());
				vcNode.setObjectSignature("virtual volume node");
				v.add(vcNode);
			}
		}
		return v;
	}

	/**
	 * Always returns true, so the pre-action check never blocks the action.
	 */
	public boolean preAction()
	{
		boolean rtn =true;

		return rtn;
	}
	public void onAction()
	{
		ani.showWizard();
	}

	/**
	 * Stores the output, shows it after a newline in the wizard and switches the wizard's buttons.
	 */
	public void successAction(int msgCode, String msg)
	{
		flag = true;
		m_stdoutMessages = msg;
		ani.setInfoText("\n"+m_stdoutMessages);
		ani.toggleButtons();
	}

	/**
	 * Shows the failure text only; flag and the stored output stay as they were.
	 */
	public void failAction(int msgCode, String msg)
	{
		ani.setInfoText("\n"+msg);
	}
	public void warningAction(int msgCode, String msg)
	{

	}
	public void cancelAction()
	{
	}

	/**
	 * Returns the index of the chosen option: 0 for yes, 1 for no, or -1 if the dialog is closed;
	 * the label quotes storageName, so it should be set before this runs.
	 */
	private int askForRepositorySync(){
		String title=vcdbaRes.getLS("MNU.ANALYZE_REPO_TITLE", vcdbaRes.rb);
		int width=20;
		Object[] message = new Object[3];
		JLabel lbl=new JLabel(vcdbaRes.getLS("MSG.ANALYZE_REPO", vcdbaRes.rb)+"\""+storageName+"\" ");
		JCheckBox cb=new JCheckBox(vcdbaRes.getLS("MSG.SYNC_UP_REPO", vcdbaRes.rb));
		message[0]=lbl;
		String yesStr = vcdbaRes.getLS("LB.YES",vcdbaRes.rb);
		String noStr = vcdbaRes.getLS("LB.NO",vcdbaRes.rb);
		String[] options = { yesStr, noStr};
		return JOptionPane.showOptionDialog(null,
				message,
				title,
				JOptionPane.DEFAULT_OPTION,
				JOptionPane.INFORMATION_MESSAGE,
				null,
				options,
				options[0]); 
	}
}
