package com.zennoro.vcdba.Exchange.objects;

/**
 * This class is responsible for holding configuration parameters for Exchange cluster
 * 
 *
 */
public class vcdbaClusterConfig {
	
	/**
	 * Exchange server name and host name for a cluster. Both stay null until set.
	 */
	private String m_Exchsrvr;
	private String m_HostName;

		public String GetExchSrvr()
		{
			return m_Exchsrvr;
		}
		public String GetHostName()
		{
			return m_HostName;
		}
		public void SetExchsrvr(String val)
		{
			this.m_Exchsrvr=val;
		}
		public void SetHostName(String val)
		{
			this.m_HostName=val;
		}
		
}
