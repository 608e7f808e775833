/*
 * Static, mutable values shared by all callers: a numeric limit and an Activity list.
 */
package utils.chooseImgUtil;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PublicWay {
	public static int num = 9;// 该值为选择的图片数量的限制
	public static List<Activity> activityList = new ArrayList<Activity>();

}
