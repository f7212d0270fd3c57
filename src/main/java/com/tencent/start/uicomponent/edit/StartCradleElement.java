/*
 * A button whose XML attributes describe an element to be created: a name, dimension ratio,
 * vertical bias, height percent, a property string and whether only one instance is allowed. init
 * reads these attributes once and installs a click handler. The handler parses the property string
 * into a fresh map on each click and passes every value to the listener set through
 * setEventListener; without a listener, clicks do nothing.
 */
package com.tencent.start.uicomponent.edit;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.tencent.start.layout.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Cradle View
 */
public class StartCradleElement extends AppCompatButton {
    /**
     * Defaults for when XML omits the attributes; with them the element's center sits at
     * 0.28*(1-0.1)+0.1/2 = 0.302 of the available height.
     */
    public static final float DEFAULT_VERTICAL_BIAS = 0.28f;
    public static final float DEFAULT_HEIGHT_PERCENT = 0.1f;
    public String elementName;
    public String elementDimensionRatio = "1:1";
    public float elementVerticalBias = DEFAULT_VERTICAL_BIAS;
    public float elementHeightPercent = DEFAULT_HEIGHT_PERCENT;
    public String elementProperties;
    public boolean elementSingleInstance = false;

    public interface StartCradleEventListener {
        /**
         * 事件监听
         * @param elementName 元素名称
         * @param elementDimensionRatio 元素长宽比
         * @param elementVerticalBias 垂直居中百分比
         * @param elementHeightPercent 高度占屏幕比
         * @param properties 属性
         * @param singleInstance 是否只支持单实例
         */
        void onCreateElement(String elementName, String elementDimensionRatio,
                             float elementVerticalBias, float elementHeightPercent,
                             Map<String, String> properties, boolean singleInstance);
    }

    public StartCradleEventListener listener;

    public StartCradleElement(@NonNull Context context) {
        super(context);
        init(context, null, 0);
    }

    public StartCradleElement(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public StartCradleElement(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // 读取XML属性
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.StartCradleElement, defStyleAttr, 0);
        if (a.hasValue(R.styleable.StartCradleElement_elementName)) {
            elementName = a.getString(R.styleable.StartCradleElement_elementName);
        }
        if (a.hasValue(R.styleable.StartCradleElement_elementDimensionRatio)) {
            elementDimensionRatio = a.getString(R.styleable.StartCradleElement_elementDimensionRatio);
        }
        if (a.hasValue(R.styleable.StartCradleElement_elementHeightPercent)) {
            elementHeightPercent = a.getFloat(R.styleable.StartCradleElement_elementHeightPercent, elementHeightPercent);
            // Solves bias*(1-h)+h/2 = 0.302 for bias so the center stays where the default size
            // puts it. Example: h = 0.2 gives (0.302-0.1)/0.8 = 0.2525; h = 0.1 gives 0.28 again,
            // which is why the default case is skipped.
            if (elementHeightPercent != DEFAULT_HEIGHT_PERCENT) {
                // 保持元素中心与默认高度时的中心一致
                elementVerticalBias = (0.30200002f - 0.5f * elementHeightPercent) / (1 - elementHeightPercent);
            }
        }
        if (a.hasValue(R.styleable.StartCradleElement_elementProperties)) {
            elementProperties = a.getString(R.styleable.StartCradleElement_elementProperties);
        }
        if (a.hasValue(R.styleable.StartCradleElement_elementSingleInstance)) {
            elementSingleInstance = a.getBoolean(R.styleable.StartCradleElement_elementSingleInstance, elementSingleInstance);
        }
        // 设置点击事件
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    Map<String, String> map = new HashMap<>();
                    if (elementProperties != null && !elementProperties.isEmpty()) {
                        // The property string holds key:value pairs separated by semicolons; blank
                        // entries are skipped, keys and values are trimmed, and a repeated key
                        // keeps its last value.
                        String[] properties = elementProperties.split(";");
                        for (String property : properties) {
                            String p = property.trim();
                            if (p.isEmpty()) {
                                continue;
                            }
                            String[] kv = p.split(":");
                            map.put(kv[0].trim(), kv[1].trim());
                        }
                    }
                    listener.onCreateElement(elementName, elementDimensionRatio, elementVerticalBias, elementHeightPercent, map, elementSingleInstance);
                }
            }
        });
        // The click handler reads only fields, never the TypedArray, so recycling it after setup
        // is fine.
        a.recycle();
    }

    /**
     * 设置创建View监听器
     * @param listener 监听器
     */
    public void setEventListener(StartCradleEventListener listener) {
        this.listener = listener;
    }
}
