/*
 * Serializable record of one order with its appointment, engineer, payment, service, rating and
 * refund details, so it can be passed whole in Intent extras or a Bundle. Every accessor stores or
 * returns the value as given, with no validation or conversion. Status-like fields are plain int
 * codes whose meanings are not defined here. Times come in two forms, long values and Strings, and
 * money is held as float. toString writes out every field, including the contact number, address
 * and engineer phone.
 */
package com.torvinor.shuimian.m.model;

import java.io.Serializable;

public class OrderInfoModel implements Serializable {

    /**
     * A primitive int, so an unset id reads as 0 rather than null.
     */
    private int id;

    /**
     * Free text; no format is enforced.
     */
    private String contactNumber;

    private int appointmentType;

    /**
     * expectedTime, created, modified and refundTime are longs, while linkEffectiveTime,
     * smsFeedbackTime and payTime are Strings. Times from the two groups cannot be compared
     * without converting one side.
     */
    private long expectedTime;

    private String address;

    /**
     * customerRemark and remark are separate fields; setting one leaves the other unchanged.
     */
    private String customerRemark;

    /**
     * orderNumber and oddNumber are separate Strings; nothing here links or compares them.
     */
    private String orderNumber;

    /**
     * engineerStatus, paymentStatus, appointmentResult, serviceStatus and refundStatus are
     * independent int codes; setting one never updates another.
     */
    private int engineerStatus;

    /**
     * Free text stored alongside engineerStatus; nothing requires it to be set for any particular
     * status.
     */
    private String failureReason;

    private String engineerName;

    /**
     * engineerName and engineerTelephone are set independently, so either can be null while the
     * other is present.
     */
    private String engineerTelephone;

    /**
     * A float, so amounts such as 0.1 are held only approximately; the same holds for refundFee.
     */
    private float sumPayable;

    private int paymentStatus;

    private String linkEffectiveTime;

    private String smsFeedbackTime;

    /**
     * An int rather than a boolean, so values other than 0 and 1 can be stored.
     */
    private int isCharge;

    private int appointmentResult;

    private int serviceStatus;

    /**
     * report and textEvaluation are plain Strings that stay null until set.
     */
    private String report;

    /**
     * An Integer rather than an int, so it can be null, and unboxing a null into an int throws
     * NullPointerException.
     */
    private Integer morningstarRating;

    private String textEvaluation;

    /**
     * created and modified are independent longs; nothing keeps modified at or after created.
     */
    private long created;

    private long modified;

    private String remark;

    private String oddNumber;

    private String payTime;

    /**
     * Stored apart from sumPayable; nothing checks that the refund does not exceed the amount
     * payable.
     */
    private float refundFee;

    /**
     * Stays 0 until set, which cannot be told apart from a stored 0.
     */
    private long refundTime;

    private int refundStatus;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public int getAppointmentType() {
        return appointmentType;
    }

    public void setAppointmentType(int appointmentType) {
        this.appointmentType = appointmentType;
    }

    public long getExpectedTime() {
        return expectedTime;
    }

    public void setExpectedTime(long expectedTime) {
        this.expectedTime = expectedTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCustomerRemark() {
        return customerRemark;
    }

    public void setCustomerRemark(String customerRemark) {
        this.customerRemark = customerRemark;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public int getEngineerStatus() {
        return engineerStatus;
    }

    public void setEngineerStatus(int engineerStatus) {
        this.engineerStatus = engineerStatus;
    }

    public String getFailureReason() {
        return failureReason;
    }

    public void setFailureReason(String failureReason) {
        this.failureReason = failureReason;
    }

    public String getEngineerName() {
        return engineerName;
    }

    public void setEngineerName(String engineerName) {
        this.engineerName = engineerName;
    }

    public String getEngineerTelephone() {
        return engineerTelephone;
    }

    public void setEngineerTelephone(String engineerTelephone) {
        this.engineerTelephone = engineerTelephone;
    }

    public float getSumPayable() {
        return sumPayable;
    }

    public void setSumPayable(float sumPayable) {
        this.sumPayable = sumPayable;
    }

    public int getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(int paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getLinkEffectiveTime() {
        return linkEffectiveTime;
    }

    public void setLinkEffectiveTime(String linkEffectiveTime) {
        this.linkEffectiveTime = linkEffectiveTime;
    }

    public String getSmsFeedbackTime() {
        return smsFeedbackTime;
    }

    public void setSmsFeedbackTime(String smsFeedbackTime) {
        this.smsFeedbackTime = smsFeedbackTime;
    }

    public int getIsCharge() {
        return isCharge;
    }

    public void setIsCharge(int isCharge) {
        this.isCharge = isCharge;
    }

    public int getAppointmentResult() {
        return appointmentResult;
    }

    public void setAppointmentResult(int appointmentResult) {
        this.appointmentResult = appointmentResult;
    }

    public int getServiceStatus() {
        return serviceStatus;
    }

    public void setServiceStatus(int serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    public String getReport() {
        return report;
    }

    public void setReport(String report) {
        this.report = report;
    }

    public Integer getMorningstarRating() {
        return morningstarRating;
    }

    public void setMorningstarRating(Integer morningstarRating) {
        this.morningstarRating = morningstarRating;
    }

    public String getTextEvaluation() {
        return textEvaluation;
    }

    public void setTextEvaluation(String textEvaluation) {
        this.textEvaluation = textEvaluation;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public long getModified() {
        return modified;
    }

    public void setModified(long modified) {
        this.modified = modified;
    }

    public String getOddNumber() {
        return oddNumber;
    }

    public void setOddNumber(String oddNumber) {
        this.oddNumber = oddNumber;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public float getRefundFee() {
        return refundFee;
    }

    public void setRefundFee(float refundFee) {
        this.refundFee = refundFee;
    }

    public long getRefundTime() {
        return refundTime;
    }

    public void setRefundTime(long refundTime) {
        this.refundTime = refundTime;
    }

    public int getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(int refundStatus) {
        this.refundStatus = refundStatus;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public String toString() {
        // Null String fields and a null morningstarRating print as the text null; the line holds
        // every field, so it can be long.
        return "OrderInfoModel{" +
                "id=" + id +
                ", contactNumber='" + contactNumber + '\'' +
                ", appointmentType=" + appointmentType +
                ", expectedTime=" + expectedTime +
                ", address='" + address + '\'' +
                ", customerRemark='" + customerRemark + '\'' +
                ", orderNumber='" + orderNumber + '\'' +
                ", engineerStatus=" + engineerStatus +
                ", failureReason='" + failureReason + '\'' +
                ", engineerName='" + engineerName + '\'' +
                ", engineerTelephone='" + engineerTelephone + '\'' +
                ", sumPayable='" + sumPayable + '\'' +
                ", paymentStatus='" + paymentStatus + '\'' +
                ", linkEffectiveTime='" + linkEffectiveTime + '\'' +
                ", smsFeedbackTime='" + smsFeedbackTime + '\'' +
                ", isCharge=" + isCharge +
                ", appointmentResult=" + appointmentResult +
                ", serviceStatus=" + serviceStatus +
                ", report='" + report + '\'' +
                ", morningstarRating='" + morningstarRating + '\'' +
                ", textEvaluation='" + textEvaluation + '\'' +
                ", created=" + created +
                ", modified=" + modified +
                ", remark='" + remark + '\'' +
                ", oddNumber='" + oddNumber + '\'' +
                ", payTime='" + payTime + '\'' +
                ", refundFee=" + refundFee +
                ", refundTime=" + refundTime +
                ", refundStatus=" + refundStatus +
                '}';
    }
}
