/*
 * Shows friends as a RecyclerView list, one row per UserVO, with a name label and the user name in
 * the phone field. setDatas swaps in a new list and forces a full redraw. getItemCount treats a
 * null list as empty, so rows are only bound once data has been set. Tapping a row's location view
 * opens LocationActivity2 with the text shown in that row's phone field, so the click uses
 * whatever was last bound there instead of looking the item up in the list.
 */
package com.elnorex.phonelocation.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.activity.LocationActivity2;
import com.elnorex.phonelocation.net.net.common.vo.UserVO;

import java.util.List;

public class FriendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<UserVO> datas;

    public FriendAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the list reference and redraws every row. It returns this so calls can be chained
     * after construction.
     */
    public FriendAdapter setDatas(List<UserVO> datas) {
        this.datas = datas;
        notifyDataSetChanged();
        return this;
    }

    public List<UserVO> getDatas() {
        return datas;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int itemType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_friend, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder mViewHolder = (ViewHolder) holder;
        UserVO userVO = datas.get(position);
        // TextUtils.isEmpty is true for both null and empty, so a friend with no remark shows the
        // fixed placeholder label instead.
        mViewHolder.tvName.setText(TextUtils.isEmpty(userVO.getFriendRemark()) ?"还未命名" :userVO.getFriendRemark());
        // This fills tvPhone with the user name, and onClick later reads that text back as the
        // phone to locate.
        mViewHolder.tvPhone.setText(userVO.getUserName());
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvLocation;
        private TextView tvName;
        private TextView tvPhone;

        public ViewHolder(View view) {
            super(view);
            tvLocation = view.findViewById(R.id.tvLocation);
            tvName = view.findViewById(R.id.tvName);
            tvPhone = view.findViewById(R.id.tvPhone);

            // The listener is added only if the inflated layout did not already give this view
            // one.
            if (!tvLocation.hasOnClickListeners()) {
                tvLocation.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            // The shown text is trimmed before it is passed on, so padding in the bound user name
            // never reaches the next screen.
            LocationActivity2.startIntent(context, tvPhone.getText().toString().trim());
        }
    }
}
