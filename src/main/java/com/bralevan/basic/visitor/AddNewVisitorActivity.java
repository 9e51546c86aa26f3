/*
 * Screen for creating a visitor invitation, where the user enters a name, mobile number, gender
 * and validity window, and a successful request opens the QR-code screen. initData fills the
 * window with now and five minutes later and keeps two forms of each time: the display text in the
 * fields, which validateValidPeriod checks, and the compact stamps validStartStamp and
 * validEndStamp, which are sent to the server. The date pickers update text and stamp together,
 * which keeps the two in step. A create click validates locally, then createVisitor posts the
 * request and, on success, broadcasts a refresh event and passes the details to
 * VisitorQrCodeActivity before closing.
 */
package com.bralevan.basic.visitor;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralevan.basic.R;
import com.bralevan.basic.cflbase.BaseActivity;
import com.bralevan.basic.cflbase.EventMessage;
import com.bralevan.basic.cflbase.NetworkResponseLogger;
import com.bralevan.basic.cflbase.StringUtils;
import com.bralevan.base.net.HttpClientProvider;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.basic.visitor.CreateNewVisitorReq;
import com.bralevan.model.basic.visitor.CreateNewVisitorResult;
import com.bralevan.presenter.hardware.door.doorV2.doorlist.DoorService;

import org.greenrobot.eventbus.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AddNewVisitorActivity extends BaseActivity {

    @BindView(R.id.et_new_visitor_name)
    EditText etNewVisitorName;
    @BindView(R.id.et_new_visitor_mobile)
    EditText etNewVisitorMobile;
    @BindView(R.id.sp_new_visitor_gender)
    Spinner spNewVisitorGender;
    @BindView(R.id.et_new_visitor_valid_start)
    EditText etNewVisitorValidStart;
    @BindView(R.id.et_new_visitor_valid_end)
    EditText etNewVisitorValidEnd;
    @BindView(R.id.btn_new_visitor_create)
    Button btnNewVisitorCreate;
    @BindView(R.id.title)
    TextView title;

    /**
     * Latest picker dialog. Each selection callback cancels this field, so it must hold the dialog
     * that fired.
     */
    private DateTimePickerDialog datePicker;
    /**
     * Server-format times, yyMMddHHmmss, sent in the request in place of the display text.
     */
    private String validStartStamp;
    private String validEndStamp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initData() {
        setContentView(R.layout.activity_add_new_visitor);
        // Binding must come after setContentView because the generated binding looks up views in
        // the window's decor view.
        ButterKnife.bind(this);
        title.setText("添加新邀请");

        long now = System.currentTimeMillis();
        SimpleDateFormat sdfDisplay = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat sdfStamp = new SimpleDateFormat("yyMMddHHmmss");

        Date dateNow = new Date(now);
        etNewVisitorValidStart.setText(sdfDisplay.format(dateNow));
        validStartStamp = sdfStamp.format(dateNow);

        // Default end is 1000 * 60 * 5 = 300000 ms, five minutes after the start.
        long aHourLater = now + 1000 * 60 * 5;
        Date dateLaHourLater = new Date(aHourLater);
        etNewVisitorValidEnd.setText(sdfDisplay.format(dateLaHourLater));
        validEndStamp = sdfStamp.format(dateLaHourLater);
    }

    @OnClick({R.id.btn_new_visitor_create, R.id.et_new_visitor_valid_start, R.id.et_new_visitor_valid_end, R.id.LButton})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.btn_new_visitor_create) {
            // Disables the button for one second against repeated taps. The delayed re-enable
            // still runs when validation below returns early.
            btnNewVisitorCreate.setEnabled(false);
            Handler createBtnTime = new Handler(getMainLooper());
            createBtnTime.postDelayed(this::enableCreateButton, 1000);
            String name = etNewVisitorName.getText().toString();
            String mobile = etNewVisitorMobile.getText().toString();
            // Spinner positions start at zero and the request gender starts at one, so the first
            // entry sends 1.
            int genderSelectedIndex = spNewVisitorGender.getSelectedItemPosition() + 1;
            Log.e("DEBUG", "gender=" + genderSelectedIndex);
            String validStart = etNewVisitorValidStart.getText().toString();
            String validEnd = etNewVisitorValidEnd.getText().toString();

            if (StringUtils.isEmpty(name)) {
                new AlertView("温馨提示", StringUtils.formatMessage("请输入邀请人姓名"), null, new String[]{"知道了"}, null, this, AlertView.Style.Alert, null).setCancelable(true).show();
                return;
            }
            if (StringUtils.isEmpty(mobile)){
                new AlertView("温馨提示", StringUtils.formatMessage("请输入手机号码"), null, new String[]{"知道了"}, null, this, AlertView.Style.Alert, null).setCancelable(true).show();
                return;
            }
            if (StringUtils.isEmpty(validStart)) {
                new AlertView("温馨提示", StringUtils.formatMessage("请输入生效时间"), null, new String[]{"知道了"}, null, this, AlertView.Style.Alert, null).setCancelable(true).show();
                return;
            }
            if (StringUtils.isEmpty(validEnd)) {
                new AlertView("温馨提示", StringUtils.formatMessage("请输入失效时间"), null, new String[]{"知道了"}, null, this, AlertView.Style.Alert, null).setCancelable(true).show();
                return;
            }
            // validateValidPeriod returns empty text when the window is acceptable and the message
            // to show otherwise, and it is called a second time to get that message.
            if (!StringUtils.isEmpty(validateValidPeriod(validStart, validEnd))) {
                new AlertView("温馨提示", StringUtils.formatMessage(validateValidPeriod(validStart, validEnd)), null, new String[]{"知道了"}, null, this, AlertView.Style.Alert, null).setCancelable(true).show();
                return;
            }

            // Only the text values are checked above. The request itself uses the stamp fields set
            // by initData or the pickers.
            createVisitor(name, mobile, genderSelectedIndex, validStart, validEnd);
        } else if (id == R.id.et_new_visitor_valid_start) {
            // A new dialog is created on each tap, and its callback receives both the display text
            // and the matching stamp.
            datePicker = new DateTimePickerDialog(this, R.style.Dialog_Floating, new DateTimePickerDialog.OnDateTimeSelectedListener() {
                @Override
                public void onDateTimeSelected(String date, String dateStamp) {
                    datePicker.cancel();
                    etNewVisitorValidStart.setText(date);
                    validStartStamp = dateStamp;
                }
            });
            datePicker.show();
        } else if (id == R.id.et_new_visitor_valid_end) {
            datePicker = new DateTimePickerDialog(this, R.style.Dialog_Floating, new DateTimePickerDialog.OnDateTimeSelectedListener() {
                @Override
                public void onDateTimeSelected(String date, String dateStamp) {
                    datePicker.cancel();
                    etNewVisitorValidEnd.setText(date);
                    validEndStamp = dateStamp;
                }
            });
            datePicker.show();
        } else if (id == R.id.LButton) {
            finish();
        }
    }

    /**
     * Runs one second after a create tap. The checks skip an activity that is closing or views
     * that are already unbound.
     */
    private void enableCreateButton() {
        if (!isFinishing() && btnNewVisitorCreate != null) {
            btnNewVisitorCreate.setEnabled(true);
        }
    }

    /**
     * Builds a Retrofit client on every call, with the base URL taken from the system property
     * uhome.iot.url or a built-in default. Community, customer and house come from the stored user
     * info, and houseId is concatenated with an empty string to turn it into text. The validStart
     * and validEnd arguments are passed only to the QR screen; the request carries the stamps.
     */
    private void createVisitor(String name, String mobile, int gender, String validStart, String validEnd) {
        Retrofit retrofit = new Retrofit.Builder()
                .client(HttpClientProvider.getClient())
                .baseUrl(System.getProperty("uhome.iot.url", "https://gw.iot.example/smart-iot-ms/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        DoorService service = retrofit.create(DoorService.class);
        String communityId = UserInfoPreferences.getInstance().getUserInfo().communityId;
        String custId = UserInfoPreferences.getInstance().getUserInfo().custId;
        String houseId = UserInfoPreferences.getInstance().getUserInfo().houseId + "";
        int receiveType = 4;

        CreateNewVisitorReq reqParams = new CreateNewVisitorReq(communityId, name, mobile, gender, validStartStamp, validEndStamp, custId, houseId, receiveType);
        Call<CreateNewVisitorResult> call = service.createVisitorQrCode(reqParams);
        // Both callbacks close this dialog, so it is dismissed whatever the outcome.
        startProgressDialog();
        call.enqueue(new Callback<CreateNewVisitorResult>() {
            @Override
            public void onResponse(Call<CreateNewVisitorResult> call, Response<CreateNewVisitorResult> response) {
                stopProgressDialog();
                NetworkResponseLogger.log(response);
                // Checks run in order: HTTP status, a parsed body, the body's success flag, then
                // the nested result with a QR URL. Each failure shows a toast and stops there.
                if (!response.isSuccessful()) {
                    showToast("网络请求错误！");
                    // 网络或服务器发生错误
                    return;
                }
                CreateNewVisitorResult result = response.body();
                if (result == null) {
                    showToast("服务器数据错误！");
                    return;
                }
                if (!result.success) {
                    showToast(result.message);
                    return;
                }
                // Needs both the nested success flag and a non-empty URL; otherwise the top-level
                // message is shown.
                if (result.result.all.success && !TextUtils.isEmpty(result.result.all.qrCodeUrl)) {
                    // 通知访客列表刷新
                    EventBus.getDefault().post(new EventMessage("visitorRefresh"));
                    Bundle bundle = new Bundle();
                    bundle.putString("qrCodeUrl", result.result.all.qrCodeUrl);
                    bundle.putString("name", name);
                    bundle.putString("mobile", mobile);
                    bundle.putString("start", validStart);
                    bundle.putString("end", validEnd);
                    startActivity(VisitorQrCodeActivity.class, bundle);
                    // Closes the form, so going back from the QR screen does not return to it.
                    finish();
                } else {
                    showToast(result.message);
                }
            }

            @Override
            public void onFailure(Call<CreateNewVisitorResult> call, Throwable throwable) {
                stopProgressDialog();
                // The throwable's message is shown as it is.
                showToast(throwable.getMessage());
            }
        });
    }

    /**
     * 验证有效期是否合理
     *
     * @param validStart 起始时间
     * @param validEnd   结束时间
     */
    private String validateValidPeriod(String validStart, String validEnd) {
        // Empty text means valid, and a later failed check overwrites an earlier message. Example:
        // start 10:00 and end 09:00 on the same day give a negative span, so only the first
        // message is set; start day 1 at 10:00 and end day 3 at 11:00 span 49 hours and give the
        // 48-hour message. If either text fails to parse, the empty string is returned and the
        // period passes.
        String ret = "";
        SimpleDateFormat sdfDisplay = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date dateStart = sdfDisplay.parse(validStart);
            Date dateEnd = sdfDisplay.parse(validEnd);
            if (dateStart.getTime() > dateEnd.getTime()) {
                ret = "失效时间不能小于生效时间";
            }
            // 1000 * 60 * 60 * 48 = 172800000 ms, which fits in an int.
            if (dateEnd.getTime() - dateStart.getTime() > 1000 * 60 * 60 * 48) {
                ret = "有效期不能大于48小时";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ret;
    }
}
