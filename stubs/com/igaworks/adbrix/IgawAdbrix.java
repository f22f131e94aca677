package com.igaworks.adbrix;

import android.content.Context;
import android.util.Log;

/**
 * Plain stand-in for the Adbrix SDK's event API, an ad and analytics service that is not served.
 * It sends nothing anywhere: each call logs its name and arguments.
 */
public class IgawAdbrix {
    private static final String TAG = "IgawAdbrix";

    /**
     * ISO 4217 currency codes.
     */
    public enum Currency {
        KRW, USD, EUR, JPY, CNY, GBP;

        /**
         * @return the constant of the code, or null for a code that is not known.
         */
        public static Currency getCurrencyByCurrencyCode(String currencyCode) {
            for (Currency currency : values())
                if (currency.name().equals(currencyCode))
                    return currency;
            return null;
        }
    }

    public static void firstTimeExperience(String eventName) {
        Log.i(TAG, "firstTimeExperience " + eventName);
    }

    public static void retention(String eventName) {
        Log.i(TAG, "retention " + eventName);
    }

    public static void purchase(Context context, String productId, String productName, String category,
                                double price, int quantity, Currency currency, String productCode) {
        Log.i(TAG, "purchase " + productId + " " + productName + " " + category + " " + price + " "
                + quantity + " " + currency + " " + productCode);
    }
}
