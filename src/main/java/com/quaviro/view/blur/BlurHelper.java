package com.quaviro.view.blur;

/**
 * 与 ImageBlur 相同的模糊工具（blur / fullScreebBlur / release）
 */
public class BlurHelper extends ImageBlur {
}
