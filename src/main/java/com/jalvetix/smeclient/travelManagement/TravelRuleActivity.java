/*
 * Shows the logged-in user's travel rule. If the user has no rule id, an empty message is shown
 * and no request is made. Otherwise the rule is fetched by id, stored in SmeCache and in a field,
 * and then FlightRuleFragment is placed in the container.
 */
package com.jalvetix.smeclient.travelManagement;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.jalvetix.common.domain.TravelRuleDetailDTO;
import com.jalvetix.common.response.GetTravelRuleDetailResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.sme.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;

/**
 * 差旅标准: the login user's travel rule, loaded by its id and shown by FlightRuleFragment. A user
 * without a rule has no limit.
 */
public class TravelRuleActivity extends BaseActivity {
    private TravelRuleDetailDTO mTravelRuleDetailDTO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_rule);
        String travelRuleId = SmeCache.getLoginUser().getTravelRuleId();
        // With no rule id, the method returns early: no request runs, the field stays null and
        // SmeCache is not updated.
        if (travelRuleId == null) {
            findViewById(R.id.empty_text).setVisibility(View.VISIBLE);
            return;
        }
        showLoadingDialog(getString(R.string.data_loading));
        FlightController.call(false, ClientService.SmeService.GET_TRAVEL_RULE_DETAIL,
                new ControllerListener<GetTravelRuleDetailResponse>() {
                    @Override
                    public void succeed(GetTravelRuleDetailResponse response) {
                        dismissLoadingDialog();
                        // The rule sits two levels down in the response. A null outer data gives a
                        // null rule instead of an exception.
                        mTravelRuleDetailDTO = response.getData() == null ? null : response.getData().getData();
                        // The field and SmeCache are filled before the fragment is created, so
                        // both hold the rule by the time it is attached.
                        SmeCache.setTravelRule(mTravelRuleDetailDTO);
                        // The fragment is added only while mIsActive is set.
                        // commitAllowingStateLoss lets the commit proceed even if the activity
                        // state has already been saved.
                        if (mIsActive) {
                            getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.rule_container, new FlightRuleFragment()).commitAllowingStateLoss();
                        }
                    }

                    @Override
                    public void fail(int code, String message, GetTravelRuleDetailResponse response) {
                        dismissLoadingDialog();
                        Toast.makeText(TravelRuleActivity.this, message, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void occurException(Exception e) {
                        dismissLoadingDialog();
                        Toast.makeText(TravelRuleActivity.this, R.string.message_request_failed, Toast.LENGTH_SHORT).show();
                    }
                }, travelRuleId);
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.screens_travel_rule_title);
    }

    /**
     * Null until a request succeeds. It stays null when the user has no rule id or the response
     * carries no data.
     */
    public TravelRuleDetailDTO getmTravelRuleDetailDTO() {
        return mTravelRuleDetailDTO;
    }
}
