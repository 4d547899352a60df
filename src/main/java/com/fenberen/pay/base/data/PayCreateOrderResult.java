package com.fenberen.pay.base.data;

/**
 * The pay server's answer to an order creation: where to pay (JumpUrl or Parameter), how the client
 * goes on (ExecType, 1 = paid), and which screen asked for it.
 */
public class PayCreateOrderResult {
    /**
     * Whether the request reached the server and the answer could be read.
     */
    public boolean clientResult;
    public int callerHashCode;
    public int ExecType;
    public String OrderId;
    public String JumpUrl;
    public String Parameter;
    public String Message;
}
