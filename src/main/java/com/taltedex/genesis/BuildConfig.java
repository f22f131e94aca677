package com.taltedex.genesis;

/**
 * @details : 빌드 구성 정보
 * */
public final class BuildConfig {
    public final static boolean DEBUG = false;
}
