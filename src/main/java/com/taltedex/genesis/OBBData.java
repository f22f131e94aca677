package com.taltedex.genesis;

/**
 * @details : OBB Downloader를 활용하기 위한 정보 클래스
 * TODO : obb를 갱신 할때 마다 xAPKS list의 데이터를 수정해야함.
 * */

public class OBBData {
	/**
	 * Describes one expansion file, either main or patch, by version and exact byte size.
	 */
	public static class XAPKFile {
        public final boolean mIsMain;
        public final String mFileVersion;
        public final long mFileSize;
        
        /**
         * The constructor is package-private, so entries can only be created inside this package.
         */
        XAPKFile(boolean isMain, String fileVersion, long fileSize) {
            mIsMain = isMain;
            mFileVersion = fileVersion;
            mFileSize = fileSize;
        }
    }
	
	/**
	 * Each entry must match the published expansion file exactly, in version and in size in bytes.
	 */
	public static final XAPKFile[] xAPKS = {
        new XAPKFile(
                true, // true: main file  false: patch file
                // (on release) main(patch)  file version 
                "23",
                // (on release) main(patch)  file size in byte
                67836608L)
    };

}
