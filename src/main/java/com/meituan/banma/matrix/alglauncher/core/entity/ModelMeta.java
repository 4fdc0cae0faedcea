/*
 * Pairs a model with a file name; release forwards to the model only when one is set.
 */
package com.meituan.banma.matrix.alglauncher.core.entity;

import com.meituan.banma.matrix.alglauncher.core.model.IModel;

import java.io.Serializable;

/**
 * MetaData of Model
 */
public class ModelMeta<T extends IModel> implements Serializable {
    private static final long serialVersionUID = 6429055784921854726L;
    private String fileName;

    private T model;

    public ModelMeta(T model, String fileName) {
        this.model = model;
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public T getModel() {
        return model;
    }

    public void release(){
        if(model != null){
            model.release();
        }
    }

    /**
     * Replaces the model without releasing the previous one, so call release first if that model
     * must be freed.
     */
    public void setModel(T model) {
        this.model = model;
    }

    /**
     * Prints only the file name, not the model.
     */
    @Override
    public String toString() {
        return "ModelMeta{" +
                "fileName='" + fileName + '\'' +
                '}';
    }
}
