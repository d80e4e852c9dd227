/*
 * Static logging helpers that write each message to Android's Log at the matching level and also
 * keep a timestamped copy in a shared in-memory buffer. Every level method follows the same order:
 * logcat first, then appendToBuffer, which serializes access through a single lock object.
 */
package com.vallelia.leapapp.g;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.LinkedList;

public class DebugLog {
	
	private static final LinkedList<Object> buffer = new LinkedList<Object>();
	private final static Object lock = new Object();

	public static String stackTraceToString(final Throwable throwable) {

		// A null throwable yields an empty string, so logThrowable then logs just the message plus
		// a newline.
		if (throwable == null)
			return "";

		Throwable rootCause = throwable;
		while (rootCause.getCause() != null)
			rootCause = rootCause.getCause();

		// need to call flush

		final StringWriter stringWriter = new StringWriter();
		final PrintWriter writer = new PrintWriter(stringWriter);
		throwable.printStackTrace(writer);
		writer.flush();

		final StringBuilder buffer = new StringBuilder();

		buffer.append(stringWriter.toString());

		return buffer.toString();
	}

	public static void verbose(String tag, String msg) {
			Log.v(tag, msg);
		appendToBuffer("v", tag, msg);
	}

	private static void appendToBuffer(String levelString, String tag, String msg) {
		synchronized (lock) {
			buffer.add(new Date() + " " + levelString + "/" + tag + ": " + msg);
			// keeps the latest entries only
			if (buffer.size() > 500)
				buffer.removeFirst();
		}
	}

	public static void logThrowable(String tag, String msg, Throwable throwable) {
			Log.e(tag, msg + "\n" + stackTraceToString(throwable));
		appendToBuffer("e", tag, msg + "\n" + stackTraceToString(throwable));
	}

	public static void debug(String tag, String msg) {
			Log.d(tag, msg);
		appendToBuffer("d", tag, msg);
	}

	public static void info(String tag, String msg) {
			Log.i(tag, msg);
		appendToBuffer("i", tag, msg);
	}
    
    public static void error(String tag, String msg) {
			Log.e(tag, msg);
		appendToBuffer("e", tag, msg);
	}
}
