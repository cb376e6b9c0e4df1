package com.melnetro.android.entity;

/**
 * NativeCityInfo.nameType 列表的元素（output.json 中为 JSON 对象）：城市可选的账号登录方式。
 * 代码只看列表是否为空，不读元素的属性。
 */
public class NativeType {
}
