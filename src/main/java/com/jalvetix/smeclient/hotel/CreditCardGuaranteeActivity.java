/*
 * Collects the credit-card guarantee details for a hotel order, checks them, and submits the order
 * parameter cached in SmeCache through HotelController. onCreate must call initData before
 * initView, because initView reads mGuaranteeInfo and the id-type arrays that initData builds.
 * Text watchers cap the length of the typed fields, and dialogs fill the expiry month and the id
 * type. The place-order button runs checkValidation and then submitOrder. The activity is its own
 * ControllerListener, so succeed, fail or occurException receives the outcome; each can dismiss
 * the loading dialog and may offer a route to the hotel order list or the home screen.
 */
package com.jalvetix.smeclient.hotel;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.hotel.param.SubmitOrderParam;
import com.jalvetix.hotel.response.GetHotelDetailResponse;
import com.jalvetix.hotel.response.SubmitHotelOrderResponse;
import com.jalvetix.product.sme.HotelClientService;
import com.jalvetix.sme.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.hybrid.HybridCache;
import com.jalvetix.smeclient.common.hybrid.HybridRouteParamBuilder;
import com.jalvetix.smeclient.common.hybrid.HybridRouterController;
import com.jalvetix.smeclient.control.HotelController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.misc.Main2Activity;
import com.jalvetix.smeclient.widget.FloatLabelLayout;
import com.jalvetix.smeclient.widget.YMDatePickerDialog;
import com.jalvetix.utils.IdcardValidator;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;

/**
 * 酒店担保时信用卡担保所需的确认订单信息输入界面
 */
public class CreditCardGuaranteeActivity extends BaseActivity implements View.OnClickListener, ControllerListener<SubmitHotelOrderResponse> {
    /**
     * Pattern shared by the date listener, which writes the field, and createDateDialog, which
     * parses it back: a four-digit year, a slash and a two-digit month. If the two uses stopped
     * matching, parsing would fail and the picker would fall back to the current month.
     */
    private static final String EXPIRE_TIME_DESC_FORMAT = "yyyy/MM";
    /**
     * Maximum character counts that the watchers in initView keep for the id number, card number,
     * holder name and back number; longer input is cut back to these lengths.
     */
    private static final int LENGTH_OF_ID_CARD = 18;
    private static final int LENGTH_OF_CREDIT_CARD = 16;
    private static final int LENGTH_OF_NAME = 20;
    private static final int LENGTH_OF_BACK_NUMBER = 3;
    private FloatLabelLayout mCreditNumberEdit;
    private FloatLabelLayout mExpireDateText;
    private FloatLabelLayout mIdNumberEdit;
    private FloatLabelLayout mIdTypeText;
    private FloatLabelLayout mNameEdit;
    private FloatLabelLayout mBackNumberEdit;
    /**
     * Parallel arrays built from IdType.values(), so the index picked in the id-type dialog
     * selects the matching code and display name.
     */
    private String[] mIdTypeCodeArray;
    private String[] mIdTypeNameArray;
    /**
     * Stays null until the user picks an id type; checkValidation rejects an empty value.
     */
    private String mSelectIdTypeCode;
    /**
     * Built on first use and then reused, so later openings start at the month that was read when
     * the dialog was first created.
     */
    private Dialog mExpireDialog;
    /**
     * Both values are read from SmeCache in initData; a null mGuaranteeInfo leaves the description
     * text as the layout sets it.
     */
    private GetHotelDetailResponse.GuaranteeInfo mGuaranteeInfo;
    private SubmitOrderParam mSubmitOrderParam;

    /**
     * Turns the picked year and month into display text; Calendar months are zero-based, so
     * monthOfYear 0 is formatted as "01", and the day is dropped by the pattern.
     */
    private DatePickerDialog.OnDateSetListener mListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, monthOfYear, dayOfMonth);
            String desc = DateFormatUtils.format(calendar.getTime(), EXPIRE_TIME_DESC_FORMAT);
            mExpireDateText.getEditText().setText(desc);
            return;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.credit_card_guarantee);
        initData();
        initView();
    }

    private void initData() {
        // Reads the cached guarantee info and order parameter, and flattens the IdType enum into
        // the code and name arrays used by the id-type dialog.
        mGuaranteeInfo = SmeCache.getGuaranteeInfo();
        IdType[] sIdTypes = IdType.values();
        mIdTypeCodeArray = new String[sIdTypes.length];
        mIdTypeNameArray = new String[sIdTypes.length];
        for (int i = 0; i < sIdTypes.length; i++) {
            mIdTypeCodeArray[i] = sIdTypes[i].getCode();
            mIdTypeNameArray[i] = sIdTypes[i].getName();
        }
        mSubmitOrderParam = SmeCache.getSubmitHotelOrderParam();
    }

    private void initView() {
        mCreditNumberEdit = (FloatLabelLayout) findViewById(R.id.credit_number_edit);
        // Deleting inside afterTextChanged fires the watcher again, but the second pass finds the
        // length within the limit and stops; pasting 19 digits keeps the first 16.
        mCreditNumberEdit.addTextWatcher(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                int length = text.length();
                if (length > LENGTH_OF_CREDIT_CARD) {
                    s.delete(LENGTH_OF_CREDIT_CARD, length);
                }
            }
        });

        // Same truncation as the card field, limited to LENGTH_OF_BACK_NUMBER characters.
        mBackNumberEdit = (FloatLabelLayout) findViewById(R.id.back_number_edit);
        mBackNumberEdit.addTextWatcher(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                int length = text.length();
                if (length > LENGTH_OF_BACK_NUMBER) {
                    s.delete(LENGTH_OF_BACK_NUMBER, length);
                }
            }
        });

        mExpireDateText = (FloatLabelLayout) findViewById(R.id.expire_date_text);
        mNameEdit = (FloatLabelLayout) findViewById(R.id.owner_name_edit);
        // Same truncation, limited to LENGTH_OF_NAME characters.
        mNameEdit.addTextWatcher(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                int length = text.length();
                if (length > LENGTH_OF_NAME) {
                    s.delete(LENGTH_OF_NAME, length);
                }
            }
        });

        mIdNumberEdit = (FloatLabelLayout) findViewById(R.id.id_card_number_edit);
        // Same truncation, limited to LENGTH_OF_ID_CARD characters; checkValidation also trims the
        // value before checking it.
        mIdNumberEdit.addTextWatcher(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                int length = text.length();
                if (length > LENGTH_OF_ID_CARD) {
                    s.delete(LENGTH_OF_ID_CARD, length);
                }
            }
        });
        mIdTypeText = (FloatLabelLayout) findViewById(R.id.id_type_text);
        // Both the wrapper layout and its inner edit text get this activity as click listener, so
        // a tap on either one reaches the same case in onClick.
        mIdTypeText.setOnClickListener(this);
        findViewById(R.id.id_type_edit_text).setOnClickListener(this);
        mExpireDateText.setOnClickListener(this);
        findViewById(R.id.expire_date_edit_text).setOnClickListener(this);
        TextView descText = (TextView) findViewById(R.id.guarantee_desc_text);
        if (mGuaranteeInfo != null) {
            descText.setText(mGuaranteeInfo.getDescription());
        }
        TextView feeText = (TextView) findViewById(R.id.guarantee_fee_text);
        Button placeOrderBtn = (Button) findViewById(R.id.hotel_place_order);
        placeOrderBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Expiry and id-type clicks open pickers; only the place-order button can start a
        // submission, and only after checkValidation returns true.
        int id = v.getId();
        switch (id) {
            case R.id.expire_date_edit_text:
            case R.id.expire_date_text: {
                if (mExpireDialog == null) {
                    mExpireDialog = createDateDialog();
                }
                mExpireDialog.show();
                break;
            }
            case R.id.id_type_edit_text:
            case R.id.id_type_text: {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("证件号码");
                // The tapped index which maps straight into both parallel arrays: it stores the
                // code for validation and shows the name in the field.
                builder.setItems(mIdTypeNameArray, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mSelectIdTypeCode = mIdTypeCodeArray[which];
                        mIdTypeText.getEditText().setText(mIdTypeNameArray[which]);
                        dialog.dismiss();
                    }
                });
                Dialog dialog = builder.create();
                dialog.show();
                break;
            }
            case R.id.hotel_place_order: {
                boolean validation = checkValidation();
                if (validation) {//验证通过
                    submitOrder();
                }
                break;
            }
        }
    }

    /**
     * Seeds the month picker from the field: when the field is empty or its text does not parse
     * with EXPIRE_TIME_DESC_FORMAT, the current date is used. Only the year and the zero-based
     * month go to YMDatePickerDialog. The dialog is not cancelable, so it closes through its own
     * buttons.
     */
    private Dialog createDateDialog() {
        Date date = null;
        boolean empty = StringUtils.isEmpty(mExpireDateText.getEditText().getText().toString());
        if (!empty) {
            try {
                date = DateUtils.parseDate(mExpireDateText.getEditText().getText().toString(), EXPIRE_TIME_DESC_FORMAT);
            } catch (ParseException e) {
                date = new Date();
                e.printStackTrace();
            }
        } else {
            date = new Date();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        YMDatePickerDialog dateDialog = new YMDatePickerDialog(this, mListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
        dateDialog.setCancelable(false);
        return dateDialog;
    }

    private void submitOrder() {
        // The loading dialog stays up until succeed, fail or occurException dismisses it, because
        // this activity is passed as the listener.
        showLoadingDialog();
        HotelController.call(false, HotelClientService.HotelServiceType.SUBMIT_ORDER, this, mSubmitOrderParam);
    }

    /**
     * Checks the fields in a fixed order: card number, expiry, holder name, id type, id number.
     * The first failure shows a toast and returns false. For example, a 12-digit card number fails
     * the 13-character minimum, and later fields are not checked. An id number of only spaces is
     * trimmed to empty and counts as missing.
     */
    private boolean checkValidation() {
        boolean validation = false;
        String cardLabel = mCreditNumberEdit.getEditText().getText().toString();
        if (StringUtils.isEmpty(cardLabel)) {
            Toast.makeText(this, "请填写信用卡号", Toast.LENGTH_SHORT).show();
        } else if (cardLabel.length() < 13) {
            Toast.makeText(this, "请输入正确的卡号", Toast.LENGTH_SHORT).show();
        } else {
            String expireDate = mExpireDateText.getEditText().getText().toString();
            if (StringUtils.isEmpty(mExpireDateText.getEditText().getText())) {
                Toast.makeText(this, "请输入有效期", Toast.LENGTH_SHORT).show();
            } else {
                String holderName = mNameEdit.getEditText().getText().toString();
                if (StringUtils.isEmpty(holderName)) {
                    Toast.makeText(this, "请填写持卡人姓名", Toast.LENGTH_SHORT).show();
                } else {
                    if (StringUtils.isEmpty(mSelectIdTypeCode)) {
                        Toast.makeText(this, "请选择证件类型", Toast.LENGTH_SHORT).show();
                    } else {
                        String idNumber = StringUtils.trimToEmpty(mIdNumberEdit.getEditText().getText().toString());
                        if (StringUtils.isEmpty(idNumber)) {
                            Toast.makeText(this, "请填写证件号码", Toast.LENGTH_SHORT).show();
                        } else {
                            // Identity-card numbers go through IdcardValidator, passport numbers
                            // through the app's own StringUtils.isPassport, named in full to avoid
                            // a clash with the commons-lang StringUtils; any other code passes.
                            if (IdType.IDENTITY_CARD.getCode().equals(mSelectIdTypeCode)) {
                                IdcardValidator idcardValidator = new IdcardValidator();
                                if (!idcardValidator.isValidatedAllIdcard(idNumber)) {
                                    Toast.makeText(this, "请填写正确的身份证号码", Toast.LENGTH_SHORT).show();
                                } else {
                                    validation = true;
                                }
                            } else {
                                if (IdType.PASSPORT.getCode().equals(mSelectIdTypeCode)) {
                                    if (!com.jalvetix.smeclient.util.StringUtils.isPassport(idNumber)) {
                                        Toast.makeText(this, "请输入正确护照号码（字母需大写）", Toast.LENGTH_SHORT).show();
                                    } else {
                                        validation = true;
                                    }
                                } else {
                                    validation = true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return validation;
    }

    @Override
    protected String getActionBarTitle() {
        return "担保";
    }

    @Override
    public void succeed(SubmitHotelOrderResponse response) {
        // Skips the dialog when the activity is already finishing, since showing one there would
        // leak its window.
        if (!isFinishing()) {
            dismissLoadingDialog();
            // Not cancelable, so the user has to pick either the order list or the home screen.
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle("提交成功")
                    .setMessage("订单提交成功")
                    .setPositiveButton("进入订单界面", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The list type is stored in HybridCache and also passed in the route
                            // params before the native "order_list" route opens.
                            HybridCache.put("order_list_type", "hotel");
                            String params = HybridRouteParamBuilder.buildOrderList("hotel");
                            new HybridRouterController(CreditCardGuaranteeActivity.this).handleGotoForNative("order_list", params);
                        }
                    })
                    .setNegativeButton("返回首页", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(CreditCardGuaranteeActivity.this, Main2Activity.class);
                            // CLEAR_TOP with SINGLE_TOP brings an existing Main2Activity in the
                            // task to the front, finishes the activities above it, and reuses that
                            // instance instead of creating a new one.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            return;
                        }
                    })
                    .setCancelable(false);
            Dialog dialog = builder.create();
            dialog.show();
        }
        return;
    }

    @Override
    public void fail(int resultCode, String errMsg, SubmitHotelOrderResponse response) {
        // Chooses the reaction by resultCode: 31 gets the same two-way dialog as succeed with a
        // waiting message, 21 to 30 and 32 get a failure dialog with the support phone, and any
        // other code gets a toast of errMsg or a generic text. Unlike succeed, no isFinishing
        // check is made here.
        dismissLoadingDialog();
        if (resultCode == 31) {//提交成功但是还在处理中
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle("提交成功")
                    .setMessage("订单提交成功,等待系统处理")
                    .setPositiveButton("进入订单界面", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            HybridCache.put("order_list_type", "hotel");
                            String params = HybridRouteParamBuilder.buildOrderList("hotel");
                            new HybridRouterController(CreditCardGuaranteeActivity.this).handleGotoForNative("order_list", params);
                        }
                    })
                    .setNegativeButton("返回首页", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(CreditCardGuaranteeActivity.this, Main2Activity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            return;
                        }
                    })
                    .setCancelable(false);
            Dialog dialog = builder.create();
            dialog.show();
        } else if ((resultCode >= 21 && resultCode <= 30) || resultCode == 32) {
            // The support number comes from the logged-in user and falls back to the
            // text_main_phone string resource when empty; it is copied to a final local so the
            // call button's listener can capture it.
            String phone = SmeCache.getLoginUser().getCsTel();
            if (StringUtils.isEmpty(phone)) {
                phone = getString(R.string.text_main_phone);
            }
            final String csTel = phone;
            StringBuilder msgBuilder = new StringBuilder(errMsg);
            msgBuilder.append(",如有疑问请拨打客服电话");
            msgBuilder.append(phone);
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle("提交失败")
                    .setMessage(msgBuilder.toString())
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setNegativeButton("拨打电话", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // ACTION_CALL places the call directly instead of opening the dialer.
                            Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + csTel));
                            startActivity(i);
                        }
                    });
            Dialog dialog = builder.create();
            dialog.show();
        } else {
            if (StringUtils.isNotEmpty(errMsg)) {
                Toast.makeText(getApplicationContext(), errMsg, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), "提交订单失败", Toast.LENGTH_LONG).show();
            }
        }
        return;
    }

    @Override
    public void occurException(Exception ex) {
        // Every exception gets the same network-failure toast, after the loading dialog is
        // dismissed.
        dismissLoadingDialog();
        Toast.makeText(getApplicationContext(), "因网络原因，提交订单失败", Toast.LENGTH_LONG).show();
        return;
    }

    /**
     * The declaration order sets the order of the id-type dialog; the code is what checkValidation
     * compares, and the name is what the dialog and field show.
     */
    public static enum IdType {
        IDENTITY_CARD("IdentityCard", "身份证"), PASSPORT("Passport", "护照");

        private String mCode;
        private String mName;

        private IdType(String code, String name) {
            this.mCode = code;
            this.mName = name;
        }

        public String getCode() {
            return mCode;
        }

        public String getName() {
            return mName;
        }
    }
}
