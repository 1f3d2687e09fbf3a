/*
 * Carries one order record as a flat bean: each field has a plain getter and setter that read or
 * replace it with no checks, and toString prints all of them on one line. Nothing is derived or
 * validated, so values stay exactly as a caller or deserializer set them. Because the class is
 * Serializable, an instance written through Java serialization also needs every non-null
 * Object-typed field to hold a Serializable value at run time; otherwise writing it throws
 * NotSerializableException.
 */
package com.torvinor.shuimian.m.model;

import java.io.Serializable;

public class OrderModel implements Serializable {
    /**
     * This is a primitive int, so an order whose id was never set reads back as 0 rather than
     * null, and callers cannot tell an unset id from a real 0.
     */
    private int id;
    private String orderNumber;
    private String receiver;
    private String area;
    private String deliveryAddress;
    /**
     * Held as text, so leading zeros or separators are kept exactly as given.
     */
    private String phonenumber;
    private String guanyiOrderNumber;
    private String shopNames;
    private String accountNumber;
    private String model;
    private String mask;
    /**
     * Stored as a primitive long, so a missing time reads as 0, and createTime behaves the same
     * way. orderTime1 below holds a second, untyped time value, and nothing here keeps the two in
     * step.
     */
    private long orderTime;
    private long createTime;
    /**
     * Declared as Object, like the other Object fields below, so whatever a deserializer or caller
     * stores (text, number, map or null) comes back unchanged. It must be type-checked before any
     * cast.
     */
    private Object updateTime;
    /**
     * The payment amount is kept as text, so arithmetic needs parsing first, and toString prints
     * it without quotes.
     */
    private String amountOfPayment;
    private String warehouse;
    private Object giveaway;
    private Object parameter;
    private String masterSnCode;
    /**
     * Unlike masterSnCode, this field is typed Object, so it may arrive as a number, text or null
     * and needs a check before it is used as a String.
     */
    private Object humidifierSnCode;
    private Object actualPrice;
    private Object invoiceSituation;
    private Object installation;
    private Object department;
    private Object assignor;
    /**
     * Kept as a separate String from expressName, and nothing here ties a tracking value to a
     * carrier name, so either one may be null while the other is set.
     */
    private String mailNo;
    private String expressName;
    private Object remark;
    private String goodsName;
    private String goodsSimpleName;
    private Object buyerMemo;
    private Object sellerMemo;
    /**
     * Typed String while sellerMemo above is Object; the two are independent fields, and setting
     * one leaves the other unchanged.
     */
    private String sellerMemoLate;
    /**
     * An untyped companion to orderTime; setting one does not touch the other.
     */
    private Object orderTime1;
    /**
     * A primitive, like mark below, so both default to 0 when never set. The codes they hold are
     * not interpreted anywhere in this class.
     */
    private int state;

    public int getMark() {
        return mark;
    }

    /**
     * Like every setter here, it stores the value with no range check, and the getter returns
     * exactly what was last set, or 0.
     */
    public void setMark(int mark) {
        this.mark = mark;
    }

    /**
     * Declared after its own accessors; Java allows a field anywhere in the class body, so getMark
     * and setMark still read and write it.
     */
    private int mark;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public String getGuanyiOrderNumber() {
        return guanyiOrderNumber;
    }

    public void setGuanyiOrderNumber(String guanyiOrderNumber) {
        this.guanyiOrderNumber = guanyiOrderNumber;
    }

    public String getShopNames() {
        return shopNames;
    }

    public void setShopNames(String shopNames) {
        this.shopNames = shopNames;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getMask() {
        return mask;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    public long getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(long orderTime) {
        this.orderTime = orderTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public Object getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Object updateTime) {
        this.updateTime = updateTime;
    }

    public String getAmountOfPayment() {
        return amountOfPayment;
    }

    public void setAmountOfPayment(String amountOfPayment) {
        this.amountOfPayment = amountOfPayment;
    }

    public String getWarehouse() {
        return warehouse;
    }

    public void setWarehouse(String warehouse) {
        this.warehouse = warehouse;
    }

    public Object getGiveaway() {
        return giveaway;
    }

    public void setGiveaway(Object giveaway) {
        this.giveaway = giveaway;
    }

    public Object getParameter() {
        return parameter;
    }

    public void setParameter(Object parameter) {
        this.parameter = parameter;
    }

    public String getMasterSnCode() {
        return masterSnCode;
    }

    public void setMasterSnCode(String masterSnCode) {
        this.masterSnCode = masterSnCode;
    }

    public Object getHumidifierSnCode() {
        return humidifierSnCode;
    }

    public void setHumidifierSnCode(Object humidifierSnCode) {
        this.humidifierSnCode = humidifierSnCode;
    }

    public Object getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(Object actualPrice) {
        this.actualPrice = actualPrice;
    }

    public Object getInvoiceSituation() {
        return invoiceSituation;
    }

    public void setInvoiceSituation(Object invoiceSituation) {
        this.invoiceSituation = invoiceSituation;
    }

    public Object getInstallation() {
        return installation;
    }

    public void setInstallation(Object installation) {
        this.installation = installation;
    }

    public Object getDepartment() {
        return department;
    }

    public void setDepartment(Object department) {
        this.department = department;
    }

    public Object getAssignor() {
        return assignor;
    }

    public void setAssignor(Object assignor) {
        this.assignor = assignor;
    }

    public String getMailNo() {
        return mailNo;
    }

    public void setMailNo(String mailNo) {
        this.mailNo = mailNo;
    }

    public String getExpressName() {
        return expressName;
    }

    public void setExpressName(String expressName) {
        this.expressName = expressName;
    }

    public Object getRemark() {
        return remark;
    }

    public void setRemark(Object remark) {
        this.remark = remark;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsSimpleName() {
        return goodsSimpleName;
    }

    public void setGoodsSimpleName(String goodsSimpleName) {
        this.goodsSimpleName = goodsSimpleName;
    }

    public Object getBuyerMemo() {
        return buyerMemo;
    }

    public void setBuyerMemo(Object buyerMemo) {
        this.buyerMemo = buyerMemo;
    }

    public Object getSellerMemo() {
        return sellerMemo;
    }

    public void setSellerMemo(Object sellerMemo) {
        this.sellerMemo = sellerMemo;
    }

    public String getSellerMemoLate() {
        return sellerMemoLate;
    }

    public void setSellerMemoLate(String sellerMemoLate) {
        this.sellerMemoLate = sellerMemoLate;
    }

    public Object getOrderTime1() {
        return orderTime1;
    }

    public void setOrderTime1(Object orderTime1) {
        this.orderTime1 = orderTime1;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public String toString() {
        // Builds one line by string concatenation in declaration order, with mark last. Most
        // String fields are wrapped in single quotes, but model and amountOfPayment are not. A
        // null quoted field prints as 'null', which looks the same as the literal text null.
        // Object fields print through their own toString, so nested maps or lists expand inline.
        return "OrderModel{" +
                "id=" + id +
                ", orderNumber='" + orderNumber + '\'' +
                ", receiver='" + receiver + '\'' +
                ", area='" + area + '\'' +
                ", deliveryAddress='" + deliveryAddress + '\'' +
                ", phonenumber='" + phonenumber + '\'' +
                ", guanyiOrderNumber='" + guanyiOrderNumber + '\'' +
                ", shopNames='" + shopNames + '\'' +
                ", accountNumber='" + accountNumber + '\'' +
                ", model=" + model +
                ", mask='" + mask + '\'' +
                ", orderTime=" + orderTime +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", amountOfPayment=" + amountOfPayment +
                ", warehouse='" + warehouse + '\'' +
                ", giveaway=" + giveaway +
                ", parameter=" + parameter +
                ", masterSnCode='" + masterSnCode + '\'' +
                ", humidifierSnCode=" + humidifierSnCode +
                ", actualPrice=" + actualPrice +
                ", invoiceSituation=" + invoiceSituation +
                ", installation=" + installation +
                ", department=" + department +
                ", assignor=" + assignor +
                ", mailNo='" + mailNo + '\'' +
                ", expressName='" + expressName + '\'' +
                ", remark=" + remark +
                ", goodsName='" + goodsName + '\'' +
                ", goodsSimpleName='" + goodsSimpleName + '\'' +
                ", buyerMemo=" + buyerMemo +
                ", sellerMemo=" + sellerMemo +
                ", sellerMemoLate='" + sellerMemoLate + '\'' +
                ", orderTime1=" + orderTime1 +
                ", state=" + state +
                ", mark=" + mark +
                '}';
    }
}
