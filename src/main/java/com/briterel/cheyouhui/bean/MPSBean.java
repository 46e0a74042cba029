package com.briterel.cheyouhui.bean;

/**
 * Held by an unused field of HttpActionImpl.
 */
public class MPSBean {
}
