/*
 * Keeps most-recently-used lists of master servers, of policies per server and of schedules per
 * server and policy, plus a local server and a few last-chosen values, in one Properties object
 * that mirrors a file in the user's home directory. The constructor loads the file, the setters
 * and update methods change only memory, and storeSettings must be called to write the changes
 * back. Each list lives in numbered keys from 0 to MAX_ENTRY-1, and counting stops at the first
 * empty slot. The update methods move an entry to slot 0. When a full list pushes out its last
 * server, that server's policies and their schedules are removed, and a pushed-out policy loses
 * its schedules. The getters return the lists sorted rather than in recency order.
 */
package com.zennoro.vcdba.Exchange.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Properties;

public class exNBUSettings
{
   /**
    * Shared object created by the first getInstance call; the constructor is public, so other
    * instances can exist, each holding its own Properties.
    */
   private static exNBUSettings instance = null;

   /**
    * All settings in memory, keyed by the prefixes below; loadSettings replaces it with a fresh
    * object.
    */
   private Properties   properties;
   /**
    * Capacity of every recency list: counts run from 0 to MAX_ENTRY, and adding to a full list
    * drops the entry in slot MAX_ENTRY-1.
    */
   public final int MAX_ENTRY = 5;
   /**
    * File name, resolved against the user.home system property on both load and store.
    */
   public final String sFilename = "vcdbaExNBUSettings.properties";

   public final String LOCAL_SERVER     = "local.server";
   //Master Server
   public final String NUMBER_OF_SERVERS = "master.server.total";
   public final String NEXT_SERVER = "master.server.next";
   /**
    * Server slot i is stored under this prefix followed by i, so master.server.0 holds the most
    * recent server.
    */
   public final String MASTER_SERVER = "master.server.";
   //Policy
   public final String NUMBER_OF_POLICIES = "policy.total.";
   public final String NEXT_POLICY = "policy.next.";
   /**
    * Policy slot i of server S is stored under policy.name.S.i.
    */
   public final String POLICY_NAME = "policy.name.";
   //Schedule
   public final String NUMBER_OF_SCHEDULE = "schedule.total.";
   public final String NEXT_SCHEDULE = "schedule.next.";
   /**
    * Schedule slot i of policy P on server S is stored under schedule.name.S.P.i.
    */
   public final String SCHEDULE_NAME = "schedule.name.";
   //Validation
   public final String VALIDATION_SERVER = "validate.server.";
   public final String LAST_SERVER = "last.server.";
   public final String LAST_POLICY = "last.policy.";
   public final String LAST_SCHEDULE = "last.schedule.";
   
   public exNBUSettings( )
   {
      // Loading here means a new object already reflects the file on disk, if one exists.
      loadSettings( ); 
   }
   
   /**
    * Creates the shared object on the first call, which loads the file; later calls return it as
    * is, without reloading.
    */
   public static exNBUSettings getInstance( )
   {
      if( instance == null ) 
      {
         instance = new exNBUSettings();
      }
      
      return( instance );
   }
   
   /**
    * Empties the settings in memory only; the file keeps its contents until storeSettings writes
    * the empty set.
    */
   public void resetAll( )
   {
      properties.clear( );
   }
   
   /**
    * Starts from an empty Properties, so unsaved changes are discarded. A missing file leaves the
    * settings empty, and a read error prints the stack trace and keeps whatever was read before
    * the failure.
    */
   public void loadSettings( )
   {
      properties = new Properties( );
      
      File file = new File( System.getProperty( "user.home" ), sFilename );
      
      if( file.exists( ) )
      {
         try
         {
            FileInputStream inputsetting = new FileInputStream( file );
            properties.load( inputsetting );
            inputsetting.close( );
         }
         catch (IOException e)
         {
            e.printStackTrace();
         }
      }
   }
   
   /**
    * Overwrites the whole file with the keys currently in memory, so evicted entries disappear
    * from it; errors are printed, not rethrown.
    */
   public void storeSettings( )
   {
      try
      {
         File file = new File( System.getProperty( "user.home" ), sFilename );
         
         FileOutputStream outputstream = new FileOutputStream( file );
         properties.store( outputstream, "General vcdbaSQL NBU Settings" );
         outputstream.close( );
      }
      catch (IOException e)
      {
         e.printStackTrace();
      }
   }
   //Local Server
   public void setLocalServer( String LocalServer )
   {
      // A different name, compared ignoring case, drops the policies and schedules kept under the
      // old name before the new one is stored; the same name in other casing keeps the stored
      // spelling.
      String pname = properties.getProperty( LOCAL_SERVER );
      
      if( pname != null )
      {
         if( pname.equalsIgnoreCase( LocalServer ) == false ) 
         {
            //Local Server has been changed. Reset all policy.
            removeAllPolicy( pname );
            properties.setProperty( LOCAL_SERVER, LocalServer );
         }
      }
      else  properties.setProperty( LOCAL_SERVER, LocalServer );
   }
   
   public String getLocalServer( )
   {
      return( properties.getProperty( LOCAL_SERVER ) );
   }
   
   /**
    * The Last and Validate setters overwrite one value each; Properties.setProperty rejects a null
    * argument with a NullPointerException.
    */
   public void setLastServer( String LServer )
   {
      properties.setProperty( LAST_SERVER, LServer );
   }
   
   public String getLastServer( )
   {
      return( properties.getProperty( LAST_SERVER ) );
   }
   
   public void setLastPolicy( String LPolicy )
   {
      properties.setProperty( LAST_POLICY, LPolicy );
   }
   
   public String getLastPolicy( )
   {
      return( properties.getProperty( LAST_POLICY ) );
   }
   
   public void setLastSchedule( String LSchedule )
   {
      properties.setProperty( LAST_SCHEDULE, LSchedule );
   }
   
   public String getLastSchedule( )
   {
      return( properties.getProperty( LAST_SCHEDULE ) );
   }
   
   public void setValidateServer( String vServer )
   {
      properties.setProperty( VALIDATION_SERVER, vServer );
   }
   
   public String getValidateServer( )
   {
      return( properties.getProperty( VALIDATION_SERVER ) );
   }
   
   //Moves the server to the front of the master server list.
   public void updateMasterServer( String mServer )
   {
      int pnum = MAX_ENTRY;
      boolean bfound = false;
      int ilast = -1;
      String spptemp = null;
      String sname = null;
      
      // The local server is never put in the master list; getMasterServerList adds it separately.
      if( properties.getProperty( LOCAL_SERVER ) != null )
      {
         if( mServer.equalsIgnoreCase( properties.getProperty( LOCAL_SERVER ) ) == true )  return;
      }
      
      // Finds either the slot already matching mServer, ignoring case, or the first empty slot;
      // pnum stays MAX_ENTRY only when every slot holds another name.
      for( int i=0; i<MAX_ENTRY; i++)
      {
         sname = properties.getProperty( MASTER_SERVER + i );
   
         if( sname == null )  
         {
            pnum = i;
            break;
         }
   
         if( sname.equalsIgnoreCase( mServer ) )
         {
            //Master server already exist.
            pnum = i;
            bfound = true;
            break;
         }
      }
      
      // Found at slot k: slots 0..k-1 shift up by one, overwriting slot k, then slot 0 is written.
      // Found at slot 0 gives ilast -1, so nothing changes.
      if( bfound == true )
      {
         ilast = pnum - 1;
      }
      else if ( pnum < MAX_ENTRY )
      {
         // An empty list needs no shifting, so slot 0 is written directly and ilast stays -1.
         if( pnum == 0 )  
         {
            properties.setProperty( MASTER_SERVER + pnum, mServer );
         }
         else  ilast = pnum - 1; 
      }
      else
      {
         // Full list: the name in slot 4 is saved and slots 3..0 shift into 4..1, so [A,B,C,D,E]
         // plus F becomes [F,A,B,C,D] and E is evicted.
         pnum = MAX_ENTRY - 2;
         ilast = pnum;
         spptemp = properties.getProperty( MASTER_SERVER + (MAX_ENTRY - 1) );
      }
      
      if ( ilast != -1 )
      {
         for( int i=ilast; i>=0; i-- )
         {
            // Copies from the top down so each slot is read before it is overwritten; each source
            // slot is filled because the slots below pnum have no gaps.
            properties.setProperty( MASTER_SERVER + (i+1), properties.getProperty( MASTER_SERVER + i ));
         }

         // Stores the caller's spelling, so a match that differs only in case also updates the
         // stored casing.
         properties.setProperty( MASTER_SERVER + "0", mServer );
         
         if( spptemp != null )  
         {
            removeAllPolicy( spptemp );   //Remove all policies stored for this server.
         }
      }
   }

   /**
    * Counts filled slots from 0 up to the first empty one. The i == MAX_ENTRY-1 check yields
    * MAX_ENTRY when all slots are filled; with slots 0 to 2 set, the result is 3.
    */
   public int getNumberOfServers( )
   {
      int pnum = 0;
      
      for( int i=0; i<MAX_ENTRY; i++)
      {
         if( properties.getProperty( MASTER_SERVER + i ) == null )
         {
            pnum = i;
            break;
         }
         
         if( i == (MAX_ENTRY-1) )  
         {
            pnum = MAX_ENTRY;
         }
      }
      
      return( pnum );
   }
   
   public String[] getMasterServerList( )
   {
      int pNum = getNumberOfServers( );
      String sname = null;
      String[] slist = null;
      int ii = 0;
      
      
      // With a local server set, the array gets one extra element with the local server first, so
      // its length is count+1, at most MAX_ENTRY+1.
      if( properties.getProperty( LOCAL_SERVER ) == null )
      {
         slist = new String[pNum];
      }
      else
      {
         ii = 1;
         slist = new String[pNum+1];
         slist[0] = properties.getProperty( LOCAL_SERVER );
      }
      
      for( int i=0; i<pNum; i++)
      {
         sname = properties.getProperty( MASTER_SERVER + i );
         slist[i+ii] = sname;
      }
      
      // Sorting uses natural, case-sensitive String order, so the result is alphabetical rather
      // than most-recent-first, and the local server lands wherever it sorts.
      Arrays.sort( slist );
      return( slist );
   }
   
   /**
    * Removes each policy of msName together with its schedules; keys are matched on the exact
    * msName string, unlike the case-insensitive matching inside the lists.
    */
   public void removeAllPolicy( String msName )
   {
      int pnum = getNumberOfPolicies( msName );
      String pName = null;
      
      for( int i=0; i<pnum; i++)
      {
         pName = properties.getProperty( POLICY_NAME + msName + "." + i );
         if( pName != null )  removeAllSchedules( msName, pName );
         properties.remove( POLICY_NAME + msName + "." + i ); 
      }
   }
   
   /**
    * Same gap-terminated count as getNumberOfServers, applied to the policy slots of one server.
    */
   public int getNumberOfPolicies( String msName )
   {
      int pnum = 0;
      for( int i=0; i<MAX_ENTRY; i++)
      {
         if( properties.getProperty( POLICY_NAME + msName + "." + i ) == null )
         {
            pnum = i;
            break;
         }
         
         if( i == (MAX_ENTRY-1) )  
         {
            pnum = MAX_ENTRY;
         }
      }
      
      return( pnum );
   }
   
   //Moves the policy to the front of the server's policy list.
   public void updatePolicy( String msName, String vPolicy )
   {
      // Same move-to-front steps as updateMasterServer, applied to the policy slots of msName and
      // without the local-server check.
      int pnum = MAX_ENTRY;
      boolean bfound = false;
      int ilast = -1;
      String sname = null;
      String spptemp = null;
      
      for( int i=0; i<MAX_ENTRY; i++)
      {
         sname = properties.getProperty( POLICY_NAME + msName + "." + i );
         
         if( sname == null )  
         {
            pnum = i;
            break;
         }

         if( sname.equalsIgnoreCase(vPolicy)) 
         {
            pnum = i;
            bfound = true;
            break;
         }
      }
      
      if( bfound == true )
      {
         ilast = pnum - 1;
      }
      else if ( pnum < MAX_ENTRY )
      {
         if( pnum == 0 )  
         {
            properties.setProperty( POLICY_NAME + msName + "." + pnum, vPolicy );
         }
         else  ilast = pnum - 1; 
      }
      else   
      {
         pnum = MAX_ENTRY - 2;
         ilast = pnum ;
         // The policy in the last slot is remembered so its schedules can be removed after the
         // shift, which overwrites its name.
         spptemp = properties.getProperty( POLICY_NAME + msName + "." + (MAX_ENTRY - 1) );
      }
      
      if ( ilast != -1 )
      {
         for( int i=ilast; i>=0; i-- )
         {
            properties.setProperty( POLICY_NAME + msName + "." + (i+1), properties.getProperty( POLICY_NAME + msName + "." + i ));
         }

         properties.setProperty( POLICY_NAME + msName + ".0", vPolicy );
         
         if( spptemp != null )  removeAllSchedules( msName, spptemp );
      }
   }
   
   /**
    * Copies the counted slots into an array of exactly that length and sorts it; a server with no
    * stored policies gives an empty array.
    */
   public String[] getPolicyList( String msName )
   {
      int pNum = getNumberOfPolicies( msName );
      String sname = null;
      String[] slist = new String[pNum];
      
      for( int i=0; i<pNum; i++)
      {
         sname = properties.getProperty( POLICY_NAME + msName + "." + i );
         slist[i] = sname;
      }
      
      Arrays.sort( slist );
      return( slist );
   }
   
   /**
    * Gap-terminated count of the schedule slots for one policy of one server, from 0 to MAX_ENTRY.
    */
   public int getNumberOfSchedules( String msName, String policy )
   {
      int pnum = 0;
      for( int i=0; i<MAX_ENTRY; i++)
      {
         if( properties.getProperty( SCHEDULE_NAME + msName + "." + policy + "." + i ) == null )
         {
            pnum = i;
            break;
         }
         
         if( i == (MAX_ENTRY-1) )  
         {
            pnum = MAX_ENTRY;
         }
      }
      
      return( pnum );
   }
   
   /**
    * Removes schedule slots 0 to count-1; slots after a gap are not counted, so they stay.
    */
   public void removeAllSchedules( String msName, String msPolicy )
   {
      int pnum = getNumberOfSchedules( msName, msPolicy );
      
      for( int i=0; i<pnum; i++)
      {
         properties.remove( SCHEDULE_NAME + msName + "." + msPolicy + "." + i ); 
      }
   }
   
   //Moves the schedule to the front of the policy's schedule list.
   public void updateSchedule( String msName, String msPolicy, String vSchedule )
   {
      // Same move-to-front steps as updatePolicy, for one policy's schedules; schedules have no
      // dependents, so a schedule pushed out of the last slot is simply overwritten by the shift.
      int pnum = MAX_ENTRY;
      boolean bfound = false;
      int ilast = -1;
      String sname = null;
      String spstemp = null;
      
      for( int i=0; i<MAX_ENTRY; i++)
      {
         sname = properties.getProperty( SCHEDULE_NAME + msName + "." + msPolicy + "." + i );
         
         if( sname == null )  
         {
            pnum = i;
            break;
         }

         if( sname.equalsIgnoreCase(vSchedule) )
         {
            pnum = i;
            bfound = true;
            break;
         }
      }
      
      if( bfound == true )
      {
         ilast = pnum - 1;
      }
      else if ( pnum < MAX_ENTRY )
      {
         if( pnum == 0 )  
         {
            properties.setProperty( SCHEDULE_NAME + msName + "." + msPolicy + "." + pnum, vSchedule );
         }
         else  ilast = pnum - 1; 
      }
      else
      {
         pnum = MAX_ENTRY - 2;
         ilast = pnum;
         spstemp = properties.getProperty( SCHEDULE_NAME + msName + "." + msPolicy + "." + pnum );
      }
      
      if ( ilast != -1 )
      {
         for( int i=ilast; i>=0; i-- )
         {
            properties.setProperty( SCHEDULE_NAME + msName + "." + msPolicy+ "." + (i+1), properties.getProperty( SCHEDULE_NAME + msName + "." + msPolicy + "." + i ));
         }

         properties.setProperty( SCHEDULE_NAME + msName + "." + msPolicy + ".0", vSchedule );
      }
   }
   
   /**
    * Builds and sorts the schedule names the same way getPolicyList does; the result is empty when
    * the policy has no schedules stored.
    */
   public String[] getScheduleList( String msName, String msPolicy )
   {
      int pNum = getNumberOfSchedules( msName, msPolicy );
      String sname = null;
      String[] slist = new String[pNum];
      
      for( int i=0; i<pNum; i++)
      {
         sname = properties.getProperty( SCHEDULE_NAME + msName + "." + msPolicy + "." + i );
         slist[i] = sname;
      }
      
      Arrays.sort( slist );
      return( slist );
   }
}
