package com.garmetor.wristband.app.domain.entity.mapper;

import com.alibaba.fastjson.JSON;
import com.garmetor.wristband.app.data.entity.EcgJsonEntity;
import com.garmetor.wristband.app.domain.entity.EcgEntity;
import com.garmetor.wristband.app.domain.entity.EcgItemEntity;

import java.util.UUID;

/**
 * Converts between the stored form of an ECG record (samples as one JSON text) and the form the
 * screens use (a list of samples).
 */
public class EcgEntityMapper {

    public EcgEntity from(EcgJsonEntity jsonEntity) {
        EcgEntity entity = new EcgEntity();
        entity.setDate(jsonEntity.getDate());
        entity.setUserId(jsonEntity.getUserId());
        entity.setItems(JSON.parseArray(jsonEntity.getEcgData(), EcgItemEntity.class));
        return entity;
    }

    /**
     * Gives the record a new uuid; it is not yet uploaded.
     */
    public EcgJsonEntity to(EcgEntity entity) {
        EcgJsonEntity jsonEntity = new EcgJsonEntity();
        jsonEntity.setUuid(UUID.randomUUID());
        jsonEntity.setDate(entity.getDate());
        jsonEntity.setUserId(entity.getUserId());
        jsonEntity.setUploadFlag(0);
        jsonEntity.setEcgData(JSON.toJSONString(entity.getItems()));
        return jsonEntity;
    }
}
