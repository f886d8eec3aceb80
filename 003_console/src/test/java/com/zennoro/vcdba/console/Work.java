/*
 * Shared setup for the console tests. DIR is the work folder named by VCDBA_WORK. registry resets
 * that folder, lays the registry file and the user's console properties, then reloads Settings.
 * startWithoutProducts and answer poll Window.getWindows on background threads to deal with
 * dialogs shown by the code under test. answer and passwords go through walk, which gathers label
 * and text contents, fills password fields and picks the button to press.
 */
package com.zennoro.vcdba.console;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/** Test help: the stand-ins' work folder, its registry, and answering the console's modal dialogs. */
public class Work {

	/**
	 * Read once when the class loads. If VCDBA_WORK is unset, the File constructor gets null and
	 * throws NullPointerException, which fails class initialisation.
	 */
	public static final File DIR = new File(System.getenv("VCDBA_WORK"));

	/**
	 * Starts the console over an empty install folder (no plug-in; run.test keeps it up) and
	 * closes the products-not-found messages it shows, adding their texts to messages.
	 */
	public static vcdbaConsole startWithoutProducts(java.util.List<String> messages) {
		// The install folder sits under user.home and is created if absent, so the console starts
		// over a folder with no plug-in jar.
		File install = new File(System.getProperty("user.home"), "install");
		install.mkdirs();
		System.setProperty("run.test", "true");
		// Polls every 200 ms while the constructor runs. Each showing JDialog is taken to hold a
		// JOptionPane as the first component of its content pane; its message is recorded, then
		// the dialog is disposed.
		Thread closer = new Thread(() -> {
			while (!Thread.currentThread().isInterrupted()) {
				for (Window w : Window.getWindows()) {
					if (w instanceof javax.swing.JDialog && w.isShowing()) {
						messages.add(String.valueOf(((javax.swing.JOptionPane) ((javax.swing.JDialog) w)
								.getContentPane().getComponent(0)).getMessage()));
						// Disposed later on the event thread, so a pass that runs before that may
						// still see the dialog showing.
						SwingUtilities.invokeLater(w::dispose);
					}
				}
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					// An interrupt during the sleep ends the thread here; an interrupt during a
					// scan ends it at the next loop check.
					return;
				}
			}
		});
		closer.start();
		vcdbaConsole console = new vcdbaConsole(install.getPath());
		// Stops the closer once the constructor returns, so dialogs shown after the start are left
		// to the test.
		closer.interrupt();
		return console;
	}

	/**
	 * Empties the work folder and lays registry.txt: the product keys with RepPath/DataFilePath in
	 * the work folder, plus extra lines.
	 */
	public static void registry(String... extra) throws Exception {
		// Deletes the old tree deepest path first, because a folder only deletes once it is empty.
		// A missing folder makes Files.walk throw, and that exception is ignored.
		try (java.util.stream.Stream<java.nio.file.Path> all = Files.walk(DIR.toPath())) {
			all.sorted(java.util.Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
		} catch (java.io.IOException absent) {
		}
		DIR.mkdirs();
		// The lines follow reg query output: a [key] line, then name, type and value separated by
		// tabs. The last empty element gives a trailing newline; with no extra arguments the inner
		// join adds one empty line.
		String text = String.join("\n",
				"[HKEY_CURRENT_USER\\Volatile Environment]", "USERDOMAIN\tREG_SZ\tRMDOMAIN",
				"[HKEY_CURRENT_USER\\Control Panel\\International]", "sShortDate\tREG_SZ\tM/d/yyyy",
				"[HKEY_LOCAL_MACHINE\\Software\\3PAR\\RM_Exchange]", "RepPath\tREG_SZ\t" + DIR + "/rep/",
				"InstallPath\tREG_SZ\t" + DIR + "/install/",
				"[HKEY_LOCAL_MACHINE\\Software\\3PAR\\RM_SQL]", "DataFilePath\tREG_SZ\t" + DIR + "/sql/",
				String.join("\n", extra), "");
		Files.write(new File(DIR, "registry.txt").toPath(), text.getBytes());
		File home = new File(System.getProperty("user.home"));
		home.mkdirs();
		// Replaces the user's console properties with this single setting. Settings is then
		// reloaded so code that runs next sees the value.
		Files.write(new File(home, "vcdbaConsole.properties").toPath(), "vcdba.taskManager.useWindowsApi=false\n".getBytes());
		com.zennoro.vcdba.console.util.Settings.loadSettings();
	}

	/** Types pw into every password field of c, as the user does on the scheduler page. */
	public static void passwords(Container c, String pw) {
		// The empty button name matches only a button whose text is empty, and the gathered texts
		// are dropped. Only the password fields change.
		walk(c, new StringBuilder(), new AbstractButton[1], "", pw);
	}

	/**
	 * Waits for the next dialog to show, types pw into its password fields (if pw is not null),
	 * then presses the button with the given text; completes with the texts the dialog showed.
	 */
	public static CompletableFuture<String> answer(String button, String pw) {
		CompletableFuture<String> texts = new CompletableFuture<String>();
		Thread t = new Thread(() -> {
			try {
				Dialog d = null;
				// Checks every 100 ms for up to 300 tries, about 30 seconds. Within one pass, the
				// last showing modal dialog in the window list wins.
				for (int i = 0; d == null && i < 300; i++) {
					Thread.sleep(100);
					for (Window w : Window.getWindows())
						if (w instanceof Dialog && w.isShowing() && ((Dialog) w).isModal())
							d = (Dialog) w;
				}
				final Dialog dialog = d;
				Thread.sleep(300);
				// Components are read, filled and clicked on the event thread. The future
				// completes before the click, so its texts are the dialog's as it was before the
				// button acted.
				SwingUtilities.invokeAndWait(() -> {
					StringBuilder sb = new StringBuilder();
					AbstractButton[] press = new AbstractButton[1];
					walk(dialog, sb, press, button, pw);
					texts.complete(sb.toString());
					press[0].doClick();
				});
			} catch (Throwable e) {
				texts.completeExceptionally(e);
			}
		});
		// A daemon thread, so it never keeps the JVM from exiting.
		t.setDaemon(true);
		t.start();
		return texts;
	}

	private static void walk(Component c, StringBuilder sb, AbstractButton[] press, String button, String pw) {
		// A password field is filled only when pw is given. With pw null it falls to the
		// JTextComponent branch, and its text is gathered like any text field's. Each label or
		// text component adds one line, in component-tree order.
		if (c instanceof JPasswordField && pw != null)
			((JPasswordField) c).setText(pw);
		else if (c instanceof JTextComponent)
			sb.append(((JTextComponent) c).getText()).append('\n');
		else if (c instanceof JLabel)
			sb.append(((JLabel) c).getText()).append('\n');
		else if (c instanceof AbstractButton && button.equals(((AbstractButton) c).getText()) && c.isShowing())
			press[0] = (AbstractButton) c;
		// A button matches only while showing and only by its exact text; a later match in the
		// tree replaces an earlier one. Swing components are Containers, so the walk also goes
		// into labels and buttons.
		if (c instanceof Container)
			for (Component k : ((Container) c).getComponents())
				walk(k, sb, press, button, pw);
	}
}
