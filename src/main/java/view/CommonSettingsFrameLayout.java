/*
 * A clickable settings row built on GrayLineLayout. The constructor reads a key and a value string
 * from the CommonSettingsFrameLayout styleable attributes. It then inflates common_come_in, shows
 * both strings in its two TextViews and adds that view as a child. readXML must run before init,
 * because init displays the key and value that readXML stored.
 */
package view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.forhappy.R;

/**
 * 通用帧布局，用于“设置”页面绑定事件
 *
 */
public class CommonSettingsFrameLayout extends GrayLineLayout {
    private TextView tv_key;
    private TextView tv_value;
    private String key;
    private String value;
    private Context context = getContext();

    public CommonSettingsFrameLayout(Context context) {
        this(context, null);
    }

    public CommonSettingsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readXML(attrs);
        init();
    }

    private void readXML(AttributeSet attrs) {
        setClickable(true);
        setFocusable(true);
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CommonSettingsFrameLayout, 0, 0);
        // Indices follow the attribute order in the styleable; an unset attribute yields null,
        // which setKey and setValue show as empty text.
        key = ta.getString(0);
        value = ta.getString(1);
    }

    /**
     * 设置左端内容
     *
     * @param key
     */
    public void setKey(String key) {
        tv_key.setText(TextUtils.isEmpty(key) ? "" : key);
    }

    /**
     * 设置右端内容
     *
     * @param value
     */
    public void setValue(String value) {
        tv_value.setText(TextUtils.isEmpty(value) ? "" : value);
    }

    public String getValue() {
        // Returns the displayed text trimmed, which may differ from the value read from XML after
        // setValue.
        return tv_value.getText().toString().trim();
    }

    private void init() {
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setBackgroundResource(R.drawable.selector_btn);
        View v = inflate(context, R.layout.common_come_in, null);
        tv_key = (TextView) v.findViewById(R.id.tv_key_common_come_in);
        tv_value = (TextView) v.findViewById(R.id.tv_value_common_come_in);
        setKey(key);
        setValue(value);
        this.addView(v);
    }
}
