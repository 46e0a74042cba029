// Stand-in for Baidu's overlay description base.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
