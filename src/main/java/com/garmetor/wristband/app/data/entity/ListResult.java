package com.garmetor.wristband.app.data.entity;

import java.util.List;

/**
 * Server answer that carries a list.
 */
public class ListResult<M> extends BaseResult {

    private List<M> data;

    public List<M> getData() {
        return data;
    }

    public void setData(List<M> data) {
        this.data = data;
    }
}
