/*
 * Lists the store platforms passed when more games are set up.
 */
package com.fenvabex.sdk.moregame;

public class LBMoreGame {
	public enum Platform {
		GooglePlay, Amazon
	}
}
