/*
 * Provides static helpers for building requests: zero-padding of strings to a fixed width, a
 * default parameter map, and a RequestHeader filled from ApiConstants. The header is stamped with
 * the current date and time, which come from the two formatter methods at the end of the class.
 */
package com.draneza.community.common.httputils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * http请求工具类
 *
 */
public class HttpUtils {

    /**
     * 向左端填充0
     *
     * @param maxLength
     * @param original
     * @return
     */
    public static String padWithZerosLeft(int maxLength, String original) {
        // Pads up to maxLength but never truncates, because the loop runs maxLength - length
        // times. "abc" with 5 gives "00abc", with 2 gives "abc", and null with 3 gives "000".
        StringBuffer sb = new StringBuffer();
        // 需要补齐的长度
        int length = 0;
        if (original != null) {
            length = original.length();
        }
        for (int i = 0; i < maxLength - length; i++) {
            sb.append("0");
        }
        if (original != null) {
            sb.append(original);
        }
        return sb.toString();
    }

    /**
     * 请求的基本参数
     *
     * @return
     */
    public static Map<String, String> defaultParams() {
        // A new map is built on each call, so a caller can add entries without affecting other
        // callers.
        Map<String, String> params = new HashMap<String, String>();
        params.put("clentid", "33");
        params.put("type", ApiConstants.channelCode);
        return params;
    }


    /**
     * 填充基本数据请求头
     *
     * @return
     */
    public static RequestHeader createRequestHeader() {
        // Every field is copied from ApiConstants at call time, so changes to those values show up
        // only in headers built afterwards.
        RequestHeader header = new RequestHeader();
        header.setSender(ApiConstants.loginFlag);
        header.setReceiver(ApiConstants.status);
        header.setVersion(ApiConstants.terminalId);
        header.setMessageType(ApiConstants.transCode);
        header.setEncoding(ApiConstants.merchantCode);
        header.setSignature(ApiConstants.version);
        // The date and the time come from two separate clock reads. A call that spans midnight can
        // pair the earlier day's date with a time of 000000.
        header.setDate(currentDate());
        header.setTime(currentTime());
        header.setTransactionCode(ApiConstants.terminalSerial);
        header.setBranchCode(ApiConstants.reservedField1);
        header.setOperatorId(ApiConstants.reservedField2);
        header.setTerminalId(ApiConstants.reservedField3);
        header.setSessionId(ApiConstants.reservedField4);
        header.setAppVersion(ApiConstants.reservedField5);
        header.setDeviceId(ApiConstants.reservedField6);
        header.setChannel(ApiConstants.reservedField7);
        header.setExtra(ApiConstants.cardNo);
        return header;
    }

    /**
     * 向右端填充0
     *
     * @param maxLength
     * @param original
     * @return
     */
    public static StringBuffer padWithZerosRight(int maxLength, String original) {
        // Pads on the right by the same rules: "12" with 4 gives "1200". It returns the
        // StringBuffer itself, so callers can keep appending to it.
        StringBuffer sb = new StringBuffer();
        int length = 0;
        if (original != null) {
            sb.append(original);
            length = original.length();
        }
        for (int i = 0; i < maxLength - length; i++) {
            sb.append("0");
        }
        return sb;
    }

    public static String currentDate() {
        // A new formatter is made on each call, using the device's default time zone, so no
        // SimpleDateFormat instance is shared between threads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Date curDate = new Date(System.currentTimeMillis());
        return sdf.format(curDate);
    }

    public static String currentTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("HHmmss");
        Date curTime = new Date(System.currentTimeMillis());
        return sdf.format(curTime);
    }


}
