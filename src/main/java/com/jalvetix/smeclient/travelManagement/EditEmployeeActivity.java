/*
 * Edits one employee. The DTO passed in the intent is loaded, and one certificate type is picked
 * from three fixed types. The code of the chosen type is shown and can be edited. On save, the
 * name, mobile number and ID card code are checked, the edits are written into the same DTO, and
 * it is sent to the server. If the edited employee is the logged-in user, the cached login user is
 * updated to match.
 */
package com.jalvetix.smeclient.travelManagement;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.common.domain.CertificateDTO;
import com.jalvetix.common.domain.Employee;
import com.jalvetix.common.domain.EmployeeDTO;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.Response;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.sme.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.util.Validator;
import com.jalvetix.utils.IdcardValidator;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 编辑员工信息: name, mobile, email and one certificate (its type picked with IdTypeChooser) of the
 * employee in "EXTRA_EMPLOYEE", saved with updateEmployee2. The department and the approvers
 * ("EXTRA_APPROVER_NAMES") are shown only.
 */
public class EditEmployeeActivity extends BaseActivity implements View.OnClickListener {
    public static final String EXTRA_EMPLOYEE = "EXTRA_EMPLOYEE";
    public static final String EXTRA_APPROVER_NAMES = "EXTRA_APPROVER_NAMES";

    /**
     * The DTO taken from the intent. It is edited in place and is also the request body on save.
     */
    private EmployeeDTO mEmployee;
    /**
     * The three offered certificate types in display order. The first, the identity card, is the
     * default.
     */
    private final List<IdType> mIdTypes = new ArrayList<IdType>();
    /**
     * The type currently shown. save() uses it to choose which certificate the typed code belongs
     * to.
     */
    private IdType mIdType;
    private EditText mNameEdit;
    private EditText mMobileEdit;
    private EditText mEmailEdit;
    private EditText mIdCodeEdit;

    /**
     * A certificate type offered in IdTypeChooser; the chosen one is selected.
     */
    public static class IdType {
        private final String code;
        private final String name;
        /**
         * Only selectIdType changes this flag, and it keeps exactly one type selected.
         */
        private boolean selected;

        public IdType(String code, String name) {
            this.code = code;
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public boolean isSelected() {
            return selected;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_employee);
        // EXTRA_EMPLOYEE must be present; the next line dereferences the result without a null
        // check.
        mEmployee = (EmployeeDTO) getIntent().getSerializableExtra(EXTRA_EMPLOYEE);
        // An empty list replaces a null one, so findCertificate and save() can iterate and add to
        // it without null checks.
        if (mEmployee.getCertificates() == null) {
            mEmployee.setCertificates(new ArrayList<CertificateDTO>());
        }
        mIdTypes.add(new IdType("IDENTITY_CARD", getString(R.string.identity_card)));
        mIdTypes.add(new IdType("PASSPORT", getString(R.string.passport)));
        mIdTypes.add(new IdType("OTHERS", getString(R.string.identity_other)));

        mNameEdit = (EditText) findViewById(R.id.name_edit);
        mMobileEdit = (EditText) findViewById(R.id.mobile_edit);
        mEmailEdit = (EditText) findViewById(R.id.email_edit);
        mIdCodeEdit = (EditText) findViewById(R.id.id_code_edit);
        mNameEdit.setText(mEmployee.getName());
        mMobileEdit.setText(mEmployee.getMobile());
        mEmailEdit.setText(mEmployee.getEmail());
        ((TextView) findViewById(R.id.department_text)).setText(mEmployee.getDepartmentName());
        ((TextView) findViewById(R.id.approver_text)).setText(getIntent().getStringExtra(EXTRA_APPROVER_NAMES));
        // The first certificate's type is shown first; without one, the identity card.
        IdType idType = mIdTypes.get(0);
        // Only the first certificate decides the starting type. If its type matches none of the
        // three codes, the identity card stays selected.
        if (!mEmployee.getCertificates().isEmpty()) {
            for (IdType type : mIdTypes) {
                if (type.code.equals(mEmployee.getCertificates().get(0).getType())) {
                    idType = type;
                }
            }
        }
        selectIdType(idType);
        findViewById(R.id.id_type_text).setOnClickListener(this);
        findViewById(R.id.save_button).setOnClickListener(this);
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.screens_edit_employee_title);
    }

    /**
     * Shows the type and the employee's code of that type, if any.
     */
    private void selectIdType(IdType idType) {
        for (IdType type : mIdTypes) {
            type.selected = type == idType;
        }
        mIdType = idType;
        ((TextView) findViewById(R.id.id_type_text)).setText(idType.getName());
        // Switching the type replaces the code field with the stored code of the new type, or
        // blanks it. Any unsaved code typed for the previous type is dropped.
        CertificateDTO certificate = findCertificate(idType.code);
        mIdCodeEdit.setText(certificate == null ? "" : certificate.getCode());
    }

    /**
     * Returns the first certificate of the given type, or null if there is none. It relies on the
     * list being non-null, which onCreate ensures.
     */
    private CertificateDTO findCertificate(String type) {
        for (CertificateDTO certificate : mEmployee.getCertificates()) {
            if (type.equals(certificate.getType())) {
                return certificate;
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_type_text) {
            new IdTypeChooser(this, mIdTypes, new IdTypeChooser.Select() {
                @Override
                public void onSelect(IdType item) {
                    selectIdType(item);
                }
            }).show();
        } else if (v.getId() == R.id.save_button) {
            save();
        }
    }

    private void save() {
        String name = mNameEdit.getText().toString().trim();
        String mobile = mMobileEdit.getText().toString().trim();
        String idCode = mIdCodeEdit.getText().toString().trim();
        // Checks run in order: name, then mobile, then ID card. Only the first failure is shown,
        // and nothing is changed or sent.
        if (!Validator.isNameValidate(name)) {
            showToast(R.string.message_invalidate_name);
            return;
        }
        if (!Validator.isValidMobilePhoneNum(mobile)) {
            showToast(R.string.message_invalid_mobile);
            return;
        }
        // Only a non-empty code under the identity card type is validated. Passport and other
        // codes, and an empty code, pass unchecked.
        if ("IDENTITY_CARD".equals(mIdType.code) && StringUtils.isNotEmpty(idCode)
                && !new IdcardValidator().isValidatedAllIdcard(idCode)) {
            showToast(R.string.message_invalidate_certificate_card);
            return;
        }
        // The DTO is updated before the request is sent. These values stay in mEmployee even if
        // the call fails.
        mEmployee.setName(name);
        mEmployee.setMobile(mobile);
        mEmployee.setEmail(mEmailEdit.getText().toString().trim());
        // An empty code leaves any existing certificate of this type unchanged rather than
        // removing it.
        if (StringUtils.isNotEmpty(idCode)) {
            CertificateDTO certificate = findCertificate(mIdType.code);
            if (certificate == null) {
                // With no certificate of this type yet, a new one is created, tied to the
                // employee's id and appended to the end of the list.
                certificate = new CertificateDTO();
                certificate.setType(mIdType.code);
                certificate.setOwnerId(mEmployee.getId());
                mEmployee.getCertificates().add(certificate);
            }
            certificate.setCode(idCode);
        }
        showLoadingDialog(getString(R.string.please_wait));
        FlightController.call(false, ClientService.SmeService.UPDATE_EMPLOYEE_2, new ControllerListener<Response>() {
            @Override
            public void succeed(Response response) {
                dismissLoadingDialog();
                Toast.makeText(EditEmployeeActivity.this, R.string.screens_saved, Toast.LENGTH_SHORT).show();
                Employee loginUser = SmeCache.getLoginUser();
                // The cache is updated only when the edited employee is the one logged in. getId()
                // must be non-null here.
                if (mEmployee.getId().equals(loginUser.getId())) {
                    // The cached login user is matched by name and certificate, so it takes what was saved.
                    loginUser.name = mEmployee.getName();
                    loginUser.mobile = mEmployee.getMobile();
                    loginUser.setEmail(mEmployee.getEmail());
                    if (!mEmployee.getCertificates().isEmpty()) {
                        loginUser.certificateType = mEmployee.getCertificates().get(0).getType();
                        loginUser.certificateCode = mEmployee.getCertificates().get(0).getCode();
                    }
                }
                // The screen closes only after success. On failure it stays open, so the user can
                // retry with the same input.
                finish();
            }

            @Override
            public void fail(int code, String message, Response response) {
                // Every callback dismisses the loading dialog first, so it never stays open after
                // the request ends.
                dismissLoadingDialog();
                Toast.makeText(EditEmployeeActivity.this, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void occurException(Exception e) {
                dismissLoadingDialog();
                Toast.makeText(EditEmployeeActivity.this, R.string.message_request_failed, Toast.LENGTH_SHORT).show();
            }
        }, mEmployee);
    }
}
