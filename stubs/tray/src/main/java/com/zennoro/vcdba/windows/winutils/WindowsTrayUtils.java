/*
 * Stand-in for the Windows shell tray helper and its message window (a native library on Windows).
 * Its state is the folder "tray" in the work folder ($VCDBA_WORK, else java.io.tmpdir):
 * - <appName>.lock is held by the running console; a second one that asks with sendWindowsMessage
 *   posts "action" to the first (which then brings itself to the front) and gets its id back.
 * - events: lines that the command-line stand-ins append, read while the console runs:
 *   "rm <lParam> <wParam>" goes to the RM event callback, "msg <lParam> <wParam>" to the message
 *   callback, "action" to the action listeners (as a click on the tray icon).
 * - tray.log: the icon, tool tip and balloons that would be shown in the tray.
 */
package com.zennoro.vcdba.windows.winutils;

import com.zennoro.vcdba.windows.winutils.WindowsUtilsObjects.TrayUtilsCallback;
import com.zennoro.vcdba.windows.winutils.WindowsUtilsObjects.TrayUtilsException;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

public class WindowsTrayUtils {

	private static FileLock instanceLock;

	private final List<ActionListener> actionListeners = new ArrayList<ActionListener>();
	private TrayUtilsCallback messageCallback;
	private TrayUtilsCallback rmEventCallback;
	private Path folder;
	private long eventsRead;
	private Image image;
	private String toolTip;
	private boolean visible;

	public static Path trayFolder() {
		String work = System.getenv("VCDBA_WORK");
		return Paths.get(work != null ? work : System.getProperty("java.io.tmpdir"), "tray");
	}

	public boolean initialize() {
		try {
			folder = trayFolder();
			Files.createDirectories(folder);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/** -1 when no other console runs; otherwise that console is asked to come to the front. */
	public long sendWindowsMessage(String appName, int appId) {
		try {
			FileChannel channel = FileChannel.open(folder.resolve(appName + ".lock"),
					StandardOpenOption.CREATE, StandardOpenOption.WRITE);
			instanceLock = channel.tryLock();
			if (instanceLock != null) {
				return -1;
			}
			channel.close();
			post("action");
			return appId;
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		}
	}

	public void initTrayIcon(String appName) {
		Path events = folder.resolve("events");
		eventsRead = events.toFile().length();
		Thread poller = new Thread("tray-events") {
			public void run() {
				while (true) {
					readEvents(events);
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		poller.setDaemon(true);
		poller.start();
		log("icon " + appName);
	}

	private void readEvents(Path events) {
		if (events.toFile().length() <= eventsRead) {
			return;
		}
		List<String> lines = new ArrayList<String>();
		try (RandomAccessFile in = new RandomAccessFile(events.toFile(), "r")) {
			in.seek(eventsRead);
			String line;
			while ((line = in.readLine()) != null) {
				lines.add(line.trim());
			}
			eventsRead = in.getFilePointer();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		for (String line : lines) {
			String[] f = line.split("\\s+");
			if (f[0].equals("action")) {
				ActionEvent evt = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "action");
				for (ActionListener l : new ArrayList<ActionListener>(actionListeners)) {
					l.actionPerformed(evt);
				}
			} else if (f.length == 3 && f[0].equals("rm") && rmEventCallback != null) {
				rmEventCallback.rmcallback(Integer.parseInt(f[1]), Integer.parseInt(f[2]));
			} else if (f.length == 3 && f[0].equals("msg") && messageCallback != null) {
				messageCallback.callback(Integer.parseInt(f[1]), Integer.parseInt(f[2]));
			}
		}
	}

	private void post(String line) throws IOException {
		Files.write(folder.resolve("events"), (line + "\n").getBytes(StandardCharsets.UTF_8),
				StandardOpenOption.CREATE, StandardOpenOption.APPEND);
	}

	private void log(String line) {
		try {
			Files.write(folder.resolve("tray.log"), (line + "\n").getBytes(StandardCharsets.UTF_8),
					StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void setWindowsMessageCallback(TrayUtilsCallback cb) {
		messageCallback = cb;
	}

	public void setRMEventCallback(TrayUtilsCallback cb) {
		rmEventCallback = cb;
	}

	public void setTrayImage(Image img, int width, int height) throws TrayUtilsException, InterruptedException {
		if (img == null) {
			throw new TrayUtilsException("no tray image");
		}
		image = img;
	}

	public void addActionListener(ActionListener listener) {
		actionListeners.add(listener);
	}

	public void setToolTipText(String text) {
		toolTip = text;
		log("tooltip " + text);
	}

	public void setVisible(boolean show) {
		visible = show;
		log("visible " + show);
	}

	public void showBalloon(String msg, String title, int icon, int timeout) throws TrayUtilsException {
		if (!visible) {
			throw new TrayUtilsException("tray icon not shown");
		}
		log("balloon " + title + ": " + msg);
	}
}
