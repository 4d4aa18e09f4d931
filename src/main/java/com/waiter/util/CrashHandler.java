package com.waiter.util;

/**
 * 说明：崩溃处理（TankApplication 只声明了这个类型的字段，未使用）
 */
public class CrashHandler {
}
