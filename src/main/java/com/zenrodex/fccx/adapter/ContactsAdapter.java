/*
 * Binds a list of Contacts into item_contacts rows and passes taps and long presses to one
 * optional listener, with the row's current adapter position. Rows stay empty until setData is
 * called, and getItem reads the same list the rows show.
 */
package com.zenrodex.fccx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrodex.fccx.R;
import com.zenrodex.fccx.bean.Contacts;

import java.util.List;

/**
 * Adapter for emergency-contact rows: relation and phone. A tap and a long press report the row.
 */
public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Null until setData is called. getItemCount treats that as zero rows, but getItem would
     * throw.
     */
    private List<Contacts> data;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public ContactsAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_contacts, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Contacts contacts = data.get(position);
        holder.relation.setText(contacts.getRelation());
        holder.tell.setText(contacts.getTell());
        // The position is read with getAdapterPosition when the tap happens instead of being
        // captured at bind time, so the reported index stays right after rows move. It is
        // RecyclerView.NO_POSITION (-1) while the row is being removed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemLongClick(v, holder.getAdapterPosition());
                }
                // Returning true consumes the long press, so no plain click follows it, even when
                // no listener is set.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setData(List<Contacts> data) {
        // The caller's list is kept, not copied. Later changes to it show only after another
        // notify.
        this.data = data;
        notifyDataSetChanged();
    }

    public Contacts getItem(int position) {
        return data.get(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView relation;
        private final TextView tell;

        public ViewHolder(View itemView) {
            super(itemView);
            relation = itemView.findViewById(R.id.relation);
            tell = itemView.findViewById(R.id.tell);
        }
    }
}
