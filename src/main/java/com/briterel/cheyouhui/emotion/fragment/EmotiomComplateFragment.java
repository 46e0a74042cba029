/*
 * Reads the emotion type from its arguments, classic if absent, turns that type's name-to-drawable
 * map into a sorted key list with a trailing null, and shows it in a seven-column GridView. The
 * adapter draws each key with EmotionUtils.getImgByName and the null cell with the delete icon.
 * The shared click listener reads the key back through getItemAtPosition, so a null item is how it
 * knows to delete.
 */
package com.briterel.cheyouhui.emotion.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.emotion.utils.EmotionUtils;
import com.briterel.cheyouhui.emotion.utils.GlobalOnItemClickManagerUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Grid of the emotions of one type (argument FragmentFactory.EMOTION_MAP_TYPE), in key order, with
 * a delete cell at the end. Clicks go to GlobalOnItemClickManagerUtils.
 */
public class EmotiomComplateFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ArrayMap<String, Integer> map = EmotionUtils.getEmojiMap(args.getInt(FragmentFactory.EMOTION_MAP_TYPE, EmotionUtils.EMOTION_CLASSIC_TYPE));
        List<String> keys = new ArrayList<>(map.keySet());
        // Sorting gives a name-based order that does not depend on the map's own iteration order.
        Collections.sort(keys);
        // null is the delete cell.
        keys.add(null);
        GridView gridView = new GridView(getActivity());
        // With the delete cell appended, n keys fill ceil((n + 1) / 7) rows; for example, 20 keys
        // make 3 rows.
        gridView.setNumColumns(7);
        gridView.setAdapter(new EmotionGridAdapter(getActivity(), keys));
        gridView.setOnItemClickListener(GlobalOnItemClickManagerUtils.getInstance(getActivity()).getOnItemClickListener());
        return gridView;
    }

    private static class EmotionGridAdapter extends BaseAdapter {
        private Context context;
        private List<String> keys;

        EmotionGridAdapter(Context context, List<String> keys) {
            this.context = context;
            this.keys = keys;
        }

        @Override
        public int getCount() {
            return keys.size();
        }

        @Override
        public Object getItem(int position) {
            return keys.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled cell when the grid passes one in; every cell made here is an
            // ImageView, so the cast holds.
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(context);
                // Cells are 40dp tall with a fifth of that as padding, which is 120 px and 24 px
                // at density 3.
                int size = (int) (40 * context.getResources().getDisplayMetrics().density);
                imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                int padding = size / 5;
                imageView.setPadding(padding, padding, padding, padding);
            }
            String key = keys.get(position);
            imageView.setImageResource(key == null ? R.mipmap.icon_pay_delete : EmotionUtils.getImgByName(key));
            return imageView;
        }
    }
}
