/*
 * Abstract message that carries a numeric result code on top of BaseMessage. The first constructor
 * sets the code for an outgoing message, and parseBody reads it from an incoming body as a short.
 * writeBody emits it through writeInt2, and toString shows it after a fixed prefix.
 */
package app.message;

import app.message.codec.ByteBufferReader;

import java.nio.ByteBuffer;

/**
 * 携带处理结果码的消息基类。
 *
 */
public abstract class ResultMessage extends BaseMessage {
	
	/**
	 * 处理结果码
	 */
	public int code;

	/**
	 * Builds an outgoing message; errorType becomes the code that writeBody emits.
	 */
	public ResultMessage(int seq, int option, long source, long target, int errorType, String message) {
		super(false, seq, option, source, -1, target);
		this.code = errorType;
	}

	public ResultMessage(Object obj, ByteBuffer buffer) {
		super(false, obj, buffer);
	}

	public ResultMessage(ByteBuffer bb, byte[] error) {
		super(false, bb, error);
	}

	@Override
	protected void parseBody() {
		// Passing this as the error target lets ByteBufferReader flag a read failure on this same
		// message.
		if (isNeedParseeErrorMsg()) {
			this.code = ByteBufferReader.readShort(body, this);
		}
	}

	/* 重载toString()方法 */
	@Override
	public String toString() {
		// For code 7 the result is tagPrefix followed by 7}.
		return new StringBuilder(tagPrefix).append(code).append('}').toString();
	}

	private static final String tagPrefix;
	// 解码字符串常量
	static {
		char[] s = "".toCharArray();
		for (int i = 0; i < s.length; i++) {
			s[i] = (char) (s[i] ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 12 : 42 : 8 : 19 : 74));
		}
		tagPrefix = new String(s).intern();
	}

	@Override
	protected void writeBody() {
		// A negative code leaves the body without a code field.
		if (this.code >= 0) {
			writeInt2(code);
		}
	}
}
