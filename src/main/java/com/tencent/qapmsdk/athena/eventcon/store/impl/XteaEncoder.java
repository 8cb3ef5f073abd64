/*
 * Encodes each record as a 4-byte big-endian length followed by the payload, which is
 * XXTEA-encrypted with a string key when the encrypt flag is set and left plain otherwise. Files
 * written with this encoder start with the six bytes from header().
 */
package com.tencent.qapmsdk.athena.eventcon.store.impl;

import com.tencent.qapmsdk.athena.eventcon.core.EventConSettings;
import com.tencent.qapmsdk.athena.eventcon.store.api.RecordEncoder;
import com.tencent.qapmsdk.athena.eventcon.util.Xtea;

/**
 *  编码器支持数据加密
 */
public class XteaEncoder implements RecordEncoder {
	/**
	 * The first four of the six header bytes; header() appends 0x01 and 0x02.
	 */
	private final byte[] header = {(byte) 0xFF, (byte) 0xFF, (byte) 0x00, 0x01};

	private final String key;

	private final boolean encrypt;

	public boolean isEncrypted() {
		return encrypt;
	}

	public XteaEncoder(boolean encrypt) {
		this.encrypt = encrypt;
		int[] keyOffsets = new int[]{
				0, 0, 0, 0, 0, 0
		};

		// The key is EventConSettings.getLogDir() when that is non-null, else the string from
		// buildKey; it is fixed at construction.
		key = EventConSettings.getLogDir() != null
				? EventConSettings.getLogDir() : buildKey(keyOffsets);
	}

	@Override
	public byte[] encode(byte[] plain) {
		// Encrypted output is a multiple of 4 bytes, one word longer than the data needs, e.g. 5
		// plain bytes become 12.
		byte[] encoded = isEncrypted() ? Xtea.encrypt(plain, key.getBytes()) : plain;

		// 每条记录以 4 字节长度开头
		byte[] length = intToBytes(encoded.length);

		byte[] result = new byte[length.length + encoded.length];

		System.arraycopy(length, 0, result, 0, length.length);
		System.arraycopy(encoded, 0, result, length.length, encoded.length);

		return result;
	}

	@Override
	public byte[] header() {
		// A fresh six-byte array is built on each call, so callers cannot alter the header field.
		byte[] result = new byte[header.length + 2];

		System.arraycopy(header, 0, result, 0, header.length);
		System.arraycopy(new byte[]{0x01}, 0, result, header.length, 1);
		System.arraycopy(new byte[]{0x02}, 0, result, header.length + 1, 1);

		return result;
	}

	/**
	 * Adds offsets[i] to the char code of each base character; offsets must be at least as long as
	 * base.
	 */
	private String buildKey(int[] offsets) {
		final String base = "......";
		StringBuffer r = new StringBuffer();
		for (int i = 0; i < base.length(); i++) {
			r.append((char) (base.charAt(i) + offsets[i]));
		}
		return r.toString();
	}

	/**
	 * Big-endian, e.g. 300 becomes 0x00, 0x00, 0x01, 0x2C.
	 */
	private byte[] intToBytes(int value) {
		return new byte[]{
				(byte) (value >>> 24),
				(byte) (value >>> 16),
				(byte) (value >>> 8),
				(byte) value
		};
	}
}
