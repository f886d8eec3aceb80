package com.zennoro.vcdba.Exchange.objects;

/*
 * Virtual Timestamp object
 * */

public class vcdbaVirtualTimestamp implements iVcdbaExObject{
	
 private vcdbaVirtualCopy[] m_VC; //List of VirtualCopy objects
 private String m_TimestampName; //Name of Virtual Timestamp object
 private String m_Path;
 private String m_Status;
 private String m_NBUKeyword;
 private String m_FormattedTimestamp;
 /**
  * Defaults to false until SetPromotable is called.
  */
 private boolean m_isPromotable;
 private String m_snapType;
 
 public vcdbaVirtualTimestamp(){
  //Empty constructor
 }
 
 public boolean IsPromotable(){
  return m_isPromotable;
  
 }
 public void SetPromotable(boolean val){
   this.m_isPromotable = val;
  
 }
 
 //-------------Interface Methods----------------
 public String GetName(){
  return m_TimestampName;
 }
 public void SetName(String name){
  // The name is assigned before formatting. If formatting throws, the new name stays set while the
  // formatted stamp keeps its old value.
  this.m_TimestampName = name;
  // The name must be at least 12 characters long. A shorter name throws
  // StringIndexOutOfBoundsException and a null name throws NullPointerException.
  SetFormattedTimestamp(name);
 }
 //-----------Private methods--------------------
 private void SetFormattedTimestamp(String stamp){
  /*
   * Makes the timestamp from snapshot naming readable format.
   * Example snapshot name 070710154320
   * Translates to 07/07/10 15:43:20
   * */
  this.m_FormattedTimestamp = stamp.substring(0,2)+"/"+stamp.substring(2,4)+"/"+stamp.substring(4,6)+" "+
            stamp.substring(6,8)+":"+stamp.substring(8,10)+":"+stamp.substring(10,12);
 }
 
 //-----------Public methods----------------------
 //Set/Get methods for Virtual Timestamp object
 public String GetFormattedTimestamp(){
  // Null until SetName has completed once.
  return m_FormattedTimestamp;
 }
 public String GetPath(){
  return m_Path;
 }
 public void SetPath(String path){
  this.m_Path = path;
 }
 /**
  * Reads m_Status, the timestamp's own status, and not the status of any contained virtual copy.
  */
 public String GetVCStatus(){
  return m_Status;
 }
 public void SetVCStatus(String status){
  this.m_Status = status;
 }
 public String GetNBUKeyword(){
  return m_NBUKeyword;
 }
 public void SetNBUKeyword(String keyword){
  this.m_NBUKeyword = keyword;
 }
 public void SetVirtualCopies(vcdbaVirtualCopy[] VC){
  this.m_VC = VC;
 }
 public vcdbaVirtualCopy[] GetVirtualCopies(){
  return m_VC;
 }
 public String GetTSSnapType(){
	 return m_snapType;
 }
 public void SetTSSnapType(String snapType){
	 this.m_snapType = snapType;
 }
}
