package com.zennoro.vcdba.Exchange.objects;

/*
 * Virtual Storage Group object
 * */
public class vcdbaVirtualSG implements iVcdbaExObject{
	
 private String m_Name;
 private String m_Path;
 private vcdbaVirtualTimestamp[] m_TS; //List of VirtualTimestamp objects
 /**
  * The SG snap type is stored separately from the snap type on each timestamp, and nothing here
  * keeps them in step.
  */
 private String m_snapType;
 
 public vcdbaVirtualSG(){
  //Empty constructor
 }

 //---------Interface Methods----------------
 //Common methods declared in iVcdbaExObject
 public String GetName(){
  return m_Name;
 }
 public void SetName(String name){
  this.m_Name = name;
 }
 
 //------------Public Methods--------------------
 //Set/Get methods for Virtual Storage Group object 
 public String GetPath(){
  return m_Path;
 }
 public void SetPath(String path){
  this.m_Path = path;
 }
 /**
  * The array is stored by reference, not copied. The getter returns null until this is called.
  */
 public void SetVirtualTimestamps(vcdbaVirtualTimestamp[] TS){
  this.m_TS = TS;
 }
 public vcdbaVirtualTimestamp[] GetVirtualTimestamps(){
  return m_TS;
 }
 public String GetVSGSnapType(){
	 return this.m_snapType;
 }
 
 public void SetVSGSnapType(String snapType){
	 this.m_snapType = snapType;
 }

}
