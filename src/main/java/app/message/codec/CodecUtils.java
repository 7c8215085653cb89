/*
 * Byte conversion helpers for the message codec: big-endian int and short encoding, copying the
 * rest of a ByteBuffer, and two-byte length-prefixed strings. encodeString writes the length and
 * then the bytes in the charset named by messages[2], and readString and readPrefixedString read
 * that same layout back. readString reports failures through a ResultMessage via ByteBufferReader,
 * while the other readers return null on any exception.
 */
package app.message.codec;

import app.log.AppLog;
import app.message.ResultMessage;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public class CodecUtils {
	static public void copyStringBytes(byte[] bArr, String str, int pos) {
		// Uses the platform default charset, unlike the length-prefixed helpers. bArr must have
		// room from pos onward, or arraycopy throws.
		byte[] tmp = str.getBytes();
		System.arraycopy(tmp, 0, bArr, pos, tmp.length);
	}

	static public void copyIntBytes(byte[] bArr, int i, int pos) {
		System.arraycopy(intToBytes(i), 0, bArr, pos, 4);
	}

	/**
	 * Example: 0x01020304 becomes {1, 2, 3, 4}.
	 */
	public static byte[] intToBytes(int x) {
		byte[] b = new byte[4];
		b[0] = (byte) (x >>> 24);
		b[1] = (byte) (x >>> 16);
		b[2] = (byte) (x >>> 8);
		b[3] = (byte) x;
		return b;
	}

	static public byte[] shortToBytes(short s) {
		byte[] b = new byte[2];
		b[0] = (byte) (s >>> 8);
		b[1] = (byte) (s);
		return b;
	}

	/**
	 * 
	 * @Title: remainingBytes
	 * @Description: 读取buffer中的剩余数据
	 * @return byte[]
	 */
	static public byte[] remainingBytes(ByteBuffer bb) {
		try {
			// Consumes all remaining bytes and leaves the position at the limit; an empty
			// remainder yields an empty array.
			byte[] bs = new byte[bb.remaining()];
			bb.get(bs);
			return bs;
		} catch (NegativeArraySizeException e) {
			AppLog.warn(messages[1], messages[0]);
			return null;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 
	 * @Title: readPrefixedString
	 * @Description: 读取buffer加长度前缀的字符串
	 * @return String
	 */
	static public String readPrefixedString(ByteBuffer buffer) {
		try {
			// The length is a signed short, so a negative prefix throws
			// NegativeArraySizeException. Both that case and too few bytes end in null.
			byte[] temp = new byte[buffer.getShort()];
			buffer.get(temp);
			return new String(temp, messages[2]);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 
	 * @Title: toBytes
	 * @Description: 将buffer中的剩余数据读到新的字节数组
	 * @return byte[]
	 */
	static public byte[] toBytes(ByteBuffer bb) {
		try {
			byte[] bs = new byte[bb.remaining()];
			bb.asReadOnlyBuffer().flip();
			bb.get(bs);
			return bs;
		} catch (NegativeArraySizeException e) {
			AppLog.warn(messages[1], messages[4]);
			return null;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 
	 * @Title: encodeString
	 * @Description: 获取字符串字段对应的bytes，并在头部加上两个字节的长度
	 */
	static public byte[] encodeString(String value) {
		byte[] bytes = (value == null || "".equals(value)) ? null : null;
		try {
			// A null or empty value, or an unsupported charset name, leaves bytes null and
			// produces the two zero bytes of an empty string. Example: a 3-byte encoding becomes
			// {0, 3, b0, b1, b2}.
			bytes = value == null || "".equals(value) ? null : value.getBytes(messages[2]);
		} catch (UnsupportedEncodingException e) {
		}
		if (bytes != null) {
			short namelen = (short) bytes.length;
			byte[] b = new byte[2 + namelen];
			System.arraycopy(shortToBytes(namelen), 0, b, 0, 2);
			System.arraycopy(bytes, 0, b, 2, namelen);
			bytes = b;
		} else {
			bytes = new byte[] { 0, 0 };
		}
		return bytes;
	}

	/**
	 * 读取带两个字节长度前缀的字符串
	 */
	public static String readString(ByteBuffer byteBuffer, ResultMessage error) {
		String value = null;
		short len = ByteBufferReader.readShort(byteBuffer, error);
		// ByteBufferReader returns -1 when the prefix cannot be read, so this branch covers both a
		// failed read and a negative stored length.
		if (len < 0) {
			AppLog.warn(messages[1], messages[5]);
			return null;
		}
		byte[] v = new byte[len];
		ByteBufferReader.readBytes(byteBuffer, v, error);
		try {
			value = new String(v, messages[2]);
		} catch (UnsupportedEncodingException e) {
		}
		return value;
	}

	static private final String messages[];

	// 解码字符串常量
	static {
		// Builds the six strings, including the charset name used at index 2, by XORing each
		// character with a key picked by its index modulo 5.
		char[][] charMessages = new char[][] {
				"".toCharArray(), 
				"".toCharArray(), 
				"".toCharArray(), 
				"".toCharArray(),
				"".toCharArray(), 
				"".toCharArray(), };
		for (char[] chars : charMessages) {
			for (int i = 0; i < chars.length; i++) {
				chars[i] = (char) (chars[i]^(i % 5 != 0 ? (i % 5 != 1 ? (i % 5 != 2 ? (i % 5 != 3 ? 32 : 111): 61) : 64) : 70));}
		}
		messages = new String[] {
				new String(charMessages[0]).intern(), 
				new String(charMessages[1]).intern(),
				new String(charMessages[2]).intern(), 
				new String(charMessages[3]).intern(), 
				new String(charMessages[4]).intern(),
				new String(charMessages[5]).intern(), };
	}
}
