/*
 * Reply type ShoppingTrolleyManager declares: success holds both coupon counts, total and not yet
 * used.
 */
package com.evrelin.client.shopping;

/**
 * 电子券数：全部与未使用
 */
public class ElectronicListResult {
	public Count success;

	public static class Count {
		public int total;
		private int totalNoUsed;

		public int getTotalNoUsed() { return totalNoUsed; }
	}
}
