// Replacement for the Android-PickerView library 3.x (com.bigkoo.pickerview): an item that gives its own wheel text.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
