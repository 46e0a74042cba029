/*
 * Shows the picked image addresses as fixed-size square cells and, while fewer than limitCount
 * images are present, adds one extra "add image" cell at the end. getItemCount works out how many
 * cells there are and records in isAdded whether the add cell exists. bind reads that flag to
 * choose between the add cell and an image cell. Taps on a cell and on its delete icon go to the
 * registered OnRecyclerViewItemClickListener with an index; the add cell reports -1.
 */
package com.briterel.cheyouhui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.constant.ConstantForInt;
import com.briterel.cheyouhui.helper.AppInfoHelper;
import com.briterel.cheyouhui.helper.imageloader.GlideImageLoader;
import com.briterel.cheyouhui.util.SomeUtil;

import java.util.List;

/**
 * 选择的图片适配器
 */

public class ImagePhotosAdapter extends RecyclerView.Adapter<ImagePhotosAdapter.SelectedPicViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<String> mData;
    /**
     * Stays null until setOnItemClickListener is called; until then both click handlers do
     * nothing.
     */
    private ImagePhotosAdapter.OnRecyclerViewItemClickListener listener = null;
    /**
     * Written only by getItemCount and read by bind, so it reflects the item count computed most
     * recently.
     */
    private boolean isAdded;
    /**
     * This one LayoutParams object, passed in by the caller, is set on the image view of every
     * holder.
     */
    private RelativeLayout.LayoutParams params;
    public void setOnItemClickListener(ImagePhotosAdapter.OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Changing this through setLimitCount only takes effect the next time getItemCount runs, so
     * the caller has to refresh the list.
     */
    private int limitCount = ConstantForInt.IMGSELECTLIMIT;

    public ImagePhotosAdapter(Context mContext, List<String> data, RelativeLayout.LayoutParams params) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        this.params = params;
        mData = data;
    }

    @Override
    public ImagePhotosAdapter.SelectedPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImagePhotosAdapter.SelectedPicViewHolder(
                mInflater.inflate(R.layout.layout_image_photo_item, parent,
                        false));
    }

    @Override
    public void onBindViewHolder(ImagePhotosAdapter.SelectedPicViewHolder holder, int position) {
        holder.bind(position);
    }

    public void setLimitCount(int limitCount) {
        this.limitCount = limitCount;
    }

    /**
     * With limitCount 3: a null or empty list gives 1 (only the add cell), 2 images give 3 (images
     * plus the add cell), and 3 or more images give their own count with no add cell.
     */
    @Override
    public int getItemCount() {
        if (mData == null || mData.size() == 0) {
            isAdded = true;
            return 1;
        } else {
            if (mData.size() < limitCount) {
                isAdded = true;
                return mData.size() + 1;
            } else {
                isAdded = false;
                return mData.size();
            }
        }
    }

    /**
     * 图片的ViewHolder
     */
    public class SelectedPicViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_img;
        private ImageView iv_delete;
        private RelativeLayout rl_pic;
        private int clickPosition;


        public SelectedPicViewHolder(View itemView) {
            super(itemView);
            rl_pic = (RelativeLayout) itemView.findViewById(R.id.rl_pic);
            // The cast requires the adapter to be built with an Activity context. Each cell is a
            // square whose side is a quarter of the screen width after taking off 30 converted by
            // SomeUtil.convertToPx; for example, a 1080 px screen with a 90 px margin gives (1080
            // - 90) / 4 = 247 px with integer division.
            int widthphone = AppInfoHelper.getPhoneWidth((Activity) mContext);
            int widthmar = SomeUtil.convertToPx(mContext, 30);
            int widthheight = (widthphone - widthmar) / 4;
            ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(widthheight, widthheight);
            rl_pic.setLayoutParams(layoutParams);
            iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
            iv_delete = (ImageView) itemView.findViewById(R.id.iv_delete);
            iv_img.setLayoutParams(params);
        }


        public void bind(final int position) {

            // The add cell is always the last position, and only when isAdded is set; with 2
            // images and the add cell shown, position 2 is the add cell.
            if (isAdded && position == getItemCount() - 1) {
                //最后一个
                iv_delete.setVisibility(View.GONE);
                iv_img.setImageResource(R.drawable.mine_add_image);
                // -1 lets the listener tell the add cell apart from an image index.
                clickPosition = -1; //点击埋点的position
            } else {
                iv_delete.setVisibility(View.VISIBLE);
                //加载网络图片
                GlideImageLoader.getInstance().displayImage(mContext, mData.get(position), iv_img, false, 0, 0);//显示图片

                clickPosition = position;
            }

            // The listeners read the clickPosition field when the tap happens, so they always
            // report the index from this holder's latest bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击上传图片
                    if (listener != null) {
                        listener.onItemClick(v, clickPosition);
                    }
                }
            });

            // The delete icon is hidden on the add cell, so this normally reports a real image
            // index.
            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDeleteClick(v, clickPosition);
                    }
                }
            });
        }

    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View v, int position);

        void onDeleteClick(View v, int position);
    }
}
