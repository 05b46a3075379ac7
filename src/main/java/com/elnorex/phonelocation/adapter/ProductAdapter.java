/*
 * Shows products as a single-choice RecyclerView list with name, description, struck-through old
 * price, current price and a feature summary. Selection lives in two places: each ProductVO's
 * checked flag, which drives the radio button and background when a row is bound, and the
 * checkedProduct field. A row click clears every flag, flags the clicked item, stores it in
 * checkedProduct and redraws all rows. setCheckedProduct only stores the reference and does not
 * touch the flags, so what the rows display follows the flags alone.
 */
package com.elnorex.phonelocation.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.net.net.Linq;
import com.elnorex.phonelocation.net.net.common.vo.ProductVO;

import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ProductVO> datas;
    /**
     * The item chosen by the last row click, or the one given to setCheckedProduct. It is null
     * until one of these happens.
     */
    private ProductVO checkedProduct;

    public ProductAdapter(Context context) {
        this.context = context;
    }

    public ProductVO getCheckedProduct() {
        return checkedProduct;
    }

    public ProductAdapter setCheckedProduct(ProductVO checkedProduct) {
        this.checkedProduct = checkedProduct;
        return this;
    }

    public ProductAdapter setDatas(List<ProductVO> datas) {
        this.datas = datas;
        notifyDataSetChanged();
        return this;
    }

    public List<ProductVO> getDatas() {
        return datas;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int itemType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_common_product, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder mViewHolder = (ViewHolder) holder;
        ProductVO productVO = datas.get(position);
        mViewHolder.productName.setText(productVO.getName());
        mViewHolder.desTextView.setText(productVO.getDescription());
        mViewHolder.oldPriceTextView.setText(String.valueOf(productVO.getOldPrice()));
        // OR-ing in the strike-through flag keeps any paint flags already on the view. Every row
        // strikes its old price, so a recycled holder that already has the flag needs no reset.
        mViewHolder.oldPriceTextView.setPaintFlags(mViewHolder.oldPriceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        mViewHolder.currentPriceTextView.setText(String.valueOf(productVO.getPrice()));
        mViewHolder.featuresTextView.setText(getProductFeatureStr(productVO));

        // This runs after the texts are set, so a blank description or feature summary hides its
        // view. Visibility is set on every bind because a recycled holder may still carry GONE
        // from an earlier row.
        visibleOrGone(mViewHolder.desTextView);
        visibleOrGone(mViewHolder.featuresTextView);
        visibleOrGone(mViewHolder.oldPriceTextView);

        mViewHolder.checkBox.setChecked(productVO.isChecked());
        // The background is picked on every bind from the item's flag, so after a click redraw
        // only the newly flagged row shows the checked drawable.
        mViewHolder.ll_product_wrapper.setBackground(productVO.isChecked() ? ContextCompat.getDrawable(context, R.drawable.bg_common_product_item_checked) :
                ContextCompat.getDrawable(context, R.drawable.bg_common_product_item));
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * Text that is only whitespace counts as empty, because it is trimmed before its length is
     * checked.
     */
    private void visibleOrGone(TextView textView) {
        if (textView.getText().toString().trim().length() == 0) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each feature becomes one line, and the lines are joined with newlines. For example, a
     * feature limited only by amount gives the check mark, its description, a comma and its amount
     * text. A feature limited by both amount and expiry also appends the length and unit
     * description. A feature with neither limit gets a fixed permanent suffix instead.
     */
    private String getProductFeatureStr(ProductVO productVO) {
        return Linq.of(productVO.getProductFeatures())
                .map(productFeatureVO -> {
                    StringBuilder productFeatureStr = new StringBuilder();
                    productFeatureStr.append("✔ " + productFeatureVO.getFeature().getDesc());
                    if (productFeatureVO.isLimitAmount()) {
                        productFeatureStr.append(", " + productFeatureVO.getAmountDesc());
                    }
                    if (productFeatureVO.isLimitExpireTime()) {
                        productFeatureStr.append("，有效期" + productFeatureVO.getExpireLength() + productFeatureVO.getExpireUnit().getDesc());
                    }

                    if (!productFeatureVO.isLimitAmount() && !productFeatureVO.isLimitExpireTime()) {
                        productFeatureStr.append("，永久有效！");
                    }
                    return productFeatureStr.toString();
                })
                .join("\n");
    }

    /**
     * Resets every item's flag. A null list is skipped, so this is harmless before data is set.
     */
    private void clearChecked() {
        if (datas != null) {
            for (ProductVO productVO : datas) {
                productVO.setChecked(false);
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RadioButton checkBox;
        private TextView productName;
        private TextView desTextView;
        private TextView featuresTextView;
        private TextView oldPriceTextView;
        private TextView currentPriceTextView;
        private LinearLayout ll_product_wrapper;

        public ViewHolder(View view) {
            super(view);
            ll_product_wrapper = view.findViewById(R.id.ll_product_wrapper);
            checkBox = view.findViewById(R.id.rb_product_item);
            desTextView = view.findViewById(R.id.tv_product_desc);
            featuresTextView = view.findViewById(R.id.tv_product_features);
            productName = view.findViewById(R.id.tv_product_name);
            oldPriceTextView = view.findViewById(R.id.tv_old_price);
            currentPriceTextView = view.findViewById(R.id.tv_current_price);

            // Clicks on the whole row select the product, not just the radio button.
            if (!view.hasOnClickListeners()) {
                view.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            // Clearing comes before the new item is flagged, so exactly one item is checked
            // afterwards. The full redraw is needed because the position of the previously checked
            // row is not tracked.
            clearChecked();
            checkedProduct = datas.get(getAdapterPosition());
            checkedProduct.setChecked(true);
            notifyDataSetChanged();
        }
    }
}
