/*
 * A form screen for submitting an intent order of one of two kinds, meeting or travel, each with
 * its own set of fields. onClick switches the kind by restyling the two tabs, swapping the visible
 * layout and flipping mIsMeeting. On the create button it runs checkParams for the active kind,
 * reads that kind's six fields and sends them through FlightController with the logged-in user's
 * id and company id. A successful submit opens MeetingOrderListActivity and closes this screen,
 * while a failure only shows a toast.
 */
package com.jalvetix.smeclient.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.Response;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.sme.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;

public class FillMeetingOrderActivity extends BaseActivity {
    /**
     * Tab labels and underlines for the two kinds; onClick colours the active label and shows only
     * its underline.
     */
    TextView meetingTxv;
    View meetingTab;
    TextView travelTxv;
    View travelTab;
    /**
     * Meeting form fields, read only while mIsMeeting is true.
     */
    EditText meetingNameEtv;
    EditText meetingNumEtv;
    EditText meetingBudgetEtv;
    EditText meetingContactEtv;
    EditText meetingPhoneEtv;
    EditText meetingEmailEtv;
    /**
     * Travel form fields, read while mIsMeeting is false; travelCityEtv is sent in the same
     * position as the meeting name.
     */
    EditText travelCityEtv;
    EditText travelNumEtv;
    EditText travelBudgetEtv;
    EditText travelContactEtv;
    EditText travelPhoneEtv;
    EditText travelEmailEtv;
    /**
     * Chooses which set of fields is checked and sent, and the kind code: true sends "1", false
     * sends "2".
     */
    private boolean mIsMeeting = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_meeting_order);
        initView();

    }

    @Override
    protected String getActionBarTitle() {
        return "提交意向单";
    }

    private void initView(){
        meetingTxv =(TextView)findView(R.id.meeting_order_txv);
        meetingTab = findView(R.id.meeting_order_tab);
        travelTxv = (TextView)findView(R.id.travel_order_txv);
        travelTab =findView(R.id.travel_order_tab);
        meetingNameEtv =(EditText)findView(R.id.meeting_name_etv);
        meetingNumEtv =(EditText)findView(R.id.meeting_num_etv);
        meetingBudgetEtv =(EditText)findView(R.id.meeting_budget_etv);
        meetingContactEtv =(EditText)findView(R.id.meeting_contact_name);
        meetingPhoneEtv =(EditText)findView(R.id.meeting_phone_num);
        meetingEmailEtv=(EditText)findView(R.id.meeting_email_address);
        travelCityEtv =(EditText)findView(R.id.travel_city_etv);
        travelNumEtv =(EditText)findView(R.id.travel_num_etv);
        travelBudgetEtv =(EditText)findView(R.id.travel_budget_etv);
        travelContactEtv =(EditText)findView(R.id.travel_contact_name);
        travelPhoneEtv =(EditText)findView(R.id.travel_phone_num);
        travelEmailEtv= (EditText) findView(R.id.travel_email_address);
    }
    /**
     * Dispatches on the clicked view's id; any id other than the two tabs and the create button is
     * ignored.
     */
    public void onClick(View v){
        switch (v.getId()){
            case R.id.meeting_order_rl:
                mIsMeeting =true;
                meetingTxv.setTextColor(getResources().getColor(R.color.theme_blue));
                meetingTab.setVisibility(View.VISIBLE);
                travelTxv.setTextColor(getResources().getColor(R.color.search_uncheck_gray));
                travelTab.setVisibility(View.INVISIBLE);
                findView(R.id.meeting_layout).setVisibility(View.VISIBLE);
                findView(R.id.travel_layout).setVisibility(View.GONE);
                break;
            case R.id.travel_order_rl:
                mIsMeeting =false;
                travelTxv.setTextColor(getResources().getColor(R.color.theme_blue));
                travelTab.setVisibility(View.VISIBLE);
                meetingTxv.setTextColor(getResources().getColor(R.color.search_uncheck_gray));
                meetingTab.setVisibility(View.INVISIBLE);
                findView(R.id.meeting_layout).setVisibility(View.GONE);
                findView(R.id.travel_layout).setVisibility(View.VISIBLE);
                break;
            case R.id.create_meeting:
               // Nothing is read or sent unless every checked field of the active kind passes
               // checkParams.
               if (checkParams()){
                   String name;
                   if (mIsMeeting){
                       name =meetingNameEtv.getText().toString();
                   }else{
                       name =travelCityEtv.getText().toString();
                   }
                   String peopleNum;
                   if (mIsMeeting){
                        peopleNum =meetingNumEtv.getText().toString();
                   }else{
                        peopleNum =travelNumEtv.getText().toString();
                   }
                   String budget;
                   if (mIsMeeting){
                        budget =meetingBudgetEtv.getText().toString();
                   }else {
                       budget =travelBudgetEtv.getText().toString();
                   }
                   String contactName;
                   if (mIsMeeting)
                      contactName =meetingContactEtv.getText().toString();
                    else
                       contactName =travelContactEtv.getText().toString();
                   String contactMobile;
                   if (mIsMeeting){
                       contactMobile =meetingPhoneEtv.getText().toString();
                   }else{
                       contactMobile =travelPhoneEtv.getText().toString();
                   }
                   String email ;
                   if (mIsMeeting)
                       email =meetingEmailEtv.getText().toString();
                    else
                       email =travelEmailEtv.getText().toString();
                   // Arguments go in a fixed order: name or city, count, budget, contact, phone,
                   // email, user id, company id, then the kind code.
                   FlightController.call(false, ClientService.SmeService.CREATE_MEETING_ORDER, new
                           ControllerListener() {
                       @Override
                       public void succeed(Response response) {
                           // On success the meeting order list opens and this form finishes, so
                           // going back does not return to it.
                           startActivity(new Intent(FillMeetingOrderActivity.this ,MeetingOrderListActivity.class));
                           finish();
                       }

                       @Override
                       public void fail(int code, String message, Response response) {
                        // A failure keeps the form and its input and shows the server's message.
                        showToast(message);
                       }

                       @Override
                       public void occurException(Exception e) {
                        showToast("出现异常，请稍后重试");
                       }
                   }, name ,peopleNum ,budget ,contactName ,contactMobile,email,
                           SmeCache.getLoginUser().getId(),SmeCache.getLoginUser().getBelongCompanyId()
                       ,(mIsMeeting ?"1" :"2"));

               }

                break;

            default:
                break;
        }
    }

    /**
     * Checks the active kind's fields from top to bottom and stops at the first problem with a
     * toast naming it, so each tap shows at most one message. The meeting checks cover count,
     * budget, contact, phone and email.
     */
    private boolean checkParams(){
        if (mIsMeeting){
            // The count must parse as an int; non-numeric or overflowing text is refused
            // like values below 20.
            if (TextUtils.isEmpty(meetingNumEtv.getText().toString())){
                showToast("请填写参会人数");
                return false ;
            }else if (parseCount(meetingNumEtv.getText().toString())<20){
                showToast("参会人数不应少于20人");
                return false ;
            }
            if (TextUtils.isEmpty(meetingBudgetEtv.getText().toString())){
                showToast("请填写会议预算");
                return false ;
            }
            if (TextUtils.isEmpty(meetingContactEtv.getText().toString())){
                showToast("请填写联系人");
                return false ;
            }

            if (TextUtils.isEmpty(meetingPhoneEtv.getText().toString())){
                showToast("请填写手机号码");
                return false ;
            }
            if (TextUtils.isEmpty(meetingEmailEtv.getText().toString())){
                showToast("请填写公司邮箱");
                return false ;
            }
        }else {
            // Travel checks start with the departure city, then apply the same count rule and the
            // same remaining fields as the meeting form.
            if (TextUtils.isEmpty(travelCityEtv.getText().toString())){
                showToast("请填写出发地");
                return false ;
            }
            if (TextUtils.isEmpty(travelNumEtv.getText().toString())){
                showToast("请填写出游人数");
                return false ;
            }else if (parseCount(travelNumEtv.getText().toString())<20){
                showToast("出游人数不应少于20人");
                return false ;
            }
            if (TextUtils.isEmpty(travelBudgetEtv.getText().toString())){
                showToast("请填写出游预算");
                return false ;
            }
            if (TextUtils.isEmpty(travelContactEtv.getText().toString())){
                showToast("请填写联系人");
                return false ;
            }

            if (TextUtils.isEmpty(travelPhoneEtv.getText().toString())){
                showToast("请填写手机号码");
                return false ;
            }
            if (TextUtils.isEmpty(travelEmailEtv.getText().toString())){
                showToast("请填写公司邮箱");
                return false ;
            }
        }
        return true;
    }

    /**
     * Returns -1 for text that is not a plain int, which the callers' below-20 test then rejects:
     * "30" gives 30, and "2147483648" gives -1.
     */
    private static int parseCount(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
