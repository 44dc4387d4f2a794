/*
 * Wraps a list of BannerBean items on top of the common success and error fields.
 */
package com.solletra.gmbw.entity;

import java.util.List;

public class ListBannerBean extends BaseBean {

    private List<BannerBean> data;

    public List<BannerBean> getData() {
        return data;
    }

    public void setData(List<BannerBean> data) {
        this.data = data;
    }
}
