/*
 * Shows StoreComment reviews in a RecyclerView: the member's avatar loaded by Glide into a
 * circular image, the mobile number, rating, text and time. Binding is handed to the holder's
 * refreshView. The list can be replaced with refreshList or extended with addData, and both redraw
 * every row.
 */
package com.zenrodex.fccx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenrodex.fccx.R;
import com.zenrodex.fccx.bean.StoreComment;
import com.zenrodex.fccx.customview.CircleImageView;

import java.util.List;

public class EvaluationAdapter extends RecyclerView.Adapter<EvaluationAdapter.EvaluationHolder> {

    private Context mContext;
    private List<StoreComment> list;

    public EvaluationAdapter(Context context, List<StoreComment> datas) {
        this.mContext = context;
        this.list = datas;
    }

    @Override
    public EvaluationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(mContext).inflate(R.layout.item_evaluation, parent, false);
        return new EvaluationHolder(root);
    }

    /**
     * Finds its views once when created; refreshView then fills them from one StoreComment on each
     * bind.
     */
    public class EvaluationHolder extends RecyclerView.ViewHolder{

        private CircleImageView headerImage;
        private TextView phone;
        private RatingBar grade;
        private TextView desc;
        private TextView time;

        public EvaluationHolder(View itemView) {
            super(itemView);
            headerImage = itemView.findViewById(R.id.header_image);
            phone = itemView.findViewById(R.id.evaluation_phone);
            grade = itemView.findViewById(R.id.evaluation_grade);
            desc = itemView.findViewById(R.id.evaluation_desc);
            time = itemView.findViewById(R.id.time);

        }

        public void refreshView(StoreComment data) {
            time.setText(data.getAdd_time());
            phone.setText(data.getMember_mobile());
            grade.setRating(data.getSatisfaction());
            desc.setText(data.getSuggest());
            // The placeholder drawable is shown until the avatar image has loaded.
            Glide.with(mContext).load(data.getMember_avatar()).placeholder(R.drawable.img_default).into(headerImage);
        }
    }

    @Override
    public void onBindViewHolder(EvaluationHolder holder, int position) {
        holder.refreshView(list.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    /**
     * Stores the given list itself, so later addData calls append to that same list object.
     */
    public void refreshList(List<StoreComment> commentList){
        this.list = commentList;
        this.notifyDataSetChanged();
    }

    /**
     * Appends in place to the current list, so the list passed to the constructor or refreshList
     * grows too; a null argument is ignored and nothing is redrawn.
     */
    public void addData(List<StoreComment> commentList){
        if(commentList != null){
            list.addAll(commentList);
            this.notifyDataSetChanged();
        }
    }
}
