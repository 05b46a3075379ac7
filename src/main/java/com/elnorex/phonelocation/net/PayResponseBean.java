/*
 * Envelope for the payment order reply: its data carries a platform code, which PayDao matches
 * against PayEnum codes, and an order string that is passed unchanged to the Alipay or WeChat
 * flow.
 */
package com.elnorex.phonelocation.net;

public class PayResponseBean extends ResponseBaseBean<PayResponseBean.PayInfo> {

    /**
     * Declared as a non-static inner class, so every instance needs an enclosing PayResponseBean.
     */
    public class PayInfo {

        public String getPayplatformno() {
            return payplatformno;
        }

        public PayInfo setPayplatformno(String payplatformno) {
            this.payplatformno = payplatformno;
            return this;
        }

        public String getPayorder() {
            return payorder;
        }

        public PayInfo setPayorder(String payorder) {
            this.payorder = payorder;
            return this;
        }

        /**
         * Compared against PayEnum codes, e.g. "1000" selects Alipay.
         */
        private String payplatformno ;//支付平台编号
        private String payorder  ;//请求的订单

    }

}
