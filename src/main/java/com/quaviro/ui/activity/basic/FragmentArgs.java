package com.quaviro.ui.activity.basic;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 启动容器Activity时传给Fragment的参数，随Intent序列化，宿主再转成Bundle
 */
public class FragmentArgs implements Serializable {
    private final LinkedHashMap<String, Object> values = new LinkedHashMap<String, Object>();

    public FragmentArgs add(String key, Object value) {
        values.put(key, value);
        return this;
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
