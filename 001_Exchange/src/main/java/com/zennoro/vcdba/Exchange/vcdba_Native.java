/*
 * Binds Java to the vcdbaExchange native library, which is loaded once when the class is first
 * initialized. If loading fails, the error is only printed and the class still loads, so calling
 * any native method then throws UnsatisfiedLinkError. The declared calls cover server and mailbox
 * database discovery, policy and NBU settings, virtual copy and backup queries, repository
 * removal, product and license checks, and cluster configuration. Many calls take a repository
 * port string, which is passed unchanged to native code.
 */
package com.zennoro.vcdba.Exchange;

import com.zennoro.vcdba.Exchange.objects.vcdbaClusterConfig;
import com.zennoro.vcdba.Exchange.objects.vcdbaExchangeServer;
import com.zennoro.vcdba.Exchange.objects.vcdbaMailboxDB2010;
import com.zennoro.vcdba.Exchange.objects.vcdbaNBUConfig;
import com.zennoro.vcdba.Exchange.objects.vcdbaPolicy;
import com.zennoro.vcdba.Exchange.objects.vcdbaVirtualSG;
import com.zennoro.vcdba.Exchange.objects.vcdbaVirtualTimestamp;

/**********************************************************
 * Declares the methods of the vcdbaExchange native library
 ***********************************************************/
public class vcdba_Native
{
  /* load the native library */
  static
  {
    // Catching the link error keeps a missing library from failing class initialization.
    try
    {
      System.loadLibrary("vcdbaExchange");
    }
    catch( UnsatisfiedLinkError Error )
    {
      // Reported only on standard output; nothing here records the failure for later checks.
      System.out.println("error: " + Error);
    }
  }
  
  /**
   * Entry and exit calls into the native library; the Java side keeps no record of whether they
   * were made.
   */
  public native void InitializeLibrary();
  public native void DeinitializeLibrary();
  // return the Exchange servers
  public native vcdbaExchangeServer[] getExchangeServers2( String username, String password );
  /**
   * Uses the same username and password form as getExchangeServers2, but returns mailbox database
   * objects.
   */
  public native vcdbaMailboxDB2010[] getExchangeMB2010( String username, String password );
  public native String[] GetRegisteredDomainControllerList();
  /**
   * Returns an int status whose meaning is defined by the native code.
   */
  public native int WritePolicy(vcdbaPolicy asPolic, String strRepoPort);
  public native vcdbaPolicy ReadPolicy(String pszPolicyName,String pszRepoPort);
  public native vcdbaVirtualSG[] GetVirtualCopies(String arg0,String repoPort);
   public native String GetGUILogLocation();
   public native String GetErrorMessage();
   public native String GetHostList();
   public native int GetVCCount(String asDatabase,String repPort,String asSrvName);
   /**
    * lsFlags is forwarded as given; the Java side does not check it.
    */
   public native int DeleteVCs(String asDatabase,String sServerName,int lsFlags, String repPort);
   public native String GetTempFile();
   public native vcdbaVirtualSG GetVirtualStorageGroup(String psStorageGroup,String psServerName,String pszRepoPort);
   public native vcdbaVirtualTimestamp GetVirtualTimestamp(String psStorageGroup,String psServerName,String pszRepoPort, String pszTimestamp);
   public native vcdbaVirtualTimestamp GetVirtualTimestampObject(String psStorageGroup,String psServerName,String pszRepoPort, String pszTimestamp);
   /**
    * Returns an int rather than a boolean, unlike the other installation checks below.
    */
   public native int IsProviderInstalled();
   public native int WriteNBUConfig(vcdbaNBUConfig nc);
   public native vcdbaNBUConfig ReadNBUConfig(String strRepoPort);
   public native String[] BackupInProgress(String strInstance, String strDatabaseName, String strServerName, String strRepoPort);
   public native String[] BackupInProgress2010(String strDatabaseName, String strServerName, String strRepoPort);
   public native String GetKeywordPhrase(String psImageStr,String pszServerName, String pszInstance , String pszBackupId);
   public native int RemoveFromRepository(String psImageStr , String pszServerName ,String pszInstance , String strRepoPort );
   public native boolean IsNBUInstalled();
   public native boolean IsDPInstalled();
   public native boolean IsVirtualLockLicenseFound();
   public native vcdbaClusterConfig ReadClusterConfig();
   public native void WriteClusterConfig(vcdbaClusterConfig asConfig);
   public native boolean IsPromotable(String psFullServerName, String psDatabaseName, String psStorageGroupName, String pszRepoPort);
   public native String GetRecoveryManagerVersion();
   public native String[] GetActiveNode(String psServerName, String pszRepoPort);
   public native int IsUserDomainAdmin();
}
