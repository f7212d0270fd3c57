package com.tencent.start.uicomponent.edit;

import android.util.SparseArray;

/**
 * 组合按键可编辑元素
 */

public interface MultiKeyCodeEditableElement {

    /**
     * Interface fields are implicitly public static final, so this one map is shared by every
     * implementer. Only the reference is fixed; its entries can change.
     */
    SparseArray<String> keyCodeMap = new SparseArray<>();

    /**
     * 添加按键
     * @param keyCode 需要添加的按键键值
     */
    void appendEditMultiKeyCode(int keyCode);

    /**
     * 清空当前多按键按键序列
     */
    void clearEditMultiKey();

    /**
     * 获取当前多按键序列
     * @return 当前多按键按键
     */
    String getEditMultiKeyCode();

    /**
     * 设置多按键序列
     * @param keyCode 多按键序列
     */
    void setEditMultiKeyCode(String keyCode);

    /**
     * 多按键序列是否延迟
     * @return 是否延迟
     */
    boolean getEditMultiKeyDelay();

    /**
     * 设置多按键序列是否延迟
     * @param keysDelay 是否延迟
     */
    void setEditMultiKeyDelay(boolean keysDelay);

    /**
     * 对当前多按键序列的提示描述
     * @return 提示
     */
    String keyCodeDescription();
}
