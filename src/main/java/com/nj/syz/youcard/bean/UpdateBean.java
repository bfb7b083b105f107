package com.nj.syz.youcard.bean;

/**
 * Description of the newest app release, read from the update file.
 */
public class UpdateBean {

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

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setIsMandatoryUpdate(boolean isMandatoryUpdate) {
        this.isMandatoryUpdate = isMandatoryUpdate;
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }

    public void setDownLoadUrl(String downLoadUrl) {
        this.downLoadUrl = downLoadUrl;
    }
}
