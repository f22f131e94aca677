package com.taltedex.adbrix;

import android.app.Activity;
import android.content.Context;

import com.igaworks.IgawCommon;
import com.igaworks.adbrix.IgawAdbrix;

/**
 * Thin forwarding layer over static SDK calls. The only state is the instance field, which always
 * holds the most recently constructed bridge.
 */
public class AdbrixBridge {
    private static final String TAG = "AdbrixBridge";

    // Declare the UE4 Bridge instance
    public static AdbrixBridge instance = null;

    // Constructor
    public AdbrixBridge() {
        // Each construction overwrites the shared instance, so only the last bridge created stays
        // reachable through it.
        instance = this;
    }

    /**
     * @detail: 회원가입 이벤트
     * @param: eventName(이벤트 이름)
     * */
    public void firstTimeExperience(final String eventName) {
        IgawAdbrix.firstTimeExperience(eventName);
    }

    /**
     * @detail: 구매 이벤트
     * @param:
     *     context = 현재 컨텍스트
     *     productId = 상품 고유값 구분자
     *     productName = 상품 이름
     *     category = 해당 상품 분류
     *     price = 상품 가격 (가격X수량 값임)
     *     quantity = 해당 아이템 구매 수량
     *     currency = Currency
     *     productCode = 구매 이벤트를 발생시키기 위한 결제 상품의 고유 코드
     * */
    public void purchase(Context context, String productId, String productName, String category, double price, int quantity, String currencyCode,  String productCode) {
        // The currency string is turned into the SDK's currency type by code lookup. Per the doc
        // above, price is the line total, e.g. 2 items at 500 gives 1000.
        IgawAdbrix.purchase(context, productId, productName, category, price, quantity, IgawAdbrix.Currency.getCurrencyByCurrencyCode(currencyCode), productCode);
    }

    /**
     * @detail: 유지 이벤트
     * @param: eventName(이벤트 이름)
     * */
    public void retention(final String eventName) {
        IgawAdbrix.retention(eventName);
    }

    /**
     * @detail : 설정 연령
     * @param : 연령
     */
    public void setAge(int age) {
        IgawCommon.setAge(age);
    }

    /**
     * @detail : 설정 성별
     * @param : 성별
     */
    public void setGender(int gender) {
        IgawCommon.setGender(gender);
    }

    /**
     * @detail : 세션 트래킹 보호
     * @param : 현재 액티비티
     */
    public void protectSessionTracking(Activity activity) {
        IgawCommon.protectSessionTracking(activity);
    }
}
