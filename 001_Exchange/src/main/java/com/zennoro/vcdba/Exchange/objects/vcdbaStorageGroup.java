/*
 * Describes one storage group: its name, the log and system volumes with their IDs, mount points
 * and file paths, and the mailbox and public store databases it contains. It also keeps mount and
 * registration flags, two replication flags, the active and passive node names and a snapshot
 * type. Each value is kept by a plain setter and returned unchanged by its getter, and nothing is
 * checked or derived. The store database arrays are kept by reference, so the group and whoever
 * built an array share the same elements.
 */
package com.zennoro.vcdba.Exchange.objects;

/*
 * Storage Group object
 * */

public class vcdbaStorageGroup implements iVcdbaExObject{
	
 private String m_Name;
 private String m_LogVVName;
 private int m_LogVVID;
 private String m_LogMountPoint;
 private String m_SystemVVName;
 private int m_SystemVVID;
 private String m_SystemMountPoint;
 /**
  * Null until SetMailboxStoreDBs is called, and m_PS is likewise null until SetPublicStoreDBs is
  * called. In that case the getters return null.
  */
 private vcdbaMailboxStoreDB[] m_MS; //Mailbox Store DB objects
 private vcdbaPublicStoreDB[] m_PS; //Public Store DB objects
 private String m_LogFilePath;
 private String m_SystemFilePath;
 /**
  * Starts true, so a new group reports mounted until SetIsMounted(false) is called, while
  * registration starts false.
  */
 private boolean m_IsMounted = true;
 private boolean m_IsRegistered = false;
 /**
  * Both replication flags default to false and are set independently; nothing here keeps them from
  * both being true.
  */
 private boolean m_isLCREnable;
 private boolean m_isCCREnable;
 private String m_ActiveNode;
 private String m_PassiveNode;
 private String m_snapType;

 //---------Interface Methods----------------
 public void SetName(String name){
  this.m_Name = name;
 }   
 public String GetName(){
  return m_Name;
 }
 
 //--------Public Methods-----------------
 //Set/Get methods for Storage Group 
 public boolean isLCREnabled() {
  return m_isLCREnable;
 }
 public void setLCREnabled(boolean isLCREnabled) {
  this.m_isLCREnable = isLCREnabled;
 }
 public boolean isCCREnabled() {
  return m_isCCREnable;
 }
 public void setCCREnabled(boolean isCCREnabled) {
  this.m_isCCREnable = isCCREnabled;
 }
	public String GetActiveNode() {
		return m_ActiveNode;
	}
	public void SetActiveNode(String activeNode) {
		this.m_ActiveNode = activeNode;
	}
	public void SetPassiveNode(String passiveNode) {
		this.m_PassiveNode = passiveNode;
	}
	public String GetPassiveNode() {
		return this.m_PassiveNode;
	}
 public String GetSGSnapType(){
  return this.m_snapType;
 }
 public void SetSGSnapType(String snpType){
  this.m_snapType = snpType;
 }
 public void SetLogVVName(String name){
  this.m_LogVVName = name;
 }
 public String GetLogVVName(){
  return m_LogVVName;
 }
 public void SetLogVVID(int id){
  this.m_LogVVID = id;
 }
 public int GetLogVVID(){
  return m_LogVVID;
 }
 public void SetLogVVMountPoint(String path){
  this.m_LogMountPoint = path;
 }
 public String GetLogVVMountPoint(){
  return m_LogMountPoint;
 }
 public void SetSystemVVName(String name){
  this.m_SystemVVName = name;
 }
 public String GetSystemVVName(){
  return m_SystemVVName;
 }
 public void SetSystemVVID(int id){
  this.m_SystemVVID = id;
 }
 public int GetSystemVVID(){
  return m_SystemVVID;
 }
 public void SetSystemVVMountPoint(String path){
  this.m_SystemMountPoint = path;
 }
 public String GetSystemVVMountPoint(){
  return m_SystemMountPoint;
 }
 public void SetMailboxStoreDBs(vcdbaMailboxStoreDB[] mailboxStores){
  // Keeps the caller's array itself rather than a copy, so later changes to its elements show
  // through GetMailboxStoreDBs. SetPublicStoreDBs behaves the same way.
  this.m_MS = mailboxStores;
 }
 public vcdbaMailboxStoreDB[] GetMailboxStoreDBs(){
  return m_MS;
 }
 public void SetPublicStoreDBs(vcdbaPublicStoreDB[] pubStores){
  this.m_PS = pubStores;
 }
 public vcdbaPublicStoreDB[] GetPublicStoreDBs(){
  return m_PS;
 }
 public void SetLogFilePath(String path){
  this.m_LogFilePath = path;
 }
 public String GetLogFilePath(){
  return m_LogFilePath;
 }
 public void SetSystemFilePath(String path){
  this.m_SystemFilePath = path;
 }
 public String GetSystemFilePath(){
  return m_SystemFilePath;
 } 
 public void SetIsMounted(boolean val){
  this.m_IsMounted = val;
 }
 public void SetIsRegistered(boolean val){
  this.m_IsRegistered = val;
 }
 public boolean IsMounted() {
  return m_IsMounted;
 }
 public boolean IsRegistered() {
  return m_IsRegistered;
 }
}
