/*
 * Feedback screen: two Fresco image views act as submit and cancel buttons, and two text fields
 * hold a contact and a message. A click must pass the interval check and plays the down sound.
 * Submit then checks and encodes both fields, reports them to the server URL and returns to
 * MainActivity, while cancel only returns. Page start and end go to TCAgent on resume and pause.
 */
package addsubtract.jiaoyin.com.addsubtract;

import addsubtract.jiaoyin.com.addsubtract.net.AppSettings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tendcloud.tenddata.TCAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class DevelopActivity extends BaseSoundActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setImmersive(this);
        setContentView(R.layout.develop_activity);
        initViews();
    }
    /**
     * Binds each image view to a Fresco controller for one drawable resource. Passing the view's
     * current controller as the old one lets Fresco reuse it rather than build from scratch. Both
     * views share this activity as click listener, so onClick tells them apart by id.
     */
    public void initViews(){
        SimpleDraweeView postView = (SimpleDraweeView) findViewById(R.id.postInfo);
        SimpleDraweeView cancelView = (SimpleDraweeView) findViewById(R.id.canelInfo);
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithResourceId(R.drawable.cancelbuttonsave)
                .build();
        PipelineDraweeController controller = (PipelineDraweeController)
                Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setOldController(postView.getController())
                        .build();

        postView.setController(controller);

        ImageRequest request1 = ImageRequestBuilder
                .newBuilderWithResourceId(R.drawable.cancelbuttoncancel)
                .build();
        PipelineDraweeController controller1 = (PipelineDraweeController)
                Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request1)
                        .setOldController(cancelView.getController())
                        .build();

        cancelView.setController(controller1);
        postView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // AppSettings.isIntervalPassed gates all clicks here, so a rapid repeat tap does nothing.
        if (AppSettings.isIntervalPassed()){
            super.playDownSound();
            Intent intent;
            switch (v.getId()){
                case R.id.postInfo:
                    EditText conEditText = (EditText) DevelopActivity.this.findViewById(R.id.con);
                    EditText mesEditText = (EditText) DevelopActivity.this.findViewById(R.id.mes);
                    // Only plain spaces are removed, so input made only of spaces counts as empty
                    // below; for example "a b" becomes "ab".
                    String con = conEditText.getText().toString().replace(" ", "");
                    String mes = mesEditText.getText().toString().replace(" ", "");
                    // Contact is checked before message, so when both are empty only the contact
                    // toast shows.
                    if (con.equals(""))
                        Toast.makeText(this, "请填写联系方式！", Toast.LENGTH_SHORT).show();
                    else if(mes.equals(""))
                        Toast.makeText(this, "请填写反馈内容！", Toast.LENGTH_SHORT).show();
                    else{
                        //URL中带有中文...把一串汉字字符串转UTF-8类型的url
                        String result = null;
                        try {
                            // Encoding lets the text sit in a query string. UTF-8 is a charset
                            // every Java platform must support, so the catch is not expected to
                            // run.
                            result  = URLEncoder.encode(mes,"UTF-8");
                            con = URLEncoder.encode(con, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // The success toast and the return to MainActivity follow at once; nothing
                        // here checks whether the report arrived.
                        AppSettings.reportAsync(AppSettings.getServerUrl() + "/addSub/feedBack/insert.do?con="+ con + "&&mes=" + result);
                        Toast.makeText(this, "反馈成功！", Toast.LENGTH_SHORT).show();
                        // Starts MainActivity with a fresh Intent and no flags; this screen is not
                        // finished.
                        intent = new Intent(DevelopActivity.this, MainActivity.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.canelInfo:
                    intent = new Intent(DevelopActivity.this, MainActivity.class);
                    startActivity(intent);
                    break;
                default:break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this,"DevelopActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "DevelopActivity");
    }
}
