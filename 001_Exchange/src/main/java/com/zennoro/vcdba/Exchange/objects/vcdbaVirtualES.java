package com.zennoro.vcdba.Exchange.objects;

/*
 * Virtual ES object
 * */

public class vcdbaVirtualES implements iVcdbaExObject{
	
 private String m_Name;
 private String m_Path;
 /**
  * This is the top of the chain: ES holds SGs, each SG holds timestamps, and each timestamp holds
  * virtual copies.
  */
 private vcdbaVirtualSG[] m_vSG; //List of Virtual Storage Group objects
 
 public vcdbaVirtualES(){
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
 
 //-----------Public methods----------------
 //Set/Get methods for Virtual ES object 
 public String GetPath(){
  return m_Path;
 }
 public void SetPath(String path){
  this.m_Path = path;
 }
 /**
  * The array is stored by reference, not copied, and may be null. The getter returns null until
  * this is called.
  */
 public void SetVirtualSGs(vcdbaVirtualSG[] vSGs){
  this.m_vSG = vSGs;
 }
 public vcdbaVirtualSG[] GetVirtualSGs(){
  return m_vSG;
 }

}
