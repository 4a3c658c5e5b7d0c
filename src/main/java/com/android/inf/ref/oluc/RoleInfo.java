package com.android.inf.ref.oluc;

/**
 * 角色信息
 */
public class RoleInfo {
    public static String roleBalance1;//账户余额
    public static String roleBalance2;//账户余额
    public static String roleId;//角色id
    public static String roleLevel;//角色等级
    public static String roleName;//角色名
    public static String roleVip;//角色vip等级
    public static String roleServName;//角色服务器名
    public static String roleServId;//角色服务器Id
    public static String roleSex;//角色性别
}
