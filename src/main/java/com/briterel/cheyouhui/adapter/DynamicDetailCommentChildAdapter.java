/*
 * A plain ListView adapter that shows one text line per reply, taken from getHfnr. It reports a
 * tap on a reply row by its index through ActionInterface. Row views are reused through the
 * convertView tag, which holds a CommentChildHolder, so each row's views are looked up once, when
 * the row is first inflated.
 */
package com.briterel.cheyouhui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.bean.DynamicDetailCommentBean;

import java.util.ArrayList;
import java.util.List;

/***
 * 动态详情评论列表,子评论列表
 */

public class DynamicDetailCommentChildAdapter extends BaseAdapter {
    private Context context;
    /**
     * The constructor replaces this empty default with whatever it receives, including null, which
     * getCount treats as zero rows.
     */
    private List<DynamicDetailCommentBean.RecordsBean.HfplListBean> data = new ArrayList<>();
    private ActionInterface actionInterface;

    public DynamicDetailCommentChildAdapter(Context context, List<DynamicDetailCommentBean.RecordsBean.HfplListBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommentChildHolder commentChildHolder;
        // Views are inflated and looked up only for a new row; a recycled row gets its holder back
        // from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_dynamic_detail_comment_child, null);
            commentChildHolder = new CommentChildHolder(convertView);
            convertView.setTag(commentChildHolder);
        } else {
            commentChildHolder = (CommentChildHolder) convertView.getTag();
        }
        commentChildHolder.tv_comment.setText(data.get(position).getHfnr());

        // The listener is replaced on every bind, so a reused row reports its current position.
        // setActionInterface must have been called before a tap.
        commentChildHolder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionInterface.doActionItem(position);
            }
        });
        return convertView;
    }

    public interface ActionInterface {
        void doActionItem(int position);
    }

    public void setActionInterface(ActionInterface actionInterface) {
        this.actionInterface = actionInterface;
    }

    public class CommentChildHolder {
        private TextView tv_comment;
        private ImageView iv_comment;
        private LinearLayout llItem;

        public CommentChildHolder(View view) {
            tv_comment = (TextView) view.findViewById(R.id.tv_comment);
            iv_comment = (ImageView) view.findViewById(R.id.iv_comment);
            llItem = (LinearLayout) view.findViewById(R.id.ll_item);
        }
    }
}
