// Replacement for the Android-PickerView library 3.x (com.bigkoo.pickerview): up to three linked wheels of options with cancel/confirm.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private int submitColor = 0xFF057DFF, cancelColor = 0xFF057DFF;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setSubmitColor(int color) {
            submitColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            cancelColor = color;
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }

    private final WheelView[] wheels = new WheelView[3];
    private List<List<T>> options2;
    private List<List<List<T>>> options3;

    private OptionsPickerView(final Builder builder) {
        super(builder.context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // The bar holds only the cancel and confirm texts; the library's bar also has a centred
        // title set through its Builder.
        LinearLayout bar = new LinearLayout(context);
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setTextColor(builder.cancelColor);
        cancel.setPadding(pad, pad, pad, pad);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        final TextView submit = new TextView(context);
        submit.setText("确定");
        submit.setTextColor(builder.submitColor);
        submit.setPadding(pad, pad, pad, pad);
        submit.setGravity(Gravity.RIGHT);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.listener.onOptionsSelect(wheels[0].getCurrentItem(), wheels[1].getCurrentItem(), wheels[2].getCurrentItem(), submit);
                dismiss();
            }
        });
        bar.addView(cancel);
        bar.addView(submit, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);
        LinearLayout columns = new LinearLayout(context);
        for (int i = 0; i < 3; i++) {
            final int column = i;
            wheels[i] = new WheelView(context);
            wheels[i].setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    refill(column + 1);
                }
            });
            columns.addView(wheels[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(columns);
        contentView = root;
    }

    public void setPicker(List<T> options1) {
        setPicker(options1, null, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        this.options2 = options2;
        this.options3 = options3;
        wheels[0].setItems(texts(options1));
        refill(1);
    }

    public void setSelectOptions(int option1) {
        wheels[0].setCurrentItem(option1);
        refill(1);
    }

    /** Refills the wheels from index 'column' on from the current items of the wheels before them. */
    private void refill(int column) {
        int o1 = wheels[0].getCurrentItem();
        if (column <= 1) {
            boolean has = options2 != null && o1 < options2.size();
            wheels[1].setVisibility(has ? View.VISIBLE : View.GONE);
            wheels[1].setItems(texts(has ? options2.get(o1) : null));
            wheels[1].setCurrentItem(0);
        }
        if (column <= 2) {
            int o2 = wheels[1].getCurrentItem();
            boolean has = options3 != null && o1 < options3.size() && options3.get(o1) != null && o2 < options3.get(o1).size();
            wheels[2].setVisibility(has ? View.VISIBLE : View.GONE);
            wheels[2].setItems(texts(has ? options3.get(o1).get(o2) : null));
            wheels[2].setCurrentItem(0);
        }
    }

    private List<String> texts(List<T> items) {
        List<String> texts = new ArrayList<>();
        if (items != null) {
            for (T item : items) {
                String text = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
                texts.add(text == null ? "" : text);
            }
        }
        return texts;
    }
}
