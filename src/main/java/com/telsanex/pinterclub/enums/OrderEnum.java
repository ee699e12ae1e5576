/*
 * Maps the numeric order statuses 0, 1 and 2 to their display texts; getStatus scans the constants
 * in declaration order and returns the first match.
 */
package com.telsanex.pinterclub.enums;

/**
 * 订单状态
 */
public enum OrderEnum {
    UNPAID(0, "待支付"),
    MAKING(1, "制作中"),
    FINISHED(2, "已完成");

    private final int status;
    private final String text;

    OrderEnum(int status, String text) {
        this.status = status;
        this.text = text;
    }

    /**
     * Text of an order status; an unknown status gives "".
     */
    public static String getStatus(int status) {
        for (OrderEnum orderEnum : values()) {
            if (orderEnum.status == status) {
                return orderEnum.text;
            }
        }
        return "";
    }
}
