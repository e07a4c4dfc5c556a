/*
 * Lets the user enter a phone number for an advert and saves it through PreferencesUtil only when
 * it passes the ScreenUtil mobile, landline or hotline checks. The finish button's selected state
 * shows whether a valid number is currently saved. bindData restores both the number and the
 * button state from the saved value. The text watcher checks the number again on every edit, and a
 * click on the button either clears the saved number or validates and saves it. Both checks use
 * the same rules, so a number accepted while typing is also accepted on click.
 */
package com.zalvidex.fun.fragemnt;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.zalvidex.fun.R;
import com.zalvidex.fun.base.BaseFragment;
import com.zalvidex.fun.util.PreferencesUtil;
import com.zalvidex.fun.util.ScreenUtil;
import com.zalvidex.fun.util.ToastUtils;
import android.support.annotation.Nullable;

public class AdvertOfPhoneFragment<T> extends BaseFragment<T> implements View.OnClickListener {
    private View rootView;
    private EditText phoneInput;
    private ImageView finishButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and kept in rootView, so initViews and bindData run only the
        // first time; later view creations reuse the same view with its typed text.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_advert_phone, null);
            initViews();
            bindData();
        }
        // A reused view may still be attached to its previous container, and a view can have only
        // one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void initViews() {
        phoneInput = (EditText) rootView.findViewById(R.id.et_phone);
        finishButton = (ImageView) rootView.findViewById(R.id.iv_finish);

        phoneInput.addTextChangedListener(new PhoneTextWatcher(getActivity()));
        finishButton.setOnClickListener(this);
    }

    @Override
    public void bindData() {
        String phone = PreferencesUtil.getSelectAdPhone();
        // An empty saved value, which every failed check writes, leaves the field blank and the
        // button unselected.
        if (phone.length() > 0) {
            phoneInput.setText(phone);
            finishButton.setSelected(true);
        } else {
            finishButton.setSelected(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_finish:
                // Selected means a valid number is saved, so this click undoes it: the saved
                // number is cleared but the typed text stays.
                if (finishButton.isSelected()) {
                    finishButton.setSelected(false);
                    PreferencesUtil.setSelectAdPhone("");
                } else {
                    String phone = phoneInput.getText().toString().trim();
                    // The saved value is cleared before the check, so rejected input leaves
                    // nothing saved rather than the previous number.
                    PreferencesUtil.setSelectAdPhone("");
                    // Passing a ScreenUtil check is not enough for a 10-character entry: one
                    // without "400" takes the break below, shows the error toast and leaves the
                    // button unselected.
                    if ((phone.length() > 0) && (ScreenUtil.isMobileNumber(phone) || ScreenUtil.isLandlineNumber(phone) || ScreenUtil.isHotlineNumber(phone))) {
                        // a 10-digit number is only accepted when it contains "400"
                        if (phone.length() == 10 && phone.indexOf("400") == -1) {
                            ToastUtils.showShortText(getActivity(), "请输入正确的电话号码");
                            // Leaves the switch so the number is neither selected nor saved.
                            break;
                        }
                        finishButton.setSelected(true);
                        PreferencesUtil.setSelectAdPhone(phone);
                    } else {
                        ToastUtils.showShortText(getActivity(), "请输入正确的电话号码");
                    }
                }
                break;
        }
    }

    /**
     * Runs the click handler's rules on each text change, so the button state and the saved number
     * follow the field as it is edited.
     */
    private class PhoneTextWatcher implements TextWatcher {
        private Context context;

        public PhoneTextWatcher(Context context) {
            this.context = context;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Emptying the field is not treated as an error: it clears the saved number and the
            // button without a toast.
            if (s.toString().length() > 0) {
                if ((s.toString().length() > 0) && (ScreenUtil.isMobileNumber(s.toString()) || ScreenUtil.isLandlineNumber(s.toString()) || ScreenUtil.isHotlineNumber(s.toString()))) {
                    // Same 10-character rule as the click handler; on rejection the previous valid
                    // number is removed as well.
                    if (s.toString().length() == 10 && s.toString().indexOf("400") == -1) {
                        finishButton.setSelected(false);
                        PreferencesUtil.setSelectAdPhone("");
                        ToastUtils.showShortText(context, "请输入正确的电话号码");
                        return;
                    }
                    finishButton.setSelected(true);
                    // Each valid intermediate text is saved, so the saved value always matches the
                    // last valid edit.
                    PreferencesUtil.setSelectAdPhone(s.toString());
                } else {
                    finishButton.setSelected(false);
                    PreferencesUtil.setSelectAdPhone("");
                    ToastUtils.showShortText(context, "请输入正确的电话号码");
                }
            } else {
                finishButton.setSelected(false);
                PreferencesUtil.setSelectAdPhone("");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
