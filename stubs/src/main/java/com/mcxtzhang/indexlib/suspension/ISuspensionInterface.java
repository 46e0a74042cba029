// Replacement for the SuspensionIndexBar library (com.mcxtzhang.indexlib): a row that may head a group with a floating title.
package com.mcxtzhang.indexlib.suspension;

public interface ISuspensionInterface {
    boolean isShowSuspension();

    String getSuspensionTag();
}
