/*
 * Shows the usage guide in a dialog whose checkbox maps to the USE_GUIDE_AUTO_SHOW preference in
 * inverted form: checked means stored false. initData sets the box from the stored value, and each
 * toggle writes straight back.
 */
package com.liu.thingtodo.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.liu.memo.R;
import com.liu.thingtodo.base.BaseDialogFragment;
import com.liu.thingtodo.util.PreferenceHelper;

/**
 * 使用指南；勾选“不再自动显示”后，同意隐私政策时不再弹出(USE_GUIDE_AUTO_SHOW)
 */
public class UseGuideDialog extends BaseDialogFragment {
    private CheckBox noAutoShowBox;
    private View closeView;

    public static UseGuideDialog newInstance() {
        return new UseGuideDialog();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_use_guide;
    }

    @Override
    public void bindViews(View view) {
        noAutoShowBox = view.findViewById(R.id.no_auto_show_cb);
        closeView = view.findViewById(R.id.close_iv);
    }

    @Override
    public void setListeners() {
        noAutoShowBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The value is stored inverted because the box means "don't show" and the key
                // means "show".
                PreferenceHelper.getInstance().putBoolean("USE_GUIDE_AUTO_SHOW", !isChecked);
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void initData() {
        // A missing key reads as true, so the box starts unchecked. Any listener call that
        // setChecked triggers here only writes back the value just read.
        noAutoShowBox.setChecked(!PreferenceHelper.getInstance().getBoolean("USE_GUIDE_AUTO_SHOW", true));
    }
}
