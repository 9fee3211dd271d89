package com.quaviro.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

/**
 * 输入长度限制，中文按 2 个字符计，超出时提示。
 */
public class EditTextLengthFilter implements InputFilter {

    private final int mMax;

    public EditTextLengthFilter(int max, Context context) {
        mMax = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int keep = mMax - count(dest, 0, dstart) - count(dest, dend, dest.length());
        int i = start;
        for (int used = 0; i < end; i++) {
            used += weight(source.charAt(i));
            if (used > keep) break;
        }
        if (i == end) return null;
        ToastUtils.showToast("最多输入" + mMax + "个字符");
        return source.subSequence(start, i);
    }

    private static int count(CharSequence s, int from, int to) {
        int n = 0;
        for (int i = from; i < to; i++) n += weight(s.charAt(i));
        return n;
    }

    private static int weight(char c) {
        return c >= 0x4e00 && c <= 0x9fa5 ? 2 : 1;
    }
}
