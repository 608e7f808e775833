/*
 * Turns numeric or string profile codes into display text. Fixed switch tables cover the age
 * bracket, the relationship status and the tag. The good-at, order-title and greeting lookups read
 * string arrays from the app's resources through the given Context. All methods are static and
 * stateless apart from the shared Random used to pick a greeting. The resource-backed lookups
 * index arrays directly, so their inputs must fit the array sizes.
 */
package utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.forhappy.R;

import java.util.List;
import java.util.Random;

public class FHHelper {

    /**
     * Created once when the class loads and shared by every getHelloText call.
     */
    static Random random = new Random();

    /**
     * Maps 0..4 to a generation label, e.g. code 2 gives "80后". Any other code, including a
     * negative one, yields "未知".
     */
    public static String getAgeLabel(int code) {
        String age = "";
        switch (code) {
            case 0:
                age = "00后";
                break;
            case 1:
                age = "90后";
                break;
            case 2:
                age = "80后";
                break;
            case 3:
                age = "70后";
                break;
            case 4:
                age = "60后";
                break;
            default:
                age = "未知";
        }
        return age;
    }

    /**
     * Maps 0..4 to a status label. Codes outside that range give "未知".
     */
    public static String getMarry(int marry){
        String label = "";
        switch (marry){
            case 0:
                label = "单身";
                break;
            case 1:
                label = "恋爱中";
                break;
            case 2:
                label = "已婚";
                break;
            case 3:
                label = "有孩子";
                break;
            case 4:
                label = "离异";
                break;
            default:
                label = "未知";
        }
        return label;
    }

    /**
     * Switching on a String means a null argument throws NullPointerException. "5" and any
     * unmatched string both give the same label "心理陪护".
     */
    public static String getTag(String str){
        String tag = "";
        switch (str){
            case "0":
                tag = "暖心大叔";
                break;
            case "1":
                tag = "逗比青年";
                break;
            case "2":
                tag = "知心姐姐";
                break;
            case "3":
                tag = "萌妹子";
                break;
            case "4":
                tag = "星相占卜";
                break;
            case "5":
                tag = "心理陪护";
                break;
            default:
                tag = "心理陪护";
                break;
        }
        return tag;
    }

    /**
     * num must be a valid index into R.array.good_at, or ArrayIndexOutOfBoundsException is thrown.
     */
    public static String getGoodAt(Context context, int num){
        String[] goodAts = context.getResources().getStringArray(R.array.good_at);
        String goodAt = goodAts[num];
        return goodAt;
    }

    /**
     * Joins the R.array.good_at1 entries picked by each index in the list, with "、" between
     * entries and none after the last. For example, [2, 0] gives g1[2] + "、" + g1[0]. An empty
     * list returns "", and an index outside the array throws.
     */
    public static String getGoodAt(Context context, List<Integer> goodAts){
        String goodAt = "";
        String[] g1 = context.getResources().getStringArray(R.array.good_at1);
        Log.i("fkx","list2===="+goodAts.size());
        for(int i = 0; i < goodAts.size(); i++){
            int temp = goodAts.get(i);
            goodAt = goodAt + g1[temp];
            if(i != goodAts.size()-1) {
                goodAt += "、";
                Log.i("fkx","goodAtStr===="+goodAt);
            }
        }
        return goodAt;
    }

    /**
     * Finds the position of type in R.array.mood_types and returns the title at the same position
     * in R.array.mood_title, so the two arrays are paired by index.
     */
    public static String formatOrderTitle(Context context, String type){
        String[] ms = context.getResources().getStringArray(R.array.mood_types);
        int index = -1;
        // The loop has no break, so if type appears more than once the last match wins.
        for(int i = 0; i < ms.length; i++){
            String string = ms[i];
            if(TextUtils.equals(string, type)){
                index = i;
            }
        }
        String[] mt = context.getResources().getStringArray(R.array.mood_title);
        // unknown types fall back to the last title
        if(index >= mt.length || index < 0){
            // Also reached when mood_types is longer than mood_title and the match lies past its
            // end. mt must be non-empty here.
            return mt[mt.length - 1];
        }
        return mt[index];
    }

    /**
     * Returns "" for an empty array. Otherwise nextInt(length) yields 0..length-1, so any entry
     * can be picked with equal chance.
     */
    public static String getHelloText(Context context){
        String[] saysStr = context.getResources().getStringArray(R.array.say_hello);
        if(saysStr == null || saysStr.length == 0){
            return "";
        }
        return saysStr[random.nextInt(saysStr.length)];
    }

}
