/*
 * Checked exception, without message or cause, that marks a request as cancelled.
 */
package com.draneza.community.common.httputils;

/**
 * 请求已被取消
 */
public class CloseRequestException extends Exception {
	public CloseRequestException() {
		super();
	}
}
