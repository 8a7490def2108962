/*
 * Shared set-up and helpers for the app's Robolectric tests. Each test starts with the backend
 * running and reset, and with the signed-in state in AppData cleared. waitFor drives the main
 * looper until replies from background threads have been handled, and the proxy helpers send the
 * app's HTTP traffic to a dead port or to a handler in the test. drag feeds a finger gesture to a
 * view.
 */
package com.evrelin.client;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import backend.BackendServer;

import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.uitl.UtilSPutil;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

/** Shared set-up: a fresh backend stand-in and signed-out app state for every test. */
public abstract class TestSupport {

	@Before
	public void freshState() {
		BackendServer.start();
		BackendServer.reset();
		// These statics outlive a test in the same JVM, so the signed-in user, profile and account
		// from one test would otherwise leak into the next.
		AppData.uid = null;
		AppData.vo = null;
		AppData.filePath = null;
		AppData.account = null;
	}

	/** Runs the main looper until the condition holds (replies arrive on background threads). */
	public static void waitFor(BooleanSupplier condition) {
		// The deadline uses wall-clock time because the replies come from real threads; the
		// looper's clock is not moved.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			// idle() runs only tasks already due, so posted callbacks run but delayed ones wait
			// for idleFor.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	public static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	public static void signIn(String uid) {
		UtilSPutil.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).setString("uid", uid);
	}

	public interface Step {
		void run() throws Exception;
	}

	/** Runs step with the app's requests going through the HTTP proxy on this port (1: nothing listens). */
	public static void throughProxyPort(int port, Step step) {
		// Changes the JVM-wide http.proxyPort property, so any HTTP request made during the step
		// uses the given port.
		String old = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", String.valueOf(port));
		try {
			step.run();
		} catch (Exception e) {
			// Only checked and runtime exceptions are wrapped; an AssertionError thrown by the
			// step is an Error and passes through unchanged.
			throw new AssertionError(e);
		} finally {
			System.setProperty("http.proxyPort", old);
		}
	}

	/** Runs step with the app's requests answered by handler instead of the backend stand-in. */
	public static void throughServer(HttpHandler handler, Step step) throws IOException {
		// Port 0 lets the OS choose a free loopback port, which is then read back from the bound
		// address.
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		s.createContext("/", handler);
		s.start();
		try {
			throughProxyPort(s.getAddress().getPort(), step);
		} finally {
			s.stop(0);
		}
	}

	/** A finger drag of dy pixels over the view's centre. */
	public static void drag(View view, float dy) {
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Five moves of dy/5 each, 10 ms apart; for dy=300 they reach 60, 120, 180, 240 and 300 px
		// below the centre before the up at t+60.
		for (int i = 1; i <= 5; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 5, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y + dy, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
