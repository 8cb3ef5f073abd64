/*
 * Holds the four strategies the recorder uses: rollover check, expiry filter, record encoder and
 * file namer. Instances come only from Builder, whose chained setters store values that build
 * copies into a new config. Nothing is validated or defaulted, so a strategy left unset stays null
 * and the recorder fails when it reaches it.
 */
package com.tencent.qapmsdk.athena.eventcon.store.api;

public class RecorderConfig {

	private RolloverCheck rolloverCheck;

	private ExpiryFilter expiryFilter;

	private RecordEncoder encoder;

	private FileNamer fileNamer;

	/**
	 * Copies the builder's current references, so later setter calls on the same builder do not
	 * change this config.
	 */
	private RecorderConfig(Builder builder) {
		this.rolloverCheck = builder.rolloverCheck;
		this.expiryFilter = builder.expiryFilter;
		this.encoder = builder.encoder;
		this.fileNamer = builder.fileNamer;
	}

	public RolloverCheck getRolloverCheck() {
		return rolloverCheck;
	}

	public ExpiryFilter getExpiryFilter() {
		return expiryFilter;
	}

	public RecordEncoder getEncoder() {
		return encoder;
	}

	public FileNamer getFileNamer() {
		return fileNamer;
	}

	public static class Builder {
		private RolloverCheck rolloverCheck;

		private ExpiryFilter expiryFilter;

		private RecordEncoder encoder;

		private FileNamer fileNamer;

		public Builder setRolloverCheck(RolloverCheck rolloverCheck) {
			this.rolloverCheck = rolloverCheck;
			return this;
		}

		public Builder setExpiryFilter(ExpiryFilter expiryFilter) {
			this.expiryFilter = expiryFilter;
			return this;
		}

		public Builder setEncoder(RecordEncoder encoder) {
			this.encoder = encoder;
			return this;
		}

		public Builder setFileNamer(FileNamer fileNamer) {
			this.fileNamer = fileNamer;
			return this;
		}

		public RecorderConfig build() {
			return new RecorderConfig(this);
		}
	}
}
