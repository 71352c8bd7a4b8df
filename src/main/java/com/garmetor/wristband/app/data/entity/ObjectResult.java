package com.garmetor.wristband.app.data.entity;

/**
 * Server answer that carries one object.
 */
public class ObjectResult<M> extends BaseResult {

    private M data;

    public M getData() {
        return data;
    }

    public void setData(M data) {
        this.data = data;
    }
}
