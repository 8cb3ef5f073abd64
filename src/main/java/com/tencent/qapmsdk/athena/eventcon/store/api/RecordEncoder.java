/*
 * Turns one record's plain bytes into stored bytes, and gives the header written once at the start
 * of a new file.
 */
package com.tencent.qapmsdk.athena.eventcon.store.api;

/**
 * 指定一条记录的编码格式
 *
 */
public interface RecordEncoder {
	
	byte[] encode(byte[] plain);
	
	byte[] header();
}
