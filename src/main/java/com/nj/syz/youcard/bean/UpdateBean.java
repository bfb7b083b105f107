/*
 * Holder for the latest release details: version number and name, a mandatory flag, notes and a
 * download address. Only getters exist, so values come from parsing.
 */
package com.nj.syz.youcard.bean;

/**
 * Description of the newest app release, read from the update file.
 */
public class UpdateBean {

    /**
     * An integer, comparable with ApkUtil.getVersionCode, which returns 0 when unknown.
     */
    private int versionCode;
    private String versionName;
    private boolean isMandatoryUpdate;
    private String updateInfo;
    private String downLoadUrl;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isIsMandatoryUpdate() {
        return isMandatoryUpdate;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public String getDownLoadUrl() {
        return downLoadUrl;
    }
}
