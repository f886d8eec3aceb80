/*
 * Tracks SQL Server backup jobs started from the console and, on a repeating timer, works out when
 * each one has finished or failed. addNode turns a '->'-separated job name into a search key,
 * queues an eventData entry and starts the timer if it is not running. After a 1 second delay, and
 * then every 5 seconds, the timer posts checkBackupStatus to the Swing event thread, which runs
 * backupUpdate over the queue. backupUpdate moves each entry through status codes, reading the
 * backup repository XML and falling back to a command-line status query. It then sets the tree
 * icon, refreshes tree nodes and marks the command-log row before dropping the entry, and the
 * timer stops itself once the queue is empty.
 */
package com.zennoro.vcdba.sql.data;

import com.zennoro.vcdba.console.common.TPDImageObserver;
import com.zennoro.vcdba.console.table.tpdCommandLog;
import com.zennoro.vcdba.console.treeView.TPDtreeLeafNode;
import com.zennoro.vcdba.console.treeView.TPDtreeNode;
import com.zennoro.vcdba.console.treeView.tpdTree;
import com.zennoro.vcdba.console.util.vcdbaLog;
import com.zennoro.vcdba.console.vcdbaConsole;
import com.zennoro.vcdba.console.vcdbaView;
import com.zennoro.vcdba.sql.SQLBaseNode;
import com.zennoro.vcdba.sql.menu.vcdbaVirtualCopyBackup;
import com.zennoro.vcdba.sql.util.SQLUtils;
import com.zennoro.vcdba.sql.util.SQLXMLFileReader;
import com.zennoro.vcdba.sql.util.treeBuilder;

import java.awt.EventQueue;
import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

public class GlobalData {

	public static GlobalData gd = null;

	public Timer mtime = null;
	
	/**
	 * Queue of eventData entries in insertion order; backupUpdate walks it from the end so that
	 * removing index i inside the loop does not skip the entries not yet visited.
	 */
	private ArrayList nodeList = null;
	
	/**
	 * True between startTimer and stopTimer; addNode checks it so that a second timer is not
	 * started while one is already scheduled.
	 */
	private boolean timerStart = false;
	
	SQLXMLFileReader fReader = null;
	String xmlFileName = null;
	File xmlFile = null;
	long lastModified = -1;
	long latestModified = -1;
	boolean isModified = false;
	
	private tpdCommandLog clog;

	private DefaultMutableTreeNode productNode = null;
	private TPDtreeNode tpdProductNode = null;

	private treeBuilder tb = null;
	private DefaultMutableTreeNode btsNode = null;
	private TPDtreeLeafNode tbtsNode = null;
	private DefaultMutableTreeNode vcNode = null;
	private TPDtreeNode tvcNode = null;

	/**
	 * Time in milliseconds at which the tree-update lock was last taken, or -1 when the lock is
	 * free.
	 */
	private long isTreeUpdate = -1;

	private vcdbaLog vLog = vcdbaLog.getInstance();
	
	/**
	 * Icons put on a backup leaf in the tree: obicon when a backup completes, xobicon when it
	 * fails.
	 */
	ImageIcon obicon = new ImageIcon(this.getClass().getResource("/images/sm_db.gif"));
	ImageIcon xobicon = new ImageIcon(this.getClass().getResource("/images/sm_db_bkup_bad.gif"));
	
	String[] bip = null;

	public GlobalData() {
		nodeList = new ArrayList();
	}
	
	/**
	 * Holder idiom: gbInstance is built the first time GetInstance runs, and class initialization
	 * makes that creation happen once. The public constructor still lets other code build separate
	 * instances that do not share this queue.
	 */
	static class GlobalDataHolder {
		  static GlobalData gbInstance = new GlobalData();
		  static GlobalData GetInstance() {
		    return gbInstance;
		  }
		}

	public static GlobalData GetInstance() {
	    return GlobalDataHolder.GetInstance();
	}

	/**
	 * Lets treeBuilder take the given node and keeps what it reports back, along with the
	 * TPDtreeNode stored as its user object; the builder is created on first use and reused later
	 * by backupUpdate.
	 */
	public void setProductNode(DefaultMutableTreeNode p) {
		if (tb == null) {
			tb = new treeBuilder();
		}

		tb.setProductNode(p);

		productNode = tb.getProductNode();
		if (productNode != null)
			tpdProductNode = (TPDtreeNode) productNode.getUserObject();
	}

	public DefaultMutableTreeNode getProductNode() {
		return productNode;
	}

	public void setTPDProductNode(TPDtreeNode p) {
		tpdProductNode = p;
	}

	public treeBuilder getTreeBuilder() {
		return tb;
	}

	/**
	 * Linear, case-insensitive match on the full job name that returns the first match or null.
	 * idx is needed because, when nothing matches, retval still holds the last element looked at.
	 */
	public eventData getEventData(String name) {
		int idx = -1;
		eventData retval = null;
		for (int i = 0; i < nodeList.size(); i++) {
			retval = (eventData) nodeList.get(i);
			if (retval.getName().equalsIgnoreCase(name)) {
				idx = i;
				break;
			}
		}
		if (idx == -1) {
			retval = null;
		}

		return retval;

	}

	/**
	 * Matches only on the text after the last '->', so different full names ending in the same
	 * part count as the same job; scanning backwards returns the most recently added match, or -1
	 * when there is none.
	 */
	private int getExistingData(ArrayList nodeList, eventData edata) {
		int ret = -1;
		String dName = null;
		String dNames[] = null;
		String edatas[] = null;
		for (int i = nodeList.size() - 1; i > -1; i--) {
			dName = ((eventData) nodeList.get(i)).getName();
			dNames = dName.split("->");
			edatas = edata.getName().split("->");

			if (dNames[dNames.length - 1].equals(edatas[edatas.length - 1])) {
				ret = i;
				break;
			}
		}

		return ret;

	}

	/**
	 * Needs at least three '->' parts, since nname[2] is read before any length check. Example:
	 * 'A->B->Default->C->D->E' has six parts and nname[4] is not 'Instance', so keys becomes
	 * 'A->Instances->(local)->Databases->D->E'. Names with other part counts leave keys null, and
	 * nothing is queued.
	 */
	public void addNode(String name, int row) {
		eventData edata = null;
		String nname[] = name.split("->");
		String caption = (nname[2].equalsIgnoreCase("Default")) ? "(local)"
				: nname[2];
		String keys = null;

		if (nname.length == 6) {
			if (nname[4].equals("Instance")) {
				keys = nname[0] + "->Instances->" + caption + "->" + nname[5];
			} else {
				keys = nname[0] + "->Instances->" + caption + "->Databases->"
						+ nname[4] + "->" + nname[5];
			}
		} else if (nname.length == 4) {
			keys = nname[0] + "->Instances->" + caption + "->" + nname[3];
		} else if (nname.length == 5) {
			if (nname[3].equals("Instance")) {
				keys = nname[0] + "->Instances->" + caption + "->" + nname[4];
			} else {
				keys = nname[0] + "->Instances->" + caption + "->Databases->"
						+ nname[3] + "->" + nname[4];
			}
		}

		if (keys == null || keys.length() <= 0) {
			return;
		}

		// A name that is already queued is updated in place: its search key is rebuilt, its file
		// info is reset, and the row is taken only if the entry had none.
		edata = getEventData(name);
		if (edata == null) {

			edata = new eventData(name, keys, row);
			// When an entry with a different full name but the same last part is found, the new
			// entry replaces it only if the old one has no log row; otherwise edata is not queued
			// at all.
			int existIndex = getExistingData(nodeList, edata);
			if (existIndex < 0) {

				nodeList.add(edata);
			} else {
				// an existing entry with a log row is kept as it is
				if (((eventData) nodeList.get(existIndex)).getLog2row() == -1) {
					nodeList.remove(existIndex);
					nodeList.add(edata);
				}
			}
			System.out.println("new Node with key: [" + keys + "](" + row
					+ ") is added ");
		} else {
			edata.setSearchKeys(keys);
			edata.resetFileInfo();
			if (edata.getLog2row() == -1) {
				edata.setLog2row(row);
			}
			System.out.println("Node with key: [" + keys + "](" + row
					+ ") is updated ");
		}

		// The first queued node starts the timer; later nodes rely on the timer that is already
		// running.
		if (!timerStart) {
			startTimer();
		}

	}

	/**
	 * The first check runs 1000 ms from now and the rest follow every 5000 ms.
	 */
	public void startTimer() {
		startStatCheck(1000L, 5000L);
		timerStart = true;
	}

	/**
	 * A cancelled java.util.Timer cannot be scheduled again, which is why startTimer goes through
	 * startStatCheck and builds a new one.
	 */
	public void stopTimer() {
		if (mtime != null) {
			mtime.cancel();
		}
		timerStart = false;
	}

	/**
	 * Does not remove the entry itself; status 3 makes the next backupUpdate pass abort its log
	 * row and then drop it.
	 */
	public void deleteNode(String name) {
		eventData edata = getEventData(name);
		if (edata != null) {
			edata.setBkupStatus(3);
		}
	}

	/**
	 * Replaces the shared fReader that backupUpdate queries right after this call. fileChecked
	 * runs only when parsing succeeds, and any exception is swallowed.
	 */
	public void readXMLFile(eventData node) {
		try {
			fReader = new SQLXMLFileReader(node.getXMLFilename());
			fReader.parseBkupRepositoryFile();
			node.fileChecked();
		} catch (Exception e) {
		}
	}

	public void startStatCheck(long dtime, long period) {
		mtime = new Timer();
		// the status check itself runs on the event dispatch thread
		final Runnable m = new Runnable() {
			public void run() {
				checkBackupStatus();
			}
		};

		// The task only posts m to the event queue, so if one check takes longer than the period,
		// ticks can pile up on the Swing thread.
		TimerTask task = new TimerTask() {
			public void run() {
				EventQueue.invokeLater(m);
			}
		};

		mtime.schedule(task, dtime, period);
	}

	/**
	 * Status codes are 0 new, 1 running, 2 done, -1 failed and 3 aborted by deleteNode. Each pass
	 * moves 0 to 1 and checks entries in 1. For 2, -1 and 3 it updates the tree and command log,
	 * then removes the entry, so each finished job is reported once.
	 */
	private synchronized void backupUpdate() {
		eventData node = null;
		String sn = null;
		String keys = null;

		int row = 0;

		int waittime = 0;

		String nname[] = null;

		SQLBaseNode bnode = null;

		vcdbaLog.getInstance().logMsg(0, "GlobalData : backupUpdate", "");
		for (int i = nodeList.size() - 1; i >= 0; i--) {

			node = (eventData) nodeList.get(i);
			sn = null;
			keys = node.getSearchKeys();
			

			int status = node.getBkupStatus();
			waittime = node.getWaittime();

			row = node.getLog2row();
			nname = null;

			vcdbaLog.getInstance().logMsg(0, "GlobalData : backupUpdate",
					"status :" + status);
			
			switch (status) {
			case 0:
				node.setBkupStatus(1);
				System.out.println("Set node[" + node + "](" + node.getLog2row() + ") to running");
				break;

			// Completion is first looked for in the repository XML: when the file has changed, its
			// entry for the search key is read, and a BackupTimestamp moves the node to 2.
			case 1:
				node.refreshFileInfo();
				boolean keyFind = false;
				if (node.isXMLModified()) {

					if (keys.lastIndexOf("->Databases->Instance") > -1) {
						
						keys.replace("->Databases->Instance", "");
						
					}
					
					System.out
							.println("NBU Xml is modified. Look for key "
									+ keys);
					readXMLFile(node);
					infoData checkIn = fReader.getBkupRepositoryData(keys);
					if (checkIn != null) {
						if (checkIn.getValue("BackupTimestamp") != null) {
							node.setTimeStamp(checkIn
									.getValue("BackupTimestamp"));
							node.setBkupStatus(2);
							keyFind = true;
							System.out.println("Set node[" + node + "]("
									+ node.getLog2row()
									+ ") to done");
						} else {
							System.out.println("node[" + node + "] BackupTimestamp is null");
						}
					} else {
						System.out.println("node[" + node + "] checkIn is null");
					}
					
				} else {
					
					System.out.println("SQLNBUBackupRepository is not modified (" + node.getLatestModified() + ")");
					
				}

				// With no timestamp found, a negative waittime defers the CLI check and is passed
				// to incrWaittime instead. Once waittime is zero or more, checkByCli is asked: a
				// count of 0 fails the node, and any other count calls resetWaittime so waiting
				// continues.
				if (!keyFind) {
					System.out.println("waittime [" + waittime + "]");
					if (waittime >= 0) {
						int chkstatus = checkByCli(node);
						if (chkstatus == 0) {
							node.setBkupStatus(-1);
						} else {
							node.resetWaittime();
						}
					} else {
						node.incrWaittime();
					}
				}
				break;

			// Failure path: find the job's backup leaf in the console tree, give it the bad-backup
			// icon, mark the log row failed and drop the entry.
			case -1:
				btsNode = null;
				tbtsNode = null;
				nname = node.getName().split("->");
				for (int s = 0; s < nname.length; s++) {
					System.out.println("nname[" + s + "] = [" + nname[s]
							+ "]");
				}

				// The builder may not exist yet or may lack a product node; it is given
				// productNode if one is known, else the TPD product node.
				if (tb == null) {
					tb = new treeBuilder();
				}
				if (tb.getProductNode() == null) {
					if (productNode != null)
						tb.setProductNode(productNode);
					else
						tb.setTPDProductNode(tpdProductNode);
				}

				// With a Swing product node, the leaf is found as a DefaultMutableTreeNode and
				// read through its user object; without one, the TPD tree is searched directly.
				// Both use nname[0], nname[2], an optional middle part and the last part.
				if (tb.getProductNode() != null) {
					if (nname.length == 4) {
						btsNode = tb.getBKUPTSNode(nname[0], nname[2], "",
								nname[3]);
					} else if (nname.length == 7) {
						btsNode = tb.getBKUPTSNode(nname[0], nname[2],
								nname[5], nname[6]);
					} else if (nname.length == 6) {
						if (nname[4].equals("Instance"))
							btsNode = tb.getBKUPTSNode(nname[0], nname[2], "",
									nname[5]);
						else
							btsNode = tb.getBKUPTSNode(nname[0], nname[2],
									nname[4], nname[5]);
					}
					if (btsNode != null) {
						tbtsNode = (TPDtreeLeafNode) btsNode.getUserObject();
					}
				} else {

					if (tb == null) {
						System.out.println("tb is == NULL");
						tb = new treeBuilder(tpdProductNode);
					}

					if (nname.length == 4) {
						tbtsNode = tb.getTPDBKUPTSNode(nname[0], nname[2], "",
								nname[3]);
					} else if (nname.length == 7) {
						tbtsNode = tb.getTPDBKUPTSNode(nname[0], nname[2],
								nname[5], nname[6]);
					} else if (nname.length == 6) {
						if (nname[4].equals("Instance"))
							tbtsNode = tb.getTPDBKUPTSNode(nname[0], nname[2],
									"", nname[5]);
						else
							tbtsNode = tb.getTPDBKUPTSNode(nname[0], nname[2],
									nname[4], nname[5]);
					}
				}

				// Only leaves whose signature is 'Backup node' or 'Instance Backup node' get the
				// icon.
				if (tbtsNode != null) {
					if (tbtsNode.getSignature().equals("Backup node")
							|| tbtsNode.getSignature().equals(
									"Instance Backup node")) {
						tbtsNode.setObjectIcon(xobicon);
					} else {
						System.out
								.println("backupUpdate node not found tbtsNode.SIG =["
										+ tbtsNode.getSignature()
										+ "], name = ["
										+ tbtsNode.getObjectName() + "]");
					}

				} else {
					System.out.println("tbtsNode == null");
				}

				// A row of -1 means no command-log row was attached to this job.
				if (row != -1) {
					clog = tpdCommandLog.getInstance();
					clog.failure(row);
				}

				nodeList.remove(i);
				System.out.println("failed backup node[" + node + "]("
						+ node.getLog2row() + ") is removed and size() = ["
						+ nodeList.size() + "]");

				break;

			// Reached only through deleteNode, which sets this code.
			case 3:
				if (row != -1) {
					clog = tpdCommandLog.getInstance();
					clog.abort(row);
				}

				nodeList.remove(i);
				System.out.println("node[" + node + "] (row:[" + row
						+ "]) is removed and size() = [" + nodeList.size()
						+ "]");

				break;

			// Success path: the same tree lookup as the failure case, but it also refreshes the
			// backup node and its virtual-copies node before marking the log row successful.
			case 2:

				vLog.logMsg(5, getClass().toString(),
						"backup done subroutine start");

				// Any exception in here is logged, and the entry is still removed below, so a tree
				// error cannot keep a finished job in the queue.
				try {

					btsNode = null;
					tbtsNode = null;

					nname = node.getName().split("->");
					for (int s = 0; s < nname.length; s++) {
						System.out.println("nname[" + s + "] = [" + nname[s]
								+ "]");
						vLog.logMsg(5, getClass()
								.toString(), "nname[" + s + "] = [" + nname[s]
								+ "]");
					}

					if (tb == null) {
						tb = new treeBuilder();
					}
					if (tb.getProductNode() == null) {
						if (productNode != null)
							tb.setProductNode(productNode);
						else
							tb.setTPDProductNode(tpdProductNode);
					}

					if (tb.getProductNode() != null) {
						vLog.logMsg(5, getClass()
								.toString(), "tb.getProductNode()!=null");
						// Unlike the failure case, 5-part names are handled here, and a missing
						// middle part is passed as null rather than an empty string.
						if (nname.length == 6) {
							if (nname[4].equalsIgnoreCase("Instance")) {
								btsNode = tb.getBKUPTSNode(nname[0], nname[2],
										null, nname[5]);
							} else {
								btsNode = tb.getBKUPTSNode(nname[0], nname[2],
										nname[4], nname[5]);
							}
						} else if (nname.length == 5) {
							btsNode = tb.getBKUPTSNode(nname[0], nname[2],
									nname[3], nname[4]);
						} else if (nname.length == 4) {
							btsNode = tb.getBKUPTSNode(nname[0], nname[2],
									null, nname[3]);
						}

						if (btsNode != null) {
							tbtsNode = (TPDtreeLeafNode) btsNode
									.getUserObject();
						}

					} else {
						vLog.logMsg(5, getClass()
								.toString(), "tb.getProductNode()==null");

						if (tb == null) {
							System.out.println("tb is == NULL");
							tb = new treeBuilder(tpdProductNode);
						}

						if (nname.length == 6) {
							if (nname[4].equalsIgnoreCase("Instance")) {
								tbtsNode = tb.getTPDBKUPTSNode(nname[0],
										nname[2], null, nname[5]);
							} else {
								tbtsNode = tb.getTPDBKUPTSNode(nname[0],
										nname[2], nname[4], nname[5]);
							}
						} else if (nname.length == 5) {
							tbtsNode = tb.getTPDBKUPTSNode(nname[0], nname[2],
									nname[3], nname[4]);
						} else if (nname.length == 4) {
							tbtsNode = tb.getTPDBKUPTSNode(nname[0], nname[2],
									null, nname[3]);
						}

					}

					if (tbtsNode != null) {
						vLog.logMsg(5, getClass()
								.toString(), "tbtsNode!=null");

						if (tbtsNode.getSignature().equals("Backup node")
								|| tbtsNode.getSignature().equals(
										"Instance Backup node")) {
							tbtsNode.setObjectIcon(obicon);
							
							vcdbaVirtualCopyBackup bkup = new vcdbaVirtualCopyBackup(btsNode);
							
							bkup.refreshBackupNode();
							// The virtual-copies node is looked up with the same name parts as the
							// backup leaf, and only refreshed when it is found.
							treeBuilder tBuilder = 	this.getTreeBuilder();
							DefaultMutableTreeNode vcNode = null;
							if (nname.length == 6) {
								if (nname[4].equalsIgnoreCase("Instance")) {
									vcNode = tBuilder.getVCTSNode(nname[0], nname[2],
											null, nname[5]);
								} else {
									vcNode = tBuilder.getVCTSNode(nname[0], nname[2],
											nname[4], nname[5]);
								}
							} else if (nname.length == 5) {
								vcNode = tBuilder.getVCTSNode(nname[0], nname[2],
										nname[3], nname[4]);
							} else if (nname.length == 4) {
								vcNode = tBuilder.getVCTSNode(nname[0], nname[2],
										null, nname[3]);
							}
							
							if (vcNode != null) {
								vcdbaVirtualCopyBackup vcbkup = new vcdbaVirtualCopyBackup(vcNode);
								vcbkup.refreshVirtualCopiesNode();
							}
							
							
						} else {
							vLog.logMsg(6,
									getClass().toString(),
									"tbtsNode.SIG =["
											+ tbtsNode.getSignature()
											+ "], name = ["
											+ tbtsNode.getObjectName()
											+ "]");
							System.out.println("tbtsNode.SIG =["
									+ tbtsNode.getSignature() + "], name = ["
									+ tbtsNode.getObjectName() + "]");
						}
						vLog.logMsg(6, getClass()
								.toString(), "tbtsNode == null");

					} else {
						vLog.logMsg(6, getClass()
								.toString(), "tbtsNode == null");
						System.out.println("tbtsNode == null");
					}

					if (row > -1) {
						clog = tpdCommandLog.getInstance();
						vLog.logMsg(5, getClass()
								.toString(),
								" Backup done before status change to success "
										+ row);
						clog.success(row);
						vLog.logMsg(5, getClass()
								.toString(),
								"Backup done after status change to success "
										+ row);
					} else {
						vLog.logMsg(6, getClass().toString(),
								"Backup done row is not correct " + row);
					}
				} catch (Exception e) {
					vLog.logMsg(6, getClass().toString(),
							" Backup done but throw exception before printing success");
					System.out
							.println(" Backup done before status change to success "
									+ e.getMessage());
				}

				vLog.logMsg(5, getClass().toString(),
						"backup done subroutine end");

				vLog.logMsg(5, getClass().toString(),
						"node[" + node + "] (row:[" + row
								+ "]) is done(and removed) and size() = ["
								+ nodeList.size() + "]");
				
				System.out.println("node[" + node + "] (row:[" + row
						+ "]) is done(and removed) and size() = ["
						+ nodeList.size() + "]");
				
				// Sits outside the try, so the entry is removed whether or not the tree update
				// threw.
				nodeList.remove(i);

				break;

			default:
				break;
			}
		}
		isModified = false;
	}

	/**
	 * Returns how many entries SQLUtils.getBackupStatus reports for the search key, or 0 when it
	 * returns null. Example: 'A->Instances->(local)->Databases->D->E' has six parts and queries
	 * ('A', '(local)', 'D', 'E'); 'A->Instances->(local)->E' queries ('A', '(local)', null, 'E').
	 * Keys with fewer than 3 or more than 6 parts also give 0.
	 */
	public int checkByCli(eventData node) {
		int retval = 0;
		String searchKey = node.getSearchKeys();		 
		System.out.println("checkByCLi " + searchKey);
		vLog.logMsg(5, getClass().toString(),
				"checkByCli " + searchKey);
		String keys[] = searchKey.split("->");

		String bip[] = null;

		if (keys.length == 3) {
			bip = SQLUtils.getBackupStatus(keys[0], keys[1], null, keys[2]);
		} else if (keys.length == 4) {
			if (keys[1].equals("Instances")) {
				bip = SQLUtils.getBackupStatus(keys[0], keys[2], null, keys[3]);
			} else {
				bip = SQLUtils.getBackupStatus(keys[0], keys[1], keys[2],
						keys[3]);
			}
		} else if (keys.length == 5) {
			if (keys[1].equalsIgnoreCase("Instances")) {
				bip = SQLUtils
						.getBackupStatus(keys[0], keys[2], keys[3], keys[4]);
			} else {
				bip = SQLUtils
						.getBackupStatus(keys[0], keys[1], keys[3], keys[4]);
			}
		} else if (keys.length == 6) {
			bip = SQLUtils.getBackupStatus(keys[0], keys[2], keys[4], keys[5]);
		}

		if (bip == null) {
			retval = 0;
		} else {
			retval = bip.length;
		}

		return retval;
	}

	/**
	 * Timer callback on the Swing thread. An empty queue stops the timer, and the next addNode
	 * starts it again.
	 */
	public void checkBackupStatus() {

		latestModified = -1;

		if (nodeList.size() > 0) {
			this.backupUpdate();
		} else {
			stopTimer();
		}
	}

	public void setBackupInProgress(String[] bip) {
		this.bip = bip;
	}

	public String[] getBackupInProgress() {
		return bip;
	}

	public boolean isRunning() {
		return timerStart;
	}

	/**
	 * The parameter hides the obicon field. The observer is built on the console tree's component,
	 * and nothing is set when the view or its tree does not exist yet.
	 */
	public void setImageObserver(ImageIcon obicon) {
		vcdbaConsole console = vcdbaConsole.getVcdbaConsole();

		vcdbaView view = console.getVcdbaView();
		if (view != null) {
			tpdTree tree = view.getTpdTree();
			if (tree != null) {
				obicon.setImageObserver(new TPDImageObserver(tree.getTree()));
			}
		}

	}

	/**
	 * Time-limited lock for tree updates rather than an owned one: a free lock is taken at once. A
	 * held lock is taken over once 2 seconds have passed since it was taken, checking every 500
	 * ms. Both paths return true.
	 */
	public boolean lockTreeUpdateMutex() {
		boolean retval = false;
		long currTime = System.currentTimeMillis();

		if (isTreeUpdate == -1) {
			isTreeUpdate = currTime;
			retval = true;
			System.out.println("mutex is free");
		} else {
			// wait until the current holder has had the lock for at least 2 seconds
			while (currTime - isTreeUpdate < 2000) {
				System.out.println("locking the mutex ... ");
				try {
					Thread.sleep(500);
					currTime = System.currentTimeMillis();
				} catch (Exception e) {
				}
			}
			isTreeUpdate = currTime;
			retval = true;
		}

		return retval;
	}

	/**
	 * Marks the lock free so the next lockTreeUpdateMutex call takes it without waiting.
	 */
	public void releaseTreeUpdateMutex() {
		isTreeUpdate = -1;
	}

}
