/*
 * Reacts to Windows messages: callback only logs and defers to the base class, while rmcallback
 * reports a command-line operation to the user as both a delayed modal dialog and a tray balloon.
 * Both texts start with cmd2msg, which turns the command code passed as wparam into a localized
 * name from vcdbaExModulers.rb. The dialog goes through a Timer and then the Swing event thread,
 * so it appears about one second later. rmcallback then logs the message and returns
 * WindowsUtils.appID.
 */
package com.zennoro.vcdba.Exchange.event;

import com.zennoro.vcdba.Exchange.vcdbaExModulers;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.vcdbaConsole;
import com.zennoro.vcdba.windows.winutils.WindowsTrayUtils;
import com.zennoro.vcdba.windows.winutils.WindowsUtils;
import com.zennoro.vcdba.windows.winutils.WindowsUtilsObjects.TrayUtilsException;
import com.zennoro.vcdba.windows.winutils.WindowsUtilsObjects.WindowsMessageCallback;

import java.awt.EventQueue;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JOptionPane;

public class ExMessageCallback extends WindowsMessageCallback{

	public int callback(int msg, int lParam) {
		System.out.println("received a callback from ExMessageCallback"); 
		
		return super.callback(msg, lParam);
	}
	
	public int rmcallback(int msg, final int wparam){
		System.out.println("received a rmcallback from ExMessageCallback");
			
		final vcdbaConsole console = vcdbaConsole.getVcdbaConsole();
		// The first run, after 1000 ms, posts the reminder to the event thread; the reminder
		// cancels the timer before it shows the dialog, so the 5000 ms repeat normally never
		// fires.
		final Timer timer = new Timer();
		final Runnable reminder = new Runnable() {
			public void run() {
				timer.cancel();
				JOptionPane.showMessageDialog(console, cmd2msg(wparam) + " " + 
						vcdbaRes.getLS("MSG.CALLBACK_MSG1", vcdbaExModulers.rb) + "\n" + 
						vcdbaRes.getLS("MSG.CALLBACK_MSG2", vcdbaExModulers.rb) + "\n" + 
						vcdbaRes.getLS("MSG.CALLBACK_MSG3", vcdbaExModulers.rb)
				);
			}
		};
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				EventQueue.invokeLater(reminder);
			}}, 1000, 5000);
		
		// A tray failure is printed and does not stop the method; the dialog is already scheduled
		// by then.
		try {
			WindowsUtils winUtils = WindowsUtils.getInstance(WindowsUtils.appName);
			WindowsTrayUtils wTrayUtils = winUtils.getWTrayUtils();
			winUtils.getWTrayUtils();
			wTrayUtils.showBalloon(cmd2msg(wparam), vcdbaRes
					.getLS("MSG.CALLBACK_INFO", vcdbaExModulers.rb),
					3, 1);
		} catch (TrayUtilsException e) {
			e.printStackTrace();
		}
		
		System.out.println("get Event from RM CLI (parameter: [" + 
				WindowsUtils.msg2String(msg) + "](" + msg + "), ["
				+ WindowsUtils.msg2String(wparam) + "](" + wparam + "))");
		
		return WindowsUtils.appID;
	}
	
	/**
	 * Codes 96 and 104 share the backup text; any other code, say 5, gives the unknown text
	 * followed by "(5)".
	 */
	public String cmd2msg(int cmd) {
		String ret = null;
		switch (cmd) {
		case 8:
			ret = vcdbaRes.getLS("MSG.CLI_CREATE", vcdbaExModulers.rb);
			break;
		case 16:
			ret = vcdbaRes.getLS("MSG.CLI_DELETE", vcdbaExModulers.rb);
			break;
		case 17:
			ret = vcdbaRes.getLS("MSG.CLI_RESTORE", vcdbaExModulers.rb);
			break;
		case 32:
			ret = vcdbaRes.getLS("MSG.CLI_MOUNT", vcdbaExModulers.rb);
			break;
		case 33:
			ret = vcdbaRes.getLS("MSG.CLI_UNMOUNT", vcdbaExModulers.rb);
			break;
		case 96:
		case 104:
			ret = vcdbaRes.getLS("MSG.CLI_BACKUP", vcdbaExModulers.rb);
			break;
		case 112:
			ret = vcdbaRes.getLS("MSG.CLI_DELETEBACKUP", vcdbaExModulers.rb);
			break;
		default:
			ret = vcdbaRes.getLS("MSG.CLI_UNKNOWN", vcdbaExModulers.rb) + "(" + cmd + ")";
			break;
		}
		return ret;
	}
}
