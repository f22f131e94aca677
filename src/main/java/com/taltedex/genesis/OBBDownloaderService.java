package com.taltedex.genesis;

import com.google.android.vending.expansion.downloader.DownloaderService;

/**
 * @details : OBB 파일을 내려받는 Downloader 서비스
 * */
public class OBBDownloaderService extends DownloaderService {
    // The app's licence public key (Base64) from the Play Console. It stays empty until the real
    // key is set, and the licence check refuses until then.
    public static final String BASE64_PUBLIC_KEY = "";

    @Override
    public String getPublicKey() {
        return BASE64_PUBLIC_KEY;
    }
}
