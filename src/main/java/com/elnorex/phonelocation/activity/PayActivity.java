/*
 * Lets the user pick a membership product, a payment channel and a contact phone number, then
 * starts a payment. initView registers with EventBus, builds the views and asks PayInterface for
 * the product list. The list comes back as an EventBus post to VipBus, which preselects the first
 * product or offers a retry dialog. payVip checks the network, phone number and channel, then
 * hands the chosen product to PayInterface, with PayDao's callback set to this activity. Success
 * arrives through onPaySuccess or a PayEvent post, and both end in a dialog that returns
 * RESULT_OK.
 */
package com.elnorex.phonelocation.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.activity.InterfaceManager.PayInterface;
import com.elnorex.phonelocation.adapter.ProductAdapter;
import com.elnorex.phonelocation.bean.eventbus.PayEvent;
import com.elnorex.phonelocation.net.PayDao;
import com.elnorex.phonelocation.net.net.common.vo.ProductVO;
import com.elnorex.phonelocation.net.net.constants.PayTypeEnum;
import com.elnorex.phonelocation.util.AppValidationMgr;
import com.elnorex.phonelocation.util.NetUtil;
import com.elnorex.phonelocation.util.T;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class PayActivity extends BaseActivity implements View.OnClickListener, PayDao.PayCallback, IWXAPIEventHandler {

    private static final String WECHAT_PAY_APP_ID = "YOUR_WECHAT_APP_ID";

    private AppCompatCheckBox cbAliy, cbWechat;
    private AppCompatEditText etPhone;
    private Button payButton;
    private RecyclerView recyclerView;
    private TextView tvDes, tvPrice, tvName;
    private float payMoney;
    private ProductAdapter productAdapter;
    private RelativeLayout aliyPayContainer, wechatPayContainer;

    /**
     * WeChat API handle created in initWechatPay; onReq and onResp are its event handlers.
     */
    private IWXAPI api;

    @Override
    protected void initView() {
        // Registered before the product request is sent, so the VipBus and payEvent subscribers
        // exist when results are posted; balanced by the unregister in onDestroy.
        EventBus.getDefault().register(this);

        showBack();
        setTitle("开通会员");

        recyclerView = findViewById(R.id.recycler);
        payButton = findViewById(R.id.pay_btn);
        cbAliy = findViewById(R.id.cbAliy);
        etPhone = findViewById(R.id.etPhone);
        cbWechat = findViewById(R.id.cbWechat);
        wechatPayContainer = findViewById(R.id.wechatPayContainer);
        aliyPayContainer = findViewById(R.id.aliyPayContainer);
        tvName = findViewById(R.id.tvName);
        tvDes = findViewById(R.id.tvDes);
        tvPrice = findViewById(R.id.tvPrice);

        payButton.setOnClickListener(this);
        cbAliy.setOnClickListener(this);
        cbWechat.setOnClickListener(this);

        initWechatPay();

        initRecyclerView();

        new RxPermissions(this).request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Alipay starts checked, and onClick always leaves exactly one of the two boxes checked
        // afterwards.
        cbAliy.setChecked(true);

        getRootVipList();
    }

    private void initWechatPay() {
        // Creates the API with the app id, lets it inspect the launching intent with this activity
        // as handler, then registers the app id.
        api = WXAPIFactory.createWXAPI(this, WECHAT_PAY_APP_ID);
        api.handleIntent(getIntent(), this);
        api.registerApp(WECHAT_PAY_APP_ID);
    }

    private void initRecyclerView() {
        productAdapter = new ProductAdapter(this);
        recyclerView.setAdapter(productAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    private void getRootVipList() {
        showProgress();
        PayInterface.getProductList();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void VipBus(List<ProductVO> list) {
        if (list != null && list.size() > 0) {
            payButton.setClickable(true);
            productAdapter.setCheckedProduct(list.get(0));
            productAdapter.getCheckedProduct().setChecked(true);

            setData(list);
        } else {
            showGetDataFail();
        }
        hideProgress();
    }

    private void setData(List<ProductVO> data) {
        if (productAdapter != null) {
            productAdapter.setDatas(data);
        }
    }

    private void showGetDataFail() {
        // Blocks paying while no product list is loaded; a later successful VipBus makes the
        // button clickable again.
        payButton.setClickable(false);
        AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle("提示")//设置对话框的标题
                .setMessage("初始化数据失败，请重试！")//设置对话框的内容
                .setCancelable(true)//设置是否可以通过点击Back键取消
                .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Retrying reruns the whole request, showing progress again until VipBus
                        // answers.
                        getRootVipList();
                    }
                })
                .create();//创建对话框
        // Only Back or the retry button close the dialog; touching outside it does not.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (android.R.id.home == item.getItemId()) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // The two checkboxes act as a radio pair: the clicked one is forced checked and the other
        // cleared, so clicking an already checked box does not uncheck it.
        switch (v.getId()) {
            case R.id.cbWechat:
                cbWechat.setChecked(true);
                cbAliy.setChecked(false);
                break;
            case R.id.cbAliy:
                cbAliy.setChecked(true);
                cbWechat.setChecked(false);
                break;
            case R.id.pay_btn:
                payVip();
                break;
        }
    }

    private void payVip() {
        // Checks run in order of network, phone number, payment channel and product; the first
        // failure shows a message and stops the payment.
        if (!NetUtil.isNetWorkAvailable(this)) {
            Toast.makeText(this, "请连接网络", Toast.LENGTH_SHORT).show();
            return;
        }

        String phone = etPhone.getText().toString().trim();
        if (!AppValidationMgr.isPhone(phone)) {
            T.showShort(this, "请输入联系手机");
            // Marks the phone field red; a later attempt with a valid number restores the normal
            // background.
            etPhone.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_bg));
            return;
        } else {
            etPhone.setBackgroundDrawable(getResources().getDrawable(R.drawable.edittext_bg));
        }

        if (!(cbAliy.isChecked() || cbWechat.isChecked())) {
            Toast.makeText(context, "请选择支付方式", Toast.LENGTH_SHORT).show();
            return;
        }

        // Any state other than Alipay checked maps to the WeChat app payment type.
        PayTypeEnum payType = cbAliy.isChecked() ? PayTypeEnum.ALIPAY_APP : PayTypeEnum.WXPAY_APP;

        // Set before the request so onPaySuccess and the other PayCallback methods reach this
        // activity; onDestroy clears it again.
        PayDao.getInstance().setPayCallback(this);
        if (productAdapter != null && productAdapter.getCheckedProduct() != null) {
            PayInterface.pay(PayActivity.this, productAdapter.getCheckedProduct(), payType, etPhone.getText().toString().trim());
        } else {
            Toast.makeText(context, "请选择商品", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPayStartGetPayInfo() {
    }

    @Override
    public void onPayStopGetPayInfo() {
    }

    @Override
    public void onDestroy() {
        // Clears PayDao's activity and callback before destruction so the shared instance holds no
        // reference to this finished activity.
        PayDao.getInstance().setActivity(null).setPayCallback(null);
        super.onDestroy();

        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onPaySuccess() {
        showPaySuccessDialog();
    }

    private void showPaySuccessDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle("提示")//设置对话框的标题
                .setMessage("开通成功")//设置对话框的内容
                .setCancelable(false)//设置是否可以通过点击Back键取消
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // RESULT_OK tells the caller that the membership was opened before this
                        // screen closes.
                        setResult(RESULT_OK);
                        PayActivity.this.finish();
                    }
                })
                .show();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void payEvent(PayEvent payEvent) {
        showPaySuccessDialog();
    }

    @Override
    public void onPayError(String errCode, String errMsg) {
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_pay2;
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

    }
}
