package com.quaviro.ui;

import android.renderscript.Element;
import android.renderscript.RenderScript;

/**
 * 模糊脚本中 sizeStruct 的宿主端结构：两个 I32，依次为 width、height（8 字节）
 */
public class ScriptField_SizeStruct {
    public static class Item {
        public static final int sizeof = 8;
        int width;
        int height;

        Item() {
        }
    }

    public static Element createElement(RenderScript renderscript) {
        Element.Builder builder = new Element.Builder(renderscript);
        builder.add(Element.I32(renderscript), "width");
        builder.add(Element.I32(renderscript), "height");
        return builder.create();
    }
}
