/*
 * Growable byte buffer that appends unsigned integers in big-endian order, raw byte ranges and
 * length-prefixed arrays. writeIndex is both the count of written bytes and the next write
 * position. writeShort, writeInt and writeByte range-check their value, then grow the array
 * through ensureCapacity and advance writeIndex. The At variants overwrite bytes already written
 * without moving writeIndex, so an earlier placeholder can be patched later, and toByteArray
 * copies out only the written prefix.
 */
package app.message.codec;

import java.math.BigInteger;

public class ByteWriter {

	private byte[] buffer;

	private int writeIndex;

	private int markIndex;

	public ByteWriter(int estimatedSize) {
		buffer = new byte[estimatedSize];
		writeIndex = 0;
		markIndex = -1;
	}

	/**
	 * Accepts only 0 <= v < 2^bits, so writeShort takes 0..65535 and rejects -1 or 65536. Checking
	 * a long lets writeInt accept the full unsigned 32-bit range.
	 */
	private static void checkRange(long v, int bits) {
		if ((v < 0) || v >= (1L << bits))
			throw new IllegalArgumentException(v + messages[4] + bits + messages[3] + (1L << bits));
	}

	/**
	 * Grows to the larger of double the current length and the exact size needed. Example: length
	 * 4, writeIndex 3 and size 8 need 11, which beats 8, so the new array has 11 bytes. A
	 * zero-length start also works, because doubling 0 falls back to the needed size.
	 */
	private void ensureCapacity(int size) {
		if (buffer.length - writeIndex < size) {
			byte[] newb = new byte[buffer.length * 2 < writeIndex + size ? writeIndex + size : buffer.length * 2];
			System.arraycopy(buffer, 0, newb, 0, writeIndex);
			buffer = newb;
		}
	}

	public int size() {
		return writeIndex;
	}

	public void writeShort(int i) {
		checkRange(i, 16);
		ensureCapacity(2);
		buffer[writeIndex++] = (byte) ((i >>> 8) & 0xFF);
		buffer[writeIndex++] = (byte) ((i >>> 0) & 0xFF);
	}

	public void writeShortAt(int i, int pos) {
		checkRange(i, 16);
		// pos may be at most writeIndex - 2, so both bytes land inside data already written.
		if (pos > writeIndex - 2)
			throw new IllegalArgumentException(messages[0]);
		buffer[pos] = (byte) ((i >>> 8) & 0xFF);
		buffer[pos+1] = (byte) ((i >>> 0) & 0xFF);
	}

	public void writeInt(long i) {
		checkRange(i, 32);
		ensureCapacity(4);
		buffer[writeIndex++] = (byte) ((i >>> 24) & 0xFF);
		buffer[writeIndex++] = (byte) ((i >>> 16) & 0xFF);
		buffer[writeIndex++] = (byte) ((i >>> 8) & 0xFF);
		buffer[writeIndex++] = (byte) ((i >>> 0) & 0xFF);
	}

	public void writeIntAt(long i, int pos) {
		checkRange(i, 32);
		if (pos > writeIndex - 4)
			throw new IllegalArgumentException(messages[0]);
		buffer[pos++] = (byte) ((i >>> 24) & 0xFF);
		buffer[pos++] = (byte) ((i >>> 16) & 0xFF);
		buffer[pos++] = (byte) ((i >>> 8) & 0xFF);
		buffer[pos++] = (byte) ((i >>> 0) & 0xFF);
	}

	public void writeBytes(byte[] bytes) {
		writeBytesRange(bytes, 0, bytes.length);
	}

	public void writeBytesRange(byte[] bytes, int offset, int length) {
		ensureCapacity(length);
		System.arraycopy(bytes, offset, buffer, writeIndex, length);
		// writeIndex moves only after the copy succeeds, so an invalid offset or length leaves it
		// unchanged.
		writeIndex += length;
	}

	public void writeByte(int b) {
		checkRange(b, 8);
		ensureCapacity(1);
		buffer[writeIndex++] = (byte) (b & 0x0FF);
	}

	private static final BigInteger UINT64_RANGE = BigInteger.ONE.shiftLeft(64);

	/**
	 * There is no range check here: the full 64-bit two's-complement value is written, so -1
	 * becomes eight 0xFF bytes.
	 */
	public void writeLong(long l) {
		ensureCapacity(8);
		buffer[writeIndex++] = (byte) ((l >>> 56) & 0xFF);
		buffer[writeIndex++] = (byte) ((l >>> 48) & 0xFF);
		buffer[writeIndex++] = (byte) ((l >>> 40) & 0xFF);
		buffer[writeIndex++] = (byte) ((l >>> 32) & 0xFF);
		buffer[writeIndex++] = (byte) ((l >>> 24) & 0xFF);
		buffer[writeIndex++] = (byte) ((l >>> 16) & 0xFF);
		buffer[writeIndex++] = (byte) ((l >>> 8) & 0xFF);
		buffer[writeIndex++] = (byte) ((l >>> 0) & 0xFF);
	}

	public void writeLengthPrefixed(byte[] bytes) {
		// The two-byte length goes through writeShort, so an array longer than 65535 bytes throws
		// before anything is appended.
		writeShort(bytes.length);
		writeBytesRange(bytes, 0, bytes.length);
	}

	/**
	 * Returns a fresh copy, so later writes do not alter an array already returned.
	 */
	public byte[] toByteArray() {
		int length = writeIndex;
		byte[] result = new byte[length];
		System.arraycopy(buffer, 0, result, 0, length);
		return result;
	}

	private static final String messages[];
	// 解码字符串常量
	static {
		char[][] charMessages = new char[][] {
				"".toCharArray(),
				"".toCharArray(),
				"".toCharArray(),
				"".toCharArray(),
				"".toCharArray(),
				"".toCharArray(),};
		for (char[] chars : charMessages) {
			for (int i = 0; i < chars.length; i++) {
				chars[i] = (char) (chars[i]^(i % 5 != 0 ? (i % 5 != 1 ? (i % 5 != 2 ? (i % 5 != 3 ? 4 : 103) : 4) : 34) : 62));}
		}
		messages = new String[] {
				new String(charMessages[0]).intern(),
				new String(charMessages[1]).intern(),
				new String(charMessages[2]).intern(),
				new String(charMessages[3]).intern(),
				new String(charMessages[4]).intern(),
				new String(charMessages[5]).intern(),};
	}
}
