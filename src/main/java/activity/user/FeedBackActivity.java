/*
 * Collects feedback text and optional contact details and posts them to "sys/feedback". The
 * activity is its own click listener, and onClick dispatches by view id. Only the commit button
 * triggers the request, and empty feedback text is rejected before any request.
 */
package activity.user;

import activity.login.BaseFindPwdActivity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.forhappy.R;

import net.BaseRequestCallBack;
import net.NetReqManager;
import net.NormalRequestCallBack;

import utils.ParamsUtils;

public class FeedBackActivity extends BaseFindPwdActivity
{
    private EditText et_input, et_contact;
    private Button btn_commit;

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        initTitle(true, true, false, R.string.settings_feed_back_title);
        setContentView( R.layout.activity_feed_back );
        super.onCreate( savedInstanceState );
    }

    @Override
    public void initView()
    {
        this.et_input = (EditText) findViewById(R.id.et_input_activity_feed_back);
        this.et_contact = (EditText) findViewById(R.id.et_contact_way_activity_feed_back);
        this.btn_commit = (Button) findViewById(R.id.btn_commit_activity_feed_back);
    }

    @Override
    public void initData()
    {

    }

    @Override
    public void addListener()
    {
        // The activity itself is the listener; onClick below switches on the clicked view's id.
        this.btn_commit.setOnClickListener( this );
    }

    @Override
    public void onClick( View v )
    {

        switch (v.getId())
        {
            case R.id.btn_commit_activity_feed_back:
                String input = this.et_input.getText().toString();
                // The contact field is optional and is sent as typed, even if empty.
                String contact = this.et_contact.getText().toString();

                // Empty feedback text stops here with a toast, so no request is made.
                if(TextUtils.isEmpty( input ))
                {
                    showToast( "意见内容不能为空!" );
                    return;
                }

                NetReqManager.getInstance().post( "sys/feedback", ParamsUtils.createFeedBackParams( input, contact ), new NormalRequestCallBack( this, new NormalRequestCallBack.OnGetResultListener()
                {
                    @Override
                    public void onSuccess( int code, String msg )
                    {
                        // Only CODE_SUCCESS is handled here; any other code leaves the screen open
                        // without a message from this listener.
                        switch (code)
                        {
                            case BaseRequestCallBack.CODE_SUCCESS:
                                showToast( msg );
                                // The server's message is toasted before finishing, so it stays
                                // visible after the screen closes.
                                finish();
                        }
                    }

                    @Override
                    public void onFailure( String msg )
                    {
                        // On failure the screen stays open so the user can retry.
                        showToast( msg );
                    }
                } ) );
                break;

        }
    }
}
