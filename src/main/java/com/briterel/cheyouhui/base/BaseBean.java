/*
 * Empty Serializable base type with a public no-argument constructor that result beans can extend.
 */
package com.briterel.cheyouhui.base;

import java.io.Serializable;

/**
 * 网络请求结果基类
 */
public class BaseBean implements Serializable {

    public BaseBean() {
    }
}
