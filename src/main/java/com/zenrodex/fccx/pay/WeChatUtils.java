/*
 * Builds WeChat SDK API handles and signed PayReq objects for WeChat Pay. CreatePayReq fills the
 * request, then passes the same values, keyed by lowercase parameter names, to CreateSign.
 * CreateSign joins them in key order and MD5-hashes them together with the merchant key.
 * IsWXSupport creates and registers a fresh API handle on each call before checking the install
 * and the SDK level.
 */
package com.zenrodex.fccx.pay;

import android.content.Context;
import android.util.Log;

import com.zenrodex.fccx.utils.MD5;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class WeChatUtils {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    public static IWXAPI CreateWXAPI(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID);
        // Registers APP_ID on every call, so each handle returned here, including the one
        // IsWXSupport uses, is already registered.
        api.registerApp(APP_ID);
        return api;
    }

    public static PayReq CreatePayReq(String partnerId, String prepayid, String nonceStr, String key, String timeStamp) {
        final PayReq request = new PayReq();
        request.appId = WeChatUtils.APP_ID;
        request.partnerId = partnerId;
        request.prepayId = prepayid;
        request.nonceStr = nonceStr;
        request.timeStamp = timeStamp;
        // This value must match the "package" entry signed below, or the signature will not cover
        // what is sent.
        request.packageValue = "Sign=WXPay";

        // TreeMap orders String keys ascending, which gives the sorted key order the signature
        // string is built in.
        final SortedMap<Object, Object> signParams = new TreeMap<>();
        signParams.put("appid", WeChatUtils.APP_ID);
        signParams.put("noncestr", nonceStr);
        signParams.put("package", "Sign=WXPay");
        signParams.put("partnerid", partnerId);
        signParams.put("prepayid", prepayid);
        signParams.put("timestamp", timeStamp);
        // 生成签名
        request.sign = CreateSign(signParams, key);
        return request;
    }

    /**
     * 判断微信客户端是否支持微信支付
     */
    public static boolean IsWXSupport(Context context) {
        final IWXAPI wxapi = CreateWXAPI(context);
        final boolean isPaySupported = wxapi.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
        return wxapi.isWXAppInstalled() && isPaySupported;
    }

    /**
     * 生成签名
     */
    @SuppressWarnings("rawtypes")
    public static String CreateSign(SortedMap<Object, Object> parameters, String key) {
        final StringBuffer sb = new StringBuffer();
        final Set es = parameters.entrySet();
        final Iterator it = es.iterator();
        Map.Entry entry;
        String k;
        Object v;
        while (it.hasNext()) {
            entry = (Map.Entry) it.next();
            k = (String) entry.getKey();
            v = entry.getValue();
            // Null values, empty strings and any "sign" or "key" entries are skipped. Example:
            // appid=A&noncestr=N&package=Sign=WXPay&partnerid=P&prepayid=Y&timestamp=T& followed
            // by key=K.
            if (v != null && !"".equals(v) && !"sign".equals(k) && !"key".equals(k)) {
                sb.append(k + "=" + v + "&");
            }
        }
        // The merchant key is always appended last, even when no parameters passed the filter.
        sb.append("key=" + key);
        // The MD5 result is uppercased before it is returned and assigned to request.sign.
        final String sign = MD5.MD5Encode(sb.toString(), "UTF-8").toUpperCase();
        Log.i("wechat  sign: ", sign);
        return sign;
    }

    /**
     * Hashes a random long plus a fixed suffix with MD5 and uppercases the result to form a nonce.
     */
    private static String getNonceStr() {
        final Random random = new Random();
        final CharSequence temp = random.nextLong() + "sdb";
        String res = MD5.MD5Encode(temp.toString(), "UTF-8").toUpperCase();
        final int maxLen = 32;
        // Caps the nonce at 32 characters, whatever length MD5Encode returns.
        if (maxLen < res.length())
            res = res.substring(0, maxLen);
        return res;
    }

}
