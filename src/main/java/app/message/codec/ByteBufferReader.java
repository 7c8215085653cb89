/*
 * Static readers that take one value from a ByteBuffer at its current position and turn any read
 * exception into log entries plus a sentinel result instead of throwing. On failure each reader
 * passes the exception, the optional ResultMessage and the buffer to logReadError. It then sets
 * that message's code to 10000 when a message is given, and returns null, -1 or 0L depending on
 * the type.
 */
package app.message.codec;

import app.log.AppLog;
import app.message.ResultMessage;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.BufferOverflowException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class ByteBufferReader {
	/**
	 * Returns a boxed Byte so that null can signal a failed read; underflow here means no bytes
	 * were left.
	 */
	static public Byte readByte(ByteBuffer buffer, ResultMessage error) {
		try {
			return buffer.get();
		} catch (BufferUnderflowException e) {
			logReadError(e.fillInStackTrace(), error, buffer);
		} catch (BufferOverflowException e) {
			logReadError(e.fillInStackTrace(), error, buffer);
		} catch (Exception e) {
			// The catch-all also covers a null buffer, whose NullPointerException is logged with
			// the null-buffer text from messages[4].
			logReadError(e.fillInStackTrace(), error, buffer);
		}
		if (error != null) 
			error.code = 10000;
		return null;
	}

	/**
	 * Logs two error entries: the message's toString with the buffer state as ByteBuffer.toString
	 * prints it (position, limit, capacity), then the full stack trace. A failure while rendering
	 * the trace is swallowed. Returns the context text, which is empty when msg is null.
	 */
	private static String logReadError(Throwable e, ResultMessage msg, ByteBuffer buffer) {
		StringBuilder err = new StringBuilder();
		if (msg != null) {
			err.append(msg.toString()).append(new StringBuilder(messages[2]).append(buffer == null ? messages[4] : buffer.toString()).toString());
		}
		AppLog.error(messages[1], new StringBuilder(messages[3]).append(err.toString()).toString());
		try {
			StringWriter buf = new StringWriter();
			e.printStackTrace(new PrintWriter(buf));
			String s = buf.toString();
			AppLog.error(messages[1], new StringBuilder(messages[0]).append(s).toString());
		} catch (Exception e2) {
		}
		return err.toString();
	}

	/**
	 * Fills bArr completely and returns the same buffer. If fewer bytes remain than bArr.length,
	 * ByteBuffer transfers nothing and leaves the position unchanged before the exception is
	 * handled.
	 */
	static public ByteBuffer readBytes(ByteBuffer buffer, byte[] bArr, ResultMessage error) {
		try {
			return buffer.get(bArr);
		} catch (BufferUnderflowException e) {
			logReadError(e.fillInStackTrace(), error, buffer);
		} catch (BufferOverflowException e) {
			logReadError(e.fillInStackTrace(), error, buffer);
		} catch (Exception e) {
			logReadError(e.fillInStackTrace(), error, buffer);
		}
		if (error != null) error.code = 10000;
		return null;
	}

	/**
	 * Example: with 3 bytes left, getInt underflows, the error is logged, error.code becomes 10000
	 * and -1 is returned. A failure is therefore recognised through error.code rather than through
	 * the return value.
	 */
	static public int readInt(ByteBuffer buffer, ResultMessage error) {
		try {
			return buffer.getInt();
		} catch (BufferUnderflowException e) {
			logReadError(e.fillInStackTrace(), error, buffer);
		} catch (BufferOverflowException e) {
			logReadError(e.fillInStackTrace(), error, buffer);
		} catch (Exception e) {
			logReadError(e.fillInStackTrace(), error, buffer);
		}
		if (error != null) error.code = 10000;
		return -1;
	}

	static public long readLong(ByteBuffer buffer, ResultMessage error) {
		try {
			return buffer.getLong();
		} catch (BufferUnderflowException e) {
			logReadError(e.fillInStackTrace(), error, buffer);
		} catch (BufferOverflowException e) {
			logReadError(e.fillInStackTrace(), error, buffer);
		} catch (Exception e) {
			logReadError(e.fillInStackTrace(), error, buffer);
		}
		if (error != null) error.code = 10000;
		return 0L;
	}

	static public short readShort(ByteBuffer buffer, ResultMessage error) {
		try {
			return buffer.getShort();
		} catch (BufferUnderflowException e) {
			logReadError(e.fillInStackTrace(), error, buffer);
		} catch (BufferOverflowException e) {
			logReadError(e.fillInStackTrace(), error, buffer);
		} catch (Exception e) {
			logReadError(e.fillInStackTrace(), error, buffer);
		}
		if( error != null) error.code = 10000;
		return -1;
	}

	private static final String messages[];
	// 解码字符串常量
	static {
		// Builds the five log strings by XORing each character with a key chosen by its index
		// modulo 5.
		char[][] charMessages = new char[][] {
				"".toCharArray(), 
				"".toCharArray(), 
				"".toCharArray(), 
				"".toCharArray(), 
				"".toCharArray(), };
		for (char[] chars : charMessages) {
			for (int i = 0; i < chars.length; i++) {
				chars[i] = (char) (chars[i]^(i % 5 != 0 ? (i % 5 != 1 ? (i % 5 != 2 ? (i % 5 != 3 ? 102 : 88) : 99) : 53): 18));}
		}
		messages = new String[] {
				new String(charMessages[0]).intern(), 
				new String(charMessages[1]).intern(), 
				new String(charMessages[2]).intern(), 
				new String(charMessages[3]).intern(), 
				new String(charMessages[4]).intern(), };
	}
}
