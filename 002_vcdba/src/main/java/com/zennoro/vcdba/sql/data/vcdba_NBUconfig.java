/*
 * Serializable holder for a master server name, policy name, full schedule name and retain flag,
 * set only by the four-argument constructor and read through getters; the no-argument constructor
 * leaves every field null.
 */
package com.zennoro.vcdba.sql.data;

import java.io.Serializable;

public class vcdba_NBUconfig
implements Serializable
{
	private String masterServerName;
	private String policyName;
	private String fullScheduleName;
	/**
	 * Boxed, so it is null after the no-argument constructor; getRetainVC then returns false.
	 */
	private Boolean retainVC;

	public vcdba_NBUconfig()
	{
		masterServerName = null;
		policyName       = null;
		fullScheduleName = null;
		retainVC         = null;
	}
	public vcdba_NBUconfig(String masterServer, String policy, String fullSchedule, boolean retain)
	{
		masterServerName = masterServer;
		policyName       = policy;
		fullScheduleName = fullSchedule;
		retainVC         = new Boolean(retain);
	}	
    
	public String toString()
	{
        // Unset fields appear as "null" here, since string concatenation renders null references
        // that way.
        return new String(
                           "masterServer Name = ["   + masterServerName  + "], "+
                           "policyName = ["          + policyName        + "], "+
                           "fullScheduleName = ["    + fullScheduleName  + "], "+
                           "retainVC = ["            + retainVC          + "]"
                        );
	}
	

	public  String getMasterServerName()
	{
		return masterServerName;
	}
	
    public  String getFullScheduleName()
    {
    	return fullScheduleName;
    }

    public  String getPolicyName()
    {
    	return policyName;
    }
	
    public  boolean getRetainVC()
    {
    	if (retainVC == null) return false;
    	else                  return retainVC.booleanValue();
    }

}
