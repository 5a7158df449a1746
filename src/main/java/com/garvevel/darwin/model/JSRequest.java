/*
 * Carries a JS call's action name plus its success, fail, complete and cancel strings.
 */
package com.garvevel.darwin.model;

/**
 * description: 控制js调用native方法时处理结果的回调的方式
 */
public class JSRequest {

    public String action; //实际要执行的动作名称
    public String success;
    public String fail;
    public String complete;
    public String cancel;
}
