/*
 * Stand-in for the bank's login SDK (not available here): the result handed to ResponseListener.onComplete.
 */
package com.boc.draneza.sdk.api.bean;

public class ResponseBean {
}
