package com.draneza.community.common.httputils;

/**
 * Holds message header fields as Strings. Every field starts null, and the setters store values as
 * given, with no checks, trimming or padding. Date and time are expected in the formats noted on
 * their fields, which HttpUtils.currentDate and currentTime produce.
 */
public class RequestHeader {

    /**
     * 发送方
     */
    private String sender;

    /**
     * 接收方
     */
    private String receiver;

    /**
     * 报文版本
     */
    private String version;

    /**
     * 报文标识
     */
    private String messageType;

    /**
     * 字符编码
     */
    private String encoding;

    /**
     * 签名
     */
    private String signature;

    /**
     * 日期 YYYYMMDD
     */
    private String date;

    /**
     * 时间 HHmmss
     */
    private String time;

    /**
     * 业务交易码
     */
    private String transactionCode;

    /**
     * 机构码
     */
    private String branchCode;

    /**
     * 操作员
     */
    private String operatorId;

    /**
     * 机具号
     */
    private String terminalId;

    /**
     * 交易流水号
     */
    private String sessionId;

    /**
     * 软件版本号
     */
    private String appVersion;

    /**
     * 手机唯一标识符
     */
    private String deviceId;

    /**
     * 受理渠道类型
     */
    private String channel;

    /**
     * 备用域
     */
    private String extra;

    /**
     * @return the sender
     */
    public String getSender() {
        return sender;
    }

    /**
     * @param sender the sender to set
     */
    public void setSender(String sender) {
        this.sender = sender;
    }

    /**
     * @return the receiver
     */
    public String getReceiver() {
        return receiver;
    }

    /**
     * @param receiver the receiver to set
     */
    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    /**
     * @return the version
     */
    public String getVersion() {
        return version;
    }

    /**
     * @param version the version to set
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * @return the messageType
     */
    public String getMessageType() {
        return messageType;
    }

    /**
     * @param messageType the messageType to set
     */
    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    /**
     * @return the encoding
     */
    public String getEncoding() {
        return encoding;
    }

    /**
     * @param encoding the encoding to set
     */
    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    /**
     * @return the signature
     */
    public String getSignature() {
        return signature;
    }

    /**
     * @param signature the signature to set
     */
    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * @return the date
     */
    public String getDate() {
        return date;
    }

    /**
     * @param date the date to set
     */
    public void setDate(String date) {
        // Stored as given; callers supply yyyyMMdd, for example "20240105" gives eight digits.
        this.date = date;
    }

    /**
     * @return the time
     */
    public String getTime() {
        return time;
    }

    /**
     * @param time the time to set
     */
    public void setTime(String time) {
        // Stored as given; callers supply HHmmss on a 24-hour clock, so 14:03:09 becomes "140309".
        this.time = time;
    }

    /**
     * @return the transactionCode
     */
    public String getTransactionCode() {
        return transactionCode;
    }

    /**
     * @param transactionCode the transactionCode to set
     */
    public void setTransactionCode(String transactionCode) {
        this.transactionCode = transactionCode;
    }

    /**
     * @return the branchCode
     */
    public String getBranchCode() {
        return branchCode;
    }

    /**
     * @param branchCode the branchCode to set
     */
    public void setBranchCode(String branchCode) {
        this.branchCode = branchCode;
    }

    /**
     * @return the operatorId
     */
    public String getOperatorId() {
        return operatorId;
    }

    /**
     * @param operatorId the operatorId to set
     */
    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    /**
     * @return the terminalId
     */
    public String getTerminalId() {
        return terminalId;
    }

    /**
     * @param terminalId the terminalId to set
     */
    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    /**
     * @return the sessionId
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * @param sessionId the sessionId to set
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * @return the appVersion
     */
    public String getAppVersion() {
        return appVersion;
    }

    /**
     * @param appVersion the appVersion to set
     */
    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * @return the deviceId
     */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * @param deviceId the deviceId to set
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * @return the channel
     */
    public String getChannel() {
        return channel;
    }

    /**
     * @param channel the channel to set
     */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * @return the extra
     */
    public String getExtra() {
        return extra;
    }

    /**
     * @param extra the extra to set
     */
    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Joins every field in declaration order with no separators, so field boundaries cannot be
     * recovered from the result. A null field appears as the four characters "null", which changes
     * the total length.
     */
    @Override
    public String toString() {
        return sender + receiver + version + messageType + encoding
                + signature + date + time + transactionCode + branchCode
                + operatorId + terminalId + sessionId + appVersion + deviceId
                + channel + extra;
    }

}
