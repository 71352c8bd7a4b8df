/*
 * Shows one indicator image per EcgSimpleEntity and keeps exactly one position highlighted as
 * selected. setDatas and addData change the list, redraw it, and then select the last position
 * through notifySelect, which reports the choice to the listener. Tapping another row selects it
 * the same way, unless selection has been turned off with setSelectEnabled. getItemCount never
 * returns less than 1, so an indicator is drawn even with no data; in that case the listener
 * receives a null entity.
 */
package com.garmetor.wristband.app.ui.healthy.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.lorrovel.htwatch.R;

import com.garmetor.wristband.app.data.entity.EcgSimpleEntity;

import java.util.ArrayList;
import java.util.List;

public class EcgSimpleEntityAdapter extends RecyclerView.Adapter<EcgSimpleEntityAdapter.ViewHolder> {

    private List<EcgSimpleEntity> mDatas;
    private LayoutInflater mInflater;
    private OnItemSelectListener mOnItemSelectListener;
    private boolean mSelectEnabled = true;
    /**
     * Starts at 0 and can point to the placeholder row when the list is null or empty, so every
     * list lookup checks the size first.
     */
    private int mSelectIndex;

    public EcgSimpleEntityAdapter(LayoutInflater inflater) {
        mInflater = inflater;
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        mOnItemSelectListener = onItemSelectListener;
    }

    public void setDatas(List<EcgSimpleEntity> datas) {
        // The caller's list is kept by reference. After the redraw the last index is selected:
        // with three items that is index 2; with a null or empty list it is index 0, and the
        // listener gets a null entity.
        mDatas = datas;
        notifyDataSetChanged();
        //Select last
        notifySelect(getItemCount() - 1);
    }

    public void addData(EcgSimpleEntity data) {
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
        mDatas.add(data);
        notifyDataSetChanged();
        //Select last
        notifySelect(getItemCount() - 1);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_ecg_simple_entity, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // Compares with the holder's current adapter position rather than the bound position, so
        // the highlight follows the row that is actually shown.
        if (mSelectIndex == holder.getAdapterPosition()) {
            holder.imageView.setImageResource(R.drawable.shape_ecg_entity_select_indicator);
        } else {
            holder.imageView.setImageResource(R.drawable.shape_ecg_entity_unselect_indicator);
        }

        // The position is read when the click happens, not when the row is bound. A click on the
        // row that is already selected does nothing, so the listener is not told twice about the
        // same choice.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //is enabled ?
                if (!mSelectEnabled) {
                    return;
                }

                //is same ?
                if (holder.getAdapterPosition() == mSelectIndex) {
                    return;
                }

                notifySelect(holder.getAdapterPosition());
            }
        });
    }

    /**
     * Stores the index, looks up the entity only if the list is long enough, and calls the
     * listener before the full redraw. The listener is called even when the entity is null.
     */
    private void notifySelect(int index) {
        mSelectIndex = index;

        if (mOnItemSelectListener != null) {
            EcgSimpleEntity entity = null;
            if (mDatas != null && mDatas.size() > mSelectIndex) {
                entity = mDatas.get(mSelectIndex);
            }
            mOnItemSelectListener.onItemSelect(mSelectIndex, entity);
        }
        notifyDataSetChanged();
    }

    public void setSelectEnabled(boolean selectEnabled) {
        mSelectEnabled = selectEnabled;
    }

    @Override
    public int getItemCount() {
        //Always show at least one indicator
        return mDatas == null || mDatas.size() <= 0 ? 1 : mDatas.size();
    }

    /**
     * Returns null when there is no data or when the selected index is at or past the end of the
     * list, as with the placeholder row.
     */
    public EcgSimpleEntity getSelectEntity() {
        EcgSimpleEntity entity = null;
        if (mDatas != null && mDatas.size() > mSelectIndex) {
            entity = mDatas.get(mSelectIndex);
        }
        return entity;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.img_ecg_indicator);
        }
    }

    public interface OnItemSelectListener {
        void onItemSelect(int position, EcgSimpleEntity entity);
    }
}
