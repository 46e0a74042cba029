// Stand-in for the ImagePicker library's crop view: only its crop-shape enum is used.
package com.lzy.imagepicker.view;

public class CropImageView {
    public enum Style {
        RECTANGLE
    }
}
