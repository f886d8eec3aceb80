/*
 * Checks the mail sender against a local GreenMail server that is started on a free port before
 * each test and stopped after it. config writes the XML the sender reads, with the password put
 * through cryptUtil.encrypt as that file holds it. Mail mode goes through vcdbaConsole.main. The
 * other cases call emailAuthenicate.run directly and judge it by what the server received or by
 * how long the call took.
 */
package com.zennoro.vcdba.console.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.zennoro.vcdba.console.Work;
import com.zennoro.vcdba.console.vcdbaConsole;
import com.zennoro.vcdba.console.util.cryptUtil;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;

import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** "vcdbaConsole mail <config.xml> <name> <bodyFile>" sends by SMTP as the config says; config rules. */
public class MailTest {

	private GreenMail smtp;
	private final File body = new File(Work.DIR, "body.txt");

	@Before
	public void start() throws Exception {
		Work.DIR.mkdirs();
		Files.write(body.toPath(), "Backup of SG1 done.".getBytes());
		// dynamicPort picks a free port, so the tests read it back through getSmtp().getPort().
		smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
		// The only login the server accepts; config's password must match it for mail to be
		// delivered.
		smtp.setUser("ops@example.test", "ops", "s3cret");
		smtp.start();
	}

	@After
	public void stop() {
		smtp.stop();
	}

	private String config(int port, String password, String ssl, String timeout) throws Exception {
		File f = new File(Work.DIR, "mail.xml");
		Files.write(f.toPath(), ("<config server=\"SRV1\"><mailserver type=\"smtp\"><type>smtp</type><name>127.0.0.1</name>"
				+ "<port>" + port + "</port><sender>ops@example.test</sender><receiver>dba@example.test</receiver>"
				+ "<timeout>" + timeout + "</timeout><password>" + cryptUtil.encrypt(password) + "</password>"
				+ "<ssl>" + ssl + "</ssl></mailserver></config>").getBytes());
		return f.getPath();
	}

	@Test
	public void mailModeSendsTheBody() throws Exception {
		vcdbaConsole.main(new String[] { "mail", config(smtp.getSmtp().getPort(), "s3cret", "false", "10"), "RME_TASK1", body.getPath() });
		assertTrue(smtp.waitForIncomingEmail(15000, 1));
		MimeMessage m = smtp.getReceivedMessages()[0];
		// The subject is a fixed prefix plus the task name and a time, so only the prefix is
		// compared.
		assertTrue(m.getSubject(), m.getSubject().startsWith("Email notification for RME_TASK1 at "));
		assertEquals("ops@example.test", m.getFrom()[0].toString());
		assertEquals("dba@example.test", m.getAllRecipients()[0].toString());
		// The body is trimmed before comparing, so trailing line breaks do not count.
		assertEquals("Backup of SG1 done.", String.valueOf(m.getContent()).trim());
	}

	@Test
	public void wrongPasswordSendsNothing() throws Exception {
		// run returns without throwing when the login is refused; the check is only that nothing
		// arrived.
		new emailAuthenicate(config(smtp.getSmtp().getPort(), "wrong", "false", "5"), "s", body.getPath()).run();
		assertEquals(0, smtp.getReceivedMessages().length);
	}

	@Test
	public void sslTalksToAnSmtpsServer() throws Exception {
		File trust = new File(Work.DIR, "greenmail.p12"); // the test server's own certificate
		// Copies the server's keystore out of the GreenMail jar and makes it the JVM trust store.
		// These system properties stay set for any test that runs after this one.
		Files.copy(GreenMail.class.getResourceAsStream("/greenmail.p12"), trust.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		System.setProperty("javax.net.ssl.trustStore", trust.getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
		GreenMail smtps = new GreenMail(ServerSetupTest.SMTPS.dynamicPort());
		smtps.setUser("ops@example.test", "ops", "s3cret");
		smtps.start();
		try {
			// With ssl false the client speaks plain SMTP to the SMTPS port, so nothing is
			// delivered within the 3-second timeout.
			new emailAuthenicate(config(smtps.getSmtps().getPort(), "s3cret", "false", "3"), "plain", body.getPath()).run();
			assertEquals(0, smtps.getReceivedMessages().length);
			new emailAuthenicate(config(smtps.getSmtps().getPort(), "s3cret", "true", "3"), "ssl", body.getPath()).run();
			// With ssl true the message arrives, and the second constructor argument shows up as
			// its subject.
			assertEquals("ssl", smtps.getReceivedMessages()[0].getSubject());
		} finally {
			smtps.stop();
		}
	}

	@Test
	public void timeoutInSecondsEndsASilentServer() throws Exception {
		// A listener that never accepts. The connection can complete through the backlog of 1, but
		// no greeting ever comes.
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			long t0 = System.currentTimeMillis();
			new emailAuthenicate(config(silent.getLocalPort(), "s3cret", "false", "1"), "s", body.getPath()).run();
			long took = System.currentTimeMillis() - t0;
			// The timeout of 1 is taken as seconds: the call must last about 1 s (900 ms leaves
			// room for clock steps) and end well under 8 s.
			assertTrue("took " + took, took >= 900 && took < 8000);
		}
	}
}
