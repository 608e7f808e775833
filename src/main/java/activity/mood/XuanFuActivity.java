/*
 * Only sets the activity_xuanfu layout as its content; it holds no state or logic.
 */
package activity.mood;

import android.app.Activity;
import android.os.Bundle;

import com.forhappy.R;

/**
 * 漂浮窗口
 *
 */
public class XuanFuActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_xuanfu);
        super.onCreate(savedInstanceState);
    }
}
