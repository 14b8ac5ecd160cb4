/*
 * Plain mutable holder for one purchase request: amount, count, product id, name and description,
 * extra info, and the buying role. toString prints every field and nests RoleInfo's own toString.
 */
package com.brireren.sdk.bean;

/**
 * 支付信息
 */
public class PayInfo {
    /**
     * amount and count are plain ints with no range checks, and both default to 0 when unset.
     */
    private int amount;
    private int count;
    private String productId;
    private String productName;
    private String productDesc;
    private String extraInfo;
    /**
     * Null until set, and toString then prints roleInfo=null.
     */
    private RoleInfo roleInfo;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public RoleInfo getRoleInfo() {
        return roleInfo;
    }

    public void setRoleInfo(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null one prints as 'null'. Numbers
        // print bare.
        return "PayInfo{amount=" + amount + ", count=" + count + ", productId='" + productId
                + "', productName='" + productName + "', productDesc='" + productDesc
                + "', extraInfo='" + extraInfo + "', roleInfo=" + roleInfo + "}";
    }
}
