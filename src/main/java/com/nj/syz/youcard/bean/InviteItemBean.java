package com.nj.syz.youcard.bean;

import java.util.List;

/**
 * Holder for an optional prefix string and a list of items; both remain null when absent.
 */
public class InviteItemBean {

    /**
     * Field name is kept exactly as it stands so that filling by name still matches.
     */
    private String urlqz;
    private List<DataBean> data;

    public String getUrlqz() {
        return urlqz;
    }

    public void setUrlqz(String urlqz) {
        this.urlqz = urlqz;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One item made of four strings, all stored exactly as given.
     */
    public static class DataBean {

        private String color;
        private String img;
        private String sctype;
        private String sltimg;

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getSctype() {
            return sctype;
        }

        public void setSctype(String sctype) {
            this.sctype = sctype;
        }

        public String getSltimg() {
            return sltimg;
        }

        public void setSltimg(String sltimg) {
            this.sltimg = sltimg;
        }
    }
}
