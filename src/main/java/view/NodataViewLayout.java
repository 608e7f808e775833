/*
 * Static helper that fills the empty-data views of the given activity with a message and a button
 * text, sets the click listener, and keeps the found views in static fields.
 */
package view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.forhappy.R;

/**
 * 此类的功能需求：
 * 关键词：需要显示NoDataViewLayout的地方，就直接由此类的方法来改变UI布局
 * 必传一定要穿界面引用，否则会导致上下文不同
 */
public class NodataViewLayout {

    public static TextView tv_textshow;
    public static TextView tv_text_bt;

    public static void AddLayoutToNoData(Activity context, String message, String buttontext, View.OnClickListener listener) {

        tv_textshow = (TextView) context.findViewById(R.id.tv_nodata_show_btn);
        tv_text_bt = (TextView) context.findViewById(R.id.tv_nodata_showtext);
        // The listener goes on the view found by R.id.tv_nodata_showtext, which also receives
        // buttontext.
        tv_text_bt.setOnClickListener(listener);
        tv_textshow.setText(message);
        tv_text_bt.setText(buttontext);
    }

}
