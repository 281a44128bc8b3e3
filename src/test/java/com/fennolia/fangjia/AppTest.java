/*
 * Starts the replacement server once per JVM and gives the tests helpers to drive the app. The
 * static block launches the server in a child Java process and sets fangjia.server only once the
 * port accepts connections. waitFor and queued coordinate the Robolectric main looper with real
 * background threads. requests and lastCode read the server's log file to see what the app sent.
 */
package com.fennolia.fangjia;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base of the tests: the app runs under Robolectric against the replacement server, one server
 * process per test run on a free port, which the setting "fangjia.server" points the app at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * The child process writes all its output here; requests and lastCode read it back.
	 */
	static final File SERVER_LOG = new File("target/stub-server.log");

	static {
		// Runs once per JVM when the class loads; a server address already set from outside is
		// used as it is.
		if (System.getProperty("fangjia.server") == null) {
			startServer();
		}
	}

	private static void startServer() {
		try {
			// Port 0 lets the system pick a free port; it is closed at once so the server process
			// can bind it.
			ServerSocket socket = new ServerSocket(0);
			int port = socket.getLocalPort();
			socket.close();
			// The same Java and classpath run the server, with the port and the data file as
			// arguments.
			final Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
					System.getProperty("java.class.path"), "stubserver.StubServer", String.valueOf(port),
					"stubs/server-data.json").redirectErrorStream(true).redirectOutput(SERVER_LOG).start();
			// Without this hook the server would outlive the test JVM.
			Runtime.getRuntime().addShutdownHook(new Thread() {
				public void run() {
					process.destroy();
				}
			});
			// Polls 200 times with 50 ms sleeps, about ten seconds, and sets the property only
			// after a connection succeeds, so the app never gets an address that is not listening
			// yet.
			for (int i = 0; i < 200; i++) {
				try {
					new Socket("127.0.0.1", port).close();
					System.setProperty("fangjia.server", "http://127.0.0.1:" + port + "/");
					return;
				} catch (IOException notYet) {
					Thread.sleep(50);
				}
			}
			throw new IllegalStateException("stub server did not start, see " + SERVER_LOG);
		} catch (Exception e) {
			// The timeout's own IllegalStateException is caught here too and ends up as the cause.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Runs the main looper, its clock 50 ms further each round, until the condition holds
	 * (background calls to the server included).
	 */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Each round idles the looper 50 ms of simulated clock, then sleeps 50 ms of real time so
		// background threads can reply. 200 rounds give the ten seconds in the message.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.call()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("condition not met in 10 s");
	}

	/**
	 * Waits, without running the main looper, until n messages for the handler declared in owner
	 * are queued there: replies of requests that were all in flight at once.
	 */
	static void queued(Class<?> owner, int n) throws Exception {
		// Reads the queue's message chain by reflection without dispatching anything, so the
		// replies stay pending in arrival order.
		MessageQueue queue = Looper.getMainLooper().getQueue();
		for (int i = 0; i < 200; i++) {
			int count = 0;
			// Locks the queue as posting threads do, so the chain does not change while it is
			// walked.
			synchronized (queue) {
				Message m = ReflectionHelpers.getField(queue, "mMessages");
				for (; m != null; m = ReflectionHelpers.getField(m, "next")) {
					// A message counts when its handler's class is nested in owner, for example a
					// handler declared inside TabQiangke.
					if (m.getTarget() != null && m.getTarget().getClass().getEnclosingClass() == owner) {
						count++;
					}
				}
			}
			// Unlike waitFor, the looper never runs here; the caller idles it afterwards to handle
			// all counted replies in one go.
			if (count >= n) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError(n + " messages not queued in 10 s");
	}

	/** Takes the device off the network: the app's isNetworkConnected answers false. */
	static void offline() {
		// With no active network info the app sees no connection.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
	}

	/** How many requests the server has logged that match the pattern. */
	static int requests(String pattern) throws Exception {
		// The whole log is read again on every call, and non-overlapping matches are counted.
		Matcher m = Pattern.compile(pattern).matcher(new String(Files.readAllBytes(SERVER_LOG.toPath()), StandardCharsets.UTF_8));
		int count = 0;
		while (m.find()) {
			count++;
		}
		return count;
	}

	/** The last verification code the server's SMS stand-in printed for the phone. */
	public static String lastCode(String phone) throws IOException {
		String log = new String(Files.readAllBytes(SERVER_LOG.toPath()), StandardCharsets.UTF_8);
		// The phone goes into the regex as it is; the loop keeps the last match, and null means no
		// code was sent.
		Matcher m = Pattern.compile("SMS to " + phone + ": code (\\d+)").matcher(log);
		String code = null;
		while (m.find()) {
			code = m.group(1);
		}
		return code;
	}
}
