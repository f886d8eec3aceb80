/*
 * Holds the details of one public store database: its name, the volume name, ID and mount point
 * for the DB files and for the SLV files, the DB and system file paths, and a numeric status. Each
 * setter stores its value as given and each getter returns it unchanged. The exception is
 * GetDBStatus, which turns the stored number into text.
 */
package com.zennoro.vcdba.Exchange.objects;

/*
 * Public Store Database files object for MS Exchange
 * */

public class vcdbaPublicStoreDB implements iVcdbaExObject{
	
 /**
  * The eight fields from here to m_DBStatus are public, so callers can also write them directly
  * and bypass the setters. The two file paths below can be reached only through their accessors.
  */
 public String m_Name;
 public String m_DBVVName;
 public int m_DBVVID;
 public String m_DBMountPoint;
 public String m_SLVVVName;
 public int m_SLVVVID;
 public String m_SLVMountPoint;
 public int m_DBStatus;
 private String m_DBFilePath;
 private String m_SystemFilePath;
 
 public vcdbaPublicStoreDB(){
  //Empty constructor
 }
 
 //---------Interface Methods----------------
 //Common methods declared in iVcdbaExObject
 public void SetName(String name){
  this.m_Name = name;
 }   
 public String GetName(){
  return m_Name;
 }
 
 
 //---------Public Methods-------------------
 //Set/Get methods for Public Store Database object 
 public void SetDBVVName(String name){
  this.m_DBVVName = name;
 }
 public String GetDBVVName(){
  return m_DBVVName;
 }
 public void SetDBVVID(int id){
  this.m_DBVVID = id;
 }
 public int GetDBVVID(){
  return m_DBVVID;
 }
 public void SetDBMountPoint(String path){
  this.m_DBMountPoint = path;
 }
 public String GetDBMountPoint(){
  return m_DBMountPoint;
 }
 public void SetSLVVVName(String name){
  this.m_SLVVVName = name;
 }
 public String GetSLVVVName(){
  return m_SLVVVName;
 }
 public void SetSLVVVID(int id){
  this.m_SLVVVID = id;
 }
 public int GetSLVVVID(){
  return m_SLVVVID;
 }
 public void SetSLVMountPoint(String path){
  this.m_SLVMountPoint = path;
 }
 public String GetSLVMountPoint(){
  return m_SLVMountPoint;
 }
 public void SetDBStatus(int status){
  this.m_DBStatus = status;
 }
 public String GetDBStatus(){
  // Zero gives Mounted and any other value gives Dismounted, so a status of 1 and a status of -1
  // both read Dismounted. A status that was never set keeps its default of 0 and reads Mounted.
  String dbStatus = "Mounted";    
  if(m_DBStatus != 0)
   dbStatus = "Dismounted";
  return dbStatus;
 }
 public void SetDBFilePath(String path){
  this.m_DBFilePath = path;
 }
 public String GetDBFilePath(){
  return m_DBFilePath;
 }
 public void SetSystemFilePath(String path){
  this.m_SystemFilePath = path;
 }
 public String GetSystemFilePath(){
  return m_SystemFilePath;
 }
 public String GetStoreType(){
	 return "Public Store";
 }
 
}
