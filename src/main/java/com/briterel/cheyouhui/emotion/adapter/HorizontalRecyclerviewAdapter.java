/*
 * Builds each tab as a plain ImageView sized in code, shows the model's icon and paints the
 * selected tab with bg_activity and the others white. Clicks and long clicks go to one optional
 * OnClickItemListener together with the whole backing list. The adapter itself never changes
 * isSelected, so the listener decides which tab is selected and must call notifyDataSetChanged
 * itself.
 */
package com.briterel.cheyouhui.emotion.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.emotion.model.ImageModel;

import java.util.List;

/**
 * Tab strip under the emotion pager: one icon per page, the selected one on a grey background.
 * Clicks report the position and the list.
 */
public class HorizontalRecyclerviewAdapter extends RecyclerView.Adapter<HorizontalRecyclerviewAdapter.ViewHolder> {
    private Context context;
    private List<ImageModel> datas;
    private OnClickItemListener onClickItemListener;

    /**
     * Keeps the caller's list reference as given; changes made to that list show up after a notify
     * call.
     */
    public HorizontalRecyclerviewAdapter(Context context, List<ImageModel> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Each tab is 56dp wide and fills the strip's height, with 8dp padding; at density 3 that
        // is 168 px wide with 24 px padding on every side.
        imageView.setLayoutParams(new RecyclerView.LayoutParams((int) (56 * density), ViewGroup.LayoutParams.MATCH_PARENT));
        int padding = (int) (8 * density);
        imageView.setPadding(padding, padding, padding, padding);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ImageModel model = datas.get(position);
        holder.imageView.setImageDrawable(model.icon);
        holder.imageView.setBackgroundResource(model.isSelected ? R.color.bg_activity : R.color.white);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickItemListener != null) {
                    // Reads getAdapterPosition at click time rather than the position bound here,
                    // because the holder can be rebound or moved after binding; during a pending
                    // layout it can be NO_POSITION (-1).
                    onClickItemListener.onItemClick(v, holder.getAdapterPosition(), datas);
                }
            }
        });
        holder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onClickItemListener != null) {
                    onClickItemListener.onItemLongClick(v, holder.getAdapterPosition(), datas);
                }
                // Returning true consumes the long click even when no listener is set, so no plain
                // click follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero tabs instead of failing.
        return datas == null ? 0 : datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        ViewHolder(ImageView itemView) {
            super(itemView);
            imageView = itemView;
        }
    }

    public interface OnClickItemListener {
        void onItemClick(View view, int position, List<ImageModel> datas);

        void onItemLongClick(View view, int position, List<ImageModel> datas);
    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }
}
