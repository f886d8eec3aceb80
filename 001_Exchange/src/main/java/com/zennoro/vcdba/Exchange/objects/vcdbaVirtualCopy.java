/*
 * Holds the metadata for one virtual copy: its name and file type, the host where it is mounted,
 * status and backup details, and expiration and retention times. It also carries two volume slots,
 * the XML file name and path, the origin host, a serial, a snapshot type, a verify status and a
 * domain. Almost every field has a get/set pair that stores and returns the value exactly as
 * given, with no parsing, checking or conversion between fields.
 */
package com.zennoro.vcdba.Exchange.objects;

/*
 * Virtual Copy object
 * */
public class vcdbaVirtualCopy implements iVcdbaExObject{
	
 private String m_Name;
 private String m_FileType;
 private String m_VCMountHost; //Host Machine where VVs of Virtual Copy are mounted
 private String m_VCStatus;
 private String m_BkupMechanism;
 private String m_BkupType; //Full/Differential
 private String m_BkupKey; //Application database Timestamp/Checkpoint
 private String m_BkupMountStatus;
 /**
  * Expiration and retention times are kept as text just as given; this class does no parsing or
  * comparison of them.
  */
 private String m_ExpirationTime;
 private String m_RetentionTime;
 /**
  * The VV1 fields and the VV2 fields form two parallel slots with the same layout. Each slot has a
  * name, a type, a path, a volume ID, a mount point, an SV name and a LUN number.
  */
 private String m_VV1Name;
 private String m_VV1Type; //Base or Changed
 private String m_VV1Path;
 /**
  * The volume ID is kept as text here, unlike the int volume IDs in the storage group and public
  * store database objects.
  */
 private String m_VV1VVid;
 private String m_VV1MountPoint;
 private String m_SV1name;
 /**
  * The LUN numbers default to 0 until their setters are called, since they are primitive ints.
  */
 private int m_iSV1LunNbr;
 private String m_VV2Name;
 private String m_VV2Type; //Base or Changed
 private String m_VV2Path;
 private String m_VV2VVid;
 private String m_VV2MountPoint;
 private String m_SV2name;
 private int m_iSV2LunNbr;
 private String m_XMLFilePath;
 private String m_XMLFilename;
 private boolean m_isPromotable;
 private String m_inServSerial;
 private String m_hostname;
 private String m_snapType; 
 /**
  * Stored and returned as a raw int; unlike GetDBStatus in the public store object, nothing here
  * maps it to text.
  */
 private int m_VerifyStatus;
 private String m_ActiveNode;
 private String m_PassiveNode;
 private String domainName;
 
 /**
  * Every field starts at its Java default: null for the strings, 0 for the two LUN numbers and the
  * verify status, and false for the boolean.
  */
 public vcdbaVirtualCopy(){
  //Empty constructor
  
 }
 
 /**
  * The XML file name and the XML file path are stored separately; nothing in this class joins them
  * into one full path.
  */
 public String GetXMLFilename(){
  return m_XMLFilename;
  
 }
 
 /**
  * The origin host is held in m_hostname, which is a separate field from m_VCMountHost.
  */
 public String GetOriginHost(){
     return m_hostname;  
 }
 
 public void SetOriginHost(String name){
     this.m_hostname=name;
 }
 

 public String GetInServSerial(){
     return m_inServSerial;
 }
 public void SetInServSerial(String name){
     this.m_inServSerial=name;
 }
 
 public String GetSnapType(){
     return m_snapType;
 }
 
 public void SetSnapType(String name){
     this.m_snapType=name;
 }
 
 public void SetXMLFilename(String name){
   this.m_XMLFilename = name;
  
 }
 public String GetXMLFilePath(){
  return m_XMLFilePath;
  
 }
 public void SetXMLFilePath(String path){
   this.m_XMLFilePath = path;
  
 }
 
 //---------Interface Methods----------------
 //Common methods declared in iVcdbaExObject
 public String GetName(){
  return m_Name;
 }
 public void SetName(String name){
  this.m_Name = name;
 }
 
 //---------Public Methods-------------------
 //Set/Get methods for Virtual Copy object 
 public String GetFileType(){
  return m_FileType;
 }
 public void SetFileType(String bkupMech){
  this.m_FileType = bkupMech;
 }
 public String GetVCMountHost(){
  return m_VCMountHost;
 }
 public void SetVCMountHost(String hostname){
  this.m_VCMountHost = hostname;
 }
 public String GetVCStatus(){
  return m_VCStatus;
 }
 public void SetVCStatus(String vcStatus){
  this.m_VCStatus = vcStatus;
 }
 public String GetBkupMountStatus(){
  return m_BkupMountStatus;
 }
 public void SetBkupMountStatus(String vcStatus){
  this.m_BkupMountStatus = vcStatus;
 }
 public String GetBkupMechanism(){
  return m_BkupMechanism;
 }
 public void SetBkupMechanism(String bkupMech){
  this.m_BkupMechanism = bkupMech;
 }
 public String GetBkupType(){
  return m_BkupType;
 }
 public void SetBkupType(String bkupType){
  this.m_BkupType = bkupType;
 }
 public String GetBkupKey(){
  return m_BkupKey;
 }
 public void SetBkupKey(String bkupKey){
  this.m_BkupKey = bkupKey;
 }
 public String GetVV1Name(){
  return m_VV1Name;
 }
 public void SetVV1Name(String name){
  this.m_VV1Name = name;
 }
 public String GetVV1Type(){
  return m_VV1Type;
 }
 public void SetVV1Type(String type){
  this.m_VV1Type = type;
 }
 public String GetVV1Path(){
  return m_VV1Path;
 }
 public void SetVV1Path(String path){
  this.m_VV1Path = path;
 }
 public String GetVV1VVid(){
  return m_VV1VVid;
 }
 public void SetVV1VVid(String id){
  this.m_VV1VVid = id;
 }
 public String GetVV1MountPoint(){
  return m_VV1MountPoint;
 }
 public void SetVV1MountPoint(String path){
  this.m_VV1MountPoint = path;
 }
 public String GetSV1name(){
  return m_SV1name;
 }
 public void SetSV1name(String path){
  this.m_SV1name = path;
 }
 public int GetSV1LunNbr(){
  return m_iSV1LunNbr;
 }
 public void SetSV1LunNbr(int nbr){
  this.m_iSV1LunNbr = nbr;
 }
 public String GetVV2Name(){
  return m_VV2Name;
 }
 public void SetVV2Name(String name){
  this.m_VV2Name = name;
 }
 public String GetVV2Type(){
  return m_VV2Type;
 }
 public void SetVV2Type(String type){
  this.m_VV2Type = type;
 }
 public String GetVV2Path(){
  return m_VV2Path;
 }
 public void SetVV2Path(String path){
  this.m_VV2Path = path;
 }
 public String GetVV2VVid(){
  return m_VV2VVid;
 }
 public void SetVV2VVid(String id){
  this.m_VV2VVid = id;
 }
 public String GetVV2MountPoint(){
  return m_VV2MountPoint;
 }
 public void SetVV2MountPoint(String path){
  this.m_VV2MountPoint = path;
 }
 public String GetSV2name(){
  return m_SV2name;
 }
 public void SetSV2name(String path){
  this.m_SV2name = path;
 }
 public int GetSV2LunNbr(){
  return m_iSV2LunNbr;
 }
 public void SetSV2LunNbr(int nbr){
  this.m_iSV2LunNbr = nbr;
 }
 public int GetVerifyStatus(){
  return m_VerifyStatus;
 }
 public void SetVerifyStatus(int status){
  this.m_VerifyStatus = status;
 }
 public String GetExpirationTime(){
  return this.m_ExpirationTime;
 }
 public void SetExpirationTime(String t){
  this.m_ExpirationTime = t;
 }
 public String GetRetentionTime(){
  return this.m_RetentionTime;
 }
 public void SetRetentionTime(String t){
  this.m_RetentionTime = t;
 }
 /**
  * Returns null until SetDomain is called.
  */
 public String GetDomain(){
	 return this.domainName;
 }
 public void SetDomain(String domain){
	 this.domainName = domain;
 }
}
