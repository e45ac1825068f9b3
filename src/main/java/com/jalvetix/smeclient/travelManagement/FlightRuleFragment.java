/*
 * Shows, for the travel rule held by the hosting activity, whether four flight settings are
 * configured: international booking, cabin class, discount rate and three-party agreement price.
 * onAttach stores the host, and onCreateView binds the four text views and fills them from the
 * host's rule. refreshUI can later be called again with another rule. Each setting shows "已配置"
 * (configured) or "未配置" (not configured), the latter in gray.
 */
package com.jalvetix.smeclient.travelManagement;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvetix.common.domain.TravelRuleDetailDTO;
import com.jalvetix.sme.R;

public class FlightRuleFragment extends Fragment {

    private TravelRuleActivity mBaseActivity;
    private TextView mI18nAuthorityText;
    private TextView mCabinText;
    private TextView mDiscountText;
    private TextView mTripleAgreementText;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a TravelRuleActivity; onAttach runs before
        // onCreateView, so the host is set by the time its rule is read there.
        mBaseActivity = (TravelRuleActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.flight_rule_fragment, container, false);
        initView(view);
        refreshUI(mBaseActivity.getmTravelRuleDetailDTO());
        return view;
    }

    private void initView(View view) {
        mI18nAuthorityText = (TextView) view.findViewById(R.id.i18n_authority_text);
        mCabinText = (TextView) view.findViewById(R.id.cabin_text);
        mDiscountText = (TextView) view.findViewById(R.id.discount_text);
        mTripleAgreementText = (TextView) view.findViewById(R.id.triple_agreement_text);
    }


    public void refreshUI(TravelRuleDetailDTO rule) {
        // A null rule leaves all four texts as the layout defines them.
        if (rule != null) {
            // 国际机票是否配置
            if (rule.isFlightI18nBooking()) {
                mI18nAuthorityText.setText("已配置");
            } else {
                mI18nAuthorityText.setText("未配置");
                mI18nAuthorityText.setTextColor(getResources().getColor(R.color.search_uncheck_gray));
            }

            // 机票舱别是否配置
            if (rule.getFlightCabinType() != null) {
                mCabinText.setText("已配置");
            } else {
                mCabinText.setText("未配置");
                mCabinText.setTextColor(getResources().getColor(R.color.search_uncheck_gray));
            }

            // 机票折扣率是否配置
            if (rule.getFlightDiscount() >= 0.0) {
                mDiscountText.setText("已配置");
            } else {
                mDiscountText.setText("未配置");
                mDiscountText.setTextColor(getResources().getColor(R.color.search_uncheck_gray));
            }

            // 三方协议价是否配置
            if (rule.getTripleAgreementPriceRule() != null) {
                mTripleAgreementText.setText("已配置");
            } else {
                mTripleAgreementText.setText("未配置");
                mTripleAgreementText.setTextColor(getResources().getColor(R.color.search_uncheck_gray));
            }
        }
    }
}
