/*
 * Holds one private string dtnr, with no accessor to read or set it.
 */
package com.briterel.cheyouhui.bean;

public class SquareReleaseBean {

    private String dtnr;
}
