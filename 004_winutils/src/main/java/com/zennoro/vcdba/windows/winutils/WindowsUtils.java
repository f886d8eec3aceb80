/*
 * Wraps the native system and tray helpers behind one shared process-wide instance, and routes
 * native events and tray actions to listeners that register with it. getInstance creates the
 * instance and runs initialize, which builds WindowsSysUtils and WindowsTrayUtils, then registers
 * this object as the tray's message, event and action target. Incoming callbacks are looked up by
 * their lParam in one of two tables, and tray action events fan out to a list. The MYWM_* integers
 * are bit combinations that msg2String turns back into names.
 */
package com.zennoro.vcdba.windows.winutils;

import com.zennoro.vcdba.windows.winutils.WindowsUtilsObjects.TrayUtilsCallback;
import com.zennoro.vcdba.windows.winutils.WindowsUtilsObjects.TrayUtilsException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.ImageIcon;

public class WindowsUtils implements TrayUtilsCallback, ActionListener {

	/**
	 * Shared instance created lazily by getInstance; it stays null until the first call.
	 */
	static WindowsUtils wu = null;

	/**
	 * Options for initialize: INIT_BOTH (3) builds both helpers, while INIT_WSYSONLY and
	 * INIT_WTRAYONLY build one each.
	 */
	public final static int INIT_NONE = 0;
	public final static int INIT_WTRAYONLY = 1;
	public final static int INIT_WSYSONLY = 2;
	public final static int INIT_BOTH = 3;

	public final static int MYWM_APP3PAR = 32780;
	public final static int MYWM_CONSOLE = 1152;
	public final static int MYWM_SQL = 1280;
	public final static int MYWM_EXCHANGE = 1408;
	public final static int MYWM_MPIO = 1536;
	public final static int MYWM_DONE = 0x01;
	public final static int MYWM_INPROCESS = 0x02;
	public final static int MYWM_FAIL = 0x03;
	public final static int MYWM_ABORT = 0x04;
	public final static int MYWM_RMCREATE = 0x08;
	public final static int MYWM_RMDELETE = 0x10;
	public final static int MYWM_RMRESTORE = 0x11;
	public final static int MYWM_RMMOUNT = 0x20;
	public final static int MYWM_RMUMOUNT = 0x21;
	public final static int MYWM_RMBACKUP = 0x60;
	public final static int MYWM_RMRC = 0x80;
	
	/**
	 * Composite codes are OR-ed from the flags above, for example MYWM_RMCREATERC = 0x08 | 0x80 =
	 * 0x88, and MYWNCREATERCFAIL = 0x03 | 0x88 = 0x8B.
	 */
	public final static int MYWM_RMCREATERC =  MYWM_RMCREATE | MYWM_RMRC;
	public final static int MYWM_RMCREATEBACKUP = MYWM_RMCREATE | MYWM_RMBACKUP;
	public final static int MYWM_RMDELETEBACKUP = MYWM_RMDELETE | MYWM_RMBACKUP;
	public final static int MYWNCREATERCDONE = MYWM_DONE | MYWM_RMCREATERC;
	public final static int MYWNCREATERCINPROCESS = MYWM_INPROCESS | MYWM_RMCREATERC;
	public final static int MYWNCREATERCFAIL = MYWM_FAIL | MYWM_RMCREATERC;
	public final static int MYWNCREATERCABORT = MYWM_ABORT | MYWM_RMCREATERC;
	
	public final static int MYWM_RMCREATEBACKUPDONE = MYWM_DONE | MYWM_RMCREATEBACKUP;
	public final static int MYWM_RMCREATEBACKUPINPROCESS = MYWM_INPROCESS | MYWM_RMCREATEBACKUP;
	public final static int MYWM_RMCREATEBACKUPFAIL = MYWM_FAIL | MYWM_RMCREATEBACKUP;
	public final static int MYWM_RMCREATEBACKUPABORT = MYWM_ABORT | MYWM_RMCREATEBACKUP;
	public final static int MYWM_RMBACKUPDONE = MYWM_DONE | MYWM_RMBACKUP;
	public final static int MYWM_RMBACKUPINPROCESS = MYWM_INPROCESS | MYWM_RMBACKUP;
	public final static int MYWM_RMBACKUPFAIL = MYWM_FAIL | MYWM_RMBACKUP;
	public final static int MYWM_RMBACKUPABORT = MYWM_ABORT | MYWM_RMBACKUP;


	
	
	public WindowsSysUtils wSys = null;
	public WindowsTrayUtils wTray = null;
	
	/**
	 * Passed to the tray as both the message target name and the icon name; getInstance(String)
	 * may replace it before the instance exists.
	 */
	static public String appName = "3PARRMGUI";
	static public int appID = 0xe0;
	
	/*
	 * hashtable of key=integer | value= object callback
	 */
	public Hashtable cbListenerList = null;
	/**
	 * Like cbListenerList, maps a boxed lParam to the TrayUtilsCallback that handles it; a second
	 * put with the same id replaces the earlier listener.
	 */
	public Hashtable rmListenerList = null;
	/**
	 * Receives every tray action event in insertion order; it stays null until the first
	 * addActionListener.
	 */
	public List<ActionListener> actionListenerList = null;
	
	
	/**
	 * The first call builds and fully initializes the instance, and later calls return that same
	 * object.
	 */
	public static WindowsUtils getInstance() {
		if( wu == null ) {
			wu = new WindowsUtils();
			wu.initialize();
		}
		return wu;
	}
	
	/**
	 * The name only takes effect if no instance exists yet; once one is built, the argument is
	 * ignored.
	 */
	public static WindowsUtils getInstance(String name) {
		if( wu == null ) {
			appName = name;
			wu = new WindowsUtils();
			wu.initialize();
		}
		return wu;
	}
	
	
	public int initialize( ) {
		return initialize( INIT_BOTH );
	}

	/**
	 * The result is INIT_WSYSONLY (2) only when this call created the system helper, and 0
	 * otherwise, because the tray branch adds nothing to retval. A helper that already exists is
	 * left as is.
	 */
	public int initialize( int option ) {
		int retval = 0;
		/*
		*  init WindowsSysUtils
		*/
		if( option == INIT_WSYSONLY || option == INIT_BOTH ) {
			if( wSys == null ) {
				wSys = new WindowsSysUtils();
				if( !wSys.initialize() ) {
					// A failed native initialization ends the whole JVM rather than returning an
					// error.
					System.exit(1);
				} else {
					retval = retval + INIT_WSYSONLY;
				}
			}
		}
		/*
		 * init WindowsTrayUtils
		 */
		if( option == INIT_WTRAYONLY || option == INIT_BOTH ) {
			// The steps below run in order: native init, then the message check, then icon setup,
			// then callback registration. Only after that are the image, listeners and visibility
			// applied.
			if( wTray == null ) {

				wTray = new WindowsTrayUtils();
				if( !wTray.initialize() ) {
					System.exit(1);
				}
			
				/*
				 * exit unless sendWindowsMessage returns -1
				 */

				long result = wTray.sendWindowsMessage(appName, appID);
				// Start-up continues only when sendWindowsMessage returns exactly -1; any other
				// result exits with status 1.
				if (result != -1) {
					System.exit(1);
				} 
				wTray.initTrayIcon( appName );
				wTray.setWindowsMessageCallback( this );
				wTray.setRMEventCallback( this );
				
				// Loads the icon from the classpath root; getResource returns null if the image is
				// absent.
				ImageIcon obicon = new ImageIcon(this.getClass().getResource("/images/sm_traylogo.gif"));

				// Errors while showing the icon are printed and swallowed, so initialize still
				// returns normally with the callbacks already registered.
				try {
					wTray.setTrayImage(obicon.getImage(),16,16);
					wTray.addActionListener(this);
					wTray.setToolTipText("Recovery Manager");
					wTray.setVisible(true);
				} catch (TrayUtilsException te) {
					te.printStackTrace();
				} catch (InterruptedException ie) {
					ie.printStackTrace();
				}
				
				
			}
		}	
		return retval;
	}
	
	@Override
	public int callback(int lParam, int wParam) {
		// -1 is returned when no table exists, the table is empty, or no listener is registered
		// for this lParam.
		int retval = -1;
		TrayUtilsCallback cb = null;
		if(cbListenerList != null && cbListenerList.size() > 0) {
			// Lookup works because Integer keys compare by value, so a fresh boxed lParam finds
			// the entry stored by addCallBackListener.
			cb = (TrayUtilsCallback)cbListenerList.get(new Integer(lParam));
			if( cb != null ) { 
				retval = cb.callback(lParam, wParam);
			}
		}
		return retval;
	}
	
	@Override
	public int rmcallback(int lParam, int wParam) {
		int retval = -1;
		TrayUtilsCallback cb = null;
		if(rmListenerList != null && rmListenerList.size() > 0) {
			// The same dispatch as callback, but it uses the RM table and invokes rmcallback on
			// the found listener.
			cb = (TrayUtilsCallback)rmListenerList.get(new Integer(lParam));
			if( cb != null ) { 
				retval = cb.rmcallback(lParam, wParam);
			}
		}
		return retval;
	}

	/**
	 * Creates the table on first use, so rmcallback returns -1 until at least one listener has
	 * been added.
	 */
	public void addRMCallBackListener(int mId, TrayUtilsCallback t) {
		if( rmListenerList == null )
			rmListenerList = new Hashtable();
		rmListenerList.put(new Integer(mId), t);
	}
	
	public void removeRMCallBackListener(int mId) {
		if( rmListenerList != null ) 
			rmListenerList.remove(new Integer(mId));
	}
	
	
	/**
	 * The mId must match the lParam that later arrives in callback for this listener to be
	 * reached.
	 */
	public void addCallBackListener(int mId, TrayUtilsCallback t) {
		if( cbListenerList == null )
			cbListenerList = new Hashtable();
		cbListenerList.put(new Integer(mId), t);
	}
	
	public void removeCallBackListener(int mId) {
		if( cbListenerList != null ) 
			cbListenerList.remove(new Integer(mId));
	}	
	
	
	@Override
	public void actionPerformed(ActionEvent evt) {
		ActionListener action = null;
		System.out.println("received an action event from WindowsUtils, actionListener.size()=["+(actionListenerList == null ? 0 : actionListenerList.size())+"]");
		if( actionListenerList != null && actionListenerList.size() > 0) {
			// Every listener sees the same event; null entries are skipped, so one missing
			// listener does not stop the rest.
			for( int i = 0; i < actionListenerList.size(); i++) {
				action = actionListenerList.get(i); 
				if( action != null) { 
					action.actionPerformed(evt);
				}
			}
		}
	}
	public void addActionListener(ActionListener listener) {
		if (actionListenerList == null) {
			actionListenerList = new ArrayList<ActionListener>();
		}
		actionListenerList.add(listener);
	}

	/**
	 * Despite the name, this removes a tray action listener, dropping the first entry equal to it;
	 * unknown listeners and a null list are ignored.
	 */
	public void removeCallBackListener(ActionListener listener) {
		ActionListener action = null;
		if (actionListenerList != null) {
			actionListenerList.remove(listener);
		}
	}	
	
	public WindowsTrayUtils getWTrayUtils( ) {
		return wTray;
	}
	
	public WindowsSysUtils getWSysUtils() {
		return wSys;
	}
	
	
	/**
	 * Only exact matches have names, so msg2String(0x8B) gives "MYWNCREATERCFAIL", while an
	 * arbitrary mix such as 0x09 falls to the default and gives "UNKNOWN".
	 */
	public static String msg2String(int msg) {
		String retval = "UNKNOWN";
		
		switch( msg) {
	    case MYWM_APP3PAR:
	    	retval = "MYWM_APP3PAR";
	    	break;
	    case MYWM_CONSOLE:
	    	retval = "MYWM_CONSOLE";
	    	break;
	    case MYWM_SQL:
	    	retval = "MYWM_SQL";
	    	break;
	    case MYWM_EXCHANGE :
	    	retval = "MYWM_EXCHANGE";
	    	break;
	    case MYWM_MPIO :
	    	retval = "MYWM_MPIO";
	    	break;
	    case MYWM_DONE :
	    	retval = "MYWM_DONE";
	    	break;
	    case MYWM_INPROCESS:
	    	retval = "MYWM_INPROCESS";
	    	break;
	    case MYWM_FAIL:
	    	retval = "MYWM_FAIL";
	    	break;
	    case MYWM_ABORT:
	    	retval = "MYWM_ABORT";
	    	break;
	    case MYWM_RMCREATE:
	    	retval = "MYWM_RMCREATE";
	    	break;
	    case MYWM_RMDELETE:
	    	retval = "MYWM_RMDELETE";
	    	break;
	    case MYWM_RMRESTORE:
	    	retval = "MYWM_RMRESTORE";
	    	break;
	    case MYWM_RMMOUNT:
	    	retval = "MYWM_RMMOUNT";
	    	break;
	    case MYWM_RMUMOUNT:
	    	retval = "MYWM_RMUMOUNT";
	    	break;
	    case MYWM_RMBACKUP:
	    	retval = "MYWM_RMBACKUP";
	    	break;
	    case MYWM_RMRC:
	    	retval = "MYWM_RMRC";
	    	break;
	    case MYWM_RMCREATERC:
	    	retval = "MYWM_RMCREATERC";
	    	break;
	    case MYWM_RMCREATEBACKUP:
	    	retval = "MYWM_RMCREATEBACKUP";
	    	break;
	    case MYWM_RMDELETEBACKUP:
	    	retval = "MYWM_RMDELETEBACKUP";
	    	break;
	    case MYWNCREATERCDONE:
	    	retval = "MYWNCREATERCDONE";
	    	break;
	    case MYWNCREATERCINPROCESS:
	    	retval = "MYWNCREATERCINPROCESS";
	    	break;
	    case MYWNCREATERCFAIL:
	    	retval = "MYWNCREATERCFAIL";
	    	break;
	    case MYWNCREATERCABORT:
	    	retval = "MYWNCREATERCABORT";
	    	break;
	    case MYWM_RMCREATEBACKUPDONE:
	    	retval = "MYWM_RMCREATEBACKUPDONE";
	    	break;
	    case MYWM_RMCREATEBACKUPINPROCESS:
	    	retval = "MYWM_RMCREATEBACKUPINPROCESS";
	    	break;
	    case MYWM_RMCREATEBACKUPFAIL:
	    	retval = "MYWM_RMCREATEBACKUPFAIL";
	    	break;
	    case MYWM_RMCREATEBACKUPABORT:
	    	retval = "MYWM_RMCREATEBACKUPABORT";
	    	break;
	    case MYWM_RMBACKUPDONE:
	    	retval = "MYWM_RMBACKUPDONE";
	    	break;
	    case MYWM_RMBACKUPINPROCESS:
	    	retval = "MYWM_RMBACKUPINPROCESS";
	    	break;
	    case MYWM_RMBACKUPFAIL:
	    	retval = "MYWM_RMBACKUPFAIL";
	    	break;
	    case MYWM_RMBACKUPABORT:
	    	retval = "MYWM_RMBACKUPABORT";
	    	break;

	    default:
		}
		return retval;
	}
	
	
}
