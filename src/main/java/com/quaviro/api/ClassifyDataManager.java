package com.quaviro.api;

import com.alibaba.fastjson.JSON;
import com.quaviro.task.entity.classify.ClassifyEntity;
import com.quaviro.task.entity.classify.ClassifySubEntity;

import java.util.List;

/**
 * 分类数据：当前分类、编辑前的副本，以及请求返回的分类。
 */
public class ClassifyDataManager {

    private static ClassifyDataManager instance;

    private ClassifyEntity classifyEntity;
    private ClassifyEntity copyClassifyEntity;
    private ClassifyEntity reqClassifyEntity;

    public static synchronized ClassifyDataManager getInstance() {
        if (instance == null) {
            instance = new ClassifyDataManager();
        }
        return instance;
    }

    public ClassifyEntity getClassifyEntity() {
        return classifyEntity;
    }

    public void setClassifyEntity(ClassifyEntity classifyEntity) {
        this.classifyEntity = classifyEntity;
    }

    public ClassifyEntity getReqClassifyEntity() {
        return reqClassifyEntity;
    }

    public void setReqClassifyEntity(ClassifyEntity reqClassifyEntity) {
        this.reqClassifyEntity = reqClassifyEntity;
    }

    /** 编辑前保存当前分类的深拷贝，取消编辑时由 getCopyClassifyEntity 取回 */
    public void setDeepCopyClassifyEntity() {
        try {
            copyClassifyEntity = classifyEntity == null ? null : (ClassifyEntity) classifyEntity.deepClone();
        } catch (Exception e) {
            copyClassifyEntity = classifyEntity;
        }
    }

    public ClassifyEntity getCopyClassifyEntity() {
        return copyClassifyEntity;
    }

    /** 用户分类列表转成请求参数（json 数组） */
    public String getClassify(List<ClassifySubEntity> list) {
        return JSON.toJSONString(list);
    }
}
