/*
 * Gives fixed paths in the app's private files dir for the ID card front, the ID card back and the
 * bank card photo. The names never change, so writing to a path again replaces the earlier image.
 */
package com.nj.syz.youcard.util;

import android.content.Context;

import java.io.File;

public class IdCardImageFiles {
    /**
     * 得到身份证正面图片地址
     */
    public static File getFrontImageFile(Context context){
        return new File(context.getFilesDir(),"front.jpg");
    }

    /**
     * 身份证反面
     */
    public static File getBackImageFile(Context context){
        return new File(context.getFilesDir(),"back.jpg");
    }

    /**
     * 得到银行卡的地址
     */
    public static File getBankImageFile(Context context){
        return new File(context.getFilesDir(),"bank.jpg");
    }
}
