/*
 * Holds a payment order result as plain data: a top-level DokuResponse carries the user, order
 * number, pay way and amount, and nests an OrderInfoBean, which in turn nests an AndroidParamBean
 * of string parameters and a ResponseMessage. Every class here is Serializable, so a whole tree
 * can go through Java serialization in one piece, and each nested type must stay Serializable for
 * that to keep working. No member checks or converts anything: setters store what they get,
 * getters hand back the same references, and toString renders the tree by calling each nested
 * toString.
 */
package com.dradenor.sdk.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or renaming a field changes it, and instances serialized before the change then fail to
 * deserialize with InvalidClassException.
 */
public class DokuResponse implements Serializable {

    /**
     * Primitive ints default to 0, so a response whose userId or payWay was never set reads back
     * as 0 and cannot be told apart from a real 0.
     */
    private int userId;
    private String orderNo;
    private int payWay;
    /**
     * The amount is kept as text, not a number, so nothing here parses or rounds it; code that
     * needs arithmetic must parse it itself and handle null or a non-numeric string.
     */
    private String amount;
    private String payWayName;
    /**
     * Null until setOrderInfo is called, so callers reading nested fields through getOrderInfo
     * must check for null first.
     */
    private OrderInfoBean orderInfo;

    public int getUserId() {
        return userId;
    }

    /**
     * Like every setter in this file, stores the value as given, including null or an empty
     * string, with no validation.
     */
    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getPayWay() {
        return payWay;
    }

    public void setPayWay(int payWay) {
        this.payWay = payWay;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPayWayName() {
        return payWayName;
    }

    public void setPayWayName(String payWayName) {
        this.payWayName = payWayName;
    }

    /**
     * Returns the stored nested object itself, not a copy, so changes made through it show up in
     * this response and in its toString.
     */
    public OrderInfoBean getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfoBean orderInfo) {
        this.orderInfo = orderInfo;
    }

    /**
     * String concatenation prints a null field as the word null, so this does not throw on unset
     * fields; orderInfo is expanded through OrderInfoBean.toString, giving one nested string for
     * the whole tree.
     */
    @Override
    public String toString() {
        return "DokuResponse{" +
                "userId=" + userId +
                ", orderNo='" + orderNo + '\'' +
                ", payWay=" + payWay +
                ", amount='" + amount + '\'' +
                ", payWayName='" + payWayName + '\'' +
                ", orderInfo=" + orderInfo +
                '}';
    }

    /**
     * Static nested, so it holds no hidden reference to an outer DokuResponse and can be created
     * and serialized on its own.
     */
    public static class OrderInfoBean implements Serializable {
        private String responseCode;//请求返回码
        private ResponseMessage responseMessage;//请求业务码信息

        /**
         * Another primitive int that reads 0 until it is set.
         */
        private int tn;
        private String mall_id;
        private String shared_key;
        private String code;
        private String url;
        private String notify;
        private String postdata;
        /**
         * Null until set, and serialized along with this bean, which is why AndroidParamBean must
         * stay Serializable.
         */
        private AndroidParamBean android_param;
        private String public_key;
        private String payment_channel;
        /**
         * Held as a String rather than a boolean, so any flag check on it has to compare text and
         * must allow for null.
         */
        private String is_sdk;

        public String getResponseCode() {
            return responseCode;
        }

        public void setResponseCode(String responseCode) {
            this.responseCode = responseCode;
        }

        public ResponseMessage getResponseMessage() {
            return responseMessage;
        }

        public void setResponseMessage(ResponseMessage responseMessage) {
            this.responseMessage = responseMessage;
        }

        public int getTn() {
            return tn;
        }

        public void setTn(int tn) {
            this.tn = tn;
        }

        public String getMall_id() {
            return mall_id;
        }

        public void setMall_id(String mall_id) {
            this.mall_id = mall_id;
        }

        public String getShared_key() {
            return shared_key;
        }

        public void setShared_key(String shared_key) {
            this.shared_key = shared_key;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getNotify() {
            return notify;
        }

        public void setNotify(String notify) {
            this.notify = notify;
        }

        public String getPostdata() {
            return postdata;
        }

        public void setPostdata(String postdata) {
            this.postdata = postdata;
        }

        public AndroidParamBean getAndroid_param() {
            return android_param;
        }

        public void setAndroid_param(AndroidParamBean android_param) {
            this.android_param = android_param;
        }

        public String getPublic_key() {
            return public_key;
        }

        public void setPublic_key(String public_key) {
            this.public_key = public_key;
        }

        public String getPayment_channel() {
            return payment_channel;
        }

        public void setPayment_channel(String payment_channel) {
            this.payment_channel = payment_channel;
        }

        public String getIs_sdk() {
            return is_sdk;
        }

        public void setIs_sdk(String is_sdk) {
            this.is_sdk = is_sdk;
        }

        /**
         * Prints tn first and responseCode and responseMessage last, an order that differs from
         * the field declarations; android_param and responseMessage appear through their own
         * toString, or as null.
         */
        @Override
        public String toString() {
            return "OrderInfoBean{" +
                    "tn=" + tn +
                    ", mall_id='" + mall_id + '\'' +
                    ", shared_key='" + shared_key + '\'' +
                    ", code='" + code + '\'' +
                    ", url='" + url + '\'' +
                    ", notify='" + notify + '\'' +
                    ", postdata='" + postdata + '\'' +
                    ", android_param=" + android_param +
                    ", public_key='" + public_key + '\'' +
                    ", payment_channel='" + payment_channel + '\'' +
                    ", is_sdk='" + is_sdk + '\'' +
                    ", responseCode='" + responseCode + '\'' +
                    ", responseMessage=" + responseMessage +
                    '}';
        }

        /**
         * All 22 fields are Strings, so amounts, currencies, the request date-time and the birth
         * date are stored as raw text with no format or range checks.
         */
        public static class AndroidParamBean implements Serializable {

            /**
             * Field and accessor names are all capitals as written; java.beans introspection keeps
             * a name whose first two letters are capitals unchanged, so getMALLID maps to a
             * property named MALLID.
             */
            private String MALLID;
            private String BASKET;
            private String CHAINMERCHANT;
            /**
             * CURRENCY and PURCHASECURRENCY are independent fields; setting one leaves the other
             * unchanged.
             */
            private String CURRENCY;
            private String PURCHASECURRENCY;
            /**
             * AMOUNT and PURCHASEAMOUNT are separate fields, and DokuResponse.amount is a third;
             * nothing in these classes keeps them equal, so whoever fills them must set each one.
             */
            private String AMOUNT;
            private String PURCHASEAMOUNT;
            /**
             * Plain text; no date format is parsed or checked here.
             */
            private String REQUESTDATETIME;
            private String TRANSIDMERCHANT;
            private String WORDS;
            private String EMAIL;
            private String NAME;
            private String ADDRESS;
            private String COUNTRY;
            private String STATE;
            private String CITY;
            private String PROVINCE;
            private String ZIPCODE;
            private String HOMEPHONE;
            private String MOBILEPHONE;
            private String WORKPHONE;
            private String BIRTHDATE;

            public String getMALLID() {
                return MALLID;
            }

            public void setMALLID(String MALLID) {
                this.MALLID = MALLID;
            }

            public String getBASKET() {
                return BASKET;
            }

            public void setBASKET(String BASKET) {
                this.BASKET = BASKET;
            }

            public String getCHAINMERCHANT() {
                return CHAINMERCHANT;
            }

            public void setCHAINMERCHANT(String CHAINMERCHANT) {
                this.CHAINMERCHANT = CHAINMERCHANT;
            }

            public String getCURRENCY() {
                return CURRENCY;
            }

            public void setCURRENCY(String CURRENCY) {
                this.CURRENCY = CURRENCY;
            }

            public String getPURCHASECURRENCY() {
                return PURCHASECURRENCY;
            }

            public void setPURCHASECURRENCY(String PURCHASECURRENCY) {
                this.PURCHASECURRENCY = PURCHASECURRENCY;
            }

            public String getAMOUNT() {
                return AMOUNT;
            }

            public void setAMOUNT(String AMOUNT) {
                this.AMOUNT = AMOUNT;
            }

            public String getPURCHASEAMOUNT() {
                return PURCHASEAMOUNT;
            }

            public void setPURCHASEAMOUNT(String PURCHASEAMOUNT) {
                this.PURCHASEAMOUNT = PURCHASEAMOUNT;
            }

            public String getREQUESTDATETIME() {
                return REQUESTDATETIME;
            }

            public void setREQUESTDATETIME(String REQUESTDATETIME) {
                this.REQUESTDATETIME = REQUESTDATETIME;
            }

            public String getTRANSIDMERCHANT() {
                return TRANSIDMERCHANT;
            }

            public void setTRANSIDMERCHANT(String TRANSIDMERCHANT) {
                this.TRANSIDMERCHANT = TRANSIDMERCHANT;
            }

            public String getWORDS() {
                return WORDS;
            }

            public void setWORDS(String WORDS) {
                this.WORDS = WORDS;
            }

            public String getEMAIL() {
                return EMAIL;
            }

            public void setEMAIL(String EMAIL) {
                this.EMAIL = EMAIL;
            }

            public String getNAME() {
                return NAME;
            }

            public void setNAME(String NAME) {
                this.NAME = NAME;
            }

            public String getADDRESS() {
                return ADDRESS;
            }

            public void setADDRESS(String ADDRESS) {
                this.ADDRESS = ADDRESS;
            }

            public String getCOUNTRY() {
                return COUNTRY;
            }

            public void setCOUNTRY(String COUNTRY) {
                this.COUNTRY = COUNTRY;
            }

            public String getSTATE() {
                return STATE;
            }

            public void setSTATE(String STATE) {
                this.STATE = STATE;
            }

            public String getCITY() {
                return CITY;
            }

            public void setCITY(String CITY) {
                this.CITY = CITY;
            }

            public String getPROVINCE() {
                return PROVINCE;
            }

            public void setPROVINCE(String PROVINCE) {
                this.PROVINCE = PROVINCE;
            }

            public String getZIPCODE() {
                return ZIPCODE;
            }

            public void setZIPCODE(String ZIPCODE) {
                this.ZIPCODE = ZIPCODE;
            }

            public String getHOMEPHONE() {
                return HOMEPHONE;
            }

            public void setHOMEPHONE(String HOMEPHONE) {
                this.HOMEPHONE = HOMEPHONE;
            }

            public String getMOBILEPHONE() {
                return MOBILEPHONE;
            }

            public void setMOBILEPHONE(String MOBILEPHONE) {
                this.MOBILEPHONE = MOBILEPHONE;
            }

            public String getWORKPHONE() {
                return WORKPHONE;
            }

            public void setWORKPHONE(String WORKPHONE) {
                this.WORKPHONE = WORKPHONE;
            }

            public String getBIRTHDATE() {
                return BIRTHDATE;
            }

            public void setBIRTHDATE(String BIRTHDATE) {
                this.BIRTHDATE = BIRTHDATE;
            }

            /**
             * Lists every field in declaration order, each wrapped in single quotes, so an unset
             * field prints as 'null' inside the quotes.
             */
            @Override
            public String toString() {
                return "AndroidParamBean{" +
                        "MALLID='" + MALLID + '\'' +
                        ", BASKET='" + BASKET + '\'' +
                        ", CHAINMERCHANT='" + CHAINMERCHANT + '\'' +
                        ", CURRENCY='" + CURRENCY + '\'' +
                        ", PURCHASECURRENCY='" + PURCHASECURRENCY + '\'' +
                        ", AMOUNT='" + AMOUNT + '\'' +
                        ", PURCHASEAMOUNT='" + PURCHASEAMOUNT + '\'' +
                        ", REQUESTDATETIME='" + REQUESTDATETIME + '\'' +
                        ", TRANSIDMERCHANT='" + TRANSIDMERCHANT + '\'' +
                        ", WORDS='" + WORDS + '\'' +
                        ", EMAIL='" + EMAIL + '\'' +
                        ", NAME='" + NAME + '\'' +
                        ", ADDRESS='" + ADDRESS + '\'' +
                        ", COUNTRY='" + COUNTRY + '\'' +
                        ", STATE='" + STATE + '\'' +
                        ", CITY='" + CITY + '\'' +
                        ", PROVINCE='" + PROVINCE + '\'' +
                        ", ZIPCODE='" + ZIPCODE + '\'' +
                        ", HOMEPHONE='" + HOMEPHONE + '\'' +
                        ", MOBILEPHONE='" + MOBILEPHONE + '\'' +
                        ", WORKPHONE='" + WORKPHONE + '\'' +
                        ", BIRTHDATE='" + BIRTHDATE + '\'' +
                        '}';
            }
        }

        /**
         * Static nested holder of two strings, id and en; both stay null until set and are
         * serialized with the enclosing OrderInfoBean.
         */
        public static class ResponseMessage implements Serializable {
            private String id;
            private String en;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getEn() {
                return en;
            }

            public void setEn(String en) {
                this.en = en;
            }

            /**
             * Quotes both values, so unset ones print as 'null'.
             */
            @Override
            public String toString() {
                return "ResponseMessage{" +
                        "id='" + id + '\'' +
                        ", en='" + en + '\'' +
                        '}';
            }
        }
    }
}
