/*
 * Styles the first occurrence of a substring inside a larger string at 24dp in the default_blue
 * color.
 */
package utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.forhappy.R;

public class StringUtils {
    /**
     * 装饰展示字符串  （比如区分价格 与描述文字）
     * @param context
     * @param fullString  要展示的完整字符串
     * @param charsequence  想要特殊展示的字符串
     * @return  用于展示的字符串
     */
    public static SpannableStringBuilder decorateText(Context context,String fullString,String charsequence){
        // Example: for "Price 30 yuan" and "30", index is 6 and both spans cover 6 to 8. If the
        // substring is absent, indexOf gives -1 and setSpan throws.
        int index[] = {fullString.indexOf(charsequence)};
        SpannableStringBuilder style = new SpannableStringBuilder(fullString);
        style.setSpan(new AbsoluteSizeSpan(24, true),index[0], index[0] + charsequence.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
         int defultBlueColor = context.getResources().getColor(R.color.default_blue);
        style.setSpan(new ForegroundColorSpan(defultBlueColor),index[0],index[0]+charsequence.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
          return style;
    }
}
