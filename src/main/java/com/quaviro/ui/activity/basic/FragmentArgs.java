package com.quaviro.ui.activity.basic;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 启动容器Activity时传给Fragment的参数，随Intent序列化，宿主再转成Bundle
 */
public class FragmentArgs implements Serializable {
    private transient LinkedHashMap<String, Object> values = new LinkedHashMap<String, Object>();

    public FragmentArgs add(String key, Object value) {
        values.put(key, value);
        return this;
    }

    // Parcelable values are not Serializable: the map travels as a Parcel's bytes, which hold both kinds
    private void writeObject(ObjectOutputStream out) throws IOException {
        Parcel parcel = Parcel.obtain();
        parcel.writeMap(values);
        out.writeObject(parcel.marshall());
        parcel.recycle();
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        byte[] bytes = (byte[]) in.readObject();
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        parcel.setDataPosition(0);
        values = new LinkedHashMap<String, Object>();
        parcel.readMap(values, FragmentArgs.class.getClassLoader());
        parcel.recycle();
    }

    public static Bundle transToBundle(FragmentArgs args) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> entry : args.values.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Serializable || value == null) {
                bundle.putSerializable(entry.getKey(), (Serializable) value);
            } else if (value instanceof Parcelable) {
                bundle.putParcelable(entry.getKey(), (Parcelable) value);
            }
        }
        return bundle;
    }
}
