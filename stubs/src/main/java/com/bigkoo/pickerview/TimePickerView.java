// Replacement for the Android-PickerView library 3.x (com.bigkoo.pickerview): a date/time picker in the app's layout, with one wheel per shown field, limited to a range.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.CustomListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimePickerView extends BasePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private Calendar date, startDate, endDate;
        private int layoutRes;
        private CustomListener customListener;
        private boolean[] type = {true, true, true, true, true, true};
        private String[] labels = {"", "", "", "", "", ""};
        private boolean centerLabel = true;
        private int dividerColor = 0xFFD5D5D5;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        /** The layout holds WheelViews with the ids "year", "month", "day", "hour", "min", "second". */
        public Builder setLayoutRes(int res, CustomListener customListener) {
            this.layoutRes = res;
            this.customListener = customListener;
            return this;
        }

        /** Which of year, month, day, hour, minute, second are shown. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        public Builder isCenterLabel(boolean centerLabel) {
            this.centerLabel = centerLabel;
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private static final String[] IDS = {"year", "month", "day", "hour", "min", "second"};
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final OnTimeSelectListener listener;
    private final WheelView[] wheels = new WheelView[6];
    /** Field values (month 1-12) of the picked date, of the range start and of the range end. */
    private final int[] cur, start, end, lo = new int[6];

    private TimePickerView(Builder builder) {
        super(builder.context);
        listener = builder.listener;
        Calendar s = builder.startDate, e = builder.endDate;
        if (s == null || e == null) {
            s = Calendar.getInstance();
            s.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
            e = Calendar.getInstance();
            e.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        }
        start = fields(s);
        end = fields(e);
        cur = fields(builder.date != null ? builder.date : Calendar.getInstance());
        // The layout given to setLayoutRes is always inflated, so one must be set; the library
        // uses its own time layout when no custom listener is given.
        contentView = LayoutInflater.from(context).inflate(builder.layoutRes, null);
        if (builder.customListener != null) {
            builder.customListener.customLayout(contentView);
        }
        String pkg = context.getPackageName();
        for (int i = 0; i < 6; i++) {
            final int field = i;
            wheels[i] = (WheelView) contentView.findViewById(context.getResources().getIdentifier(IDS[i], "id", pkg));
            if (wheels[i] != null) {
                wheels[i].setVisibility(builder.type[i] ? View.VISIBLE : View.GONE);
                wheels[i].setLabel(builder.labels[i], builder.centerLabel);
                wheels[i].setDividerColor(builder.dividerColor);
                wheels[i].setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {
                        cur[field] = lo[field] + index;
                        refill(field + 1);
                    }
                });
            }
        }
        refill(0);
    }

    private static int[] fields(Calendar c) {
        int[] f = new int[6];
        for (int i = 0; i < 6; i++) {
            f[i] = c.get(FIELDS[i]) + (i == 1 ? 1 : 0);
        }
        return f;
    }

    /** Limits the fields from 'from' on to the range, given the fields before them, and refills their wheels. */
    private void refill(int from) {
        for (int i = from; i < 6; i++) {
            boolean atStart = true, atEnd = true;
            for (int j = 0; j < i; j++) {
                atStart &= cur[j] == start[j];
                atEnd &= cur[j] == end[j];
            }
            int naturalHi;
            if (i == 2) {
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(cur[0], cur[1] - 1, 1);
                naturalHi = c.getActualMaximum(Calendar.DAY_OF_MONTH);
            } else {
                naturalHi = new int[]{9999, 12, 31, 23, 59, 59}[i];
            }
            lo[i] = i == 0 || atStart ? start[i] : (i == 1 || i == 2 ? 1 : 0);
            int hi = i == 0 || atEnd ? Math.min(end[i], naturalHi) : naturalHi;
            cur[i] = Math.max(lo[i], Math.min(hi, cur[i]));
            if (wheels[i] != null) {
                List<String> items = new ArrayList<>();
                for (int v = lo[i]; v <= hi; v++) {
                    items.add(v < 10 && i > 0 ? "0" + v : String.valueOf(v));
                }
                wheels[i].setItems(items);
                wheels[i].setCurrentItem(cur[i] - lo[i]);
            }
        }
    }

    /** Hands the picked date to the listener. */
    public void returnData() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(cur[0], cur[1] - 1, cur[2], cur[3], cur[4], cur[5]);
        // The whole content view is passed as v; the library passes the view that was clicked to
        // confirm.
        listener.onTimeSelect(c.getTime(), contentView);
    }
}
