/*
 * Builds its screen in code from intent extras: ProductData, game_extra, an optional int array of
 * pay-type values and an orientation. The header line joins name, price and currency; below it one
 * button goes in per matching type. A click hands the payment to Yodo1PayHelper on the activity
 * that Yodo1Builder holds, not on this screen. Back feeds a Cancel straight into the helper's
 * onActivityResult under REQUEST_CODE rather than through setResult.
 */
package com.drateno.android.sdk.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.constants.PayType;
import com.drateno.android.sdk.helper.ProductData;
import com.drateno.android.sdk.helper.Yodo1PayHelper;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;

/**
 * The cashier: the product, and one button per pay type. A button starts the payment of that
 * type on the game activity; Back reports a cancel.
 */
public class Yodo1PayActivity extends Activity {
    /**
     * Request code that onBackPressed passes along with its cancel result.
     */
    public static final int REQUEST_CODE = 8018;

    /**
     * The two default choices, used when the intent carries no type array.
     */
    public enum Platform {
        ALIPAY(PayType.alipay.val()), WECHAT(PayType.wechat.val());

        private final int val;

        Platform(int val) {
            this.val = val;
        }

        public int val() {
            return val;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // Required: its name, price and currency fill the header, and it is passed on unchanged to
        // startPay.
        final ProductData productData = (ProductData) extras.getSerializable("ProductData");
        final String extra = extras.getString("game_extra");
        int[] types = extras.getIntArray("type");
        if (types == null) {
            types = new int[]{Platform.ALIPAY.val(), Platform.WECHAT.val()};
        }
        // Any value but landscape, including a missing extra read as 0, gives sensor portrait.
        setRequestedOrientation(extras.getInt("orientation") == Configuration.ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView product = new TextView(this);
        product.setText(productData.getProductName() + "  " + productData.getProductPrice() + " " + productData.getCurrency());
        layout.addView(product);
        // The outer loop keeps the caller's order: types {wechat, alipay} gives the WeChat button
        // first. A value matching no PayType adds nothing, and a repeated value adds its button
        // twice.
        for (int type : types) {
            for (final PayType payType : PayType.values()) {
                if (payType.val() != type) {
                    continue;
                }
                Button button = new Button(this);
                button.setText(label(payType));
                button.setTag(payType);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cashier closes before the payment starts, and startPay gets the game
                        // activity, so the payment does not depend on this screen.
                        finish();
                        Yodo1PayHelper.getInstance().startPay(Yodo1Builder.getInstance().getActivity(), payType, productData, extra);
                    }
                });
                layout.addView(button);
            }
        }
        setContentView(layout);
    }

    /**
     * The labels are Chinese for Alipay and WeChat Pay, with a generic channel payment label for
     * any other type.
     */
    private static String label(PayType payType) {
        switch (payType) {
            case alipay:
                return "支付宝";
            case wechat:
                return "微信支付";
            default:
                return "渠道支付";
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        Intent data = new Intent();
        // An empty order id and pay type 0 mark that no order was chosen.
        data.putExtra("orderId", "");
        data.putExtra("payType", 0);
        // Called directly with the game activity, so the helper sees the cancel as if the game
        // activity had received a result for REQUEST_CODE.
        Yodo1PayHelper.getInstance().onActivityResult(Yodo1Builder.getInstance().getActivity(), REQUEST_CODE,
                Yodo1ResultCallback.ResultCode.Cancel.value(), data);
    }
}
