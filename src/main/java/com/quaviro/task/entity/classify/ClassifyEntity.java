/*
 * Holds two lists of ClassifySubEntity, userClassifys and waitingClassifys, and can make an
 * independent copy of itself through Java serialization.
 */
package com.quaviro.task.entity.classify;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 分类实体
 */
public class ClassifyEntity implements Serializable {
    private ArrayList<ClassifySubEntity> userClassifys;
    private ArrayList<ClassifySubEntity> waitingClassifys;

    /**
     * Writes this object to an in-memory byte stream and reads it back, so the copy shares no list
     * or element with the original, and null lists come back as null. This works only if
     * ClassifySubEntity and everything it references are Serializable; otherwise writeObject
     * throws NotSerializableException, an IOException. Callers must cast the returned Object to
     * ClassifyEntity.
     */
    public Object deepClone() throws IOException, OptionalDataException, ClassNotFoundException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ObjectOutputStream oo = new ObjectOutputStream(bo);
        oo.writeObject(this);
        ByteArrayInputStream bi = new ByteArrayInputStream(bo.toByteArray());
        ObjectInputStream oi = new ObjectInputStream(bi);
        return (oi.readObject());
    }

    public ArrayList<ClassifySubEntity> getUserClassifys() {
        return userClassifys;
    }

    public ArrayList<ClassifySubEntity> getWaitingClassifys() {
        return waitingClassifys;
    }

    public void setUserClassifys(ArrayList<ClassifySubEntity> userClassifys) {
        this.userClassifys = userClassifys;
    }

    public void setWaitingClassifys(ArrayList<ClassifySubEntity> waitingClassifys) {
        this.waitingClassifys = waitingClassifys;
    }
}
